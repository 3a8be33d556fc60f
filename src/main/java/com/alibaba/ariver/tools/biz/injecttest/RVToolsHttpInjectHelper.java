/*
 * Builds fake HTTP error responses as JSON objects with url, error and errorMessage keys; only the
 * four-argument form adds a status key. Each named generator fixes one status or error code and
 * message for a test case.
 */
package com.alibaba.ariver.tools.biz.injecttest;

import com.alibaba.fastjson.JSONObject;

/**
 * http注入的辅助类
 */
public class RVToolsHttpInjectHelper {

    private RVToolsHttpInjectHelper() {
    }

    /**
     * Carries both an HTTP status and a separate error code; e.g. the 502 case yields status 502
     * with error 13.
     */
    public static JSONObject generateHttpError(String url, int status, int error, String errorMessage) {
        JSONObject response = new JSONObject();
        response.put("url", url);
        response.put("status", status);
        response.put("error", error);
        response.put("errorMessage", errorMessage);
        return response;
    }

    /**
     * No status key is written; the given number goes into error, so the 404 and 500 cases report
     * those numbers as error codes.
     */
    public static JSONObject generateHttpError(String url, int error, String errorMessage) {
        JSONObject response = new JSONObject();
        response.put("url", url);
        response.put("error", error);
        response.put("errorMessage", errorMessage);
        return response;
    }

    /**
     * http 502错误
     */
    public static JSONObject generate502HttpError(String url) {
        return generateHttpError(url, 502, 13, "mocked 502 error");
    }

    /**
     * http 403错误
     */
    public static JSONObject generate403HttpError(String url) {
        return generateHttpError(url, 403, 11, "mocked 403 error");
    }

    /**
     * http 404错误
     */
    public static JSONObject generate404HttpError(String url) {
        return generateHttpError(url, 404, "mocked 404 error");
    }

    /**
     * http 500错误
     */
    public static JSONObject generate500HttpError(String url) {
        return generateHttpError(url, 500, "mocked 500 error");
    }

    /**
     * 返回server error
     */
    public static JSONObject generateHttpServerError(String url) {
        return generateHttpError(url, 12, "模拟服务器错误");
    }

    /**
     * 无权限调用
     */
    public static JSONObject generateNoRightToInvoke(String url) {
        return generateHttpError(url, 4, "模拟无权限调用");
    }

    /**
     * 未授权调用
     */
    public static JSONObject generateNotGrantPermission(String url) {
        return generateHttpError(url, 10, "模拟未授权调用");
    }
}
