/*
 * Shows the launch screen, gathers runtime permissions, and then writes the same sticker files
 * Instructions writes into the app's private "stickers" folder. On API 23 and up, onCreate asks
 * for whichever of INTERNET, READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE are missing, and
 * onRequestPermissionsResult continues the flow. Otherwise saving starts inside onCreate. After
 * the last entry is written, the file list goes to Global, AppIndexingUpdateService is queued, and
 * the screen hands over to Instructions and finishes.
 */
package com.app.gboardstickers;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.app.gboardstickers.firebase.AppIndexingUpdateService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Splash extends Activity {
    public ArrayList<File> stickerFiles = new ArrayList<>();
    int i, f = 0, j = 0;
    private static final String STICKER_FILENAME_PATTERN_FIRSTPACK_PNG = "sticker2%s.png";
    private static final String STICKER_FILENAME_PATTERN_FIRSTPACK_GIF = "sticker3%s.gif";
    AppIndexingUpdateService appIndexingUpdateService ;
    String resname = "";
    File fil;
    Global global;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // The cast needs Global to be the Application class, and the list stored there is what the
        // indexing job reads.
        global = (Global) getApplicationContext();
        appIndexingUpdateService = new AppIndexingUpdateService();


        // setStatusBarColor exists from API 21, and the bar background flag must be set for the
        // colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // From API 23 permissions are granted at run time; the files are written at once when none
        // is missing, else once the prompt is answered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int internet = checkSelfPermission(Manifest.permission.INTERNET);
            int read = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int write = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            List<String> permissions = new ArrayList<>();
            if (internet != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.INTERNET);
            }
            if (read != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (write != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!permissions.isEmpty()) {
                // Request code 0 is the one onRequestPermissionsResult handles. The reply arrives
                // later, so nothing is saved on this path until then.
                requestPermissions(permissions.toArray(new String[permissions.size()]), 0);
            } else {
                handler();
            }
        } else {
            // Below API 23, permissions are granted from the manifest at install, so saving starts
            // right away.
            handler();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // Every permission starts as granted and is overwritten only by the answers given,
                // so any permission not asked for counts as granted. For example, if only
                // READ_EXTERNAL_STORAGE was asked for and denied, INTERNET keeps its default and
                // handler still runs.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.INTERNET, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // permissions and grantResults are parallel arrays. A cancelled request gives both
                // arrays empty, which leaves every default in place.
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // The files go to the app's own storage, so only a denied INTERNET keeps the screen
                // open with nothing written.
                if (perms.get(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED) {
                    handler();
                }
                break;
            }
            default: {
                // Other request codes go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * number alone decides the name, so 7 gives "sticker27.png"; k is not read.
     */
    public String getStickerFilename(int number, int k) {
        return String.format(STICKER_FILENAME_PATTERN_FIRSTPACK_PNG, number);
    }

    /**
     * Same steps as Instructions.saveStickers; Splash also shows a toast and moves on once the last
     * entry is handled.
     */
    public void saveStickers() {
        f = 0;
        for (i = 0; i < GlobalConstants.firstArray.length; i++) {
            TypedValue value = new TypedValue();
            getResources().getValue(GlobalConstants.firstArray[i], value, true);
            // The resource's resolved string value decides the branch: a value containing "gif"
            // goes to the byte copy, and anything else is decoded as a bitmap.
            resname = value.string.toString();
            Log.e("tag resname", resname + "");
            if (resname.contains("gif")) {
                saveGifSticker(getGifStickerFilename(f),i);
            } else {
                Bitmap installImage = BitmapFactory.decodeResource(getResources(), GlobalConstants.firstArray[i]);
                try {
                    String extr = Environment.getExternalStorageDirectory().toString();
                    File dir = new File(getApplicationContext().getFilesDir(), "stickers");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // f runs in step with i, so the file name carries the resource's position in
                    // firstArray.
                    String fileName = getStickerFilename(f, 0);
                    File myFile = new File(dir, fileName);
                    FileOutputStream out = new FileOutputStream(myFile);
                    installImage.compress(Bitmap.CompressFormat.PNG, 90, out);
                    Log.e("file path", myFile.toString());
                    // The file is added only after compress succeeds. An exception skips the add,
                    // and the loop continues with the next entry.
                    stickerFiles.add(myFile);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                }
            }
            f++;
            // This holds only on the last pass, so the toast, the job and the move to Instructions
            // each happen once.
            if (f == GlobalConstants.firstArray.length) {
                Log.e("list1: ", f + "...." + stickerFiles.size());
                global.setStickerFiles(stickerFiles);
                appIndexingUpdateService.enqueueWork(this);

                Toast.makeText(Splash.this, "Stickers Added in Google gboard", Toast.LENGTH_SHORT).show();

                // Starting Instructions runs its own saveStickers, which writes the files and queues
                // the job again.
                Intent i = new Intent(Splash.this, Instructions.class);
                // Here i is the local Intent, which hides the int loop counter only inside this
                // block, so the for loop still advances the field.
                startActivity(i);
                // finish removes the splash from the back stack, so pressing Back from
                // Instructions does not return here.
                finish();
            }
        }
    }

    public void handler() {
        saveStickers();
    }

    public String getGifStickerFilename(int number) {
        return String.format(STICKER_FILENAME_PATTERN_FIRSTPACK_GIF, number);
    }

    /**
     * Copies raw resource firstArray[k] to stickers/filename in 500 KB chunks. The file is listed
     * before its output opens, and both streams close in the finally block.
     */
    public void saveGifSticker(String filename, int k) {
        File dir = new File
                (getApplicationContext().getFilesDir(),
                        "stickers");
        File myFile = new File(dir, filename);

        Log.e("file path", myFile.toString());

        try {
            byte[] buffer = new byte[500 * 1024];
            int read;
            InputStream in = getResources().openRawResource(GlobalConstants.firstArray[k]);
            stickerFiles.add(myFile);
            FileOutputStream out = new FileOutputStream(myFile);
            try {
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {

        }
        // fil keeps the last GIF target.
        fil = myFile;
    }
}
