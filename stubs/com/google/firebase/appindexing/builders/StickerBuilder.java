/*
 * Stand-in for Firebase App Indexing, which no registry reachable here serves: the on-device index belongs to
 * Google Play services, a host that is not rebuilt. It keeps what it is given in memory and logs it.
 */
package com.google.firebase.appindexing.builders;

public class StickerBuilder extends IndexableBuilder<StickerBuilder> {
    StickerBuilder() {
        super("Sticker");
    }

    /** Records the name of the pack that the sticker belongs to. */
    public StickerBuilder setIsPartOf(StickerPackBuilder pack) {
        // The library keeps the whole pack, not its name.
        return put("isPartOf", pack.properties.get("name"));
    }
}
