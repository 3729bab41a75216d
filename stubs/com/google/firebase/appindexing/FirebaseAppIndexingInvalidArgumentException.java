/*
 * Stand-in for Firebase App Indexing, which no registry reachable here serves: the on-device index belongs to
 * Google Play services, a host that is not rebuilt. It keeps what it is given in memory and logs it.
 */
package com.google.firebase.appindexing;

/** Thrown by build() when an item lacks a name or a URL. */
public class FirebaseAppIndexingInvalidArgumentException extends Exception {
    public FirebaseAppIndexingInvalidArgumentException(String message) {
        super(message);
    }
}
