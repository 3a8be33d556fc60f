/*
 * Gets ICoreService from ARouter and checks that isInPreEnv follows the server index stored in
 * GlobalSetting. The same service object changes its answer after each setServerType call, so it
 * reads the setting when called.
 */
package com.lanvevio.android.base.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.common.GlobalSetting;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.service.ICoreService;
import com.lanvevio.android.util.ServerEnvironments;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceImplTest {

    @Before
    public void setUp() {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        // SecurityCenter is initialised against the Application assigned on the line above.
        SecurityCenter.initialize(AppDelegate.app);
    }

    /** The core service handed out by ARouter tells a test server (pre-release environment) from the production one. */
    @Test
    public void preReleaseEnvironmentFollowsTheChosenServer() {
        // ARouter looks the service up by interface and returns the implementation registered for
        // ICoreService.
        ICoreService core = ARouter.getInstance().navigation(ICoreService.class);

        // The default server index counts as production.
        GlobalSetting.getInstance().setServerType(ServerEnvironments.defaultServerIndex);
        assertFalse(core.isInPreEnv());

        // Index 1 counts as the pre-release environment.
        GlobalSetting.getInstance().setServerType(1);
        assertTrue(core.isInPreEnv());
    }
}
