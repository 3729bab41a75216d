/*
 * Runs AppIndexingUpdateService's work by hand and reads what reached the index from log lines
 * under the FirebaseAppIndex tag. After Instructions has saved and listed the stickers, one run
 * stores sixteen Sticker items in list order and then one StickerPack. Without that, the service
 * logs an error under AppIndexingUtil and stores nothing.
 */
package com.app.gboardstickers.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.app.gboardstickers.Instructions;
import com.app.gboardstickers.SplashTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Job 5: the queued job indexes the saved stickers as one pack. */
@RunWith(RobolectricTestRunner.class)
public class AppIndexingTest {
    /**
     * Content URI prefix of StickerProvider; each expected image is this plus the file name, and
     * StickerProviderTest reuses it.
     */
    static final String IMAGES = "content://com.app.gboardstickers.firebase.StickerProvider/";

    @Test
    public void theJobSendsEveryStickerAndThePackInOneUpdate() {
        Robolectric.buildActivity(Instructions.class).setup();
        // onHandleWork is called directly on the built service instead of going through the job
        // queue.
        Robolectric.buildService(AppIndexingUpdateService.class).create().get().onHandleWork(new Intent());
        // Runs anything posted to the main thread before the logs are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<ShadowLog.LogItem> stored = ShadowLog.getLogsForTag("FirebaseAppIndex");
        // Sixteen stickers plus the pack.
        assertEquals(17, stored.size());
        for (int i = 0; i < 16; i++) {
            String name = SplashTest.STICKERS.get(i);
            assertEquals("stored Sticker url=mystickers://sticker/1/" + i + " {name=" + name + ", image=" + IMAGES + name
                    + ", description=content description, isPartOf=First pack, keywords=tag1,tag2}", stored.get(i).msg);
        }
        // The pack takes sticker38.gif as its image and records a count of 16 stickers.
        assertEquals("stored StickerPack url=mystickers://sticker/pack/1/8 {name=First pack, image=" + IMAGES
                + "sticker38.gif, stickers=16, description=content description}", stored.get(16).msg);
        assertEquals(0, ShadowLog.getLogsForTag("AppIndexingUtil").size());
    }

    /** Run in a fresh process, before any screen has listed the saved stickers, the job logs and ends. */
    @Test
    public void withFewerThanNineStickersListedTheJobLogsAndSendsNothing() {
        // No screen has run, so nothing has listed the saved stickers when the work starts.
        Robolectric.buildService(AppIndexingUpdateService.class).create().get().onHandleWork(new Intent());

        assertEquals("Unable to set stickers", ShadowLog.getLogsForTag("AppIndexingUtil").get(0).msg);
        assertEquals(0, ShadowLog.getLogsForTag("FirebaseAppIndex").size());
    }
}
