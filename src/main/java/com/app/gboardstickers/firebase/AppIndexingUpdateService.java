/*
 * Runs sticker indexing off the main thread. Activities create an instance and call
 * enqueueWork(Context) to queue job 42, and the system-run service then calls
 * AppIndexingUtil.setStickers.
 */
package com.app.gboardstickers.firebase;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.google.firebase.appindexing.FirebaseAppIndex;

public class AppIndexingUpdateService extends JobIntentService {
    private final int UNIQUE_JOB_ID = 42;

    Context context;

    public void enqueueWork(Context context) {
        this.context = context;
        // onHandleWork runs on the service instance the system creates.
        enqueueWork(context, AppIndexingUpdateService.class, UNIQUE_JOB_ID, new Intent());
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        AppIndexingUtil util = new AppIndexingUtil();
        util.setStickers(getApplicationContext(), FirebaseAppIndex.getInstance());
    }
}
