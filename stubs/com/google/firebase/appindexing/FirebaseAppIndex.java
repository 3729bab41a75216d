/*
 * Stand-in for Firebase App Indexing, which no registry reachable here serves: the on-device index belongs to
 * Google Play services, a host that is not rebuilt. It keeps what it is given in memory and logs it.
 */
package com.google.firebase.appindexing;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

/** The on-device index: items keyed by URL, a later update replacing an item with the same URL. */
public class FirebaseAppIndex {
    private static final String TAG = "FirebaseAppIndex";
    private static FirebaseAppIndex instance;
    private final Map<String, Indexable> index = new LinkedHashMap<>();

    public static synchronized FirebaseAppIndex getInstance() {
        if (instance == null) {
            instance = new FirebaseAppIndex();
        }
        return instance;
    }

    public synchronized Task<Void> update(Indexable... indexables) {
        for (Indexable indexable : indexables) {
            index.put(indexable.url, indexable);
            Log.i(TAG, "stored " + indexable);
        }
        // Already complete here, unlike the library's task, which waits on Google Play services.
        return Tasks.forResult(null);
    }
}
