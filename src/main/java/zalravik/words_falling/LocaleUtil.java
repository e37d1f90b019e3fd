/*
 * Returns the default locale's Locale.toString form, such as en_US.
 */
package zalravik.words_falling;

import java.util.Locale;

public class LocaleUtil {
	
    public static String getDefaultLocaleName() {
        return Locale.getDefault().toString();
    }
}
