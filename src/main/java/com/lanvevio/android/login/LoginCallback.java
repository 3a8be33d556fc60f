/*
 * Receives a social login's outcome: user profile fields or an error message.
 */
package com.lanvevio.android.login;

import java.util.HashMap;

public interface LoginCallback {
    void onSuccess(HashMap<String, String> userInfo);

    void onError(String errorMessage);
}
