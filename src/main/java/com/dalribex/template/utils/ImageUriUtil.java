/*
 * Normalises a picked image's Uri: a file Uri is mapped to the media store's content Uri for the
 * same path, and anything else passes through unchanged.
 */
package com.dalribex.template.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageUriUtil {

    /**
     * The gallery result's image as a content Uri: a file Uri is looked up in the media store
     * (the original Uri when it is not found there).
     */
    public static Uri getImageUri(Intent data, Context context) {
        // A cancelled pick gives no Intent or no data, so callers must handle a null result.
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        // Content and other schemes skip the lookup.
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns._ID},
                    MediaStore.Images.ImageColumns.DATA + "=?", new String[]{uri.getPath()}, null);
            if (cursor != null) {
                try {
                    // Several rows may share the path; the last row's id is the one used.
                    if (cursor.moveToLast()) {
                        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(cursor.getLong(0)));
                    }
                } finally {
                    // Runs on the early return too, so the cursor is always closed.
                    cursor.close();
                }
            }
        }
        return uri;
    }
}
