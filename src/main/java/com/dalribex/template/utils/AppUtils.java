/*
 * Static helpers the screens share: money, date and duration text, phone and resident-ID checks,
 * the warning reply code for car commands, and a drawable id. None of them keep state.
 */
package com.dalribex.template.utils;

import com.dalribex.template.R;
import com.dalribex.template.bean.ControlOrderCarBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting and checks shared by the screens.
 */
public class AppUtils {

    /** The Toolbar's home icon on the drawer screens. */
    public static int getHomeAsUpIndicator() {
        return R.drawable.icon_menu;
    }

    /**
     * A refused car command is a warning (the car is fine, the user can act on the message, code
     * "10001") rather than a failure.
     */
    public static boolean isWarning(ControlOrderCarBean bean) {
        return "10001".equals(bean.getCode());
    }

    /** Two decimals, e.g. 42.5 gives "42.50". */
    public static String formatMoney(double money) {
        // Locale.US keeps '.' as the decimal mark whatever the device locale.
        return String.format(Locale.US, "%.2f", money);
    }

    /** A price text with two decimals, e.g. "42.5" gives "42.50". */
    public static String formatPrice(String price) {
        // Null text throws NullPointerException and non-numeric text throws NumberFormatException;
        // neither is caught here.
        return formatMoney(Double.parseDouble(price));
    }

    /** A time in milliseconds (as text) in the given pattern; any other text is returned as is. */
    public static String formatDate(String millis, String pattern) {
        try {
            // Locale.CHINA fixes the language of any names in the pattern; the time zone is the
            // device's.
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            // Also reached for null, since Long.parseLong(null) throws NumberFormatException, in
            // which case null is returned.
            return millis;
        }
    }

    public static String formatDate(String millis) {
        return formatDate(millis, "yyyy-MM-dd HH:mm");
    }

    /** E.g. 70 gives "1小时10分钟", 45 gives "45分钟". */
    public static String formatMinutes(int minutes) {
        if (minutes < 60) {
            return minutes + "分钟";
        }
        // Whole hours plus leftover minutes, e.g. 120 gives "2小时0分钟"; negative values take the
        // first branch.
        return minutes / 60 + "小时" + minutes % 60 + "分钟";
    }

    /** A mainland phone number: 11 digits starting with 1. */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** A resident ID number: 15 digits, or 17 digits and a check character that matches them. */
    public static boolean isValidIdCard(String id) {
        if (id == null) {
            return false;
        }
        // 15-digit numbers pass on length alone, with no check character.
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        // Each of the first 17 digits is multiplied by its weight, and the sum mod 11 picks the
        // expected last character: a remainder of 0 needs '1', 2 needs 'X', and 10 needs '2'.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        // A lower-case 'x' is accepted because it is upper-cased before the compare.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
