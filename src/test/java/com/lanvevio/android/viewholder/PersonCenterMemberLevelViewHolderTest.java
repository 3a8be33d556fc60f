/*
 * Inflates the member-level item layout, binds PersonCenterMemberLevelViewHolder to a
 * GradeInfoBean with grade code "1" and a keep amount of "88.50", and reads the hint text. The app
 * context, SecurityCenter and a stored credential are set first, in that order, so the holder
 * binds as it would for a signed-in user.
 */
package com.lanvevio.android.viewholder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.GradeInfoBean;
import com.lanvevio.android.entity.PersonCenterMemberLevelDataModel;
import com.lanvevio.android.entity.Profile;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonCenterMemberLevelViewHolderTest {

    /** A diamond member who still has to spend an amount with cents to keep the grade is asked for it, not congratulated. */
    @Test
    public void diamondMemberIsAskedForAnAmountWithCents() {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        PreferenceUtils.setUserCredentials("credential");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflating with a FrameLayout parent and attachToRoot false gives the item its parent's
        // layout params without adding it to that parent.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_person_center_member_level, new FrameLayout(activity), false);
        // The holder gets the view, the activity, a PersonalCenterListenerImpl built on that
        // activity, and null as its last argument.
        PersonCenterMemberLevelViewHolder holder = new PersonCenterMemberLevelViewHolder(view, activity, new PersonalCenterListenerImpl(activity, null), null);
        GradeInfoBean gradeInfo = new GradeInfoBean();
        gradeInfo.setCurrentGradeCode("1");
        // The amount is stored as a string, and the expected hint shows it unchanged with its
        // cents.
        gradeInfo.setKeepGradeneedAmount("88.50");

        holder.onBindData(0, new PersonCenterMemberLevelDataModel(gradeInfo, new Profile()));

        assertEquals("再消费\u00a588.50，即可保级成功", ((TextView) view.findViewById(R.id.member_hint_txt)).getText().toString());
    }
}
