/*
 * Keeps unit routing data for requests: a per-user unit prefix passed through k.a(), and an
 * ApiUnit held in a volatile field and mirrored to a file in the app's files directory. After a
 * response, updateAndStoreUnitInfo reads two headers. x-m-update-unitinfo is parsed into a
 * UserUnit whose prefix goes to setUnitPrefix. x-m-update-unitapi is parsed into a version and URL
 * pair; when that version differs from the cached one, a pool task downloads JSON from the URL
 * over HTTPS, replaces the field and writes the file. loadApiUnitInfo restores the stored copy
 * only while the field is still null, so calling it after a download has filled the field does
 * nothing.
 */
package mtopsdk.mtop.unit;

import android.content.Context;
import android.util.Pair;

import anet.channel.d_2;
import anet.channel.l.k;

import com.alibaba.fastjson.JSON;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.common.util.MtopUtils;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;
import mtopsdk.framework.domain.MtopContext;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;
import mtopsdk.network.domain.Request;
import mtopsdk.network.domain.Response;

public class UnitServiceImpl implements UnitService {

    /**
     * Volatile because a pool thread writes it in updateAndStoreApiUnitInfo while getApiUnit reads
     * it on other threads; null until loaded from the file or downloaded.
     */
    private volatile ApiUnit apiUnit;

    private static final String TAG               = "mtopsdk.UnitServiceImpl";
    /**
     * Both loadApiUnitInfo and storeApiUnitInfo use this name under getFilesDir(), so changing it
     * leaves an earlier stored copy unread.
     */
    private static final String API_UNIT_FILE_NAME= "UNIT_SETTING_STORE.API_UNIT_ITEM";
    /**
     * Key prefixes inside the comma-separated header values; each value is cut at an offset equal
     * to the key's length, so the key is expected at the very start of its segment.
     */
    private static final String API_UNIT_V        = "v=";
    private static final String API_UNIT_URL      = "url=";
    private static final String USER_UNIT_TYPE    = "type=";
    private static final String USER_UNIT_PREFIX  = "prefix=";

