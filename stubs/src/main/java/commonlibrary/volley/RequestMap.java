package commonlibrary.volley;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stands in for the in-house library's request params: form fields, and an optional loading dialog. */
public class RequestMap {

    private final Map<String, String> urlParams = new LinkedHashMap<>();
    Activity netDialogActivity;

    public void put(String key, String value) {
        urlParams.put(key, value);
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    /** A loading dialog shows over this activity from sending until the reply (or failure). */
    public void setShowNetDialog(Activity activity) {
        netDialogActivity = activity;
    }
}
