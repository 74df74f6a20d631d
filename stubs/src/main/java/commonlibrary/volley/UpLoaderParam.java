package commonlibrary.volley;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stands in for the in-house library's upload params: files sent as multipart fields, with progress. */
public class UpLoaderParam {

    final Map<String, File> files = new LinkedHashMap<>();
    Response.LoadingListener loadingListener;

    public void setLoadingListener(Response.LoadingListener listener) {
        loadingListener = listener;
    }

    /** Nothing is encrypted by this stand-in, so the flag changes nothing. */
    public void setIsAes(boolean isAes) {
    }

    public void put(String key, File file) {
        files.put(key, file);
    }
}
