/*
 * Builds a theme archive from bundled assets and the user's choices on one screen. onCreate sets
 * default choices, creates a working directory tree under external storage, and registers
 * radio-group listeners that rewrite the shared string fields naming asset subfolders and the
 * output folder. Pressing the button runs buildTheme a second later. buildTheme writes
 * description.xml, copies the selected asset folders into the working directory, zips the icon
 * folder into a file named icons, zips the working directory into a .hwt file, then checks for
 * that file and opens the done screen. The copy and pack methods read the shared fields when they
 * run, so the results depend on the current radio selections and on the order of calls in
 * buildTheme.
 */
package h7.hamzio7.mi10pro;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Activity that holds every selection as mutable string fields and performs all copying, XML
 * writing and zipping itself on the thread that calls buildTheme.
 */
public class options extends AppCompatActivity {
    /**
     * Disabled in onCreate and enabled only by the output-folder radio group, so a build cannot
     * start before emuiFolder has a value.
     */
    Button copyAndGoButton;
    /**
     * Assigned only in packTheme, where it becomes <external storage>/H7-Temp, the same directory
     * as tempDir.
     */
    String tempRoot;
    /**
     * Shared selection state. onCreate gives most of these fields defaults and the listeners
     * overwrite them. assetFolder is scratch that each copy method reassigns at its start.
     * outputRoot ends with a separator and tempDir is the same path without one, so
     * outputRoot+"ic" and new File(tempDir, name) both resolve inside the working directory.
     */
    String assetFolder, baseTheme, launcherStyle, settingsStyle, frameworkVersion, systemUiVersion, iconSet, maskIcons, resFolder, drawableFolder, frameworkFolder, smsFolder, frameworkRes, frameworkResHwext, sysuiFolder, themeName, emuiFolder, themeVersion, packDir, packFolder, outputFileName, outputRoot, tempDir, pathSeparator, tempFolderName, defaultThemeName;
    /**
     * Read in onCreate, writeDescription and checkThemeCopied, so a name typed after the screen
     * opens still reaches the XML and the archive file name.
     */
    EditText themeNameEdit;
    /**
     * Reused for each of the eight groups looked up in onCreate. Only the listeners keep
     * references to the groups.
     */
    private RadioGroup radioGroup;

