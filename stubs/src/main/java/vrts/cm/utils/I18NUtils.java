// Stand-in for the management server's class vrts.cm.utils.I18NUtils: the host's resource bundle (HostMessages)
// and its message ids (UMI).
package vrts.cm.utils;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class I18NUtils {
    public I18NUtils() {
    }

    /** The key itself when the bundle lacks it. */
    public static String getLocalizedString(String key, Locale locale) {
        try {
            return ResourceBundle.getBundle("HostMessages", locale).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public static String getLocalizedString(String key, String[] args, Locale locale) {
        return MessageFormat.format(getLocalizedString(key, locale), (Object[]) args);
    }

    public static String getUMI(String key, Locale locale) {
        return "V-" + getLocalizedString("UMI_FACILITY_CODE", locale) + "-" + getLocalizedString("UMI_RESOURCE_ID", locale)
                + "-" + getLocalizedString(key + "_UMI", locale);
    }

    public static String getUMIUrl(String prefix, String umi) {
        return "<span class='umi'>" + prefix + " " + umi + "</span>";
    }
}
