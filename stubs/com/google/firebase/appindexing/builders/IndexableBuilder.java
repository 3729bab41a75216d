/*
 * Stand-in for Firebase App Indexing, which no registry reachable here serves: the on-device index belongs to
 * Google Play services, a host that is not rebuilt. It keeps what it is given in memory and logs it.
 */
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.FirebaseAppIndexingInvalidArgumentException;
import com.google.firebase.appindexing.Indexable;

import java.util.LinkedHashMap;
import java.util.Map;

/** The setters that stickers and packs share; each returns the builder it was called on. */
public abstract class IndexableBuilder<T extends IndexableBuilder<T>> {
    private final String type;
    private String url;
    final Map<String, String> properties = new LinkedHashMap<>();

    IndexableBuilder(String type) {
        this.type = type;
    }

    public T setName(String name) {
        return put("name", name);
    }

    public T setUrl(String url) {
        this.url = url;
        return self();
    }

    public T setImage(String image) {
        return put("image", image);
    }

    public T setDescription(String description) {
        return put("description", description);
    }

    public T put(String key, String... values) {
        // Joins the values into one comma string, where the library keeps them as separate values.
        properties.put(key, String.join(",", values));
        return self();
    }

    public Indexable build() throws FirebaseAppIndexingInvalidArgumentException {
        if (properties.get("name") == null || url == null) {
            throw new FirebaseAppIndexingInvalidArgumentException(type + " needs a name and a URL");
        }
        return new Indexable(type, url, new LinkedHashMap<>(properties));
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
