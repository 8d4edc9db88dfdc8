/*
 * Builds the table cells for a reclamation listing: a linked name, the creator, the scope objects,
 * the last run, the start and creation dates, and a readable schedule. Most shown parts are HTML
 * built from icon markup and from links that TypeUtility.getViewIDType makes out of a view id, a
 * label and a context map of object type, name and id. Each link is rendered with the request's
 * schemaID, HostContext and host parameters. The raw name, date text or scope list goes in the
 * cell's second part. Localized text comes from I18NUtils in the environment's current locale.
 */
package vrts.cm.tpr.data.renderer;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.swing.ImageIcon;

import vrts.cm.tpr.data.bean.Reclamation;
import vrts.cm.tpr.util.I18NUtils;
import vrts.cm.utils.DisplayUtils;
import vrts.cm.utils.IconFactory;
import vrts.ob.web.core.Environment;
import vrts.ob.web.scheduler.utils.CronConstants;
import vrts.ob.web.scheduler.utils.RecurrencePattern;
import vrts.ob.web.utils.CalendarDateConverter;
import vrts.ob.web.utils.DateUtility;
import vrts.ob.web.utils.TypeUtility;
import vrts.ob.web.utils.WebString;
import vrts.ob.web.view.TableCellData;

public class ReclamationRenderer
{
    /**
     * The icon is loaded once when the class initializes; the name cell turns its toString into
     * image markup through TypeUtility.getImageType.
     */
    public static ImageIcon reclamationIcon = new ImageIcon(ReclamationRenderer.class.getResource("/images/rp16.gif"));
	private static ImageIcon runIcon =
	        new ImageIcon(RunRenderer.class.getResource("/images/run16.gif"));
	private static ImageIcon tpIcon =
	        new ImageIcon(RunRenderer.class.getResource("/images/tp16.gif"));
	
	/**
	 * This convenience form always prefixes the reclamation icon.
	 */
	public static TableCellData getName(Reclamation rm, Environment env, HttpServletRequest req)
	{
	    return getName(rm,env,req,true);
	}

	public static TableCellData getName(Reclamation rm, Environment env, HttpServletRequest req, boolean showIcon)
	{
		String shownData;
        String name = rm.getName();
        WebString imgStr = TypeUtility.getImageType(reclamationIcon.toString());
        String origData;
        WebString data = null;
        // Context for the TPR_RECLAMATION_DETAILS_PAGE link: the object type, the reclamation
        // name, its id as ContextInfo and the Solution tab.
        HashMap contextMap = new HashMap();
        contextMap.put("ObjectType", "vrts_tpr_reclamation");
        contextMap.put("ObjectName", name);
        contextMap.put("ContextInfo", rm.getId());
        contextMap.put("tab", "Solution");
        data = TypeUtility.getViewIDType("TPR_RECLAMATION_DETAILS_PAGE",name, contextMap, true);
        shownData = data.toString(req.getParameter("schemaID"), req.getParameter("HostContext"), req.getParameter("host")) ;
        if (showIcon)
        {
            // The icon goes before the link, separated by a space; the second part stays the plain
            // name whether or not showIcon is set.
            shownData = imgStr.toString() + " " + shownData ;
        }
        
        origData = name;
        return new TableCellData(shownData, origData);
	}

	public static TableCellData getCreator(Reclamation rm)
    {
        String cr =rm.getCreator();
        // A missing creator becomes an empty string, so both parts of the cell are non-null.
        if(cr == null)
            cr = "";
        return new TableCellData(escapeHtml(cr), cr);
    }

