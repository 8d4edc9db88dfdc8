/*
 * Resolves keys from the PackageAnomaly resource bundle for a locale and returns the key itself
 * when the bundle lacks it. It also builds message-id strings from bundle entries, optionally
 * wrapped as an HTML link.
 */
package vrts.cm.pa.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class I18NUtils extends vrts.cm.utils.I18NUtils{

	static ResourceBundle m_rb = null;

	public static String getLocalizedString(String key, Locale l) {
		return getLocalizedString(key, l, new Object[0]);
	}

	public static String getLocalizedString(String key, Locale l, Object... repl) {
		String retStr = key;
		ResourceBundle rb = getResourceBundle(l);
		if (rb != null) {
			try {
				retStr = rb.getString(key);
				// MessageFormat runs only when arguments are given, so the one-argument overload
				// returns bundle text untouched, with quotes and braces left as they are.
				if (repl != null && repl.length > 0) {
					retStr = MessageFormat.format(retStr, repl);
				}
			} catch (MissingResourceException e) {
			}
		}
		return retStr;
	}

	public static ResourceBundle getResourceBundle (Locale loc) {
		// getBundle throws MissingResourceException when no PackageAnomaly bundle exists, and
		// because this call sits outside the try in getLocalizedString, that exception reaches the
		// caller.
		ResourceBundle rb = ResourceBundle.getBundle ("PackageAnomaly", loc);
		m_rb = rb;
		return rb;
	}
	
	public static String getUMIMessage(String baseid, String msg, int type, boolean newline, Locale l) {
		return getUMIMessage (baseid,msg,type,newline,true, l);
	}
	
	public static String getUMIMessage(String baseid, String msg, int type, boolean newline, boolean html, Locale l) {
		final String html_newline = "<BR>";
		String plain_open = "";
		String plain_close = "";
		final String plain_newline = "\n";	

		String open = plain_open;
		String close = plain_close;
		String nl = plain_newline;

		String message = "";
		open = "";
		close = "";

		// set up new line character
		if (!html) nl = plain_newline; 
		else nl = html_newline;

		message += open;

		String umi = getUMI (baseid, l);
		String base_msg = "";
		// Types 0, 1 and 2 pick the info, warning and error label; any other value leaves the
		// label empty.
		switch (type)
		{
		case 0:
			base_msg = getLocalizedString ("INFO_ID",l);
			break;
		case 1:
			base_msg = getLocalizedString ("WARNING_ID", l);
			break;
		case 2:
			base_msg = getLocalizedString ("ERROR_ID", l);
			break;
		}

		if (newline) {
			// With newline set, HTML output puts two <BR> breaks between the link and the text
			// while plain output puts one \n; without it, a single space separates them.
			if (html) message += getUMIUrl(base_msg, umi) + nl + nl + msg;
			else message += base_msg + " " + umi + nl + msg;
		} else {
			if (html) message += getUMIUrl(base_msg, umi) + " " + msg;
			else message += base_msg + " " + umi + " " + msg;
		}

		message += close;

		return message;
	}

	public static String getUMIUrl (String prefix, String umi) {
		return "<A HREF='https://support.example/ecls/umi/" + umi + "' TARGET='_blank'>" + prefix + " " + umi + "</A>";
	}

	public static String getUMI(String key,Locale l){
		String fac = getLocalizedString("UMI_FACILITY_CODE", l);
		String res = getLocalizedString("UMI_RESOURCE_ID", l);
		String str = getLocalizedString(key + "_UMI", l);
		// Missing keys fall back to their names, so baseid X with none of the keys defined gives
		// V-UMI_FACILITY_CODE-UMI_RESOURCE_ID-X_UMI.
		return "V-" + fac + "-" + res + "-" + str;
	}
}
