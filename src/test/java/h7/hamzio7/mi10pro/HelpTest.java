/*
 * Robolectric test that checks each of the help activity's first three buttons. Each one, taken in
 * child order, must start an ACTION_VIEW intent whose data is its own page URL.
 */
package h7.hamzio7.mi10pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    @Test
    public void eachButtonOpensItsPage() {
        help activity = Robolectric.buildActivity(help.class).setup().get();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        String[] pages = {"http://t.me/joinchat/EXAMPLE_GROUP_INVITE",
                "http://play.google.com/store/apps/details?id=projekt.andromeda",
                "http://play.google.com/store/apps/details?id=projekt.substratum"};
        for (int i = 0; i < pages.length; i++) {
            // Clicks and checks alternate, so a button that started nothing would return null here
            // and fail with an exception instead of being matched to a later button's intent.
            buttons.getChildAt(i).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(pages[i], opened.getDataString());
        }
    }
}
