/*
 * Builds table cells for script instances and for scheduled and executed script jobs. Each static
 * method reads one field of a bean and returns a TableCellData that pairs HTML to show with a
 * plain-text value. The methods share no state and depend only on their arguments: locale and app
 * context path come from the Environment, and link parameters come from the request. Detail links
 * are all built the same way: a context map with ObjectType, ObjectName and ContextInfo goes to
 * TypeUtility.getViewIDType, and the result is rendered with the request's schemaID, HostContext
 * and host parameters.
 */
package vrts.cm.scripting.table.renderer;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

import vrts.cm.scripting.table.bean.ScriptExecutedJob;
import vrts.cm.scripting.table.bean.ScriptInstance;
import vrts.cm.scripting.table.bean.ScriptScheduledJob;
import vrts.cm.scripting.util.I18NUtils;
import vrts.cm.scripting.util.IconFactory;
import vrts.cm.utils.DisplayUtils;
import vrts.ob.web.core.Environment;
import vrts.ob.web.scheduler.utils.CronConstants;
import vrts.ob.web.scheduler.utils.RecurrencePattern;
import vrts.ob.web.utils.CalendarDateConverter;
import vrts.ob.web.utils.DateUtility;
import vrts.ob.web.utils.TypeUtility;
import vrts.ob.web.utils.WebString;
import vrts.ob.web.view.TableCellData;

public class ScriptInstanceRenderer {
    
    /**
     * A job that has never run yields empty shown and original text. Otherwise the original text
     * is the locale-formatted run time, and the shown text depends on the result count and the
     * schedule.
     */
    public static TableCellData getLastExecutedOn(ScriptScheduledJob ss, Environment env) {
        
        Date executed = ss.getLastExecutedOn();
        String strExecuted = "";
        String origData = "";
        String shownData = "";
        WebString imgStr = IconFactory.getImageString("Task_16.gif", env.getAppContextPath(), 16, 16);
        WebString imgStr2 = IconFactory.getImageString("scheduled-task16.png", env.getAppContextPath(), 16, 16);
        java.util.Locale clocale = env.getCurrentLocaleID();
        
        if (executed != null) {
            // The date goes through a calendar in the server's default zone and the user's locale
            // and comes out as the same instant, so DateUtility.format alone decides how it looks.
            Calendar calUpdated = new GregorianCalendar(TimeZone.getDefault(), env.getCurrentLocaleID());
            calUpdated.setTimeInMillis(executed.getTime());
            Date d = calUpdated.getTime();
            strExecuted = DateUtility.format(d, clocale);
            
            WebString data = null;
            HashMap contextMap = new HashMap(); 
            contextMap.put("ObjectType", "vrts_scripting_result");
            contextMap.put("ObjectName", strExecuted);
            contextMap.put("ContextInfo", ss.getId());
            contextMap.put("tab", "Solution");
            // The link label is the formatted time, and the context names vrts_scripting_result
            // with this job's id and selects the Solution tab.
            data = TypeUtility.getViewIDType("SCRIPT_INSTANCE_DETAILS", strExecuted, contextMap, true);
            shownData = data.toString(env.getRequestObject().getParameter("schemaID"),
                    env.getRequestObject().getParameter(
                            "HostContext"), env
                            .getRequestObject().getParameter(
                                    "host"));
            
            // Only a job with at least one result keeps the link. With zero results the link is
            // dropped: any non-empty schedule string shows the scheduled icon and the localized
            // SCHEDULED text in italics, and a null or empty schedule shows the task icon with the
            // plain time.
            if (ss.getResultCount() > 0) {
                shownData = imgStr.toString() + " " + shownData;
            } else {
                boolean scheduled = ss.getSchedule() != null && ss.getSchedule().length() > 0 ;
                if (scheduled) {
                    shownData = imgStr2.toString() + " <i>" + I18NUtils.getLocalizedString("SCHEDULED", env.getCurrentLocaleID()) + "</i>";
                } else {
                    shownData = imgStr.toString() + " " + strExecuted;
                }
            }
            
            // The original text is the formatted time in every branch, even when the shown text is
            // the SCHEDULED label.
            origData = strExecuted;
        }
        
        return new TableCellData(shownData, origData);
    }
    
