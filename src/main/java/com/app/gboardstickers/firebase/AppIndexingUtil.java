/*
 * Turns the file list held in Global into App Indexing entries: one sticker per file plus one pack
 * that lists them all, sent together in a single update. Names are not read from the files. Each
 * is rebuilt from the file's position i and whether its path contains "gif", giving
 * "sticker3{i}.gif" or "sticker2{i}.png" under CONTENT_URI_ROOT. getStickerBuilders is called
 * twice, once for the stand-alone stickers and once for the pack's member list. setStickers needs
 * an activity to have stored the list in Global first.
 */
package com.app.gboardstickers.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Log;

import com.app.gboardstickers.Global;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseAppIndexingInvalidArgumentException;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Indexables;
import com.google.firebase.appindexing.builders.StickerBuilder;
import com.google.firebase.appindexing.builders.StickerPackBuilder;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/**Indexes the saved stickers as a sticker pack with Firebase App Indexing so the keyboard can offer them.*/

public class AppIndexingUtil {
    /**
     * The two URL patterns take the sticker's index; the pack URL is always built with 8.
     */
    private static final String STICKER_PACK_URL_PATTERN_First = "mystickers://sticker/pack/1/%s";
    private static final String STICKER_URL_PATTERN_First = "mystickers://sticker/1/%s";
    private static final String STICKER_PACK_NAME_FIRST = "First pack";
    private static final String STICKER_FILENAME_PATTERN_FIRSTPACK_PNG = "sticker2%s.png";
    private static final String STICKER_FILENAME_PATTERN_FIRSTPACK_GIF_FIRST = "sticker3%s.gif";
    private static final String TAG = "AppIndexingUtil";
    Global global;
    /**
     * Uses StickerProvider's fully qualified class name as the content authority, and
     * getStickerUrl appends the file name after the final slash.
     */
    String CONTENT_URI_ROOT = String.format("content://%s/", StickerProvider.class.getName());
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    public static final String FAILED_TO_CLEAR_STICKERS = "Failed to clear stickers";
    public static final String FAILED_TO_INSTALL_STICKERS = "Failed to install stickers";
    List<Indexable> indexables;
    /**
     * j stays 0 here and is passed on as n, which the builders only log.
     */
    int j = 0;
    StickerPackBuilder stickerPackBuilder;
    List<Sticker> stickerList = new ArrayList<>();
    /**
     * getIndexableStickers fills this list. A new AppIndexingUtil is made for each job, so the
     * list starts empty on each run.
     */
    List<Indexable> indexableStickers = new ArrayList<>();


