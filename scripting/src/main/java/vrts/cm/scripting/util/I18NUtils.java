package vrts.cm.scripting.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * static methods to return internationalized strings from the Scripting resource bundle.
 *
 * @see          java.text.MessageFormat
 */
public
class I18NUtils extends vrts.cm.utils.I18NUtils {
    /**
     * The most recently loaded resource bundle
     */
    static ResourceBundle m_rb = null;

    /**
     * The locale-dependent version of the string
     * @param key The property's key
     * @param l The locale
     * @return The localized string
     */
    public static String getLocalizedString(String key, Locale l) {
        // An empty argument array skips MessageFormat, so quotes and braces in the stored text
        // come back unchanged.
        return getLocalizedString(key, l, new Object[0]);
    }

    /**
     * The locale-dependent version of the string and format it
     * @param key The key to the string
     * @param l The locale
     * @param repl The string arguments
     * @return The localized string formatted, or the key if it is not found
     */
    public static String getLocalizedString(String key, Locale l, Object... repl) {

        String retStr = key;

        // A missing Scripting bundle makes getBundle throw MissingResourceException outside the
        // try, so only a missing key falls back to the key itself.
        ResourceBundle rb = getResourceBundle(l);

        if (rb != null) {
            try {
                retStr = rb.getString(key);
                if ((repl != null) && (repl.length > 0))
                    retStr = MessageFormat.format(retStr, repl);
            } catch (MissingResourceException mre) {
            }
        }
        return retStr;
    }

    public static ResourceBundle getResourceBundle(Locale loc) {
        // Each call replaces m_rb, so it holds the bundle for the last locale asked for.
        ResourceBundle rb = ResourceBundle.getBundle("Scripting", loc);
        m_rb = rb;
        return rb;
    }

    /**
     * The UMI message for a specific UMI code
     */
    public static String getUMIMessage(String baseid, String msg, int type, boolean newline,
                                       Locale l) {
        // HTML output is the default.
        return getUMIMessage(baseid, msg, type, newline, true, l);
    }

    /**
     * The UMI message for a specific UMI code
     */
    public static String getUMIMessage(String baseid, String msg, int type, boolean newline,
                                       boolean html, Locale l) {

        final String html_newline = "<BR>";
        final String plain_open = "";
        final String plain_close = "";

        final String plain_newline = "\n";

        String open = plain_open;
        String close = plain_close;
        String nl = "";

        String message = "";

        open = plain_open;
        close = plain_close;

        if (html == false)
            nl = plain_newline;
        else
            nl = html_newline;

        message += open;
        String umi = getUMI(baseid, l);

        String base_msg = "";

        // type: 0 = info, 1 = warning, 2 = error; anything else has no prefix
        switch (type) {
        case 0:
            base_msg = getLocalizedString("INFO_ID", l);
            break;
        case 1:
            base_msg = getLocalizedString("WARNING_ID", l);
            break;
        case 2:
            base_msg = getLocalizedString("ERROR_ID", l);
            break;
        // With an unknown type the prefix stays empty, and plain output starts with a space before
        // the UMI.
        default:
            break;
        }

        // HTML output puts two <BR> between the link and the text. Plain output uses a single
        // newline.
        if (newline == true) {
            if (html)
                message += getUMIUrl(base_msg, umi) + nl + nl + msg;
            else
                message += base_msg + " " + umi + nl + msg;
        } else {
            if (html)
                message += getUMIUrl(base_msg, umi) + " " + msg;
            else
                message += base_msg + " " + umi + " " + msg;
        }

        message += close;

        return message;
    }

    public static String getUMIUrl(String prefix, String umi) {
        return "<A HREF='https://sort.symantec.com/ecls/umi/" + umi + "' TARGET='_blank'>" + prefix + " " + umi + "</A>";
    }

    public static String getUMI(String key, Locale l) {
        String fac = getLocalizedString("UMI_FACILITY_CODE", l);
        String res = getLocalizedString("UMI_RESOURCE_ID", l);
        String str = getLocalizedString(key + "_UMI", l);
        // A missing entry shows up as its key name. With facility 1, resource 2 and key value 3
        // the result is "V-1-2-3".
        return "V-" + fac + "-" + res + "-" + str;
    }

}
