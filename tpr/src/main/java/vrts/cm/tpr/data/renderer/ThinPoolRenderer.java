/*
 * Renders a thin pool's name with its icon, and its consumed and subscribed usage, as table cells.
 * The name is HTML-escaped before the icon markup is prefixed, and the raw name stays as the
 * cell's second part. Both usage cells show the value rounded through DisplayUtils and keep the
 * unrounded value with a percent sign.
 */
package vrts.cm.tpr.data.renderer;

import javax.servlet.http.HttpServletRequest;
import javax.swing.ImageIcon;

import vrts.cm.tpr.data.bean.ThinPool;
import vrts.cm.utils.DisplayUtils;
import vrts.ob.web.core.Environment;
import vrts.ob.web.utils.TypeUtility;
import vrts.ob.web.utils.WebString;
import vrts.ob.web.view.TableCellData;

public class ThinPoolRenderer
{
	private static ImageIcon tpIcon =
	        new ImageIcon(RunRenderer.class.getResource("/images/tp16.gif"));

	public static TableCellData getName(ThinPool pool, Environment env, HttpServletRequest req)
	{	
		String shownData;
		String origData;
		WebString imgStr = TypeUtility.getImageType(tpIcon.toString());
		String poolName = pool.getName();
        shownData = escapeHtml(poolName);
        shownData =  imgStr.toString() + " " + shownData;
        origData = poolName;
        return new TableCellData(shownData, origData);
	}
	
	public static TableCellData getConsumedUsage(ThinPool pool)
	{
		// The shown part is the value cast to float and passed to DisplayUtils.setPrecision with
		// 2. The second part is the original double followed by "%", for example "45.678%".
		return new TableCellData(DisplayUtils.setPrecision((float)pool.getConsumedUsage(),2)+"", pool.getConsumedUsage()+"%");
	}
	
	public static TableCellData getSubscribedUsage(ThinPool pool)
	{
		return new TableCellData(DisplayUtils.setPrecision((float)pool.getSubscribedUsage(),2)+"", pool.getSubscribedUsage()+"%");
	}

	/**
	 * Uses the same escaping as the other renderers: & < > " ' become entities, every other
	 * character passes through, and null stays null.
	 */
	private static String escapeHtml(String s)
	{
		if (s == null)
			return null;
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
