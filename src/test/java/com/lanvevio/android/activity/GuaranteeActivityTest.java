/*
 * Checks that the guarantee page shows the text the product page passes under
 * intent_extra_guarantee_content, with the HTML markup stripped and a fixed toolbar title. It also
 * checks that an intent without the extra still opens the page. No server is involved, and
 * everything shown comes from the intent.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvevio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuaranteeActivityTest {

    /** The product page's guarantee row opens the page by its route; it shows the passed HTML as text. */
    @Test
    public void showsTheGuaranteeThatTheProductPagePasses() {
        // A plain Activity plays the product page that calls ActivityNavigator.openGuarantee.
        Activity productPage = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        // The markup is part of the input: the page renders it, so the shown text drops the <b>
        // tags and keeps only their content.
        extras.putString("intent_extra_guarantee_content", "<b>正品</b>保障，假一赔十");
        ActivityNavigator.openGuarantee(productPage, extras);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuaranteeActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent the navigator started, so the extra reaches the page as the
        // navigator put it there.
        GuaranteeActivity page = Robolectric.buildActivity(GuaranteeActivity.class, next).setup().get();

        assertEquals("正品保障，假一赔十", ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("正品保障", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
    }

    /** A product without guarantee text opens an empty page rather than failing. */
    @Test
    public void missingGuaranteeShowsNothing() {
        // The intent carries no guarantee extra at all, which is the missing-content case.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuaranteeActivity.class);
        GuaranteeActivity page = Robolectric.buildActivity(GuaranteeActivity.class, intent).setup().get();
        // An empty string, not a crash, is the expected result for the missing extra.
        assertEquals("", ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
    }
}
