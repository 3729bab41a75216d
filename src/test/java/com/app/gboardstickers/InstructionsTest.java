/*
 * Launches Instructions under Robolectric and checks what it leaves behind: no visible action bar,
 * and Global holding the sticker files in SplashTest's order with each one saved on disk. It also
 * checks that the activity shares that same list and that a job with id 42 is pending.
 */
package com.app.gboardstickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.job.JobScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Job 4: the Instructions screen saves the stickers again and queues indexing. */
@RunWith(RobolectricTestRunner.class)
public class InstructionsTest {

    @Before
    public void setUp() {
        // Clears JobIntentService's process-wide enqueuers so the job is scheduled with this
        // test's JobScheduler.
        SplashTest.dropJobEnqueuers();
    }

    @Test
    public void hidesItsActionBarSavesTheStickersAndQueuesIndexing() throws Exception {
        Instructions instructions = Robolectric.buildActivity(Instructions.class).setup().get();

        assertFalse(instructions.getSupportActionBar().isShowing());
        Global global = (Global) instructions.getApplication();
        assertEquals(SplashTest.STICKERS, SplashTest.listed(global));
        assertEquals(instructions.stickerFiles, global.getStickerFiles());
        byte[] png = Files.readAllBytes(global.getStickerFiles().get(0).toPath());
        // Bytes 1 to 3 of a PNG file's signature spell PNG.
        assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));
        assertEquals(42, instructions.getSystemService(JobScheduler.class).getAllPendingJobs().get(0).getId());
    }
}
