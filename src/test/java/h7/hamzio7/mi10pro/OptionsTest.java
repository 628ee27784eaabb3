/*
 * Robolectric tests for the options activity, which packs the chosen theme parts from app assets
 * into a .hwt zip on external storage. Each test picks radio buttons and presses Copy and Go. It
 * then advances the main looper past the one-second delay and reads the written zip back into a
 * name-to-bytes map. Entries are compared with the assets they should copy, and the final toast
 * and the next started activity are checked. Helpers unpack the nested icons archive and list
 * descriptors still open under storage.
 */
package h7.hamzio7.mi10pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    /**
     * All theme paths below are resolved against this root.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    /**
     * Reads every entry fully into memory, keyed by entry name. The ZipFile is closed by
     * try-with-resources even when a read fails.
     */
    private static Map<String, byte[]> entries(File zip) throws IOException {
        Map<String, byte[]> entries = new HashMap<>();
        try (ZipFile file = new ZipFile(zip)) {
            for (ZipEntry entry : Collections.list(file.entries())) {
                entries.put(entry.getName(), file.getInputStream(entry).readAllBytes());
            }
        }
        return entries;
    }

    /**
     * The package's icons entry is itself a zip. It is written out as icons.zip and read back with
     * entries. A package without an icons entry makes theme.get return null, and Files.write then
     * throws.
     */
    private Map<String, byte[]> iconsOf(Map<String, byte[]> theme) throws IOException {
        File icons = new File(storage, "icons.zip");
        Files.write(icons.toPath(), theme.get("icons"));
        return entries(icons);
    }

    /** Presses Copy and Go, lets its one-second delay pass and returns the package's entries. */
    private Map<String, byte[]> copyAndGo(options activity, String themePath) throws IOException {
        // The parent folder must already exist for packing to succeed, as
        // aMissingThemesFolderIsReportedAsAFailure shows when it is not created.
        new File(storage, themePath).getParentFile().mkdirs();
        activity.findViewById(R.id.CopyAndGo).performClick();
        // Advancing the paused main looper by one second runs the delayed packing task posted by
        // the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return entries(new File(storage, themePath));
    }

    /** The files under the given folder that this process still holds open. */
    private static List<Path> openFilesUnder(File folder) throws IOException {
        List<Path> open = new ArrayList<>();
        // The canonical path is used because descriptor link targets are resolved absolute paths.
        String folderPath = folder.getCanonicalPath();
        // Each entry in /proc/self/fd is a symbolic link to what that descriptor has open, so this
        // check only works on hosts that provide that folder.
        try (DirectoryStream<Path> descriptors = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path descriptor : descriptors) {
                try {
                    Path target = Files.readSymbolicLink(descriptor);
                    // Path.startsWith compares whole name elements, so a sibling folder whose name
                    // merely begins with the same letters does not match.
                    if (target.startsWith(folderPath)) open.add(target);
                } catch (IOException closedMeanwhile) {
                    // the listing's own descriptor
                }
            }
        }
        return open;
    }

    private byte[] asset(options activity, String path) throws IOException {
        return activity.getAssets().open(path).readAllBytes();
    }

    @Test
    public void copyAndGoPacksTheChosenTheme() throws IOException {
        options activity = Robolectric.buildActivity(options.class).setup().get();
        // One option is clicked per group. EMUI8Two is among them because the button stays
        // disabled until some EMUI option is chosen.
        for (int id : new int[] {R.id.NoHotSeat, R.id.Light, R.id.Settings2, R.id.Icon2, R.id.NoMask,
                R.id.SystemUI3, R.id.Frame_Grey, R.id.EMUI8Two}) {
            ((RadioButton) activity.findViewById(id)).performClick();
        }
        ((EditText) activity.findViewById(R.id.ThemeName)).setText("Mine");

        // The style and the typed name give the file name, so Light plus "Mine" becomes
        // Light_Mine.hwt. With this EMUI choice the file is expected under Huawei/Themes.
        Map<String, byte[]> theme = copyAndGo(activity, "Huawei/Themes/Light_Mine.hwt");

        String description = new String(theme.get("description.xml"));
        // The typed name is followed by "_By ThemeAuthor", and the version is fixed at 0.1.
        assertTrue(description, description.contains("<title>Mine_By ThemeAuthor</title>"));
        assertTrue(description, description.contains("<version>0.1</version>"));
        // Each module entry is a one-line text asset, so the expected content is the label plus a
        // trailing newline.
        String[][] modules = {{"com.huawei.android.launcher", "Light Launcher Default"},
                {"com.android.settings", "Light Settings 02"}, {"com.android.systemui", "Light sysui 03"},
                {"framework-res-hwext", "Light Fr Oreo"}, {"com.android.contacts", "Light Common"}};
        for (String[] module : modules) {
            assertEquals(module[1] + "\n", new String(theme.get(module[0])));
        }
        Map<String, byte[]> icons = iconsOf(theme);
        // Icon2 selects the icons/02 asset folder, and NoMask takes its plain icons rather than
        // the mask subfolder.
        assertArrayEquals(asset(activity, "icons/02/com.android.settings.png"), icons.get("com.android.settings.png"));
        assertArrayEquals(asset(activity, "icons/02/dynamic_icons/com.android.calendar/calendar.png"),
                icons.get("dynamic_icons/com.android.calendar/calendar.png"));
        assertTrue(theme.containsKey("preview/preview_unlock_0.png"));
        assertTrue(theme.containsKey("unlock/theme.xml"));
        assertTrue(theme.containsKey("wallpaper/home_wallpaper_0.png"));
        // After packing and reading back, no descriptor under storage may remain open. This
        // catches streams the activity leaves unclosed.
        assertEquals(Collections.emptyList(), openFilesUnder(storage));
        assertEquals("Theme Copied Successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(done.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A second poll returning null shows that done was the only activity started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openingFillsTheNameCopiesMessageColoursAndWaitsForAnEmuiChoice() throws IOException {
        options activity = Robolectric.buildActivity(options.class).setup().get();

        // This default name with the default Dark style gives the Dark_Me-UI10_0.1.hwt expected in
        // maskIconsReplaceThePlainOnes.
        assertEquals("Me-UI10_0.1", ((EditText) activity.findViewById(R.id.ThemeName)).getText().toString());
        // The message colour file is written into H7-Temp as soon as the activity opens, before
        // any option is chosen.
        assertEquals("Dark message colors\n",
                new String(Files.readAllBytes(new File(storage, "H7-Temp/sms/com.android.mms").toPath())));
        assertFalse(activity.findViewById(R.id.CopyAndGo).isEnabled());
        ((RadioButton) activity.findViewById(R.id.EMUI5)).performClick();
        assertTrue(activity.findViewById(R.id.CopyAndGo).isEnabled());
    }

    @Test
    public void aMissingThemesFolderIsReportedAsAFailure() {
        options activity = Robolectric.buildActivity(options.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.EMUI8One)).performClick();

        // No themes folder was created beforehand, so packing fails and the toast shows the fixed
        // prefix followed by the error.
        activity.findViewById(R.id.CopyAndGo).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        String toast = ShadowToast.getTextOfLatestToast().toString();
        assertTrue(toast, toast.startsWith("Packing Theme Failed: "));
    }

    @Test
    public void maskIconsReplaceThePlainOnes() throws IOException {
        options activity = Robolectric.buildActivity(options.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.EMUI5)).performClick();

        // With EMUI5 and everything else left at its default, the package is expected under
        // HwThemes.
        Map<String, byte[]> theme = copyAndGo(activity, "HwThemes/Dark_Me-UI10_0.1.hwt");

        Map<String, byte[]> icons = iconsOf(theme);
        // The default icon choice takes the icons/01 set, and this test expects its mask versions
        // in place of the plain icons.
        assertArrayEquals(asset(activity, "icons/01/mask/com.android.settings.png"), icons.get("com.android.settings.png"));
        assertEquals("Theme Copied Successfully.", ShadowToast.getTextOfLatestToast());
    }
}
