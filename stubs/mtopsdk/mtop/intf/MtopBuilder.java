// Stand-in for the MTOP SDK's request builder. A request object becomes an MtopRequest (its
// API_NAME, VERSION, NEED_ECODE, NEED_SESSION fields and the other public fields as JSON data).
// The MTOP gateway (and its signing) is not reachable here, so a call ends in a network-error
// response.
package mtopsdk.mtop.intf;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

public class MtopBuilder {
    protected Mtop mtopInstance;
    public MtopRequest request;
    protected String ttid;

    public MtopBuilder(Mtop mtopInstance, IMTOPDataObject mtopRequestData, String ttid) {
        this(mtopInstance, (Object) mtopRequestData, ttid);
    }

    public MtopBuilder(Mtop mtopInstance, MtopRequest mtopRequest, String ttid) {
        this.mtopInstance = mtopInstance;
        this.request = mtopRequest;
        this.ttid = ttid;
    }

    public MtopBuilder(Mtop mtopInstance, Object mtopRequestData, String ttid) {
        this(mtopInstance, toMtopRequest(mtopRequestData), ttid);
    }

    public MtopBuilder(IMTOPDataObject mtopRequestData, String ttid) {
        this(Mtop.instance(null, ttid), mtopRequestData, ttid);
    }

    public MtopBuilder(MtopRequest mtopRequest, String ttid) {
        this(Mtop.instance(null, ttid), mtopRequest, ttid);
    }

    public MtopBuilder(Object mtopRequestData, String ttid) {
        this(Mtop.instance(null, ttid), mtopRequestData, ttid);
    }

    public Mtop getMtopInstance() {
        return mtopInstance;
    }

    /** Sends the request; the result is the response of the gateway (a network error here). */
    public MtopResponse syncRequest() {
        MtopResponse response = new MtopResponse(request == null ? null : request.getApiName(),
                request == null ? null : request.getVersion(), MtopResponse.NETWORK_ERROR,
                "网络竟然崩溃了");
        response.setResponseCode(-1);
        return response;
    }

    /**
     * The response that syncRequest builds is thrown away and nothing is notified, unlike the MTOP
     * SDK, which hands the outcome of an async call to the listeners added to the builder.
     */
    public ApiID asyncRequest() {
        return new ApiID(MtopSDKThreadPoolExecutorFactory.submit(new Runnable() {
            @Override
            public void run() {
                syncRequest();
            }
        }));
    }

    static MtopRequest toMtopRequest(Object data) {
        MtopRequest request = new MtopRequest();
        if (data == null) {
            return request;
        }
        JSONObject json = new JSONObject();
        for (Class<?> c = data.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(data);
                    String name = field.getName();
                    if ("API_NAME".equals(name)) {
                        request.setApiName(value == null ? null : String.valueOf(value));
                    } else if ("VERSION".equals(name)) {
                        request.setVersion(value == null ? null : String.valueOf(value));
                    } else if ("NEED_ECODE".equals(name)) {
                        request.setNeedEcode(Boolean.TRUE.equals(value));
                    } else if ("NEED_SESSION".equals(name)) {
                        request.setNeedSession(Boolean.TRUE.equals(value));
                    } else if (value != null && !json.has(name)) {
                        json.put(name, value);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        request.setData(json.toString());
        return request;
    }
}
