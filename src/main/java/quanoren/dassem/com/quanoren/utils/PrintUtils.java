package quanoren.dassem.com.quanoren.utils;

import java.util.Locale;

public class PrintUtils {

    /**
     * Formats a calorie count with grouping separators, e.g. 1250 gives "1,250".
     */
    public static String prettyPrint(int calories) {
        // The separator follows the device locale, so 1250 can show as "1.250" in some locales.
        return String.format(Locale.getDefault(), "%,d", calories);
    }
}
