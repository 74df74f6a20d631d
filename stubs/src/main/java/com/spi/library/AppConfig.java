// Stands in for the in-house UI library's app settings (com.spi.library, on no registry).
package com.spi.library;

import android.content.Context;

public class AppConfig {
    /** Debug build: the server address can be changed in the app (SetUrlActivity). */
    public static boolean isDebug = true;
    /** Server address, from the app's setting (the same one commonlibrary's ApiConfig keeps). */
    public static String BASE_URL = "http://localhost:8090/";

    /** Reads the server address setting; SPIBaseActivity calls it as each screen starts. */
    public static void read(Context context) {
        BASE_URL = context.getSharedPreferences("api_config", Context.MODE_PRIVATE)
                .getString("base_url", "http://localhost:8090/");
    }
}
