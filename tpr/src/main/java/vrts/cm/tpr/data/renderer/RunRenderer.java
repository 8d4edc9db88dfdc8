/*
 * Renders a run's name, start time, LUN count and reclaimed space as table cells. The name cell
 * shows the run's finish time, formatted for the display locale and linked to the reclamation run
 * details page. While the run has no finish time, it shows a localized running message built from
 * the start time instead. Runs not yet viewed are wrapped in a bold div. The LUN and size cells
 * keep a plain number as their second part.
 */
package vrts.cm.tpr.data.renderer;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.swing.ImageIcon;

import vrts.cm.tpr.data.bean.Run;
import vrts.cm.tpr.util.I18NUtils;
import vrts.cm.tpr.util.IconFactory;
import vrts.cm.utils.DisplayUtils;
import vrts.cm.utils.OtherUtils;
import vrts.ob.web.core.Environment;
import vrts.ob.web.utils.DateUtility;
import vrts.ob.web.utils.TypeUtility;
import vrts.ob.web.utils.WebString;
import vrts.ob.web.view.TableCellData;

public class RunRenderer
{
	/**
	 * Loaded once; ReclamationRenderer and ThinPoolRenderer also resolve their icons through this
	 * class.
	 */
	public static ImageIcon runIcon = new ImageIcon(RunRenderer.class.getResource("/images/run16.gif"));

	/**
	 * Defaults showIcon to true, and through the next overload showPopup to true as well.
	 */
	public static TableCellData getName(Run r, Environment env, HttpServletRequest req)
	{
	    return getName(r,env,req,true);
	}
	
	
	public static TableCellData getName(Run r, Environment env, HttpServletRequest req, boolean showIcon)
	{
	   return  getName(r,env,req,showIcon,true);
	}
	
	/**
	 * When finished is null, started must be set, because the running message formats the start
	 * time.
	 */
	public static TableCellData getName(Run r, Environment env, HttpServletRequest req, boolean showIcon, boolean showPopup)
	{
        Date finished = r.getFinished();
        Date started = r.getStarted();
        String strFinished = "";
        String origData = "";
        String shownData = "";
        WebString imgStr = TypeUtility.getImageType(runIcon.toString());
        Locale clocale = DisplayUtils.getDisplayLocale(req,env);
        if (finished != null)
        {
        	Calendar calUpdated = new GregorianCalendar(TimeZone.getDefault(),  env.getCurrentLocaleID());
            calUpdated.setTimeInMillis(finished.getTime());
            Date d = calUpdated.getTime();
        	strFinished = DateUtility.format(d, clocale);
        	WebString data = null;
        	HashMap contextMap = new HashMap();
            contextMap.put("ObjectType", "vrts_tpr_reclamation_run");
            contextMap.put("ObjectName", strFinished);
            contextMap.put("ContextInfo", r.getId());
            contextMap.put("tab", "Solution");
            data = TypeUtility.getViewIDType("TPR_RECLAMATION_RUN_DETAILS_PAGE", strFinished, contextMap, true);
            shownData =  data.toString(req.getParameter("schemaID"), req.getParameter("HostContext"), req.getParameter("host"));
            if (showIcon)
            {
        		shownData = imgStr.toString() + " " + shownData;
            }
            // The second part is the formatted finish time, without the icon or link markup.
            origData = strFinished;
        }
        else//if not finished yet, display status in progress
        {
            String loadingStr = IconFactory.getImageString("loader.gif", env.getAppContextPath()).toString();
            
            Calendar calUpdated = new GregorianCalendar(TimeZone.getDefault(),  env.getCurrentLocaleID());
            calUpdated.setTimeInMillis(started.getTime());
            Date d = calUpdated.getTime();
            String strStarted = DateUtility.format(d, clocale);
            
            Object[] args = new Object[] {strStarted};
            MessageFormat mf = 
            	new MessageFormat( I18NUtils.getLocalizedString("TPR_RUNNING", env.getCurrentLocaleID()));
            // The formatted start time fills argument 0 of the localized TPR_RUNNING pattern.
            strStarted =  mf.format(args);
            
            shownData = strStarted;
            if (showIcon)
            {
            	// With showIcon, the run icon goes before the text and the loader image after it.
            	shownData =  imgStr.toString() + " " + shownData + " " + loadingStr;
            }
            origData = strStarted;
        }
        
        boolean viewed = r.getViewed();
        
        // The bold wrapper is applied last, so it encloses the icon and link as well, whichever
        // branch ran.
        if(!viewed) 
	       shownData = "<div class='bodyTextBold'>" + shownData + "</div>";

        return new TableCellData(shownData, origData);
	}

	public static TableCellData getTimeStarted(Run r, HttpServletRequest req, Environment env)
	{
		Date started = r.getStarted();
		String strStarted = "";
        String origData = "";
        String shownData = "";
        Locale clocale = DisplayUtils.getDisplayLocale(req,env);
        // A missing start time gives a cell with two empty strings.
        if (started != null)
        {
        	Calendar calUpdated = new GregorianCalendar(TimeZone.getDefault(),  env.getCurrentLocaleID());
            calUpdated.setTimeInMillis(started.getTime());
            Date d = calUpdated.getTime();
        	strStarted = DateUtility.format(d, clocale);
        	origData = strStarted;
        	shownData = strStarted;
        }
		
        return new TableCellData(shownData, origData);
	}
	
	public static TableCellData getLuns(Run r)
    {
        String cr =Integer.toString(r.getLUNs());
        if(cr == null)
            cr = "";
        return new TableCellData(cr, cr);
    }

	/**
	 * A positive size is shown in the best unit via OtherUtils.sizeToBestUnit with 2 as its second
	 * argument. Zero or a negative size shows NONE and the raw part becomes "0". For example, -5
	 * gives NONE and "0", while 2048 gives the formatted size and "2048".
	 */
	public static TableCellData getSpaceReclaimed(Run r, Environment env)
	{
        long reclaimed = r.getSpaceReclaimed();
        String display;
        if (reclaimed > 0)
        {
        	display = OtherUtils.sizeToBestUnit(reclaimed, 2,env.getCurrentLocaleID());
        }
        else
        {
        	display = I18NUtils.getLocalizedString("NONE",env.getCurrentLocaleID());
        	reclaimed = 0;
        }
        String cr = Long.toString(reclaimed);
        return new TableCellData(display, cr);
    }
	
}
