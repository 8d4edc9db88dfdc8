/*
 * Looks up text in the BEOperations resource bundle, builds UMI codes and messages that link them,
 * and records status messages for an operation. getLocalizedString underlies the rest: when no
 * entry exists it returns the key itself, so getUMI and getUMIMessage still produce text for
 * missing keys. Every lookup loads the bundle through getResourceBundle, which also keeps the last
 * bundle loaded in the shared m_rb field.
 */
package vrts.cm.beoperations.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Logger;

import vrts.cm.beoperations.data.provider.BEOperationStatistics;
import vrts.cm.beoperations.data.provider.BEOperationStatus;
import vrts.ob.web.core.utils.SMLogManager;

/**
 * Utility class for internationalization handling.
 */
public class I18NUtils extends vrts.cm.utils.I18NUtils {
	static ResourceBundle m_rb = null;
	public static Logger m_logger = SMLogManager.getLogger("vrts.ob.ci.utils");

	public static String getLocalizedString(String key, Locale l) {
		return getLocalizedString(key, l, new Object[0]);
	}

	/**
	 * MessageFormat runs only when arguments are given: a bundle value Host {0} down with h1
	 * becomes Host h1 down, while with no arguments braces and apostrophes stay as written. The
	 * locale must not be null, since ResourceBundle.getBundle rejects null.
	 */
	public static String getLocalizedString(String key, Locale l, Object... repl) {
		String retStr = key;
		ResourceBundle rb = getResourceBundle(l);
		if (rb != null) {
			try {
				retStr = rb.getString(key);
				if (repl != null && repl.length > 0)
					retStr = MessageFormat.format(retStr, repl);
			} catch (MissingResourceException e) {
				// the key itself is returned when no translation exists
			}
		}
		return retStr;
	}
	
	/**
	 * Joins every bundle entry whose key starts with key into $@$name=value pairs, where name
	 * drops the prefix and one separator character, so prefix ALERT with ALERT.title=Title gives
	 * $@$title=Title. Each matching key must be longer than the prefix, and pair order follows the
	 * bundle's key set.
	 */
	public static String getLocalizedProperties(String key, Locale l) {
		StringBuilder proBuffer = new StringBuilder();
		if (l == null) {
			l = Locale.getDefault();
		}
		ResourceBundle rb = getResourceBundle(l);

		Set<String> keySet = rb.keySet();
		for(String str:keySet) {
			if(str.startsWith(key)) {
				proBuffer.append("$@$").append(str.substring(str.indexOf(key)+ key.length()+1));
				proBuffer.append("=").append(rb.getString(str));
			}
		}

		return proBuffer.toString();
	}

	public static ResourceBundle getResourceBundle(Locale loc) {
		ResourceBundle rb = ResourceBundle.getBundle("BEOperations", loc);
		m_rb = rb;
		return rb;
	}

	public static String getUMIMessage(String baseid, String msg, int type,
			boolean newline, Locale l) {
		return getUMIMessage(baseid, msg, type, newline, true, l);
	}

	/**
	 * type 0, 1 and 2 pick the INFO_ID, WARNING_ID and ERROR_ID label, and any other type leaves
	 * the label empty. In HTML the label and UMI become a link followed by two <BR> or one space
	 * before msg. Plain text gives the label, a space and the UMI, then a newline or space and
	 * msg.
	 */
	public static String getUMIMessage(String baseid, String msg, int type,
			boolean newline, boolean html, Locale l) {
		String html_newline = "<BR>";
		String plain_open = "";
		String plain_close = "";
		String plain_newline = "\n";
		String open = "";
		String close = "";
		String nl = "";
		String message = "";

		if (html) {
			open = "";
			close = "";
			nl = html_newline;
		} else {
			open = plain_open;
			close = plain_close;
			nl = plain_newline;
		}
		message += open;
		String umi = getUMI(baseid, l);
		String base_msg = "";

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
		if (newline) {
			if (html) {
				message += getUMIUrl(base_msg, umi) + nl + nl + msg;
			} else {
				message += base_msg + " " + umi + nl + msg;
			}
		} else {
			if (html) {
				message += getUMIUrl(base_msg, umi) + " " + msg;
			} else {
				message += base_msg + " " + umi + " " + msg;
			}
		}
		message += close;
		return message;
	}

	public static String getUMIUrl(String prefix, String umi) {
		return "<A HREF='https://vos.symantec.com/ecls/umi/" + umi
				+ "' TARGET='_blank'>" + prefix + " " + umi + "</A>";
	}

	/**
	 * Builds V-facility-resource-code from three bundle entries, the last looked up as key plus
	 * _UMI. A missing entry leaves its own key name in the result.
	 */
	public static String getUMI(String key, Locale l) {
		String fac = getLocalizedString("UMI_FACILITY_CODE", l);
		String res = getLocalizedString("UMI_RESOURCE_ID", l);
		String str = getLocalizedString(key + "_UMI", l);
		return "V-" + fac + "-" + res + "-" + str;
	}
	
	/**
	 * Logs at warning level, then wraps the text in a red div and records it through
	 * addStatusMessage, which logs it again at info level.
	 */
	public static void addErrorMessage(String beID, String message) {
		m_logger.warning(beID + ": " + message);
		addStatusMessage(beID, String.format("<div style=\"color: red\">%s</div>", message));
	}
	
	/**
	 * Adds the message to the status list kept for beID by the BEOperationStatistics singleton.
	 */
	public static void addStatusMessage(String beID, String message) {
		m_logger.info(beID + ": " + message);
		BEOperationStatistics.getInstance().addStatus(beID, new BEOperationStatus(message));
	}

}
