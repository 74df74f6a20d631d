package commonlibrary.util;

import java.io.File;

import commonlibrary.config.ApiConfig;

/** Stands in for the in-house library's camera temp file: the one file the camera writes to. */
public class CameraTempFile {

    public static String getPath() {
        return new File(ApiConfig.getContext().getExternalCacheDir(), "camera_temp.jpg").getPath();
    }
}
