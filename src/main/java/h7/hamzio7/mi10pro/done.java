/*
 * Shows the completion screen and, as soon as it is created, deletes the working folders left
 * under H7-Temp on external storage. onCreate fills the folder-name fields and basePath, then
 * calls clearTempFiles, which builds every path from them and so must run after they are set.
 * Within each group the cleanup goes deepest path first, because File.delete removes only files
 * and empty directories. The button handlers open the theme manager, two web links and the options
 * screen.
 */
package h7.hamzio7.mi10pro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.File;

public class done extends AppCompatActivity {
    /**
     * Folder-name fields that clearTempFiles joins into paths; they stay null until onCreate
     * assigns them, and a null would be joined in as the text null.
     */
    String densityFolder;
    String frameworkResFolder;
    String hwextFolder;
    String resFolder;
    String workFolder;
    String sysuiFolder;
    /**
     * Work folder path ending in a separator, so names like wallpaper append directly, giving
     * <external storage>/H7-Temp/wallpaper.
     */
    String basePath;

    /**
     * Opens the installed theme manager app through the launch intent the package manager returns
     * for that package name.
     */
    public void OpenThemes(View v) {
        startActivity(getPackageManager().getLaunchIntentForPackage("com.huawei.android.thememanager"));
    }

    /**
     * Opens a store developer page in whichever app handles a VIEW intent for the URI.
     */
    public void google(View v) {
        Uri uriUrl = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000");
        startActivity(new Intent("android.intent.action.VIEW", uriUrl));
    }

    /**
     * Opens a chat channel link through a VIEW intent.
     */
    public void hamzio7(View v) {
        Uri uriUrl = Uri.parse("http://telegram.me/theme_dev");
        startActivity(new Intent("android.intent.action.VIEW", uriUrl));
    }

