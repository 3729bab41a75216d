/*
 * Stand-in for Firebase App Indexing, which no registry reachable here serves: the on-device index belongs to
 * Google Play services, a host that is not rebuilt. It keeps what it is given in memory and logs it.
 */
package com.google.firebase.appindexing;

import java.util.Map;

/** One item of the index, as a builder's build() gives it. */
public final class Indexable {
    final String type;
    final String url;
    final Map<String, String> properties;

    public Indexable(String type, String url, Map<String, String> properties) {
        this.type = type;
        this.url = url;
        this.properties = properties;
    }

    @Override
    public String toString() {
        return type + " url=" + url + " " + properties;
    }
}
