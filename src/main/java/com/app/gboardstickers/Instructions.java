/*
 * Writes every resource listed in GlobalConstants.firstArray into a "stickers" folder under the
 * app's private files directory as soon as the screen is created, then publishes the result.
 * Entries whose string value contains "gif" are copied byte for byte, and the rest are decoded to
 * a Bitmap and re-encoded as PNG. Each written file is appended to stickerFiles in resource order.
 * After the last entry, that list goes to Global and AppIndexingUpdateService is queued to index
 * it.
 */
package com.app.gboardstickers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;

import com.app.gboardstickers.firebase.AppIndexingUpdateService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Instructions extends AppCompatActivity {
    public ArrayList<File> stickerFiles = new ArrayList<>();
    private static final String STICKER_FILENAME_PATTERN_FIRSTPACK_PNG = "sticker2%s.png";
    private static final String STICKER_FILENAME_PATTERN_FIRSTPACK_GIF = "sticker3%s.gif";
    int i, f = 0, j = 0;
    String resname = "";
    File fil;
    Global global;
    AppIndexingUpdateService appIndexingUpdateService ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
        getSupportActionBar().hide();
        // The app's Application must be Global, and the indexing job later reads this same object.
        global = (Global) getApplicationContext();
        appIndexingUpdateService = new AppIndexingUpdateService();
        saveStickers();
    }

    /**
     * Runs once per call; calling again rewrites the same file names but appends to stickerFiles
     * again, so the list grows past the resource count.
     */
    public void saveStickers() {
        f = 0;
        for (i = 0; i < GlobalConstants.firstArray.length; i++) {
            TypedValue value = new TypedValue();
            // resolveRefs is true, so a reference is followed to its final value before the gif
            // test.
            getResources().getValue(GlobalConstants.firstArray[i], value, true);
            resname = value.string.toString();
            Log.e("tag resname", resname + "");
            if (resname.contains("gif")) {
                saveGifSticker(getGifStickerFilename(f), i);
            } else {
                Bitmap installImage = BitmapFactory.decodeResource(getResources(), GlobalConstants.firstArray[i]);
                try {
                    String extr = Environment.getExternalStorageDirectory().toString();
                    File dir = new File(getApplicationContext().getFilesDir(), "stickers");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // f equals i on every pass, so entry 3 becomes "sticker23.png".
                    String fileName = getStickerFilename(f, 0);
                    File myFile = new File(dir, fileName);
                    FileOutputStream out = new FileOutputStream(myFile);
                    // PNG is lossless, so the quality of 90 has no effect on the output.
                    installImage.compress(Bitmap.CompressFormat.PNG, 90, out);
                    Log.e("file path", myFile.toString());
                    // The file is listed only after compress returns. If opening the stream
                    // throws, the catch skips the add and the loop moves on.
                    stickerFiles.add(myFile);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                }

            }
            f++;
            // This holds only on the last pass, so Global and the job get the complete list once.
            if (f == GlobalConstants.firstArray.length) {
                Log.e("list1: ", f + "...." + stickerFiles.size());
                global.setStickerFiles(stickerFiles);
                appIndexingUpdateService.enqueueWork(this);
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
     * Copies raw resource firstArray[k] to stickers/filename in 500 KB chunks until read returns
     * -1.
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
            // The file is listed as soon as the resource opens, before its output stream is
            // created.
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
        fil = myFile;
    }

    /**
     * Only number shapes the name, and k is not read.
     */
    public String getStickerFilename(int number, int k) {
        return String.format(STICKER_FILENAME_PATTERN_FIRSTPACK_PNG, number);
    }
}