    public void setStickers(final Context context, FirebaseAppIndex firebaseAppIndex) {
        // Reads the list the activities stored. An empty or short list ends in the
        // IndexOutOfBoundsException caught below.
        global = (Global) context.getApplicationContext();
        try {
            Log.e("j: ", j + "" + "size" + global.getStickerFiles().size());
            // This local hides the field of the same name, but both refer to the list that
            // getIndexableStickers fills and returns.
            List<Indexable> indexableStickers = getIndexableStickers(context, j);
            Indexable indexableStickerPack = getIndexableStickerPack(context, j);

            // The pack goes last, after every sticker it refers to, all in one update call.
            indexables = new ArrayList<>(indexableStickers);
            indexables.add(indexableStickerPack);
            Log.e("indexable", "" + indexables.size());
            // update returns at once, and the Task reports the outcome later; only a failure is
            // logged.
            Task<Void> task = firebaseAppIndex.update(indexables.toArray(new Indexable[indexables.size()]));
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {

                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.e(TAG, FAILED_TO_INSTALL_STICKERS, e);
                }
            });
        } catch (IOException | FirebaseAppIndexingInvalidArgumentException | IndexOutOfBoundsException e) {
            Log.e(TAG, "Unable to set stickers", e);
        }
    }

    /**
     * The pack image is sticker 8, so at least nine files must be listed or get(8) throws
     * IndexOutOfBoundsException, which setStickers logs.
     */
    private Indexable getIndexableStickerPack(Context context, int n) throws IOException, FirebaseAppIndexingInvalidArgumentException {


        List<StickerBuilder> stickerBuilders = getStickerBuilders(context, n);
        // The pack image is chosen from entry 8's path. If that path contains "gif", the image is
        // CONTENT_URI_ROOT + "sticker38.gif"; otherwise it is CONTENT_URI_ROOT + "sticker28.png".
        if (String.valueOf(global.getStickerFiles().get(8)).contains("gif")) {
            String imageURL1 = getStickerUrl(getGifStickerFilename(8));
            Log.e("getIndexable ", imageURL1);
            stickerPackBuilder = Indexables.stickerPackBuilder()
                    .setName(STICKER_PACK_NAME_FIRST)
                    .setUrl(String.format(STICKER_PACK_URL_PATTERN_First, 8))
                    .setImage(imageURL1)
                    .setHasSticker(stickerBuilders.toArray(new StickerBuilder[stickerBuilders.size()]))
                    .setDescription("content description");
        } else {

            String imageURL1 = getStickerUrl(getStickerFilename(8));
            Log.e("getIndexable ", imageURL1);
            stickerPackBuilder = Indexables.stickerPackBuilder()
                    .setName(STICKER_PACK_NAME_FIRST)
                    .setUrl(String.format(STICKER_PACK_URL_PATTERN_First, 8))
                    .setImage(imageURL1)
                    .setHasSticker(stickerBuilders.toArray(new StickerBuilder[stickerBuilders.size()]))
                    .setDescription("content description");
        }

        return stickerPackBuilder.build();
    }

    /**
     * Builds fresh builders, sets their pack link and keywords again, then builds each one and
     * appends it to the indexableStickers field.
     */
    private List<Indexable> getIndexableStickers(Context context, int n) throws IOException, FirebaseAppIndexingInvalidArgumentException {


        for (StickerBuilder stickerBuilder : getStickerBuilders(context, n)) {
            stickerBuilder
                    .setIsPartOf(Indexables.stickerPackBuilder()
                            .setName(STICKER_PACK_NAME_FIRST))
                    .put("keywords", new String[]{"tag1", "tag2"});
            indexableStickers.add(stickerBuilder.build());
        }

        return indexableStickers;
    }

    private List<StickerBuilder> getStickerBuilders(Context context, int n) throws IOException {


        List<StickerBuilder> stickerBuilders = new ArrayList<>();
        Log.e("firstsize: ", global.getStickerFiles().size() + "==j==" + n);
        // Makes one builder per listed file. With sixteen resources and every write succeeding, i
        // runs from 0 to 15.
        for (int i = 0; i < global.getStickerFiles().size(); i++) {

            if (String.valueOf(global.getStickerFiles().get(i)).contains("gif")) {
                String stickerFilename1 = getGifStickerFilename(i);
                String imageUrl = getStickerUrl(stickerFilename1);
                StickerBuilder newSticker = Indexables.stickerBuilder()
                        .setName(stickerFilename1)
                        .setUrl(String.format(STICKER_URL_PATTERN_First, i))
                        .setImage(imageUrl)
                        .setDescription("content description")
                        .setIsPartOf(Indexables.stickerPackBuilder()
                                .setName(STICKER_PACK_NAME_FIRST))
                        .put("keywords", new String[]{"tag1", "tag2"});

                stickerBuilders.add(newSticker);
            } else {
                String stickerFilename = getStickerFilename(i);
                String imageUrl = getStickerUrl(stickerFilename);
                StickerBuilder newSticker = Indexables.stickerBuilder()
                        .setName(stickerFilename)
                        .setUrl(String.format(STICKER_URL_PATTERN_First, i))
                        .setImage(imageUrl)
                        .setDescription("content description")
                        .setIsPartOf(Indexables.stickerPackBuilder()
                                .setName(STICKER_PACK_NAME_FIRST))
                        .put("keywords", new String[]{"tag1", "tag2"});

                stickerBuilders.add(newSticker);
            }
        }


        return stickerBuilders;
    }


    /**
     * Takes the last segment of the sticker's URL path and returns what follows its last '1'. For
     * example, "sticker15.png" has '1' at index 7, so the result is "5.png". With no '1',
     * lastIndexOf gives -1 and the whole name comes back.
     */
    private String getStickerFilename(List<Sticker> stickers, int i) {
        URL stickerUrl = null;
        try {
            stickerUrl = new URL(stickers.get(i).getURL());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String filename = FilenameUtils.getName(stickerUrl.getPath());
        int startIndex = filename.lastIndexOf('1') + 1;
        return filename.substring(startIndex);
    }

    private String getStickerFilename(int number) {
        return String.format(STICKER_FILENAME_PATTERN_FIRSTPACK_PNG, number);
    }

    private String getGifStickerFilename(int number) {
        return String.format(STICKER_FILENAME_PATTERN_FIRSTPACK_GIF_FIRST, number);
    }

    /**
     * Appends the file name directly after CONTENT_URI_ROOT's trailing slash.
     */
    private String getStickerUrl(String filename) {
        return CONTENT_URI_ROOT + filename;
    }
}
