/*
 * Stand-in for Firebase App Indexing, which no registry reachable here serves: the on-device index belongs to
 * Google Play services, a host that is not rebuilt. It keeps what it is given in memory and logs it.
 */
package com.google.firebase.appindexing.builders;

public class StickerPackBuilder extends IndexableBuilder<StickerPackBuilder> {
    StickerPackBuilder() {
        super("StickerPack");
    }

    /** Records how many stickers the pack holds. */
    public StickerPackBuilder setHasSticker(StickerBuilder... stickers) {
        // The library keeps the stickers themselves.
        return put("stickers", String.valueOf(stickers.length));
    }
}
