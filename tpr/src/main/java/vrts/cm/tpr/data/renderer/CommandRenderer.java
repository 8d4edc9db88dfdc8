/*
 * Turns a Command's host name, message and command text into table cells. Each cell pairs an
 * HTML-escaped display string with the raw value as its second part. Every method is static and
 * stateless: it reads one getter from the command and runs the result through the escapeHtml
 * helper, so markup characters in the data show as text.
 */
package vrts.cm.tpr.data.renderer;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import vrts.cm.tpr.data.bean.Command;
import vrts.cm.tpr.util.I18NUtils;
import vrts.ob.web.core.Environment;
import vrts.ob.web.view.TableCellData;

public class CommandRenderer
{
	/**
	 * Delegates to the two-argument form with showIcon true; env and req are not used.
	 */
	public static TableCellData getHostName(Command c, Environment env, HttpServletRequest req)
	{
        return getHostName(c,true);
	}
		
	public static TableCellData getHostName(Command c, boolean showIcon)
	{
		String shownData;
		String origData;
		String hostname = c.getHostName();
        shownData = escapeHtml(hostname);
        
        origData = hostname;
        return new TableCellData(shownData, origData);
	}

	public static TableCellData getMessage(Command c, Environment env)
    {
        String msg =c.getMessage();
        // A message that is null or empty is replaced before escaping, so the cell never shows
        // blank for a command without output.
        if(msg == null || msg.length() == 0)
        {
            // The fallback text is looked up in the environment's current locale, which is the
            // only place env is read in this method.
            Locale locale = env.getCurrentLocaleID();
        	msg = I18NUtils.getLocalizedString("COMMAND_TIMEOUT",locale);
        }
        return new TableCellData(escapeHtml(msg), msg);
    }

    public static TableCellData getCommand(Command c)
    {
        String cmd =c.getCommand();
        return new TableCellData(escapeHtml(cmd), cmd);
    }

    /**
     * Escapes the five HTML-significant characters and passes every other character through; null
     * stays null. Example: a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
     */
    private static String escapeHtml(String s)
    {
        if (s == null)
            return null;
        // The buffer is presized to the input length and grows as multi-character entities replace
        // single characters.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char ch = s.charAt(i);
            switch (ch)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

}
