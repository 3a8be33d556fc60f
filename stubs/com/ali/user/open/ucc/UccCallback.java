// Stand-in for the member SDK's UCC callback.
package com.ali.user.open.ucc;

import java.util.Map;

public interface UccCallback {
    void onSuccess(String site, Map params);

    void onFail(String site, int code, String msg);
}
