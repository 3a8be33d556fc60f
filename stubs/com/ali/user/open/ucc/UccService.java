// Stand-in for the member SDK's UCC (account binding / trust login) service.
package com.ali.user.open.ucc;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public interface UccService {
    void setUccDataProvider(UccDataProvider provider);

    UccDataProvider getUccDataProvider();

    void trustLogin(Activity activity, String site, UccCallback callback);

    void trustLogin(Activity activity, String site, Map<String, String> params, UccCallback callback);

    void bind(Activity activity, String site, Map<String, String> params, UccCallback callback);

    void unbind(String site, UccCallback callback);

    void logout(Context context, String site);
}
