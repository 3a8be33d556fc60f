/*
 * Checks that ActivityNavigator.openTariff starts the tariff page with the URL given in its
 * extras, that the page loads that URL in its WebView, and that the close button finishes the
 * page; no server is involved.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanvevio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TariffRuleActivityTest {

    @Test
    public void showsTheTariffPageAndClosesOnTheCloseButton() {
        Activity checkout = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        // The URL goes in under the key the page reads.
        extras.putString("intent_extra_tariff_url", "http://127.0.0.1/tariff.html");
        ActivityNavigator.openTariff(checkout, extras);
        // Read from the checkout activity's shadow, which records what it started.
        Intent opened = shadowOf(checkout).getNextStartedActivity();
        assertEquals(TariffRuleActivity.class.getName(), opened.getComponent().getClassName());

        TariffRuleActivity tariff = Robolectric.buildActivity(TariffRuleActivity.class, opened).setup().get();
        WebView web = tariff.findViewById(R.id.tariff_rule_web_view);
        // The WebView's shadow records the last URL asked for.
        assertEquals("http://127.0.0.1/tariff.html", shadowOf(web).getLastLoadedUrl());

        tariff.findViewById(R.id.tariff_rule_close_ib).performClick();
        // Closing finishes the page.
        assertTrue(tariff.isFinishing());
    }
}
