/*
 * Login appearance extension whose overrides each return true, enabling the back button, help,
 * country module and toolbar; initLogin installs it.
 */
package com.lanvevio.android.core

import com.ali.user.mobile.common.api.LoginApprearanceExtensions

class LoginAppearance : LoginApprearanceExtensions() {

    override fun needLoginBackButton(): Boolean {
        return true
    }

    override fun needHelp(): Boolean {
        return true
    }

    override fun needCountryModule(): Boolean {
        return true
    }

    override fun isNeedToolbar(): Boolean {
        return true
    }
}
