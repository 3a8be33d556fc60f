package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.lanvevio.android.R;
import com.lanvevio.android.common.GlobalSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    /** Ticking "show floor data" switches the setting the home items read; the IP row opens the server setting. */
    @Test
    public void switchesIndexDataAndOpensTheServerSetting() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class);
        DebugActivity page = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();

        ((CheckBox) page.findViewById(R.id.cb_show_index_data)).performClick();
        assertTrue(GlobalSetting.getInstance().showIndexData);

        page.findViewById(R.id.tv_ip_setting).performClick();
        assertEquals(IPActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
