/*
 * Robolectric tests for the done activity. Opening it empties the H7-Temp work folder on external
 * storage of everything except the packed .hwt theme. Its first four buttons start, in order, the
 * theme manager's launcher activity, two web pages and the options activity. Each click is checked
 * against the intent Robolectric records as the next started activity.
 */
package h7.hamzio7.mi10pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class DoneTest {
    @Test
    public void openingClearsTheWorkFolderButKeepsThemePackages() throws IOException {
        File work = new File(Environment.getExternalStorageDirectory(), "H7-Temp");
        // The tree mixes nested folders, loose files such as description.xml and icons, and the
        // .hwt package. That way the check proves both subfolders and plain files are deleted
        // while only the .hwt file is kept.
        String[] tree = {"sysui/res/drawable-xxhdpi/a.png", "sysui/framework-res-hwext/res/drawable-xxhdpi/b.png",
                "Phone/framework-res-hwext/res/drawable-xxhdpi/c.png", "sms/framework-res/res/drawable-xxhdpi/d.png",
                "sms/com.android.mms", "Fr/res/drawable-xxhdpi/e.png", "ic/dynamic_icons/com.android.calendar/calendar.png",
                "ic/com.android.settings.png", "wallpaper/home_wallpaper_0.png", "preview/preview_unlock_0.png",
                "unlock/theme.xml", "description.xml", "icons", "Dark_Mine.hwt"};
        for (String path : tree) {
            File file = new File(work, path);
            // This creates every missing folder up to the entry. For top-level entries that is the
            // work folder itself, so the first pass also creates H7-Temp. The files stay empty
            // because only their removal is checked.
            file.getParentFile().mkdirs();
            file.createNewFile();
        }

        // setup() runs create, start and resume, so the clearing has to happen somewhere in that
        // sequence.
        Robolectric.buildActivity(done.class).setup();

        // list() returns only direct children, so a single-name result also proves that folders
        // such as sysui were removed along with their contents.
        assertArrayEquals(new String[] {"Dark_Mine.hwt"}, work.list());
    }

    @Test
    public void buttonsLinkOn() {
        // The component is registered with a MAIN/LAUNCHER filter so that a launch lookup on the
        // shadow package manager can find it for the first button.
        ComponentName themeManager = new ComponentName("com.huawei.android.thememanager", "com.huawei.android.thememanager.Home");
        ShadowPackageManager phone = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        phone.addActivityIfNotPresent(themeManager);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        phone.addIntentFilterForActivity(themeManager, launcher);
        done activity = Robolectric.buildActivity(done.class).setup().get();
        // The buttons are the direct children of the layout's root in on-screen order: index 0 is
        // the theme manager, 1 and 2 are the pages, and 3 is options.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        buttons.getChildAt(0).performClick();
        // getNextStartedActivity removes the oldest recorded intent, so each click is checked
        // against exactly the intent it produced.
        assertEquals(themeManager, shadowOf(activity).getNextStartedActivity().getComponent());
        String[] pages = {"https://play.google.com/store/apps/dev?id=0000000000000000000", "http://telegram.me/theme_dev"};
        for (int i = 0; i < pages.length; i++) {
            buttons.getChildAt(i + 1).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(pages[i], opened.getDataString());
        }
        buttons.getChildAt(3).performClick();
        assertEquals(options.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
