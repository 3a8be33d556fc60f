package com.lanvevio.android.util

/**
 * 用户IP所在地区（v-pass 查证）
 */
class IPUtil {
    companion object {
        const val KEY_BLOCKED_REGION = "ip_blocked_region"

        /**
         * True when the user is in the blocked region, as last stored in the app preferences.
         */
        fun getContent(): Boolean {
            return PreferenceUtils.getBoolean(KEY_BLOCKED_REGION, false, true)
        }
    }
}
