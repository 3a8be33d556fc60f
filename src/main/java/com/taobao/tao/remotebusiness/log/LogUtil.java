/*
 * Formats an MtopBusiness request into one line such as "title
 * [apiName=a;version=v;requestType=t]", with optional ";clazz=" and extra text, and writes it to
 * TBSdkLog at info level when that level is on.
 */
package com.taobao.tao.remotebusiness.log;

import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.common.util.TBSdkLog;

public class LogUtil {
    private static final String TAG = "mtopsdk.LogUtil";

    public static String getRequestLogInfo(String title, MtopBusiness mtopBusiness){
        return getRequestLogInfo(title,mtopBusiness,false,null);
    }

    /**
     * 生成请求的日志信息
     */
    public static String getRequestLogInfo(String title,MtopBusiness mtopBusiness, boolean printClazzInfo,String otherInfo){
        StringBuilder sb = new StringBuilder();
            sb.append(title);
            sb.append(" [");
            // Without a business object only the extra text follows, so title "x" and extra "e"
            // give "x [;e]".
            if(mtopBusiness!=null){
                sb.append("apiName=")
                    .append(mtopBusiness.request.getApiName())
                    .append(";version=")
                    .append(mtopBusiness.request.getVersion())
                    .append(";requestType=")
                    .append(mtopBusiness.getRequestType());

                if(printClazzInfo){
                    sb.append(";clazz=")
                    .append(mtopBusiness.clazz);
                }
            }
            if(otherInfo!=null){
                sb.append(";").append(otherInfo);
            }
            sb.append("]");

        return sb.toString();
    }

    public static void logRequestInfo(String title,MtopBusiness mtopBusiness){
        logRequestInfo(title,mtopBusiness,false,null);
    }

    public static void logRequestInfo(String title,MtopBusiness mtopBusiness,boolean printClazzInfo,String otherInfo){
        // Checked first so the string is built only when info logging is on.
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, getRequestLogInfo(title, mtopBusiness,printClazzInfo, otherInfo));
        }
    }
}
