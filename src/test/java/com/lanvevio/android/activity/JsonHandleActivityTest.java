/*
 * Checks the JSON viewer. shown builds the page with a json extra and returns the text of
 * tv_content. A JSON object comes back indented over several lines with its fields kept; text that
 * does not parse comes back unchanged.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.lanvevio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonHandleActivityTest {

    /**
     * The intent carries only the json extra, so whatever the page shows comes from that string
     * alone.
     */
    private String shown(String json) {
        // As a home item does when showing index data is on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JsonHandleActivity.class);
        intent.putExtra("json", json);
        JsonHandleActivity page = Robolectric.buildActivity(JsonHandleActivity.class, intent).setup().get();
        return ((TextView) page.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void itemDataIsShownIndented() {
        String text = shown("{\"eventId\":\"E1\",\"products\":[{\"productId\":\"P1\"}]}");
        // The text is the failure message, so a failed check prints what was shown. A newline
        // proves the object was spread over lines.
        assertTrue(text, text.contains("\n"));
        // The field must appear whole, key and value, after the reformatting.
        assertTrue(text, text.contains("\"productId\":\"P1\""));
    }

    @Test
    public void textThatIsNoJsonIsShownAsItCame() {
        // An unparseable string must come back exactly, with nothing added or dropped.
        assertEquals("not json {", shown("not json {"));
    }
}