    /**
     * Uses the same date formatting and details link as getLastExecutedOn, keyed by the executed
     * job's id, but always shows the link after the task icon with no result-count or schedule
     * check; a null start time gives an empty cell.
     */
    public static TableCellData getTimeStart(ScriptExecutedJob ss, Environment env) {
        
        Date executed = ss.getTimeStart();
        String strExecuted = "";
        String origData = "";
        String shownData = "";
        WebString imgStr = IconFactory.getImageString("Task_16.gif", env.getAppContextPath(), 16, 16);
        IconFactory.getImageString("scheduled-task16.png", env.getAppContextPath(), 16, 16);
        java.util.Locale clocale = env.getCurrentLocaleID();
        
        if (executed != null) {
            Calendar calUpdated = new GregorianCalendar(TimeZone.getDefault(), env.getCurrentLocaleID());
            calUpdated.setTimeInMillis(executed.getTime());
            Date d = calUpdated.getTime();
            strExecuted = DateUtility.format(d, clocale);
            
            WebString data = null;
            HashMap contextMap = new HashMap(); 
            contextMap.put("ObjectType", "vrts_scripting_result");
            contextMap.put("ObjectName", strExecuted);
            contextMap.put("ContextInfo", ss.getId());
            contextMap.put("tab", "Solution");
            data = TypeUtility.getViewIDType("SCRIPT_INSTANCE_DETAILS", strExecuted, contextMap, true);
            shownData = data.toString(env.getRequestObject().getParameter("schemaID"),
                    env.getRequestObject().getParameter(
                            "HostContext"), env
                            .getRequestObject().getParameter(
                                    "host"));
            
            shownData = imgStr.toString() + " " + shownData;
            
            origData = strExecuted;
        }
        
        return new TableCellData(shownData, origData);
    }
    
    
    /**
     * Scope names, ids and types are parallel comma-separated lists read token by token in step. A
     * null or blank name list means all hosts and shows the localized ALL_HOSTS text. When names
     * exist, ids and types must be non-null, and each needs enough tokens or nextToken throws.
     */
    public static TableCellData getScope(ScriptInstance pt, Environment env, HttpServletRequest req, int jsid, boolean popup) {
        String scope = pt.getScopeNames();
        String scopeids = pt.getScopeIds();
        String scopetypes = pt.getScopeTypes();
        if (scope == null || scope.trim().length() == 0) {
            String allHosts = I18NUtils.getLocalizedString("ALL_HOSTS", env.getCurrentLocaleID());
            return new TableCellData(allHosts, allHosts);
        }
        // if the script scope is a Application Group - write out AG name
        StringTokenizer stnames = new StringTokenizer(scope, ",");
        StringTokenizer stids = new StringTokenizer(scopeids, ",");
        StringTokenizer sttypes = new StringTokenizer(scopetypes, ",");
        // Only the first scope type chooses the branch. For an application group, only the first
        // name and id are used and any further entries are ignored.
        String type = sttypes.nextToken();
        if ("vrts_appl_grp".equals(type)) {
            String beIconString = "group_appl_16.gif";
            String beImgStr = vrts.cm.utils.IconFactory.getImageString(beIconString, env.getAppContextPath()).toString();
            
            String name = stnames.nextToken();
            String id = stids.nextToken();
            WebString data = null;
            String viewId = "APPL_GROUP_DETAILS_PAGE";
            HashMap hostContextMap = new HashMap();
            hostContextMap.put("ObjectType", "vrts_appl_grp");
            hostContextMap.put("ObjectName", name);
            hostContextMap.put("ObjectID", id);
            hostContextMap.put("ContextInfo", id);
            data = TypeUtility.getViewIDType(viewId, name, hostContextMap, true);
            String shownData = beImgStr.toString() + " " + data.toString(req.getParameter("schemaID"), 
                                                                       req.getParameter("HostContext"),
                                                                       req.getParameter("host"));
            
            // The original text is the bare group name, without icon or link markup.
            String origData = name;
            return new TableCellData(shownData, origData);
        }
        
        
        
        String shownData = new String();
        
        // The count is taken before any name is consumed, so the loop covers every name. Each host
        // becomes its icon plus a details link followed by a comma, and that comma is the
        // separator used below.
        int hostCount = stnames.countTokens();
        String hostIconString = "host16.gif";
        String hostImgStr = vrts.cm.utils.IconFactory.getImageString(hostIconString, env.getAppContextPath()).toString();
        
        for (int i = 0; i < hostCount; i++) {
            String hn = stnames.nextToken();
            String hid = stids.nextToken();
            String viewId = "HOST_DETAILS_PAGE";
            HashMap hostContextMap = new HashMap();
            hostContextMap.put("ObjectID", hid);
            hostContextMap.put("ObjectType", "vrts_host");
            hostContextMap.put("ObjectName", hn);
            hostContextMap.put("ContextInfo", hid);
            WebString data = TypeUtility.getViewIDType(viewId, hn, hostContextMap, true);
            shownData = shownData + hostImgStr.toString() + " " + data.toString(req.getParameter("schemaID"),
                                                  req.getParameter("HostContext"),
                                                  req.getParameter("host")) + ",";
        }
        // With popup set and more than three hosts, the comma-separated links go to
        // DisplayUtils.getHTMLDisplayPanel with 2 for both count arguments, the localized MORE
        // label and <BR> as joiner. Otherwise every comma in the built HTML becomes <BR>, the
        // trailing one included, so three hosts give three links each followed by a line break.
        int maxCount = 3;
        if (hostCount > maxCount && popup) {
            shownData = DisplayUtils.getHTMLDisplayPanel(shownData, ",", jsid, maxCount - 1, maxCount - 1, I18NUtils
                    .getLocalizedString("MORE", env.getCurrentLocaleID()), "<BR>", "");
        } else {
            shownData = shownData.replaceAll(",", "<BR>");
        }
        
        // The original text is the raw comma-separated name list.
        return new TableCellData(shownData, scope);
        
    }
    