    /**
     * Uses the same escaping as the other renderers: the five characters & < > " ' become
     * entities, every other character passes through, and null stays null.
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
	
	/**
	 * Defaults popup to true, so filesystem or LUN lists longer than three names are folded into a
	 * panel.
	 */
	public static TableCellData getScope(Reclamation rm, Environment env, HttpServletRequest req, int jsid)
    {
        return getScope(rm,env,req, jsid, true);
    }
	/**
	 * Names, ids and types are read in step, so the id and type lists need at least as many
	 * entries as there are names, or nextToken throws NoSuchElementException. The first entry's
	 * type picks the layout. An application group or thin pool shows only its first name as a
	 * link; a filesystem scope lists every entry; any other type is listed as LUNs. jsid is passed
	 * through to the panel used for long lists.
	 */
	public static TableCellData getScope(Reclamation rm, Environment env, HttpServletRequest req, int jsid, boolean popup)   
    {
        String scope =rm.getScopeNames();
        String scopeids = rm.getScopeIds();
        String scopetypes = rm.getScopeTypes();
        // names, ids and types are parallel comma-separated lists
    	
        if (scope == null || scope.trim().length()== 0)
            return new TableCellData("", "");
        StringTokenizer stnames= new StringTokenizer(scope, ",");
        StringTokenizer stids = new StringTokenizer(scopeids, ",");
        StringTokenizer sttypes = new StringTokenizer(scopetypes, ",");
        
        // Peeks at the first type to choose the branch, then recreates the type tokenizer so the
        // loops below start again from the first type.
        String type = sttypes.nextToken();
        sttypes = new StringTokenizer(scopetypes, ",");
        
        if("vrts_appl_grp".equals(type))
        {
            String beIconString = "group_appl_16.gif";
            // The icon markup is built from a file name and the application context path, unlike
            // the thin pool branch, which uses a loaded ImageIcon.
            String beImgStr = IconFactory.getImageString(beIconString, env.getAppContextPath()).toString();
             
            // Only the first name and id are used; the second part of the cell is that single
            // name, not the whole scope list.
            String name = stnames.nextToken();
            String id = stids.nextToken();
            WebString data = null;
            
            //configure the view to try for
            String viewId = "APPL_GROUP_DETAILS_PAGE";
            HashMap hostContextMap = new HashMap();
            hostContextMap.put("ObjectType", "vrts_appl_grp");
            hostContextMap.put("ObjectName", name);
            hostContextMap.put("ObjectID", id);
            hostContextMap.put("ContextInfo", id);
             
            data = TypeUtility.getViewIDType(viewId,name, hostContextMap, true);
            String shownData = beImgStr.toString() + " " + data.toString(req.getParameter("schemaID"), req.getParameter("HostContext"), req.getParameter("host")) ;
             String origData = name;
             return new TableCellData(shownData, origData);
        }
        else if("vrts_array_thinpool".equals(type))
        {
        	 WebString imgStr = TypeUtility.getImageType(tpIcon.toString());
        	 String name = stnames.nextToken();
        	 String id = stids.nextToken();
        	 //configure the view to try for
             String viewId = "THINPOOL_DETAILS_PAGE";
             HashMap tpContextMap = new HashMap();
             tpContextMap.put("ObjectType", "vrts_array_thinpool");
             tpContextMap.put("ObjectName", name);
             tpContextMap.put("ObjectID", id);
             tpContextMap.put("ContextInfo", id);
             
             WebString data = TypeUtility.getViewIDType(viewId,name, tpContextMap, true);
             String shownData = imgStr.toString() + " " + data.toString(req.getParameter("schemaID"), req.getParameter("HostContext"), req.getParameter("host")) ;

             String origData = name;
             return new TableCellData(shownData, origData);
        }
        else if("vrts_vxfs_filesystem".equals(type))
        {
            String shownData = new String();
            // The count is taken before the loop, so the loop runs once per name and consumes one
            // id and one type each time.
            int fsCount = stnames.countTokens();
            String fsIconString = "filesys16.gif";
            String fsImgStr = IconFactory.getImageString(fsIconString, env.getAppContextPath()).toString();
             
            for(int i = 0; i < fsCount; i++)
            {
                String n = stnames.nextToken();
                String fsid = stids.nextToken();
                // The type token is read only to keep the type list in step with the names and
                // ids.
                sttypes.nextToken();
                
                String viewId = "FILESYSTEM_DETAILS_PAGE";
                HashMap hostContextMap = new HashMap();
                hostContextMap.put("ObjectID", fsid);
                hostContextMap.put("ObjectType", "vrts_vxfs_filesystem");
                hostContextMap.put("ObjectName", n);
                hostContextMap.put("ContextInfo", fsid);
                
                WebString data = TypeUtility.getViewIDType(viewId, n, hostContextMap, true) ;
                

                 // Each link is followed by a comma, so the string ends with one; that comma is
                 // the separator handed to the panel or replaced below.
                 shownData = shownData + fsImgStr.toString() + " " + data.toString(req.getParameter("schemaID"),  req.getParameter("HostContext"),  req.getParameter("host"))  + ",";                
            }
            int maxCount = 3;
            // Example: four filesystems with popup true go into the panel, with 2 as both count
            // arguments and the localized MORE text as its label. With three filesystems, or with
            // popup false, every comma becomes <BR>, so "A,B," becomes "A<BR>B<BR>".
            if(fsCount > maxCount && popup)
            {
                shownData = DisplayUtils.getHTMLDisplayPanel(shownData, null,
                        ",", jsid,
                        maxCount-1, maxCount - 1, 
                        I18NUtils.getLocalizedString("MORE", env.getCurrentLocaleID()), "<BR>", "", true, true,true, 200,400);
            }
            else
                shownData = shownData.replaceAll(",", "<BR>");
            // The second part of the cell is the full comma-separated name list, unchanged.
            return new TableCellData(shownData, scope);
        }
        else
        {
            String shownData = new String();
            int lunCount = stnames.countTokens();
            String lunIconString = "lun16.gif";
            String lunImgStr = IconFactory.getImageString(lunIconString, env.getAppContextPath()).toString();
             
            for(int i = 0; i < lunCount; i++)
            {
                String ln = stnames.nextToken();
                String lid = stids.nextToken();
                String otype = sttypes.nextToken();
                
                // Entries typed vrts_host get no link; every other entry is linked as a
                // vrts_sfms_lun to SFLUN_DETAILS_PAGE, whatever its own type.
                if(!otype.equals("vrts_host"))
                {
                    String viewId = "SFLUN_DETAILS_PAGE";
                    HashMap hostContextMap = new HashMap();
                    hostContextMap.put("ObjectID", lid);
                    hostContextMap.put("ObjectType", "vrts_sfms_lun");
                    hostContextMap.put("ObjectName", ln);
                    hostContextMap.put("ContextInfo",lid);
              
                    WebString data = TypeUtility.getViewIDType(viewId, ln, hostContextMap, true) ;
                    shownData = shownData + lunImgStr.toString() + " " +  
                                data.toString(req.getParameter("schemaID"), req.getParameter("HostContext"), req.getParameter("host")) + ",";
                }
            }
            int maxCount = 3;
            // Uses the same threshold as filesystems: more than three names with popup true uses
            // the panel.
            if(lunCount > maxCount && popup)
            {
                shownData = DisplayUtils.getHTMLDisplayPanel(shownData, null,
                        ",", jsid,
                        maxCount-1, maxCount - 1, 
                        I18NUtils.getLocalizedString("MORE", env.getCurrentLocaleID()), "<BR>", "", true, true,true, 200,400);
            }
            else
                shownData = shownData.replaceAll(",", "<BR>");
            return new TableCellData(shownData, scope);
        }

    }
	
