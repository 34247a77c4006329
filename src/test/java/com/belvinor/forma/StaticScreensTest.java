/*
 * Builds the about-us screen under Robolectric and checks that the action-bar title is exactly
 * "About us" and that the body text only starts with "FORMA", so the rest of that text may change.
 */
package com.belvinor.forma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StaticScreensTest {

    @Test
    public void aboutUsShowsItsTitleAndText() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("About us", ((TextView) activity.findViewById(R.id.title_action_bar)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.about_us_tv)).getText().toString().startsWith("FORMA"));
    }
}
