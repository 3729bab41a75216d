/*
 * Launches Splash from the package's launcher intent and plays each permission answer by calling
 * onRequestPermissionsResult directly. It then checks what landed in files/stickers, the toast,
 * the next screen and the job queue. Saving hinges on INTERNET, not on the storage permissions:
 * with INTERNET granted, whether before launch or in the answer, every listed sticker is saved and
 * Splash finishes, and with it denied nothing is saved. The static list and helpers are shared
 * with InstructionsTest and AppIndexingTest.
 */
package com.app.gboardstickers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.JobIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Jobs 1 to 3: the start, the permission prompt and saving the stickers from Splash. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Expected file names in the order Global lists them; the tests compare whole lists, so both
     * order and count matter.
     */
    public static final List<String> STICKERS = Arrays.asList("sticker20.png", "sticker21.png", "sticker22.png",
            "sticker23.png", "sticker34.gif", "sticker25.png", "sticker26.png", "sticker37.gif", "sticker38.gif",
            "sticker39.gif", "sticker210.png", "sticker211.png", "sticker212.png", "sticker213.png",
            "sticker214.png", "sticker215.png");
    /**
     * Order matters: the result arrays below give INTERNET's answer first and the two storage
     * answers after it.
     */
    static final String[] PERMISSIONS = {Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Each test has its own application, which the checks that the stickers folder does not exist
     * rely on.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final File stickers = new File(app.getFilesDir(), "stickers");

    /**
     * JobIntentService keeps one enqueuer per service for the whole process, holding the first test's JobScheduler;
     * each test has its own application, so that enqueuer is dropped.
     */
    static void dropJobEnqueuers() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(JobIntentService.class, "sClassWorkEnqueuer")).clear();
    }

    @Before
    public void setUp() {
        dropJobEnqueuers();
    }

    /**
     * Resolving the launcher intent and asserting it names Splash checks the app's entry point
     * before the activity is run through setup.
     */
    private Splash launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(Splash.class, launcher).setup().get();
    }

    /** The stickers saved in files/stickers, in the order that Global lists them. */
    static List<String> listed(Global global) {
        List<String> names = new ArrayList<>();
        for (File file : global.getStickerFiles()) {
            // Fails on the first missing file, so a matching name list also proves every file was
            // written.
            assertTrue(file + " saved", file.isFile());
            names.add(file.getName());
        }
        return names;
    }

    @Test
    public void firstStartAsksForMissingPermissionsAndSavesNothing() {
        Splash splash = launch();

        assertTrue(app instanceof Global);
        assertEquals(app.getColor(R.color.colorPrimary), splash.getWindow().getStatusBarColor());
        ShadowActivity.PermissionsRequest prompt = shadowOf(splash).getLastRequestedPermission();
        // Before any answer, Splash has asked once, with request code 0, for all three permissions
        // in PERMISSIONS order.
        assertEquals(0, prompt.requestCode);
        assertArrayEquals(PERMISSIONS, prompt.requestedPermissions);
        // Nothing is saved until an answer arrives.
        assertFalse(stickers.exists());
    }

    @Test
    public void allowedSavesTheStickersQueuesIndexingAndOpensInstructions() throws Exception {
        Splash splash = launch();
        // Granting on the application as well makes any later permission check pass, not just the
        // answer passed in.
        shadowOf(app).grantPermissions(PERMISSIONS);
        // new int[3] is all zeros, which is PERMISSION_GRANTED for each of the three.
        splash.onRequestPermissionsResult(0, PERMISSIONS, new int[3]);

        Global global = (Global) app;
        assertEquals(STICKERS, listed(global));
        assertEquals(new File(stickers, "sticker20.png"), global.getStickerFiles().get(0));
        byte[] png = Files.readAllBytes(new File(stickers, "sticker20.png").toPath());
        assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));
        byte[] gif = app.getResources().openRawResource(R.drawable.nadella16).readAllBytes();
        // The GIF sticker must match the raw drawable byte for byte.
        assertArrayEquals(gif, Files.readAllBytes(new File(stickers, "sticker34.gif").toPath()));

        assertEquals("Stickers Added in Google gboard", ShadowToast.getTextOfLatestToast());
        assertEquals(Instructions.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The indexing job has been scheduled with id 42.
        assertEquals(42, app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0).getId());
    }

    @Test
    public void deniedInternetSavesNothingAndStays() {
        Splash splash = launch();
        splash.onRequestPermissionsResult(0, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertFalse(stickers.exists());
        // The first started activity is the permission request rather than Instructions, and
        // Splash stays open.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        assertFalse(splash.isFinishing());
    }

    /** The stickers go to the app's own files, so a denied storage permission does not hold them up. */
    @Test
    public void deniedStorageStillSavesAndMovesOn() {
        Splash splash = launch();
        splash.onRequestPermissionsResult(0, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals(STICKERS, listed((Global) app));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withEveryPermissionGrantedSavesAtOnce() {
        // Granted before launch, so Splash has nothing to ask.
        shadowOf(app).grantPermissions(PERMISSIONS);
        Splash splash = launch();

        // No prompt was shown at all.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertEquals(STICKERS, listed((Global) app));
        assertTrue(splash.isFinishing());
    }
}
