/*
 * Holds one mutable sticker URL string, read back by AppIndexingUtil's filename helper.
 */
package com.app.gboardstickers.firebase;

public class Sticker {
    private String mURL;

    public Sticker(String URL) {
        mURL = URL;
    }

    public String getURL() {
        return mURL;
    }

    public void setURL(String URL) {
        mURL = URL;
    }
}
