// Stands in for the in-house UI library's time text helper (com.spi.library, on no registry).
package com.spi.library.view.wheel;

import java.util.Locale;

public class JudgeDate {

    /** 75 gives "1小时15分钟", 20 gives "20分钟". */
    public static String getDuration(int minutes) {
        if (minutes < 60) return minutes + "分钟";
        return minutes / 60 + "小时" + minutes % 60 + "分钟";
    }

    /** 3723000 ms gives "01:02:03". */
    public static String getDurationLongHourMinuteColon(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
