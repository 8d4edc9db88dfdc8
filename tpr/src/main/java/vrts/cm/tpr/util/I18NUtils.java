package vrts.cm.tpr.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class I18NUtils extends vrts.cm.utils.I18NUtils
{
	public static final String TPR_RB = "TPR";
	
	/**
	 * @param key
	 * @param l
	 * @return the key itself if the key is missing from the resource bundle
	 */
	public static String getLocalizedString(String key, Locale l)
	{
		return getLocalizedString(key, l, new Object[]{});
	}
	
	/**
	 * Returns the key itself when it is missing. MessageFormat runs only when replacements are
	 * given, so quotes and braces in the text stay untouched otherwise.
	 */
	public static String getLocalizedString(String key, Locale l, Object... repl) 
	{
		String retStr = key;
		// If no TPR bundle exists, getBundle throws outside the try, so the exception reaches the
		// caller.
		ResourceBundle rb = ResourceBundle.getBundle(TPR_RB, l);
		if (rb != null) 
		{
			try
			{
				retStr = rb.getString(key);
				if(repl != null && repl.length > 0)
					retStr = MessageFormat.format(retStr, repl);
			}
			catch (MissingResourceException mre) 
			{
			}
		}
		return retStr;
	}
	
	public static ResourceBundle getTPRResourceBundle(Locale l)
	{
		return ResourceBundle.getBundle(TPR_RB,l);
	}
	
	/*
	 * baseid is the resource bundle key prefix of the UMI code. type is 0 (info), 1 (warning) or 2 (error). newline is true if the UMI
	 * code should be displayed on a separate line or not.
	 */
	public static String getUMIMessage(String baseid, String msg, int type, boolean newline, Locale l) {
		return getUMIMessage(baseid, msg, type, newline, true,l);
	}
	
	/**
	 * A type outside 0..2 leaves the label empty. Plain text with newline gives "<label>
	 * <UMI>\n<msg>".
	 */
	public static String getUMIMessage(String baseid, String msg, int type, boolean newline, boolean html,Locale l) {
		String html_newline = "<BR>";
		String plain_open = "";
		String plain_close = "";
		String plain_newline = "\n";
		String open = "";
		String close = "";
		String nl = "";
		String message = "";
		open = "";
		close = "";
		if(!html)
		{
			
			nl = plain_newline;
		}
		else
		{
			
			nl = html_newline;
		}
		message += open;
		String umi = getUMI(baseid, l);
		String base_msg = "";
	
		switch (type) {
		case 0:
			base_msg = getLocalizedString("INFO_ID",l);
			break;
		case 1:
			base_msg = getLocalizedString("WARNING_ID",l);
			break;
		case 2:
			base_msg = getLocalizedString("ERROR_ID",l);
			break;
		}
		if (newline) 
		{
			if(html)
			{
			// In HTML, the message follows two <BR> after the link.
			message += getUMIUrl(base_msg, umi) + nl + nl + msg;
			}
			else
				message += base_msg + " " + umi + nl + msg;
		} 
		else 
		{
			if(html)
			{
			message += getUMIUrl(base_msg, umi) + " " + msg;
			}
			else
			message += base_msg + " " + umi + " " + msg;
		}
		
			message += close;
		
		return message;
	}
	
	public static String getUMIUrl(String prefix, String umi) {
		return getUMIUrl(prefix, umi, umi);
	}
	
	/**
	 * umi is the link text and umicode the link path. The public overload passes the same value
	 * for both.
	 */
	private static String getUMIUrl(String prefix, String umi, String umicode) {
		return "<A HREF='" + "https://support.example/ecls/umi/" + umicode + "' TARGET='_blank'>" + prefix + " " + umi + "</A>";
	}
	
	/*
	 * Builds the UMI code "V-<facility>-<resource>-<key_UMI value>".
	 */
	public static String getUMI(String key, Locale l)
	{
		//A numeric facility code
		String fac = getLocalizedString("UMI_FACILITY_CODE",l);
		
		//A numeric code that identifies the error prefix.
		String res = getLocalizedString("UMI_RESOURCE_ID",l);
		 
		//A string that is a short abbreviation of the message.
		String umiDesc = getLocalizedString(key + "_UMI", l);
		
		// Each part falls back to its key when missing, e.g.
		// "V-UMI_FACILITY_CODE-UMI_RESOURCE_ID-<key>_UMI".
		return "V-" + fac + "-" + res + "-" + 
		umiDesc;
	}
}