    /**
     * A null or blank cron string shows the localized NO_SCHEDULE text. Otherwise the bean's
     * schedule type decides between a one-time run text and a recurrence description.
     */
    public static TableCellData getSchedule(ScriptInstance pt, Environment env) {
        
        String schedule = null;
        String cronString = pt.getSchedule();
        if (cronString == null || cronString.trim().length() == 0) {
            schedule = I18NUtils.getLocalizedString("NO_SCHEDULE", env.getCurrentLocaleID());
        } else {
            CronConstants.CronScheduleType schedType = CronConstants.CronScheduleType.getSchedule(pt.getScheduleType());            
            boolean cronOnce = false;
            if (schedType.equals(CronConstants.CronScheduleType.DAILY)) {
                // A daily schedule counts as run-once only when a start is set and the end equals
                // it exactly in milliseconds. A null start or end is read as 0 here.
                long sTime = (pt.getScheduleStart() == null ? 0 : pt.getScheduleStart().getTime());
                long eTime = (pt.getScheduleEnd() == null ? 0 : pt.getScheduleEnd().getTime());
                if (eTime == sTime && pt.getScheduleStart() != null) {
                    cronOnce = true;
                }
               
            }
            if (cronOnce) {
                // Fields are split on single spaces, with index 1 as minutes and index 2 as hours;
                // for example "0 30 14 * * ?" gives minute 30 and hour 14. Both fields must be
                // plain integers or Integer.parseInt throws.
                String[] cronValues = cronString.split(" ");
                
                CalendarDateConverter.getFromatTimeFromIntegers(
                        Integer.parseInt(cronValues[2]),
                        Integer.parseInt(cronValues[1]), 0);
                
                String runDate = "";
                
                // The run date is the schedule start's calendar day in the JVM default zone, with
                // its time replaced by the cron hour and minute and seconds set to zero. A start
                // at midnight with hour 14 and minute 30 becomes that same day at 14:30:00.
                Date d = new Date(pt.getScheduleStart().getTime());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(d);
                // cron hour field is 0-23
                calendar.set(Calendar.HOUR_OF_DAY,  Integer.parseInt(cronValues[2]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(cronValues[1]));
                calendar.set(Calendar.SECOND, 0);
                
                // The date and time are formatted in medium style for the user's locale, wrapped
                // by TypeUtility.getStringType, and passed as the only argument of the
                // SCHEDULE_RUN_ONCE message.
                DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, env.getCurrentLocaleID());
                runDate = TypeUtility.getStringType(df.format(calendar.getTime())).toString();
                
                Object[] args = {runDate};
                schedule = I18NUtils.getLocalizedString("SCHEDULE_RUN_ONCE", env.getCurrentLocaleID(), args);
            }  else {
                // Every other case, including a daily schedule whose start and end differ, is
                // described by RecurrencePattern from the cron string and type.
                schedule = RecurrencePattern.getDisplayString(cronString, schedType, env.getCurrentLocaleID());
            }
            
        }
        return new TableCellData(schedule, schedule);
    }
    
