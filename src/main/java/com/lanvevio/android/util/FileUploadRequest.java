/*
 * Sends one optional file and optional text fields to a URL as a Volley multipart POST, and hands
 * the response text to a listener. The constructor adds all parts once to a shared
 * MultipartEntityBuilder. getBodyContentType and getBody each build from that builder, and
 * getHeaders calls getBodyContentType again, so the header and the body carry the same boundary.
 * parseNetworkResponse decodes the reply into a String, which deliverResponse casts back and
 * passes on through notifyListener.
 */
package com.lanvevio.android.util;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class FileUploadRequest extends Request {

    /**
     * Receives the decoded body on success; errors go to the ErrorListener passed to super.
     */
    private final Response.Listener<String> listener;

    private Map<String, String> params;

    private List<File> files = new ArrayList<File>();

    /**
     * Every file part is added under this same field name.
     */
    public final String formFieldName = "file";
    // One boundary for the request: each build() below would otherwise draw a new one, and the body
    // (getBody) would not match the boundary its Content-Type (getBodyContentType) names.
    private MultipartEntityBuilder multipartBuilder = MultipartEntityBuilder.create().setBoundary(java.util.UUID.randomUUID().toString().replace("-", ""));

    @Override
    protected void deliverResponse(Object response) {
        // The cast holds because parseNetworkResponse returns only String results.
        notifyListener((String) response);
    }

    public FileUploadRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, File file,
                             Map<String, String> params) {
        super(Request.Method.POST, url, errorListener);
        // With a null file the list stays empty, and the body carries only the text fields.
        if (file != null)
            this.files.add(file);
        this.listener = listener;
        this.params = params;
        // Under Volley's DefaultRetryPolicy this gives a 50 s first timeout and one retry; with
        // multiplier 1.0 the retry's timeout grows by 50000 × 1.0 to 100 s.
        setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // Parts are added here, once; the params map is not read again after construction.
        buildMultipartBody();
    }


    /**
     * build the multi-part body
     *
     */
    private void buildMultipartBody() {
        if (files != null && files.size() > 0) {
            for (File file : files) {
                String absolutePath = file.getAbsolutePath();
                // The suffix is taken from the last dot, so "/x/a.b.png" gives ".png". The
                // comparisons are case-sensitive, so ".PNG" or ".webp" fall through to the
                // image/jpg default.
                String fileSuffix = absolutePath.substring(absolutePath.lastIndexOf("."), absolutePath.length());
                FileBody fileBody;
                if (".jpg".equals(fileSuffix)) {
                    fileBody = new FileBody(file, "image/jpg");
                } else if (".png".equals(fileSuffix)) {
                    fileBody = new FileBody(file, "image/png");
                } else if (".gif".equals(fileSuffix)) {
                    fileBody = new FileBody(file, "image/gif");
                } else if (".bmp".equals(fileSuffix)) {
                    fileBody = new FileBody(file, "image/bmp");
                } else if (".jpeg".equals(fileSuffix)) {
                    fileBody = new FileBody(file, "image/jpeg");
                } else {
                    fileBody = new FileBody(file, "image/jpg");
                }
                multipartBuilder.addPart(formFieldName, fileBody);
            }
        }

        // Fields are added once, whether or not a file is present.
        try {
            if (params != null && params.size() > 0) {
                Set<Map.Entry<String, String>> entrySet = params.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    // Each value is encoded as UTF-8 text, and fields follow the map's own
                    // iteration order.
                    multipartBuilder.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName("UTF-8")));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8始终可用，不会发生。
        }
    }

    @Override
    public String getBodyContentType() {
        // Yields multipart/form-data with its boundary parameter; getHeaders also puts this value
        // as Content-Type.
        return multipartBuilder.build().getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // The whole body, file contents included, is written into memory before sending.
            multipartBuilder.build().writeTo(bos);
        } catch (IOException e) {
            // 写入内存流，不会发生
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        if (VolleyLog.DEBUG) {    // just for log
            if (response.headers != null) {
                for (Map.Entry<String, String> e : response.headers.entrySet()) {
                    VolleyLog.d(e.getKey() + "=" + e.getValue());
                }
            }
        }
        String parsed;
        try {
            // parseCharset reads the charset parameter of Content-Type and falls back to
            // ISO-8859-1 when none is given; an unknown charset name lands in the catch, and the
            // platform default is used.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // The cache entry comes from the response's caching headers.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        VolleyLog.d("getHeaders");
        Map<String, String> oldHeaders = super.getHeaders();
        // An empty map from super.getHeaders() may be immutable (Collections.emptyMap rejects put), so a
        // fresh HashMap is used instead.
        if (oldHeaders == null || oldHeaders.equals(Collections.emptyMap())) {
            oldHeaders = new HashMap<String, String>();
        }

        try {
            // Sets the same content type the body was built with, so the server can find the
            // boundary.
            oldHeaders.put("Content-Type", getBodyContentType());
            // With no file, files.get(0) throws IndexOutOfBoundsException; the catch swallows it,
            // which leaves Content-Type set but no Content-Disposition.
            oldHeaders.put("Content-Disposition", "form-data;name=\"username\";filename=\"" + files.get(0).getName() + "\"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oldHeaders;
    }

    /**
     * Protected so a subclass can change how the text is delivered; listener must be non-null when
     * this runs.
     */
    protected void notifyListener(String s) {
        listener.onResponse(s);
    }
}
