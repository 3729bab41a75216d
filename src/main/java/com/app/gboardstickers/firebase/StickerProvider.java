/*
 * Serves the sticker files saved under the app's files/stickers folder by content URI. openFile
 * keeps only the file name from the URI's last segment and opens that file read-only, and getType
 * answers from the path's ending. Query, insert, delete and update do no work.
 */
package com.app.gboardstickers.firebase;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the saved sticker files to the keyboard: content://com.app.gboardstickers.firebase.StickerProvider/<file name>
 * opens that file from the app's "stickers" folder, read-only.
 */
public class StickerProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        // FilenameUtils.getName drops everything up to the last slash or backslash, so a segment
        // such as ../x.png still resolves to stickers/x.png.
        File file = new File(new File(getContext().getFilesDir(), "stickers"), FilenameUtils.getName(uri.getLastPathSegment()));
        if (!file.isFile()) {
            throw new FileNotFoundException(uri.toString());
        }
        // The requested mode is not consulted: callers always get a read-only descriptor.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // Only a path ending in lowercase .gif counts as a GIF; any other path, unknown names
        // included, is reported as image/png.
        return uri.getPath().endsWith(".gif") ? "image/gif" : "image/png";
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
