// Stand-in for the MTOP SDK's network call and its factory. The default factory fetches the
// request's URL with HttpURLConnection.
package mtopsdk.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mtopsdk.network.domain.Request;
import mtopsdk.network.domain.Response;
import mtopsdk.network.domain.ResponseBody;

public interface Call {
    Response execute() throws IOException;

    interface Factory {
        Call newCall(Request request);
    }

    Factory DEFAULT_FACTORY = new Factory() {
        @Override
        public Call newCall(final Request request) {
            return new Call() {
                @Override
                public Response execute() throws IOException {
                    // This stub only issues a plain GET with fixed 10-second timeouts and sends no
                    // headers or body, whereas the SDK's network calls carry the gateway's request
                    // headers and parameters.
                    HttpURLConnection conn = (HttpURLConnection) new URL(request.url()).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    try {
                        int code = conn.getResponseCode();
                        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        if (in != null) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) > 0) {
                                out.write(buf, 0, n);
                            }
                            in.close();
                        }
                        return new Response(code, new ResponseBody(out.toByteArray()));
                    } finally {
                        conn.disconnect();
                    }
                }
            };
        }
    };
}
