/*
 * Fetches the text body of a URL with a plain GET on HttpURLConnection and returns it as one
 * string. Any IOException is logged and not rethrown, including one from a malformed URL. In that
 * case the caller gets whatever was read before the failure, which may be an empty string.
 */
package com.alibaba.triver.triver_render.utils;

import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloadUtils {

    public static String download(String urlStr){
        StringBuffer sb = new StringBuffer();
        String line = null;
        BufferedReader buffer = null;
        try{
            URL url = new URL(urlStr);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            while( (line = buffer.readLine()) != null ){
                // readLine drops line terminators, so a newline is appended after each line.
                sb.append( line ).append( '\n' );
            }
        }catch(IOException e){
            RVLogger.w(Log.getStackTraceString(e));
        }finally {
            try{
                if (buffer != null) {
                    // Closing the BufferedReader also closes the connection's input stream. A
                    // failure while closing is only logged.
                    buffer.close();
                }
            }catch (IOException e1){
                RVLogger.w(Log.getStackTraceString(e1));
            }
        }
        return sb.toString();
    }
}
