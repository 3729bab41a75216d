package com.app.gboardstickers.firebase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's start (README: mvn -B test -Dtest=Start). Robolectric is the host here, so this does the system's and
 * the person's part and no more: launch the launcher entry, allow the permissions asked for, open the screen that
 * Splash starts, run the queued indexing job, and open each indexed sticker as the keyboard would.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // Log lines go to the console, so a run shows what was stored.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        ShadowActivity.PermissionsRequest prompt = shadowOf(splash).getLastRequestedPermission();
        // Null when every permission was already held; Splash then saved during setup() and asked
        // nothing.
        if (prompt != null) {
            // Granted on the shadow too, so later permission checks agree with the result passed
            // below.
            shadowOf(app).grantPermissions(prompt.requestedPermissions);
            // An int[] starts as all zeros, PERMISSION_GRANTED: the person allows every one.
            splash.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions,
                    new int[prompt.requestedPermissions.length]);
        }
        // Prints null if no toast was shown.
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // Opens whatever Splash started next; opening Instructions saves the stickers again and
        // queues indexing.
        launch(shadowOf(splash).getNextStartedActivity());

        // Robolectric keeps the scheduled job but drops its work: the job's service is built and handed the work.
        for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            // asSubclass throws ClassCastException for a job that names any other service, so only
            // indexing jobs run.
            Class<? extends AppIndexingUpdateService> service =
                    Class.forName(job.getService().getClassName()).asSubclass(AppIndexingUpdateService.class);
            // An empty Intent; onHandleWork runs here on the test thread.
            Robolectric.buildService(service).create().get().onHandleWork(new Intent());
        }
        // Lets callbacks posted to the main thread run before the log is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Matches only Sticker items, since "StickerPack" has no space after "Sticker". The
        // capture stops at a comma or brace, the separators in a logged item.
        Pattern image = Pattern.compile("^Sticker .*image=(content://[^,}]+)");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAppIndex")) {
            // Every FirebaseAppIndex line starts "stored ", which is cut before matching.
            Matcher m = image.matcher(item.msg.substring("stored ".length()));
            if (m.find()) {
                // Goes through the resolver, so StickerProvider.openFile serves the file; an
                // unsaved name throws FileNotFoundException and ends the run.
                try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(m.group(1)))) {
                    System.out.println("keyboard opened " + m.group(1) + ": " + in.readAllBytes().length + " bytes");
                }
            }
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Throws ClassNotFoundException for a component class that does not exist.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
