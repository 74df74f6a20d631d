/*
 * createFile makes sure the public Pictures folder exists, then returns name plus .jpg inside it;
 * the file itself isn't created here, so a same-named file gets overwritten by whoever writes.
 */
package com.dalribex.template.camera;

import android.os.Environment;

import java.io.File;

/** Files the in-app camera saves its photos to (on external storage). */
public class CameraFiles {

    public static File createFile(String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, name + ".jpg");
    }
}
