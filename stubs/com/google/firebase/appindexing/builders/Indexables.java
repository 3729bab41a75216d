/*
 * Stand-in for Firebase App Indexing, which no registry reachable here serves: the on-device index belongs to
 * Google Play services, a host that is not rebuilt. It keeps what it is given in memory and logs it.
 */
package com.google.firebase.appindexing.builders;

public final class Indexables {
    public static StickerBuilder stickerBuilder() {
        return new StickerBuilder();
    }

    public static StickerPackBuilder stickerPackBuilder() {
        return new StickerPackBuilder();
    }
}
