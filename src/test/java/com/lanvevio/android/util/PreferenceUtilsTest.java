/*
 * Writes a string through PreferenceUtils with the security component running. It then reads the
 * app's raw preferences to check that what is stored is neither empty nor the plain text, and that
 * PreferenceUtils reads the original value back unchanged.
 */
package com.lanvevio.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.security.SecurityCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

    @Before
    public void setUp() {
        // AppDelegate.app is static and must point at this test's application before
        // getAppPreferences or SecurityCenter uses it.
        AppDelegate.app = RuntimeEnvironment.getApplication();
    }

    /** Once the security component is up, a string is kept encrypted on disk and read back as written. */
    @Test
    public void stringIsStoredEncryptedAndReadBack() {
        SecurityCenter.initialize(AppDelegate.app);

        PreferenceUtils.putString("user_phone", "13800000000", true);

        // The same key is read directly, bypassing PreferenceUtils, to see what actually sits in
        // the preferences file.
        String raw = AppDelegate.getAppPreferences().getString("user_phone", null);
        assertFalse(raw.isEmpty());
        // Not containing the plain digits is the check that the value was not stored as written.
        assertFalse(raw.contains("13800000000"));
        assertEquals("13800000000", PreferenceUtils.getString("user_phone", "", true));
    }
}
