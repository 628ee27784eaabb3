package h7.hamzio7.mi10pro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.File;

/**
 * Final screen of the flow. Opening it deletes the whole working tree under external storage,
 * keeping only files whose names contain "hwt".
 */
public class done extends AppCompatActivity {
    String densityFolder;
    String frameworkResFolder;
    String hwextFolder;
    String resFolder;
    String workFolder;
    String sysuiFolder;
    String basePath;

    /**
     * Public methods taking a single View match the signature Android needs for onClick handlers
     * named in the layout.
     */
    public void OpenThemes(View v) {
        startActivity(getPackageManager().getLaunchIntentForPackage("com.huawei.android.thememanager"));
    }

    public void google(View v) {
        Uri uriUrl = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000");
        startActivity(new Intent("android.intent.action.VIEW", uriUrl));
    }

    public void hamzio7(View v) {
        Uri uriUrl = Uri.parse("http://telegram.me/theme_dev");
        startActivity(new Intent("android.intent.action.VIEW", uriUrl));
    }

    /**
     * Deletion is bottom-up because File.delete only removes a directory once it is empty. Each
     * block deletes the direct children of one directory, then the directory itself. Nested
     * folders are therefore emptied before their parent, so a parent's child folder is already
     * gone or empty when the parent is cleared. Failed deletes return false and are ignored.
     */
    public void clearTempFiles() {
        // This is the same directory as basePath without the trailing separator. It is built on
        // its own so it can be cleared last.
        File tempDir = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + this.workFolder);
        File wallpaperDir = new File(basePath + "wallpaper");
        File previewDir = new File(basePath + "preview");
        File unlockDir = new File(basePath + "unlock");
        File iconDir = new File(basePath + "ic");
        File calendarIconDir = new File(basePath + "ic" + File.separator + "dynamic_icons" + File.separator + "com.android.calendar");
        File sysuiDir = new File(basePath + "sysui");
        // For example, with the values set in onCreate this is
        // <external>/H7-Temp/sysui/res/drawable-xxhdpi.
        File sysuiResDir = new File(basePath + "sysui" + File.separator + this.resFolder + File.separator + this.densityFolder);
        File sysuiHwextResDir = new File(basePath + "sysui" + File.separator + this.hwextFolder + File.separator + this.resFolder + File.separator + this.densityFolder);
        File sysuiHwextDir = new File(basePath + "sysui" + File.separator + this.hwextFolder);
        // isDirectory also guards list(), which returns null for a missing path.
        if (sysuiResDir.isDirectory()) {
            String[] children = sysuiResDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(sysuiResDir, children[i]).delete();
            }
            sysuiResDir.delete();
        }
        if (sysuiHwextResDir.isDirectory()) {
            String[] children2 = sysuiHwextResDir.list();
            for (int i2 = 0; i2 < children2.length; i2++) {
                new File(sysuiHwextResDir, children2[i2]).delete();
            }
            sysuiHwextResDir.delete();
        }
        // The hwext res/density folder must go first. Otherwise sysui/framework-res-hwext/res is
        // still non-empty here and survives.
        if (sysuiHwextDir.isDirectory()) {
            String[] children3 = sysuiHwextDir.list();
            for (int i3 = 0; i3 < children3.length; i3++) {
                new File(sysuiHwextDir, children3[i3]).delete();
            }
            sysuiHwextDir.delete();
        }
        // The sysui/res subfolder is never cleared on its own. It is deleted as a child here,
        // which only works because its density folder was removed above.
        if (sysuiDir.isDirectory()) {
            String[] children4 = sysuiDir.list();
            for (int i4 = 0; i4 < children4.length; i4++) {
                new File(sysuiDir, children4[i4]).delete();
            }
            sysuiDir.delete();
        }
        File phoneDir = new File(basePath + "Phone");
        File phoneResDir = new File(basePath + "Phone" + File.separator + this.resFolder + File.separator + this.densityFolder);
        File phoneHwextResDir = new File(basePath + "Phone" + File.separator + this.hwextFolder + File.separator + this.resFolder + File.separator + this.densityFolder);
        File phoneHwextDir = new File(basePath + "Phone" + File.separator + this.hwextFolder);
        if (phoneResDir.isDirectory()) {
            String[] children5 = phoneResDir.list();
            for (int i5 = 0; i5 < children5.length; i5++) {
                new File(phoneResDir, children5[i5]).delete();
            }
            phoneResDir.delete();
        }
        if (phoneHwextResDir.isDirectory()) {
            String[] children6 = phoneHwextResDir.list();
            for (int i6 = 0; i6 < children6.length; i6++) {
                new File(phoneHwextResDir, children6[i6]).delete();
            }
            phoneHwextResDir.delete();
        }
        if (phoneHwextDir.isDirectory()) {
            String[] children7 = phoneHwextDir.list();
            for (int i7 = 0; i7 < children7.length; i7++) {
                new File(phoneHwextDir, children7[i7]).delete();
            }
            phoneHwextDir.delete();
        }
        if (phoneDir.isDirectory()) {
            String[] children8 = phoneDir.list();
            for (int i8 = 0; i8 < children8.length; i8++) {
                new File(phoneDir, children8[i8]).delete();
            }
            phoneDir.delete();
        }
        File smsDir = new File(basePath + "sms");
        File smsResDir = new File(basePath + "sms" + File.separator + this.resFolder + File.separator + this.densityFolder);
        File smsHwextResDir = new File(basePath + "sms" + File.separator + this.hwextFolder + File.separator + this.resFolder + File.separator + this.densityFolder);
        File smsHwextDir = new File(basePath + "sms" + File.separator + this.hwextFolder);
        File smsFrameworkResDir = new File(basePath + "sms" + File.separator + this.frameworkResFolder);
        File smsFrameworkResFullDir = new File(basePath + "sms" + File.separator + this.frameworkResFolder + File.separator + this.resFolder + File.separator + this.densityFolder);
        if (smsResDir.isDirectory()) {
            String[] children9 = smsResDir.list();
            for (int i9 = 0; i9 < children9.length; i9++) {
                new File(smsResDir, children9[i9]).delete();
            }
            smsResDir.delete();
        }
        // The full framework-res path is cleared before framework-res itself so its res folder is
        // empty by then.
        if (smsFrameworkResFullDir.isDirectory()) {
            String[] children10 = smsFrameworkResFullDir.list();
            for (int i10 = 0; i10 < children10.length; i10++) {
                new File(smsFrameworkResFullDir, children10[i10]).delete();
            }
            smsFrameworkResFullDir.delete();
        }
        if (smsFrameworkResDir.isDirectory()) {
            String[] children11 = smsFrameworkResDir.list();
            for (int i11 = 0; i11 < children11.length; i11++) {
                new File(smsFrameworkResDir, children11[i11]).delete();
            }
            smsFrameworkResDir.delete();
        }
        if (smsHwextResDir.isDirectory()) {
            String[] children12 = smsHwextResDir.list();
            for (int i12 = 0; i12 < children12.length; i12++) {
                new File(smsHwextResDir, children12[i12]).delete();
            }
            smsHwextResDir.delete();
        }
        if (smsHwextDir.isDirectory()) {
            String[] children13 = smsHwextDir.list();
            for (int i13 = 0; i13 < children13.length; i13++) {
                new File(smsHwextDir, children13[i13]).delete();
            }
            smsHwextDir.delete();
        }
        if (smsDir.isDirectory()) {
            String[] children14 = smsDir.list();
            for (int i14 = 0; i14 < children14.length; i14++) {
                new File(smsDir, children14[i14]).delete();
            }
            smsDir.delete();
        }
        File frDir = new File(basePath + "Fr");
        File frResDir = new File(basePath + "Fr" + File.separator + this.resFolder + File.separator + this.densityFolder);
        if (frResDir.isDirectory()) {
            String[] children15 = frResDir.list();
            for (int i15 = 0; i15 < children15.length; i15++) {
                new File(frResDir, children15[i15]).delete();
            }
            frResDir.delete();
        }
        if (frDir.isDirectory()) {
            String[] children16 = frDir.list();
            for (int i16 = 0; i16 < children16.length; i16++) {
                new File(frDir, children16[i16]).delete();
            }
            frDir.delete();
        }
        if (wallpaperDir.isDirectory()) {
            String[] children17 = wallpaperDir.list();
            for (int i17 = 0; i17 < children17.length; i17++) {
                new File(wallpaperDir, children17[i17]).delete();
            }
            wallpaperDir.delete();
        }
        // The calendar icon folder sits inside ic/dynamic_icons. Clearing it first leaves
        // dynamic_icons empty enough to be removed with ic's children.
        if (calendarIconDir.isDirectory()) {
            String[] children18 = calendarIconDir.list();
            for (int i18 = 0; i18 < children18.length; i18++) {
                new File(calendarIconDir, children18[i18]).delete();
            }
            calendarIconDir.delete();
        }
        if (iconDir.isDirectory()) {
            String[] children19 = iconDir.list();
            for (int i19 = 0; i19 < children19.length; i19++) {
                new File(iconDir, children19[i19]).delete();
            }
            iconDir.delete();
        }
        if (previewDir.isDirectory()) {
            String[] children20 = previewDir.list();
            for (int i20 = 0; i20 < children20.length; i20++) {
                new File(previewDir, children20[i20]).delete();
            }
            previewDir.delete();
        }
        if (unlockDir.isDirectory()) {
            String[] children21 = unlockDir.list();
            for (int i21 = 0; i21 < children21.length; i21++) {
                new File(unlockDir, children21[i21]).delete();
            }
            unlockDir.delete();
        }
        // The work folder is cleared last, after every subfolder inside it has been emptied.
        if (tempDir.isDirectory()) {
            String[] children22 = tempDir.list();
            for (int i22 = 0; i22 < children22.length; i22++) {
                // keep theme packages (.hwt) in the work folder
                if (!children22[i22].contains("hwt")) {
                    new File(tempDir, children22[i22]).delete();
                }
            }
            // When a kept file remains, this delete fails and the work folder stays in place.
            tempDir.delete();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done);
        // All folder names must be assigned before basePath is built and before clearTempFiles
        // runs. Otherwise the paths would contain "null".
        this.workFolder = "H7-Temp";
        this.sysuiFolder = "sysui";
        this.resFolder = "res";
        this.hwextFolder = "framework-res-hwext";
        this.densityFolder = "drawable-xxhdpi";
        this.frameworkResFolder = "framework-res";
        // The trailing separator lets callers append a bare folder name, for example basePath +
        // "sms" gives <external>/H7-Temp/sms.
        basePath = Environment.getExternalStorageDirectory() + File.separator + this.workFolder + File.separator;

        // This runs on every creation, including recreation after rotation. Repeated runs only
        // find already-deleted paths.
        clearTempFiles();

    }

    public void options(View view) {
        startActivity(new Intent(this, options.class));
    }
}
