package commonlibrary.config;

import android.content.Context;

/**
 * Stands in for the in-house library's server config. The base URL is a setting kept in
 * SharedPreferences "api_config", key "base_url"; image URLs are that base plus the relative path,
 * so IMAGE_BASE_URL is the base as last read (every request reads it).
 */
public class ApiConfig {

    private static final String DEFAULT_BASE_URL = "http://localhost:8090/";

    public static String IMAGE_BASE_URL = getBaseUrl();

    /** Reads the setting and brings IMAGE_BASE_URL up to date with it. */
    public static String getBaseUrl() {
        IMAGE_BASE_URL = getContext().getSharedPreferences("api_config", Context.MODE_PRIVATE)
                .getString("base_url", DEFAULT_BASE_URL);
        return IMAGE_BASE_URL;
    }

    /** The library's context is the running application (the app hands none in). */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