	/**
	 * There are three outcomes. A finish time links to the last run's details, with the last run
	 * id as ContextInfo. With no finish time but a last run id, the cell shows the localized
	 * RUNNING text and a loader image. With neither, it shows NEVER_RUN. The run icon comes first
	 * in every case.
	 */
	public static TableCellData getLastRunFinished(Reclamation rm, Environment env, HttpServletRequest req)
    {
        String strLsf = "";
        Date lsf =rm.getLastRunFinished();
        String lrid = rm.getLastRunId();
        WebString imgStr = TypeUtility.getImageType(runIcon.toString());
        
        if (lsf != null)
        {
        	// The text is formatted in the display locale taken from the request and environment,
        	// while the calendar uses the environment's locale and the default time zone.
        	Locale clocale = DisplayUtils.getDisplayLocale(req,env);
        	Calendar calUpdated = new GregorianCalendar(TimeZone.getDefault(),  env.getCurrentLocaleID());
            calUpdated.setTimeInMillis(lsf.getTime());
            Date d = calUpdated.getTime();
        	strLsf = DateUtility.format(d, clocale);
        	String origData = "";
            String shownData = "";
        	WebString data = null;
        	HashMap contextMap = new HashMap();
            contextMap.put("ObjectType", "vrts_tpr_reclamation_run");
            // The formatted finish time serves as both the link label and ObjectName.
            contextMap.put("ObjectName", strLsf);
            contextMap.put("ContextInfo", lrid);
            contextMap.put("tab", "Solution");
            data = TypeUtility.getViewIDType("TPR_RECLAMATION_RUN_DETAILS_PAGE", strLsf, contextMap, true);
            shownData =  imgStr.toString() + " " + data.toString(req.getParameter("schemaID"), req.getParameter("HostContext"), req.getParameter("host"));
            origData = strLsf;
            
            return new TableCellData(shownData, origData);
        }
        else
        {
            // The loader image comes from the tpr IconFactory, not the vrts.cm.utils one imported
            // above.
            String loadingStr = vrts.cm.tpr.util.IconFactory.getImageString("loader.gif", env.getAppContextPath()).toString();
        	String origData = "";
            String shownData = "";
            
            if (lrid != null)
            {
            	strLsf = I18NUtils.getLocalizedString("RUNNING",env.getCurrentLocaleID());
            	shownData =  imgStr.toString() + " " + strLsf + " " + loadingStr;
            	origData = strLsf;
            }
            else
            {
            	strLsf = I18NUtils.getLocalizedString("NEVER_RUN",env.getCurrentLocaleID());
            	shownData =  imgStr.toString() + " " + strLsf;
            	origData = strLsf;
            }
            return new TableCellData(shownData, origData);
        }
    } 
	
	
	 /**
	  * Shows only the date, in the locale's MEDIUM style with no time; a missing start date shows
	  * the localized NONE. Both parts of the cell hold the same text.
	  */
	 public static TableCellData getStartDate(Reclamation rm, Environment env, HttpServletRequest req)
	    {
	        String strStart = "";
	        Date start =rm.getStartDate();
	        if (start != null)
	        {
	        	
	        	Calendar calendar = CalendarDateConverter.getCalendarFromUtilDate(start);
	        	Date schedule =  calendar.getTime();
	        	DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, env.getCurrentLocaleID());
	    		strStart = df.format(schedule);
	        }
	        else
	        strStart = I18NUtils.getLocalizedString("NONE",env.getCurrentLocaleID());
	        return new TableCellData(strStart, strStart);
	    }
	 
	 
	 /**
	  * created must be non-null. Its time is shifted by the default zone's raw offset, which
	  * excludes daylight saving, before it is formatted in the display locale.
	  */
	 public static TableCellData getCreated(Reclamation rm, Environment env, HttpServletRequest req)
	    {
	        String strCreated = "";
	        Date created =rm.getCreated();
	        
	        Calendar calUpdated = new GregorianCalendar(TimeZone.getDefault(),  env.getCurrentLocaleID());
            calUpdated.setTimeInMillis(created.getTime() 
                                    + TimeZone.getDefault().getRawOffset());

            Date d = calUpdated.getTime();
            strCreated = DateUtility.format(d, DisplayUtils.getDisplayLocale(req,env));
	        
	        return new TableCellData(strCreated, strCreated);
	    }
	 
	 /**
	  * A blank or missing cron string shows NO_SCHEDULE. Otherwise a non-null end date marks a
	  * one-time run, and anything else is described by RecurrencePattern using the schedule type.
	  */
	 public static TableCellData getSchedule(Reclamation rm, Environment env)
	 {
		 String cronString = rm.getSchedule();
		 Date endDate = rm.getEndDate();
		 String schedule = null;
		 if(cronString == null || cronString.trim().length() == 0)
		 {
			 schedule = I18NUtils.getLocalizedString("NO_SCHEDULE", env.getCurrentLocaleID());
		 }	
		 else
		 {
			 CronConstants.CronScheduleType schedType = CronConstants.CronScheduleType.getSchedule(rm.getScheduleType());
			 
			 if(endDate != null)//one-time schedule
			 {
				 // Example: "0 30 14 * * ?" passes 14, 30 and 0 to the time formatter, taking the
				 // third and second fields. A field that is not an integer throws
				 // NumberFormatException.
				 String[] cronValues = cronString.split(" ");
				 String time = CalendarDateConverter.getFromatTimeFromIntegers(Integer.parseInt(cronValues[2]), 
	        			 Integer.parseInt(cronValues[1]), 0);
				 
				 String once = I18NUtils.getLocalizedString("RUN_ONCE", env.getCurrentLocaleID());
				    Object[] args = new Object[] { time };
				 // The formatted time fills argument 0 of the localized RUN_ONCE pattern.
				 schedule = MessageFormat.format(once, args);
			 }
			 else
				 schedule = RecurrencePattern.getDisplayString(cronString, schedType, env.getCurrentLocaleID());
		 }
		 
		 return new TableCellData(schedule, schedule);
	 }
}