    /**
     * The buffer is 1024 bytes, and reading stops when read returns -1. Neither stream is closed
     * until the copy is done; then both are closed here.
     */
    private void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buf = new byte[1024];
        int len;
        // read may return fewer than 1024 bytes, so only the first len bytes are written. This
        // keeps leftover bytes from an earlier, longer read out of the output.
        while ((len = inputStream.read(buf)) != -1) {
            outputStream.write(buf, 0, len);
        }
        inputStream.close(); outputStream.close();
    }

    /**
     * Click handler. It shows a toast, then posts buildTheme with a 1000 ms delay to a Handler
     * created on the calling thread, so the whole build runs later on that same thread.
     */
    public void CopyAndGo(View v){
        Toast.makeText(getApplicationContext(), "Packing The Theme please wait...", Toast.LENGTH_LONG).show();
        Handler handler = new Handler();
        handler.postDelayed ( new Runnable() {
             @Override
             public void run() {
                 buildTheme();
             }
             }, 1000L);
    }
    /**
     * Zips the working directory into the final archive. The archive holds only the regular files
     * at the top of the directory, such as description.xml, the copied assets and the icons zip,
     * plus the preview, unlock and wallpaper folders. Other subfolders such as Fr, sms and ic are
     * not added.
     */
    public void packTheme(){
        pathSeparator = File.separator;
        tempRoot = Environment.getExternalStorageDirectory() + pathSeparator + "H7-Temp";
        packDir = tempRoot + pathSeparator;
        packFolder = packDir + "PackFolder";
        Toast.makeText(getApplicationContext(), "Packing Theme Please Wait...", Toast.LENGTH_LONG).show();
        File directory = new File(packDir);
        // Relies on onCreate having created the working directory. listFiles returns null for a
        // path that is not a directory.
        ArrayList<File> files = new ArrayList<File>(Arrays.asList(directory.listFiles()));
        try {
            // The output is <external storage>/<emuiFolder>/<baseTheme>_<themeName>.hwt. emuiFolder
            // is assigned only in the EMUI version listener.
            ZipFile zipFile = new ZipFile(Environment.getExternalStorageDirectory() + File.separator + emuiFolder + File.separator + baseTheme + "_" + themeName + ".hwt");
            ArrayList<File> filesToAdd = new ArrayList<File>();
            for(int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                // Directories are filtered out here. The three folders the archive needs are added
                // separately by addFolder below.
                if (file != null && file.exists() && file.isFile()) {
                    filesToAdd.add(file);
                }
            }
            ZipParameters parameters = new ZipParameters();
            // Deflate at the highest level for both the folders and the files added below.
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_ULTRA);
            String previewDir = packDir + pathSeparator + "preview";
            String unlockDir = packDir + pathSeparator + "unlock";
            String wallpaperDir = packDir + pathSeparator + "wallpaper";
            // The folders are added before the loose files, all into the same archive.
            zipFile.addFolder(previewDir, parameters);
            zipFile.addFolder(unlockDir, parameters);
            zipFile.addFolder(wallpaperDir, parameters);
            zipFile.addFiles(filesToAdd, parameters);
        } catch (ZipException e) {
            // Only zip errors are caught. The user sees a toast, and buildTheme still goes on to
            // checkThemeCopied.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Packing Theme Failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Copies the launcher variant. For example, baseTheme "Dark" and launcherStyle "Custom" list
     * assets/Dark/Launcher/Custom, and each entry is written flat into tempDir under the same
     * name.
     */
    public void copyLauncherAssets(){
        assetFolder = "Launcher";
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list(baseTheme + File.separator + assetFolder + File.separator + launcherStyle);
        } catch (IOException e) {
            // A listing failure leaves files null, so the method copies nothing and returns
            // without any message to the user.
            Log.e("tag", "Failed to get the asset file list.", e);
        }
        if (files != null) for (String filename : files) {
            if(filename.endsWith(".hwt")){
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(baseTheme + File.separator + assetFolder + File.separator + launcherStyle + File.separator + filename);
                    // FileOutputStream replaces any existing file of this name. A later copy
                    // method writing the same name therefore wins, and buildTheme's call order
                    // decides which variant ends up in the archive.
                    File outFile = new File(tempDir, filename);

                out = new FileOutputStream(outFile);
                copyStream(in, out);
            } catch(IOException e) {
                // Per-file failures are logged and the loop continues with the next entry. An
                // entry that cannot be opened as a file, such as a subfolder name returned by
                // list, is skipped this way.
                Log.e("tag", "Failed to copy the asset file " + filename, e);
                // On success copyStream has already closed both streams, so only the input is
                // closed here.
                if (in != null) {
                    try {
                        in.close();
                        in = null;
                    } catch (IOException e2) {
                        // NOOP
                    }
                }
            }
        }
    }
    /**
     * Same flow as copyLauncherAssets for <baseTheme>/Settings/<settingsStyle>. The default
     * "Colorful" stays in use until a settings radio picks "01" to "04", after which Light with
     * "02" reads Light/Settings/02.
     */
    public void copySettingsAssets(){

        assetFolder = "Settings";
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list(baseTheme + File.separator + assetFolder + File.separator + settingsStyle);
        } catch (IOException e) {
            Log.e("tag", "Failed to get the asset file list.", e);
        }
        if (files != null) for (String filename : files) {
            if(filename.endsWith(".hwt")){
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(baseTheme + File.separator + assetFolder + File.separator + settingsStyle + File.separator + filename);
                    File outFile = new File(tempDir, filename);

                out = new FileOutputStream(outFile);
                copyStream(in, out);
            } catch(IOException e) {
                Log.e("tag", "Failed to copy the asset file " + filename, e);
                if (in != null) {
                    try {
                        in.close();
                        in = null;
                    } catch (IOException e2) {
                        // NOOP
                    }
                }
            }
        }
    }
    /**
     * Same flow for <baseTheme>/sysui/<systemUiVersion>. The default is "Nougat" and the radio
     * group replaces it with "01" to "04".
     */
    public void copySysuiAssets(){
        assetFolder = "sysui";
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list(baseTheme + File.separator + assetFolder + File.separator + systemUiVersion);
        } catch (IOException e) {
            Log.e("tag", "Failed to get the asset file list.", e);
        }
        if (files != null) for (String filename : files) {
            if(filename.endsWith(".hwt")){
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(baseTheme + File.separator + assetFolder + File.separator + systemUiVersion + File.separator + filename);
                    File outFile = new File(tempDir, filename);

                out = new FileOutputStream(outFile);
                copyStream(in, out);
            } catch(IOException e) {
                Log.e("tag", "Failed to copy the asset file " + filename, e);
                if (in != null) {
                    try {
                        in.close();
                        in = null;
                    } catch (IOException e2) {
                        // NOOP
                    }
                }
            }
        }
    }
    /**
     * Same flow for <baseTheme>/Fr/<frameworkVersion>, where the version is "Nougat", "Oreo" or
     * "Pixel". Files land flat in tempDir, not in the Fr/res/drawable-xxhdpi tree made by
     * onCreate.
     */
    public void copyFrameworkAssets(){
        assetFolder = "Fr";
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list(baseTheme + File.separator + assetFolder + File.separator + frameworkVersion);
        } catch (IOException e) {
            Log.e("tag", "Failed to get the asset file list.", e);
        }
        if (files != null) for (String filename : files) {
            if(filename.endsWith(".hwt")){
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(baseTheme + File.separator + assetFolder + File.separator + frameworkVersion + File.separator + filename);
                    File outFile = new File(tempDir, filename);

                out = new FileOutputStream(outFile);
                copyStream(in, out);
            } catch(IOException e) {
                Log.e("tag", "Failed to copy the asset file " + filename, e);
                if (in != null) {
                    try {
                        in.close();
                        in = null;
                    } catch (IOException e2) {
                        // NOOP
                    }
                }
            }
        }
    }
    /**
     * Fills the ic folder from assets/icons/<iconSet>. Top-level icons go first, then the calendar
     * dynamic icons into ic/dynamic_icons/com.android.calendar, then mask files into ic when masks
     * are on. Unlike the other copy methods, the paths here do not depend on baseTheme.
     */
    public void copyIconAssets(){
        File iconDir = new File(outputRoot+"ic");
        // mkdirs returns quietly when the folder exists, as it does after onCreate.
        iconDir.mkdirs();
        assetFolder = "Icons";
        AssetManager assetManager = getAssets();
        String[] files = null;
        String[] maskFiles = null;String[] calendarFiles = null;
        // All three listings share one try, so a failure on an earlier listing leaves the later
        // arrays null.
        try {
            files = assetManager.list("icons" + File.separator + iconSet);
            maskFiles = assetManager.list("icons" + File.separator + iconSet + File.separator + "mask");
            calendarFiles = assetManager.list("icons" + File.separator + iconSet + File.separator + "dynamic_icons"+File.separator + "com.android.calendar");
        } catch (IOException e) {
            Log.e("tag", "Failed to get the asset file list.", e);
        }
        if (files != null) {
            for (String filename : files) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = assetManager.open("icons" + File.separator + iconSet + File.separator + filename);
                    // Output goes under outputRoot rather than tempDir, keeping icons out of the
                    // archive's top level until packIcons zips them.
                    File outFile = new File(outputRoot+"ic", filename);
                    out = new FileOutputStream(outFile);
                    copyStream(in, out);
                } catch(IOException e) {
                    Log.e("tag", "Failed to copy the asset file " + filename, e);
                    if (in != null) {
                        try {
                            in.close();
                            in = null;
                        } catch (IOException e2) {
                            // NOOP
                        }
                    }
                }
            }
            // This loop runs only when the top-level listing succeeded, because it sits inside the
            // same null check.
            for (String filename : calendarFiles) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = assetManager.open("icons" + File.separator + iconSet + File.separator + "dynamic_icons"+File.separator + "com.android.calendar"+File.separator + filename);
                    // The target directory was created by onCreate, because FileOutputStream does
                    // not create parent folders.
                    File outFile = new File(outputRoot+"ic"+File.separator+"dynamic_icons"+File.separator+"com.android.calendar", filename);
                    out = new FileOutputStream(outFile);
                    copyStream(in, out);
                } catch(IOException e) {
                    Log.e("tag", "Failed to copy the asset file " + filename, e);
                    if (in != null) {
                        try {
                            in.close();
                            in = null;
                        } catch (IOException e2) {
                            // NOOP
                        }
                    }
                }
            }
        }
        // maskIcons is "true" by default and "false" after the NoMask choice. "false" does not
        // contain "true", so that choice skips this block.
        if (maskIcons.contains("true")) {
            for (String maskName : maskFiles) {
                InputStream maskIn = null;
                OutputStream maskOut = null;
                try {
                    maskIn = assetManager.open("icons" + File.separator + iconSet + File.separator + "mask" + File.separator + maskName);
                    // Mask files share the ic folder with the icons and are copied after them, so
                    // a mask with the same name as an icon replaces it.
                    File maskOutFile = new File(outputRoot + "ic", maskName);
                    maskOut = new FileOutputStream(maskOutFile);
                    copyStream(maskIn, maskOut);
                } catch (IOException e) {
                    Log.e("tag", "Failed to copy the asset file " + maskName, e);
                    if (maskIn != null) {
                        try {
                            maskIn.close();
                            maskIn = null;
                        } catch (IOException e2) {
                            // NOOP
                        }
                    }
                }
            }
        }

    }
    /**
     * Fills ic, then zips its top-level files plus the dynamic_icons folder into
     * outputRoot+"icons", a file with no extension. Because that file sits at the top of the
     * working directory, packTheme later adds it to the archive as a regular file, so this must
     * run before packTheme.
     */
    public void packIcons(){
        copyIconAssets();
        File directory = new File(outputRoot+"ic");
        // ic exists here because copyIconAssets calls mkdirs before this listing.
        ArrayList<File> files = new ArrayList<File>(Arrays.asList(directory.listFiles()));
        try {
            ZipFile zipFile = new ZipFile(outputRoot+"icons");
            ArrayList<File> filesToAdd = new ArrayList<File>();
            for(int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                if (file != null && file.exists() && file.isFile()) {
                    filesToAdd.add(file);
                }
            }
            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_ULTRA);
            String dynamicIconsDir = outputRoot+"ic"+File.separator+"dynamic_icons";
            // Adds the calendar icons as a folder, while the flat icon files are added beside it.
            zipFile.addFolder(dynamicIconsDir, parameters);
            zipFile.addFiles(filesToAdd, parameters);
        } catch (ZipException e) {
            e.printStackTrace();
            // On failure the icons file may be missing or partial, and the build continues to
            // packTheme.
            Toast.makeText(getApplicationContext(), "Packing Icons Failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);
        themeVersion = "0.1";
        // With themeVersion "0.1" this gives "Me-UI10_0.1", used when the name field starts empty.
        defaultThemeName = "Me-UI10_"+ themeVersion;
        themeNameEdit = findViewById(R.id.ThemeName);
        // Only the length test can be true for the field's text, so an empty field is filled with
        // the default name.
        if (themeNameEdit.getText().equals(null) | themeNameEdit.getText().equals("") | (themeNameEdit.getText().length() < 1)){
            themeNameEdit.setText(defaultThemeName);
        }
        // Initial snapshot. writeDescription and checkThemeCopied read the field again later.
        themeName = String.valueOf(themeNameEdit.getText());
        tempFolderName = "H7-Temp";
        iconSet = "01";frameworkFolder = "Fr";smsFolder = "sms";sysuiFolder = "sysui";
        resFolder = "res";frameworkResHwext = "framework-res-hwext";
        frameworkRes = "framework-res";
        drawableFolder = "drawable-xxhdpi";
        maskIcons = "true"; outputFileName = "PureAOSP_"+themeVersion+".hwt";
        // These defaults apply to any group the user never touches, because the listeners fire
        // only on a change. The settings and system UI defaults are folder names that no radio
        // choice produces.
        baseTheme = "Dark"; launcherStyle = "Custom";settingsStyle = "Colorful";maskIcons = "true";
        systemUiVersion = "Nougat";frameworkVersion = "Nougat";
        copyAndGoButton = findViewById(R.id.CopyAndGo);
        // Stays disabled until an output folder is chosen, because packTheme builds its target
        // path from emuiFolder.
        copyAndGoButton.setEnabled(false);
        outputRoot = Environment.getExternalStorageDirectory() + File.separator + tempFolderName + File.separator;
        tempDir = Environment.getExternalStorageDirectory() + File.separator + tempFolderName;
        // mkdirs also creates the missing parents, including the working directory itself.
        File dir = new File(outputRoot+"Fr"+File.separator+resFolder+File.separator+drawableFolder);
        dir.mkdirs();
        File tempRootDir = new File(Environment.getExternalStorageDirectory() + File.separator + tempFolderName);
        tempRootDir.mkdirs();
        File wallpaperDir = new File(outputRoot+"wallpaper");
        wallpaperDir.mkdirs();
        File unlockDir = new File(outputRoot+"unlock");
        unlockDir.mkdirs();
        File previewDir = new File(outputRoot+"preview");
        previewDir.mkdirs();
        // Destination for copyMessageAssets, which FileOutputStream needs to exist beforehand.
        new File(outputRoot+smsFolder).mkdirs();
        // Destination for the calendar dynamic icons copied in copyIconAssets.
        File calendarIconDir = new File(outputRoot+"ic"+File.separator+"dynamic_icons"+File.separator+"com.android.calendar");
        calendarIconDir.mkdirs();


        radioGroup = findViewById(R.id.Launcher);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each listener maps a checked id to a folder name. An id it does not list leaves
                // the field unchanged.
                if(checkedId==R.id.HotSeat)
                {
                    launcherStyle = "Custom";
                }
                else if(checkedId==R.id.NoHotSeat)
                {
                    launcherStyle = "Default";
                }
            }
        });
        radioGroup = findViewById(R.id.Base);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Changing the base switches every baseTheme-dependent asset path and the prefix
                // of the archive name.
                if(checkedId==R.id.Dark)
                {
                    baseTheme = "Dark";
                }
                else if(checkedId==R.id.Light)
                {
                    baseTheme = "Light";
                }
            }
        });
        radioGroup = findViewById(R.id.SettingsOptions);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.Settings1)
                {
                    settingsStyle = "01";
                }
                else if(checkedId==R.id.Settings2)
                {
                    settingsStyle = "02";
                }
                else if(checkedId==R.id.Settings3)
                {
                    settingsStyle = "03";
                }
                else if(checkedId==R.id.Settings4)
                {
                    settingsStyle = "04";
                }
            }
        });
        radioGroup = findViewById(R.id.IC_Type);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.Icon1)
                {
                    iconSet = "01";
                }
                else if(checkedId==R.id.Icon2)
                {
                    iconSet = "02";
                }
                else if(checkedId==R.id.Icon3)
                {
                    iconSet = "03";
                }
            }
        });
        radioGroup = findViewById(R.id.Icons);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stored as text and tested with contains in copyIconAssets.
                if(checkedId==R.id.Mask)
                {
                    maskIcons = "true";
                }
                else if(checkedId==R.id.NoMask)
                {
                    maskIcons = "false";
                }
            }
        });
        radioGroup = findViewById(R.id.SystemUI);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.SystemUI1)
                {
                    systemUiVersion = "01";
                }
                else if(checkedId==R.id.SystemUI2)
                {
                    systemUiVersion = "02";
                }
                else if(checkedId==R.id.SystemUI3)
                {
                    systemUiVersion = "03";
                }
                else if(checkedId==R.id.SystemUI4)
                {
                    systemUiVersion = "04";
                }
            }
        });
        radioGroup = findViewById(R.id.FrameWork);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the stored strings name asset folders. The radio ids do not match them, so
                // Frame_Teal selects "Nougat".
                if(checkedId==R.id.Frame_Teal)
                {
                    frameworkVersion = "Nougat";
                }
                else if(checkedId==R.id.Frame_Grey)
                {
                    frameworkVersion = "Oreo";
                }
                else if(checkedId==R.id.Frame_Blue)
                {
                    frameworkVersion = "Pixel";
                }
            }
        });
        radioGroup = findViewById(R.id.EMUIVersion);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each choice sets the output folder and enables the button. checkThemeCopied
                // looks in these same three folders.
                if(checkedId==R.id.EMUI5)
                {
                    emuiFolder = "HwThemes";
                    copyAndGoButton.setEnabled(true);
                }
                else if(checkedId==R.id.EMUI8One)
                {
                    emuiFolder = "Themes";
                    copyAndGoButton.setEnabled(true);
                }
                else if(checkedId==R.id.EMUI8Two)
                {
                    // A nested folder, so packTheme writes to <external
                    // storage>/Huawei/Themes/<baseTheme>_<themeName>.hwt.
                    emuiFolder = "Huawei"+File.separator+"Themes";
                    copyAndGoButton.setEnabled(true);
                }
            }
        });
        // Runs once at creation with the default baseTheme "Dark", so a later Light choice does
        // not change the message assets.
        copyMessageAssets();
    }
    /**
     * Copies <baseTheme>/message/colors into outputRoot/sms. It uses the same list, open and copy
     * pattern and the same logging on failure as the other copy methods.
     */
    public void copyMessageAssets(){
        assetFolder = "message";
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list(baseTheme + File.separator + assetFolder + File.separator+"colors");
        } catch (IOException e) {
            Log.e("tag", "Failed to get the asset file list.", e);
        }
        if (files != null) for (String filename : files) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(baseTheme + File.separator + assetFolder + File.separator+"colors" + File.separator +filename);
                File outFile = new File(outputRoot+"sms", filename);
                out = new FileOutputStream(outFile);
                copyStream(in, out);
            } catch(IOException e) {
                Log.e("tag", "Failed to copy the asset file " + filename, e);
                if (in != null) {
                    try {
                        in.close();
                        in = null;
                    } catch (IOException e2) {
                        // NOOP
                    }
                }
            }
        }
    }
    /**
     * Copies the top level of <baseTheme>/Common into tempDir. It is called after the launcher,
     * settings, system UI and framework copies, so a common file with the same name as one of
     * theirs replaces it.
     */
    public void copyCommonAssets(){
        assetFolder = "Common";
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list(baseTheme + File.separator + assetFolder);
        } catch (IOException e) {
            Log.e("tag", "Failed to get the asset file list.", e);
        }
        if (files != null) for (String filename : files) {
            if(filename.endsWith(".hwt")){
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(baseTheme + File.separator + assetFolder + File.separator + filename);
                    File outFile = new File(tempDir, filename);

                out = new FileOutputStream(outFile);
                copyStream(in, out);
            } catch(IOException e) {
                Log.e("tag", "Failed to copy the asset file " + filename, e);
                if (in != null) {
                    try {
                        in.close();
                        in = null;
                    } catch (IOException e2) {
                        // NOOP
                    }
                }
            }
        }
    }

    /**
     * Reads the theme-independent assets/wallpaper folder and sends each file to a subfolder by
     * name. The checks run in order and the first match wins, so "preview_wallpaper.jpg" goes to
     * wallpaper, not preview. A name matching none of the three checks is skipped.
     */
    public void copyWallpaperAssets(){
        assetFolder = "wallpaper";
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list(assetFolder);
        } catch (IOException e) {
            Log.e("tag", "Failed to get the asset file list.", e);
        }
        if (files != null) for (String filename : files) {
            if (filename.contains("wallpaper")){
                 InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(assetFolder+ File.separator + filename);
                    // Goes into the wallpaper folder that packTheme adds as a folder.
                    File outFile = new File(outputRoot+"wallpaper", filename);

                out = new FileOutputStream(outFile);
                copyStream(in, out);
            } catch(IOException e) {
                Log.e("tag", "Failed to copy the asset file " + filename, e);
                if (in != null) {
                    try {
                        in.close();
                        in = null;
                    } catch (IOException e2) {
                        // NOOP
                    }
                }
            }
            }
            else if (filename.contains("preview")){
                InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(assetFolder+ File.separator + filename);
                    // Goes into the preview folder that packTheme adds as a folder.
                    File outFile = new File(outputRoot+"preview", filename);

                out = new FileOutputStream(outFile);
                copyStream(in, out);
            } catch(IOException e) {
                Log.e("tag", "Failed to copy the asset file " + filename, e);
                if (in != null) {
                    try {
                        in.close();
                        in = null;
                    } catch (IOException e2) {
                        // NOOP
                    }
                }
            }
            }
            else if (filename.contains("theme.xml")){
                InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(assetFolder+ File.separator + filename);
                    File outFile = new File(outputRoot+"unlock", filename);

                out = new FileOutputStream(outFile);
                copyStream(in, out);
            } catch(IOException e) {
                Log.e("tag", "Failed to copy the asset file " + filename, e);
                if (in != null) {
                    try {
                        in.close();
                        in = null;
                    } catch (IOException e2) {
                        // NOOP
                    }
                }
            }
            }

        }
    }
    /**
     * Rebuilds the three possible archive paths from the current base and name, shows a success
     * toast if one of them exists, and opens the done screen in every case.
     */
    public void checkThemeCopied(){
        themeName = String.valueOf(themeNameEdit.getText());
        Intent intent = new Intent(this, done.class);
        // Each path matches one output folder choice, in the same <baseTheme>_<themeName>.hwt form
        // that packTheme writes.
        File file=new File(Environment.getExternalStorageDirectory() + File.separator + "HwThemes"+File.separator+baseTheme +"_"+themeName+".hwt");
        File file2 = new File(Environment.getExternalStorageDirectory() + File.separator + "Huawei"+File.separator+"Themes"  +File.separator+baseTheme +"_"+themeName+".hwt");
        File file3 =  new File(Environment.getExternalStorageDirectory()+File.separator+"Themes" +File.separator+baseTheme +"_"+themeName+".hwt");
        if(file.exists()){
            Toast.makeText(getApplicationContext(), "Theme Copied Successfully.", Toast.LENGTH_LONG).show();
        }
        else if (file2.exists()&file2.toString().contains(baseTheme)){
            Toast.makeText(getApplicationContext(), "Theme Copied Successfully.", Toast.LENGTH_LONG).show();
        }
        else if (file3.exists()&file3.toString().contains(baseTheme)){
            Toast.makeText(getApplicationContext(), "Theme Copied Successfully.", Toast.LENGTH_LONG).show();

        }
        // Runs whether or not a file was found. A missing archive only means no toast is shown.
        startActivity(intent);
    }
    /**
     * The order matters. writeDescription refreshes themeName and puts description.xml at the top
     * level before packing. The asset copies fill the working directory, packIcons must produce
     * the icons file before packTheme zips the top level, and the check runs last.
     */
    public void buildTheme(){
        writeDescription();
        copyLauncherAssets();
        copySettingsAssets();
        copySysuiAssets();
        copyFrameworkAssets();
        copyCommonAssets();
        copyWallpaperAssets();
        packIcons();
        packTheme();
        checkThemeCopied();
    }
    /**
     * Writes outputRoot/description.xml with an HwTheme root element holding title, title-cn,
     * author, designer and version. With the default name, title and title-cn are "Me-UI10_0.1"
     * followed by a fixed suffix, and version is "0.1".
     */
    public void writeDescription(){
        themeName = String.valueOf(themeNameEdit.getText());
        String descriptionPath = outputRoot + "description.xml";
        // Parser and transformer failures are caught and ignored, so the build continues without a
        // description file and no message is shown.
        try{
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root elements
            Document doc = docBuilder.newDocument();
            Element rootElement = doc.createElement("HwTheme");
            doc.appendChild(rootElement);

            // title elements
            Element title = doc.createElement("title");
            rootElement.appendChild(title);
            title.appendChild(doc.createTextNode(themeName+"_By ThemeAuthor"));

            // title -cn elements
            Element titleCn = doc.createElement("title-cn");
            rootElement.appendChild(titleCn);
            titleCn.appendChild(doc.createTextNode(themeName+"_By ThemeAuthor"));

            // author elements
            Element author = doc.createElement("author");
            rootElement.appendChild(author);
            author.appendChild(doc.createTextNode("ThemeAuthor"));

            // designer elements
            Element designer = doc.createElement("designer");
            rootElement.appendChild(designer);
            designer.appendChild(doc.createTextNode("ThemeAuthor"));

            // version elements
            Element version = doc.createElement("version");
            rootElement.appendChild(version);
            version.appendChild(doc.createTextNode(themeVersion));

            // write the content into xml file
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
           // Output properties: indented XML with a declaration, version 1.0 and UTF-8 encoding.
           Properties outFormat = new Properties();
            outFormat.setProperty( OutputKeys.INDENT, "yes" );
            outFormat.setProperty( OutputKeys.METHOD, "xml" );
            outFormat.setProperty( OutputKeys.OMIT_XML_DECLARATION, "no" );
            outFormat.setProperty( OutputKeys.VERSION, "1.0" );
            outFormat.setProperty( OutputKeys.ENCODING, "UTF-8" );

            transformer.setOutputProperties( outFormat );
            // Serialises from the root element. The file is overwritten on each build, so the
            // latest name is used.
            DOMSource domSource = new DOMSource(doc.getDocumentElement());
            StreamResult result = new StreamResult(new File(descriptionPath));
            transformer.transform(domSource, result);
        }
        catch (ParserConfigurationException pce) { }
        catch (TransformerConfigurationException tce) { }
        catch (TransformerException tfe) { }
    }
}