    @Override
    public String getUnitPrefix(String userId, String utdid, String seqNo) {
        String unitPrefix = k.a().a(userId, utdid);
        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, seqNo, String.format(
                "[getUnitPrefix] get unit prefix succeed.userid=%s ;utdid=%s ;unitPrefix=%s",
                userId, utdid, unitPrefix));
        }
        return unitPrefix;
    }

    @Override
    public void setUnitPrefix(String userId, String utdid, String unitPrefix, String seqNo) {
        k.a().a(userId, utdid, unitPrefix);
        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, seqNo, String.format(
                "[setUnitPrefix] set unit prefix succeed.userid=%s ;utdid=%s ;unitPrefix=%s",
                userId, utdid, unitPrefix));
        }
    }

    @Override
    public void setUserId(final String userId) {
        // Runs on the thread pool, so this returns before d_2.c is called, and any exception from
        // that call is only logged.
        MtopSDKThreadPoolExecutorFactory.submit(new Runnable() {
            public void run() {
                try {
                    d_2.c(userId);
                } catch (Exception e) {
                    TBSdkLog.e(TAG, "[setUserId] call GlobalAppRuntimeInfo setUserId error.", e);
                }
            }
        });
    }

    @Override
    public ApiUnit getApiUnit() {
        return apiUnit;
    }

    @Override
    public void updateAndStoreUnitInfo(MtopContext mtopContext) {
        String seqNo = mtopContext.seqNo;
        Mtop mtopInstance = mtopContext.mtopInstance;
        Map<String,List<String>> headers = mtopContext.mtopResponse.getHeaderFields();

        // With no headers neither update runs; a missing or blank single header skips only its own
        // step.
        if (headers != null && !headers.isEmpty()) {
            // 1. update user unit info
            String unitInfo = HeaderHandlerUtil.getSingleHeaderFieldByKey(headers, "x-m-update-unitinfo");
            if (StringUtils.isNotBlank(unitInfo)) {
                // The user id comes from the Mtop instance, not the header, which supplies only
                // type and prefix; with no prefix= segment the prefix passed on is null.
                UserUnit userUnit = parseUserUnitInfo(mtopInstance.getUserId(), unitInfo, seqNo);
                if (userUnit != null) {
                    setUnitPrefix(userUnit.userId , mtopInstance.getUtdid(), userUnit.unitPrefix, seqNo);
                }
            }


            // 2. update and store api unit info
            unitInfo = HeaderHandlerUtil.getSingleHeaderFieldByKey(headers, "x-m-update-unitapi");
            if (StringUtils.isNotBlank(unitInfo)) {
                Pair<String, String> params = parseApiUnitInfoParams(unitInfo, seqNo);
                if (params != null) {
                    updateAndStoreApiUnitInfo(params.first, params.second, mtopContext);
                }
            }
        }
    }

    @Override
    public void loadApiUnitInfo(Context context, String seqNo) {
        // Loads only while nothing is cached; a read or cast failure is logged and leaves the
        // field null.
        if (apiUnit == null) {
            try {
                ApiUnit localApiUnit = (ApiUnit) MtopUtils.readObject(context.getFilesDir(), API_UNIT_FILE_NAME);
                if (localApiUnit != null) {
                    apiUnit = localApiUnit;
                    if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                        TBSdkLog.i(TAG, seqNo, "[loadApiUnitInfo] load ApiUnit info from local Storage succeed.");
                    }
                }
            } catch (Exception e) {
                TBSdkLog.e(TAG, seqNo, "[loadApiUnitInfo] parse apiUnit from local Storage error.", e);
            }
        }
    }

    private Pair<String, String> parseApiUnitInfoParams(String apiUnitInfo, String seqNo) {
        String version = null;
        String cdnUrl = null;
        // Example: "v=12,url=cdn/unit.json" splits into two segments giving version "12" and URL
        // "cdn/unit.json"; a repeated key overwrites the earlier value.
        String[] params = apiUnitInfo.split(",");
        if (params != null && params.length>0) {
            for (String param : params) {
                try {
                    if (param.contains(API_UNIT_V)) {
                        version = param.substring(API_UNIT_V.length());
                    } else if (param.contains(API_UNIT_URL)) {
                        cdnUrl = param.substring(API_UNIT_URL.length());
                    }
                } catch (Exception e) {
                    TBSdkLog.e(TAG, seqNo, "[parseApiUnitInfoParams] parse x-m-update-unitapi  header error.", e);
                }
            }
        }

        // Both values are required; if either is missing the result is null and the caller skips
        // the API unit update.
        if (version != null && cdnUrl != null) {
            return new Pair<String, String>(version, cdnUrl);
        }
        return null;
    }

    private UserUnit parseUserUnitInfo(String userId, String unitInfo, String seqNo) {
        String unitPrefix = null;
        UserUnit.UnitType unitType = null;
        UserUnit userUnit = null;


        // A non-blank string always splits into at least one segment, so a UserUnit is built even
        // when neither key is present, with null fields.
        String[] params = unitInfo.split(",");
        if (params != null && params.length>0) {
            for (String param : params) {
                try {
                    if (param.contains(USER_UNIT_TYPE)) {
                        String typeValue = param.substring(USER_UNIT_TYPE.length());
                        // A type value equal, ignoring case, to UNIT's getUnitType() selects UNIT;
                        // any other value selects CENTER, and with no type= segment the type stays
                        // null.
                        unitType = UserUnit.UnitType.UNIT.getUnitType().equalsIgnoreCase(typeValue)? UserUnit.UnitType.UNIT: UserUnit.UnitType.CENTER;
                    }else if(param.contains(USER_UNIT_PREFIX)){
                        unitPrefix = param.substring(USER_UNIT_PREFIX.length());
                    }
                } catch (Exception e) {
                    TBSdkLog.e(TAG, seqNo, "[parseUserUnitInfo] parse x-m-update-unitinfo  header error,userUnitInfo=" + unitInfo, e);
                }
            }

            userUnit = new UserUnit(userId, unitType, unitPrefix);
            if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, seqNo, "[parseUserUnitInfo]parse user unit info succeed. userUnit=" + userUnit);
            }
        }

        return userUnit;
    }


    private void updateAndStoreApiUnitInfo(String version, final String cdnUrl, MtopContext mtopContext) {
        final String seqNo = mtopContext.seqNo;
        final Mtop mtopInstance = mtopContext.mtopInstance;

        // Both values must be non-blank before a download is considered.
        if (StringUtils.isBlank(version) || StringUtils.isBlank(cdnUrl)) {
            TBSdkLog.w(TAG, seqNo, "[updateAndStoreApiUnitInfo] invalid apiUnitInfo,version="+version + ",url=" + cdnUrl);
            return;
        }

        // Only equality is tested, not ordering, so any version that differs from the cached one,
        // older or newer, starts a download.
        if (apiUnit != null && version.equals(apiUnit.version)) {
            if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, seqNo, "[updateAndStoreApiUnitInfo] current apiUnit version is up-to-date,version=" + version);
            }
            return;
        }

        MtopSDKThreadPoolExecutorFactory.submit(new Runnable() {
            @Override
            public void run() {
                byte[] unitBytes = null;
                String cdnRequest = cdnUrl;
                // A URL starting with the HTTP protocol string has it replaced by the HTTPS one; a
                // URL with neither string simply gets the HTTPS protocol prepended.
                if (!cdnUrl.startsWith(ProtocolEnum.HTTPSECURE.getProtocol())) {
                    cdnRequest = ProtocolEnum.HTTPSECURE.getProtocol() + cdnUrl.replaceFirst("^" + ProtocolEnum.HTTP.getProtocol(), "");
                }
                try {
                    Request req = new Request.Builder().bizId(4099).url(cdnRequest).build();
                    // The call is synchronous on the pool thread; a non-200 code, missing body or
                    // exception leaves unitBytes null, and then nothing changes.
                    Response response = mtopInstance.getMtopConfig().callFactory.newCall(req).execute();
                    if (response != null) {
                        if (HttpURLConnection.HTTP_OK == response.code() && response.body() != null) {
                            unitBytes = response.body().getBytes();
                        }
                    }
                } catch (Exception e) {
                    TBSdkLog.e(TAG, seqNo, "query api unit from cdn url failed.cdnUrl=" + cdnRequest);
                }


                if (unitBytes != null) {
                    ApiUnit tmpUnit = null;
                    try {
                        // Bytes are decoded as UTF-8 and mapped onto ApiUnit by fastjson; a parse
                        // failure returns without touching the cache or the file.
                        tmpUnit = JSON.parseObject(new String(unitBytes,"utf-8"), ApiUnit.class);
                    } catch (Exception e) {
                        TBSdkLog.e(TAG, seqNo, "[updateAndStoreApiUnitInfo]parse apiUnit json from cdn error ---" + e.toString());
                        return;
                    }

                    // A result with a blank version is dropped, since the version is what later
                    // updates are compared against.
                    if (tmpUnit != null && StringUtils.isNotBlank(tmpUnit.version)) {
                        // The version is checked again against the field as it is now, because it
                        // may have changed since the check made on the calling thread.
                        ApiUnit tmpOldUnit = UnitServiceImpl.this.apiUnit;
                        if (tmpOldUnit == null || !tmpUnit.version.equals(tmpOldUnit.version)) {
                            // The field is set before the file write, so a failed write leaves
                            // memory updated and only the stored copy stale.
                            UnitServiceImpl.this.apiUnit = tmpUnit;
                            storeApiUnitInfo(mtopInstance.getMtopConfig().context, tmpUnit, seqNo);
                        }
                    }
                }
            }
        });
    }


    private void storeApiUnitInfo(Context context, ApiUnit apiUnit, String seqNo) {
        try {
            // Uses the same file name that loadApiUnitInfo reads; errors are caught and logged so
            // the pool task never throws from here.
            MtopUtils.writeObject(apiUnit, context.getFilesDir(), API_UNIT_FILE_NAME);
            if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, seqNo, "[storeApiUnitInfo] store apiUnit succeed.apiUnit=" + apiUnit);
            }
        } catch (Exception e) {
            TBSdkLog.e(TAG, seqNo, "[storeApiUnitInfo] store apiUnit failed.apiUnit=" + apiUnit, e);
        }

    }

}