    /**
     * A null last-executed-by value gives an empty cell.
     */
    public static TableCellData getLastExecutedBy(ScriptInstance pt, Environment env) {
        
        String val = "";
        
        if (pt.getLastExecutedBy() != null) {
            val = pt.getLastExecutedBy();
        }
        return new TableCellData(val, val);
    }
    
    
    /**
     * The run status must be non-null; it is shown in the user's locale.
     */
    public static TableCellData getRunStatus(ScriptExecutedJob pt, Environment env) {
        String status = pt.getRunStatus().getLocalizedValue(env.getCurrentLocaleID());
        return new TableCellData(status, status); 
    }
    
    /**
     * The status must be non-null; it is localized the same way as the run status.
     */
    public static TableCellData getStatus(ScriptInstance pt, Environment env) {
        String status = pt.getStatus().getLocalizedValue(env.getCurrentLocaleID());
        return new TableCellData(status, status); 
    }
    
    /**
     * A missing start date shows the localized EFFECTIVE_NONE text. Otherwise the date is
     * formatted in medium style with the flag false, the same as getScheduleEnd.
     */
    public static TableCellData getScheduleStart(ScriptInstance si, Environment env) {
        
        String val = I18NUtils.getLocalizedString("EFFECTIVE_NONE", env.getCurrentLocaleID());
          
        if (si.getScheduleStart() != null) {
            val = DateUtility.format(si.getScheduleStart(), env.getCurrentLocaleID(),DateFormat.MEDIUM, false);
        }
        
        return new TableCellData(val, val);
    }
    
    public static TableCellData getScheduleEnd(ScriptInstance si, Environment env) {
        
        String val = I18NUtils.getLocalizedString("EFFECTIVE_NONE", env.getCurrentLocaleID());
        
        if (si.getScheduleEnd() != null) {
            val = DateUtility.format(si.getScheduleEnd(), env.getCurrentLocaleID(),DateFormat.MEDIUM, false);
        }
        
        return new TableCellData(val, val);
    }
    
    /**
     * The result count is shown as a decimal string, so both shown and original text are text.
     */
    public static TableCellData getNumOfRuns(ScriptScheduledJob si, Environment env) {
        
        String val = Integer.toString(si.getResultCount());
        
        return new TableCellData(val, val);
    }
    
}