    /**
     * For each folder that is a directory, deletes each direct child and then the folder itself,
     * so a subfolder only goes if it is already empty. The order of the blocks below makes this
     * work.
     */
    public void clearTempFiles() {
        // Same directory as basePath without the trailing separator. It is cleared last, after
        // every subfolder below it has been handled.
        File tempDir = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + this.workFolder);
        File wallpaperDir = new File(basePath + "wallpaper");
        File previewDir = new File(basePath + "preview");
        File unlockDir = new File(basePath + "unlock");
        File iconDir = new File(basePath + "ic");
        File calendarIconDir = new File(basePath + "ic" + File.separator + "dynamic_icons" + File.separator + "com.android.calendar");
        File sysuiDir = new File(basePath + "sysui");
        // With the onCreate values this is basePath + sysui/res/drawable-xxhdpi.
        File sysuiResDir = new File(basePath + "sysui" + File.separator + this.resFolder + File.separator + this.densityFolder);
        File sysuiHwextResDir = new File(basePath + "sysui" + File.separator + this.hwextFolder + File.separator + this.resFolder + File.separator + this.densityFolder);
        File sysuiHwextDir = new File(basePath + "sysui" + File.separator + this.hwextFolder);
        // Deepest folders go first. Once drawable-xxhdpi is removed, sysui/res is empty, so the
        // sysuiDir loop further down can delete res as an ordinary child.
        if (sysuiResDir.isDirectory()) {
            String[] children = sysuiResDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(sysuiResDir, children[i]).delete();
            }
            sysuiResDir.delete();
        }
        if (sysuiHwextResDir.isDirectory()) {
            String[] children = sysuiHwextResDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(sysuiHwextResDir, children[i]).delete();
            }
            sysuiHwextResDir.delete();
        }
        // Its res/drawable-xxhdpi child was removed just above, so res is empty and its delete
        // here succeeds if nothing else was inside it.
        if (sysuiHwextDir.isDirectory()) {
            String[] children = sysuiHwextDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(sysuiHwextDir, children[i]).delete();
            }
            sysuiHwextDir.delete();
        }
        // Runs after every nested folder, so the children it deletes are plain files or subfolders
        // that are already empty.
        if (sysuiDir.isDirectory()) {
            String[] children = sysuiDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(sysuiDir, children[i]).delete();
            }
            sysuiDir.delete();
        }
        // Phone follows the same deepest-first order as sysui.
        File phoneDir = new File(basePath + "Phone");
        File phoneResDir = new File(basePath + "Phone" + File.separator + this.resFolder + File.separator + this.densityFolder);
        File phoneHwextResDir = new File(basePath + "Phone" + File.separator + this.hwextFolder + File.separator + this.resFolder + File.separator + this.densityFolder);
        File phoneHwextDir = new File(basePath + "Phone" + File.separator + this.hwextFolder);
        if (phoneResDir.isDirectory()) {
            String[] children = phoneResDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(phoneResDir, children[i]).delete();
            }
            phoneResDir.delete();
        }
        if (phoneHwextResDir.isDirectory()) {
            String[] children = phoneHwextResDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(phoneHwextResDir, children[i]).delete();
            }
            phoneHwextResDir.delete();
        }
        if (phoneHwextDir.isDirectory()) {
            String[] children = phoneHwextDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(phoneHwextDir, children[i]).delete();
            }
            phoneHwextDir.delete();
        }
        if (phoneDir.isDirectory()) {
            String[] children = phoneDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(phoneDir, children[i]).delete();
            }
            phoneDir.delete();
        }
        // sms also has framework-res/res/drawable-xxhdpi, which is removed before framework-res,
        // and framework-res is removed before sms itself.
        File smsDir = new File(basePath + "sms");
        File smsResDir = new File(basePath + "sms" + File.separator + this.resFolder + File.separator + this.densityFolder);
        File smsHwextResDir = new File(basePath + "sms" + File.separator + this.hwextFolder + File.separator + this.resFolder + File.separator + this.densityFolder);
        File smsHwextDir = new File(basePath + "sms" + File.separator + this.hwextFolder);
        File smsFrameworkResDir = new File(basePath + "sms" + File.separator + this.frameworkResFolder);
        File smsFrameworkResFullDir = new File(basePath + "sms" + File.separator + this.frameworkResFolder + File.separator + this.resFolder + File.separator + this.densityFolder);
        if (smsResDir.isDirectory()) {
            String[] children = smsResDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(smsResDir, children[i]).delete();
            }
            smsResDir.delete();
        }
        if (smsFrameworkResFullDir.isDirectory()) {
            String[] children = smsFrameworkResFullDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(smsFrameworkResFullDir, children[i]).delete();
            }
            smsFrameworkResFullDir.delete();
        }
        if (smsFrameworkResDir.isDirectory()) {
            String[] children = smsFrameworkResDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(smsFrameworkResDir, children[i]).delete();
            }
            smsFrameworkResDir.delete();
        }
        if (smsHwextResDir.isDirectory()) {
            String[] children = smsHwextResDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(smsHwextResDir, children[i]).delete();
            }
            smsHwextResDir.delete();
        }
        if (smsHwextDir.isDirectory()) {
            String[] children = smsHwextDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(smsHwextDir, children[i]).delete();
            }
            smsHwextDir.delete();
        }
        if (smsDir.isDirectory()) {
            String[] children = smsDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(smsDir, children[i]).delete();
            }
            smsDir.delete();
        }
        // Fr has only res/drawable-xxhdpi below it, which is cleared before Fr.
        File frDir = new File(basePath + "Fr");
        File frResDir = new File(basePath + "Fr" + File.separator + this.resFolder + File.separator + this.densityFolder);
        if (frResDir.isDirectory()) {
            String[] children = frResDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(frResDir, children[i]).delete();
            }
            frResDir.delete();
        }
        if (frDir.isDirectory()) {
            String[] children = frDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(frDir, children[i]).delete();
            }
            frDir.delete();
        }
        if (wallpaperDir.isDirectory()) {
            String[] children = wallpaperDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(wallpaperDir, children[i]).delete();
            }
            wallpaperDir.delete();
        }
        // The calendar folder is removed before ic. That leaves dynamic_icons empty if it held
        // nothing else, so the ic loop deletes it as a child.
        if (calendarIconDir.isDirectory()) {
            String[] children = calendarIconDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(calendarIconDir, children[i]).delete();
            }
            calendarIconDir.delete();
        }
        if (iconDir.isDirectory()) {
            String[] children = iconDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(iconDir, children[i]).delete();
            }
            iconDir.delete();
        }
        if (previewDir.isDirectory()) {
            String[] children = previewDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(previewDir, children[i]).delete();
            }
            previewDir.delete();
        }
        if (unlockDir.isDirectory()) {
            String[] children = unlockDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(unlockDir, children[i]).delete();
            }
            unlockDir.delete();
        }
        // Handled last, after all the named subfolders, so only loose files and any folders that
        // are now empty remain as children.
        if (tempDir.isDirectory()) {
            String[] children = tempDir.list();
            // The test matches hwt anywhere in the name, so every name containing it is kept, not
            // only names ending in .hwt.
            for (int i = 0; i < children.length; i++) {
                // keep theme packages (.hwt) in the work folder
                if (!children[i].contains("hwt")) {
                    new File(tempDir, children[i]).delete();
                }
            }
            // If a kept file is still inside, this delete leaves the folder in place, because only
            // empty directories can be deleted.
            tempDir.delete();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done);
        this.workFolder = "H7-Temp";
        this.sysuiFolder = "sysui";
        this.resFolder = "res";
        this.hwextFolder = "framework-res-hwext";
        this.densityFolder = "drawable-xxhdpi";
        this.frameworkResFolder = "framework-res";
        // For example <external storage>/H7-Temp/. It is built after workFolder is assigned
        // because it embeds that value.
        basePath = Environment.getExternalStorageDirectory() + File.separator + this.workFolder + File.separator;

        // Runs on every creation, including when the activity is recreated, for example after
        // rotation.
        clearTempFiles();

    }

    /**
     * Opens the options screen.
     */
    public void options(View view) {
        startActivity(new Intent(this, options.class));
    }
}
