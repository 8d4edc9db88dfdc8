/*
 * Looks up localized strings in the installer resource bundle and builds UMI messages from them.
 * getLocalizedString falls back to the key itself when the key is missing, and getUMI joins three
 * bundle values into a code of the form V-fac-res-str. getUMIMessage puts an info, warning or
 * error label and the UMI code in front of the text, either as an HTML link with BR line breaks or
 * as plain text with a newline.
 */
package vrts.cm.installer.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class I18NUtils extends vrts.cm.utils.I18NUtils {
    /**
     * Replaced on every getResourceBundle call, so it holds the bundle for the most recently
     * requested locale.
     */
    static ResourceBundle m_rb = null;

    public I18NUtils() {
    }
    
    public static String getLocalizedString(String key, Locale l) {
        // With no replacement arguments, the bundle text is returned as it is and never passed
        // through MessageFormat.
        return getLocalizedString(key, l, new Object[0]);
    }
    public static String getLocalizedString(String key, Locale l, Object... repl) {
        String retStr = key;
        ResourceBundle rb = getResourceBundle(l);
        if (rb != null) {
            try {
                // A missing key leaves retStr as the key: an absent "FOO" returns "FOO".
                retStr = rb.getString(key);
                if (repl != null && repl.length > 0) {
                    retStr = MessageFormat.format(retStr, repl);
                }
            } catch (MissingResourceException e) {
            }
        }
        return retStr;
    }
    
    public static ResourceBundle getResourceBundle(Locale loc) {
        ResourceBundle rb = ResourceBundle.getBundle(InstallerConstants.RES_BUNDLE, loc);
        m_rb = rb;
        return rb;
    }
    
    public static String getUMIMessage(String baseid, String msg, int type, boolean newline, Locale l) {
        
        // The short overload always produces HTML.
        boolean html = true; 
        return getUMIMessage(baseid, msg, type, newline, html, l);
    }
    public static String getUMIMessage(String baseid, String msg, int type, boolean newline, boolean html, Locale l) {
        String html_newline    = "<BR>";
        String plain_open      = "";
        String plain_close     = "";
        String plain_newline   = "\n";
        String open            = "";
        String close           = "";
        String nl = "";
        String message = "";
        
        open    = "";
        close   = "";
        if (!html) {
          nl    = plain_newline;
        }
        else {
          nl    = html_newline;
        }
        
        message += open;
    
        String umi = getUMI(baseid, l);
        String base_msg = "";
    
        // 0 = info, 1 = warning, 2 = error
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
          default:
              break;
        }
        
        // With newline in HTML, the link is followed by two BR tags; in plain text, a single
        // newline follows the code.
        if (newline)
          if (html) {    
             message += getUMIUrl(base_msg,umi) +
                 nl+nl+msg;
          } else {
             message += base_msg + " " +umi +
                 nl + msg;
          }
        else
          if (html) {
             message += getUMIUrl(base_msg,umi)+" "+msg;
          } else {
             message += base_msg + " " +umi+" "+msg ;
          }
         
        message += close;
        return message;
    }
    
    public static String getUMIUrl(String prefix, String umi) {
        return "<A HREF='https://support.example/ecls/umi/"+
                umi+"' TARGET='_blank'>"+
               prefix+" "+umi+"</A>";
    }
    
    /**
     * Each part falls back to its key when missing. For example, facility A and resource B with no
     * X_UMI entry give V-A-B-X_UMI.
     */
    public static String getUMI(String key, Locale l) {
        String fac = getLocalizedString("UMI_FACILITY_CODE", l);
        String res = getLocalizedString("UMI_RESOURCE_ID", l);
        String str = getLocalizedString(key+"_UMI", l); 
        return "V-"+fac+"-"+res+"-"+str;
    }
}
