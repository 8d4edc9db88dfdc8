/*
 * Wizard page for picking a run schedule. It reads the saved schedule from a session map and emits
 * a loadValues() JavaScript function that restores the radio buttons, list boxes, text field and
 * checkboxes. When the form is posted, it turns the fields into a recurrence pattern string and a
 * schedule type and writes them back into the same map. showing() supplies that map and init()
 * supplies the environment used for localized text, so both must run before the script is built or
 * parameters are set. The map keys written are START_DATE, CRON_STRING, ONCE_STRING, RUN_ONCE and
 * the cron type column name.
 */
package vrts.cm.tpr.operation.config;

import java.io.File;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.PageContext;

import vrts.cm.data.metadata.ScheduleMeta;
import vrts.cm.tpr.util.I18NUtils;
import vrts.cm.tpr.util.OtherUtils;
import vrts.ob.ci.utils.Debug;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.wizard.HTMLWizardPage;
import vrts.ob.web.scheduler.SchedulerException;
import vrts.ob.web.scheduler.utils.CronConstants;
import vrts.ob.web.scheduler.utils.CronConstants.CronScheduleType;
import vrts.ob.web.scheduler.utils.CronConstants.DayOfMonth;
import vrts.ob.web.scheduler.utils.CronConstants.DayOfWeek;
import vrts.ob.web.scheduler.utils.CronConstants.Month;
import vrts.ob.web.scheduler.utils.CronConstants.NthWeekDay;
import vrts.ob.web.scheduler.utils.Recurrence;
import vrts.ob.web.scheduler.utils.RecurrencePattern;
import vrts.ob.web.utils.CalendarDateConverter;

/**
 * Represents TPR Select Schedule Page
 */

public class SelectSchedulePage extends HTMLWizardPage
{
	/**
	 * Identifier returned by getPageId.
	 */
	public static final String PAGE_ID = "WIZARD.CM.TPR.SELECT_SCHEDULE";  
	/**
	 * Set by init and read by every localized-string lookup, so any title, description or run-once
	 * text needs init first.
	 */
	private Environment m_env = null;
    private PageContext m_pageContext = null;
    /**
     * Map handed in by showing(); each call replaces the reference. getScriptForOnLoad reads the
     * schedule from it through TPRWizardHandler, and setParameters writes the chosen schedule back
     * into it.
     */
    private HashMap sessionData = null;    
    private HashMap m_configData = null;
    /**
     * Last text built by setCronString. For run-once it is the localized display text, not the
     * pattern that goes into CRON_STRING.
     */
    private String cronString = null;
    
    public SelectSchedulePage()
    {
    }    

    /**
	 * Method to initialize the properties
	 *
	 *
	 */

	public void init(List containers, List contextInfo, HashMap configData,
                     CommonEnvironment env)
	{
	    // The cast requires the supplied environment to be an Environment; any other
	    // CommonEnvironment throws ClassCastException here.
	    m_env = (Environment)env;
        m_configData = configData;
        setPageVAlignment(0);	    
	}
      
	/**
	 * Returns the code for the onload(java script function)
	 *
	 */	
    public String getScriptForOnLoad()
    {        
        // Schedule string, type and start date all come from the session map filled by an earlier
        // setParameters call.
        String schedule = TPRWizardHandler.getSchedule(sessionData);
        CronScheduleType scheduleType = TPRWizardHandler.getScheduleType(sessionData);
        String startDate = TPRWizardHandler.getStartDate(sessionData);

        // With no saved start date, today's date is offered instead, formatted as month/day/year
        // with no zero padding.
        if(startDate == null || startDate.length() == 0)
        {
        	Calendar calendar = Calendar.getInstance();
	        int currDay = calendar.get(Calendar.DATE);
	        int currMonth = calendar.get(Calendar.MONTH);
		    // Calendar.MONTH counts from 0, so one is added; the third month reads 2 and becomes
		    // 3.
		    currMonth = currMonth + 1;
	        int currYear  = calendar.get(Calendar.YEAR);	
	        
	        startDate = currMonth + "/" + currDay + "/" + currYear;
        }	
        
        // The whole script is one function named loadValues, matching
        // getFunctionSignatureForOnLoad.
        StringBuffer script = new StringBuffer();
        script.append("function loadValues() { ");
        script.append("var startDate = document.getElementById('startDate');");
        // The date is placed inside a single-quoted literal, so it is escaped because it may come
        // from a posted field.
        script.append("startDate.value = '" + escapeJavaScript(startDate) + "';");
        
        // With no saved type, the function sets only the date and leaves every schedule control as
        // the page renders it.
        if(scheduleType != null)
        {
        	// The saved pattern is parsed together with its type, and execution time, weeks, days
        	// and nth weekday are read back from it.
        	Recurrence recurrence = new Recurrence(schedule, scheduleType);
        	// Run-once is tested before the type because setCronString stores run-once schedules
        	// with type DAILY; checked later, they would show as daily.
        	if(TPRWizardHandler.runOnce(sessionData))
        	{
        		Calendar executionTime = recurrence.getExcutionTime();
    			// Calendar.HOUR is on a 12-hour clock from 0 to 11, and AM_PM is 0 or 1. That
    			// value is used directly as the am/pm option index, so that list must have AM
    			// first.
    			int hours = executionTime.get(Calendar.HOUR);
    			int minutes = executionTime.get(Calendar.MINUTE);
    			int period = executionTime.get(Calendar.AM_PM);
        		
    			// Each branch first checks the none button and calls checkNone(), then checks its
    			// own button and calls its check function, in that order.
    			script.append("var nonerb = document.getElementById('noneradbtn');");
    			script.append("nonerb.checked = true;");
    			script.append("checkNone();");
    			
    			script.append("var oncerb = document.getElementById('onceradbtn');");
    			script.append("oncerb.checked = true;");
    			script.append("checkOnce();");

    			script.append("var oncehour = document.getElementById('oncehourlistbox');");
    			// The minute value itself is the minute option index, so that list must hold 0 to
    			// 59 in order. The hour goes through getHourDropDownOptionIndex.
    			script.append("oncehour.options[" + getHourDropDownOptionIndex(hours) + "].selected = \"1\";");

    			script.append("var onceminute = document.getElementById('onceminutelistbox');");
    			script.append("onceminute.options[" + minutes + "].selected = \"1\";");
    			
    			script.append("var onceampm = document.getElementById('onceampmlistbox');");
    			script.append("onceampm.options[" + period + "].selected = \"1\";");
        	}
        	else if(scheduleType.equals(CronScheduleType.DAILY))
        	{
    			Calendar executionTime = recurrence.getExcutionTime();
    			
    			int hours = executionTime.get(Calendar.HOUR);
    			int minutes = executionTime.get(Calendar.MINUTE);
    			int period = executionTime.get(Calendar.AM_PM);
    			
    			script.append("var nonerb = document.getElementById('noneradbtn');");
    			script.append("nonerb.checked = true;");
    			script.append("checkNone();");
    			
    			script.append("var dailyrb = document.getElementById('dailyradbtn');");
    			script.append("dailyrb.checked = true;");
    			script.append("checkDaily();");
    			
    			script.append("var dailyhour = document.getElementById('dailyhourlistbox');");
    			script.append("dailyhour.options[" + getHourDropDownOptionIndex(hours) + "].selected = \"1\";");

    			script.append("var dailyminute = document.getElementById('dailyminutelistbox');");
    			script.append("dailyminute.options[" + minutes + "].selected = \"1\";");

    			script.append("var dailyampm = document.getElementById('dailyampmlistbox');");
    			script.append("dailyampm.options[" + period + "].selected = \"1\";");
        	}
        	else if(scheduleType.equals(CronScheduleType.WEEKLY))
        	{
        		Calendar executionTime = recurrence.getExcutionTime();
    			int hours = executionTime.get(Calendar.HOUR);
    			int minutes = executionTime.get(Calendar.MINUTE);
    			int period = executionTime.get(Calendar.AM_PM);
    			int week = recurrence.getNthWeek();
    			DayOfWeek[] daysOfWeek = recurrence.getWeekDays();

    			script.append("var nonerb = document.getElementById('noneradbtn');");
    			script.append("nonerb.checked = true;");
    			script.append("checkNone();");
    			
    			script.append("var weeklyrb = document.getElementById('weeklyradbtn');");
    			script.append("weeklyrb.checked = true;");
    			script.append("checkWeekly();");
    			
    			script.append("var weeklyhour = document.getElementById('weeklyhourlistbox');");
    			script.append("weeklyhour.options[" + getHourDropDownOptionIndex(hours) + "].selected = \"1\";");

    			script.append("var weeklyminute = document.getElementById('weeklyminutelistbox');");
    			script.append("weeklyminute.options[" + minutes + "].selected = \"1\";");

    			script.append("var weeklyampm = document.getElementById('weeklyampmlistbox');");
    			script.append("weeklyampm.options[" + period + "].selected = \"1\";");
    			
    			// A week value of 0 selects the every-weekday option; any other value selects
    			// specific days and ticks their checkboxes.
    			if(week == 0)
    			{
	    			script.append("var weeklyeveryweekdayradbtnbn = document.getElementById('weeklyeveryweekdayradbtn');");
	    			script.append("weeklyeveryweekdayradbtnbn.checked = true;");
    			}
    			else
    			{
    				script.append("var weeklyeveryweekradbtnbn = document.getElementById('weeklyeveryweekradbtn');");
	    			script.append("weeklyeveryweekradbtnbn.checked = true;");

	    			for(int i = 0; i < daysOfWeek.length; i++)
	    			{
	    				String dayName = "";
	    				if(daysOfWeek[i] == DayOfWeek.SUNDAY)
	    				{
	    					dayName = "sunday";
	    				}
	    				else if(daysOfWeek[i] == DayOfWeek.MONDAY)
	    				{
	    					dayName = "monday";
	    				}
	    				else if(daysOfWeek[i] == DayOfWeek.TUESDAY)
	    				{
	    					dayName = "tuesday";
	    				}
	    				else if(daysOfWeek[i] == DayOfWeek.WEDNESDAY)
	    				{
	    					dayName = "wednesday";
	    				}
	    				else if(daysOfWeek[i] == DayOfWeek.THURSDAY)
	    				{
	    					dayName = "thursday";
	    				}
	    				else if(daysOfWeek[i] == DayOfWeek.FRIDAY)
	    				{
	    					dayName = "friday";
	    				}
	    				else if(daysOfWeek[i] == DayOfWeek.SATURDAY)
	    				{
	    					dayName = "saturday";
	    				}

	    				// The element id is built from the day name, for example Monday gives
	    				// weeklymondaychkbox.
	    				script.append("var weeklyday" + dayName + "rb = document.getElementById('weekly" + dayName + "chkbox');");
		    			script.append("weeklyday" + dayName + "rb.checked = true;");
	    			}
    			}
        	}
        	else if(scheduleType.equals(CronScheduleType.MONTHLY))
        	{
        		Calendar executionTime = recurrence.getExcutionTime();
    			int day = recurrence.getNthDay();
    			int hours = executionTime.get(Calendar.HOUR);
    			int minutes = executionTime.get(Calendar.MINUTE);
    			int period = executionTime.get(Calendar.AM_PM);
    			DayOfWeek[] daysOfWeek = recurrence.getWeekDays();
    			NthWeekDay nthWeekDay = recurrence.getNthWeekDay();

    			script.append("var nonerb = document.getElementById('noneradbtn');");
    			script.append("nonerb.checked = true;");
    			script.append("checkNone();");
    			
    			script.append("var monthlyrb = document.getElementById('monthlyradbtn');");
    			script.append("monthlyrb.checked = true;");
    			script.append("checkMonthly();");
    			
    			script.append("var monthlyhour = document.getElementById('monthlyhourlistbox');");
    			script.append("monthlyhour.options[" + getHourDropDownOptionIndex(hours) + "].selected = \"1\";");

    			script.append("var monthlyminute = document.getElementById('monthlyminutelistbox');");
    			script.append("monthlyminute.options[" + minutes + "].selected = \"1\";");

    			script.append("var monthlyampm = document.getElementById('monthlyampmlistbox');");
    			script.append("monthlyampm.options[" + period + "].selected = \"1\";");

    			// A positive day selects the day-of-month form with that number; otherwise the
    			// nth-weekday form is restored.
    			if(day > 0)
    			{
	    			script.append("var monthlydayofmonth = document.getElementById('monthlydayofmonthtxt');");
	    			script.append("monthlydayofmonth.value = \"" + day + "\";");
	    			
	    			script.append("var monthlydayofmonthrb = document.getElementById('monthlydayofmonthradbtn');");
	    			script.append("monthlydayofmonthrb.checked = true;");
    			}
    			else
    			{
    				// Only the first weekday is used, so this form needs at least one weekday in
    				// the parsed pattern.
    				DayOfWeek dayOfWeek = daysOfWeek[0];
    				
    				script.append("var monthlynthday = document.getElementById('monthlynthdaylistbox');");
    				// Subtracting one maps type values that start at 1 onto option indexes that
    				// start at 0; type 2 selects option 1.
    				script.append("monthlynthday.options[" + (nthWeekDay.getType() - 1) + "].selected = \"1\";");

    				script.append("var monthlyweekday = document.getElementById('monthlyweekdaylistbox');");
    				script.append("monthlyweekday.options[" + (dayOfWeek.getType() - 1) + "].selected = \"1\";");
    				
    				script.append("var monthlynthweekdayrb = document.getElementById('monthlynthweekdayradbtn');");
	    			script.append("monthlynthweekdayrb.checked = true;");
    			}
        	}            
        }        

        // Closes loadValues on every path.
        script.append("} ");     
        
        return script.toString();        
    }

    /**
     * Escapes a value for use inside a single-quoted java script string literal.
     */
    private static String escapeJavaScript(String value)
    {
        StringBuffer escaped = new StringBuffer();
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"')
            {
                escaped.append('\\').append(c);
            }
            else if (c == '<' || c == '>' || c == '\n' || c == '\r')
            {
                String hex = Integer.toHexString(c);
                escaped.append("\\u00").append(hex.length() < 2 ? "0" + hex : hex);
            }
            else
            {
                escaped.append(c);
            }
        }
        return escaped.toString();
    }
	
    /**
     * Does nothing unless the posted checkbutton field has a non-empty first value, so the session
     * keeps its previous schedule otherwise.
     */
    public void setParameters(Map parameterMap)
    {
        String[] parameter = (String[])parameterMap.get("checkbutton");
            
        //Save the schedule only when checkbutton carries a value
        if( (parameter!= null) && (!parameter[0].equals("")))
        {
            // A SchedulerException is only logged. By then setCronString has already cleared
            // ONCE_STRING and RUN_ONCE, and START_DATE is not updated. Number parsing errors are
            // not caught here.
            try
            {
                setCronString(parameterMap);
                                
                String startDate = "";
                // If no startDate field was posted, START_DATE is stored as the empty string,
                // which getScriptForOnLoad later replaces with today's date.
                Iterator it  = parameterMap.keySet().iterator();
                while (it.hasNext())
                {
                    String key = (String)it.next();
                    String[] value = (String[])parameterMap.get(key);
                    if(key.equals("startDate"))
                    {
                        startDate = value[0];
                    }
                }
                sessionData.put("START_DATE", startDate);
            }
            catch (SchedulerException e)
            {
                Debug.write(this, e.getMessage());
            }
        }
    }
    
    /**
     * The crontype value picks the branch: negative means no schedule and 1 means run once. Other
     * values are compared with the DAILY, WEEKLY and MONTHLY type codes; 1 is tested first, so it
     * always means run once.
     */
    private void setCronString(Map parameterMap)
	throws SchedulerException
    {
        String ampm = null;
        String[] parameterRead = (String[])parameterMap.get("crontype");

        // Cleared first so an earlier run-once choice does not persist when another type is
        // chosen. A crontype matching no branch only clears these two entries.
        sessionData.put("ONCE_STRING", null);
        sessionData.put("RUN_ONCE", Boolean.FALSE);

        // A missing crontype field gives a null array and a NullPointerException; a non-numeric
        // value throws NumberFormatException.
        int cronType = Integer.parseInt(parameterRead[0]);                
        
        if(cronType < 0)
        {
            sessionData.put("CRON_STRING", null);
            sessionData.put(ScheduleMeta.CRON_TYPE_FIELD.getColumnName(), CronScheduleType.NONE);
        }        
        else if(cronType == Integer.parseInt("1"))
        {
            parameterRead = (String[])parameterMap.get("oncehourlistbox");
            
            int hour = Integer.parseInt (parameterRead[0]);
            
            parameterRead = (String[])parameterMap.get("onceminutelistbox");
            
            int minute = Integer.parseInt (parameterRead[0]);
            
            parameterRead = (String[])parameterMap.get("onceampmlistbox");
            
            ampm = parameterRead[0];
            
            String strhour = OtherUtils.padZerosForTime(hour);
            
            String strmin = OtherUtils.padZerosForTime(minute);
    	    
            Object[] args = {strhour, strmin, ampm};
            // Run-once is stored as an every-day pattern at the chosen time, with RUN_ONCE marking
            // it. The display text fills SCHEDULE_ONCE_TIME with padded hour, padded minute and
            // the am/pm value as arguments 0, 1 and 2.
            RecurrencePattern pattern = RecurrencePattern.getEveryDayRecurrencePattern(CalendarDateConverter.getCalendarTimeFromIntegers(hour, minute, 0, ampm));
            cronString = MessageFormat.format(getLocalizedString("SCHEDULE_ONCE_TIME"),args);                
            
            sessionData.put("RUN_ONCE", Boolean.TRUE);
            sessionData.put("ONCE_STRING", cronString);
            // CRON_STRING gets the pattern, while ONCE_STRING above keeps the localized text.
            sessionData.put("CRON_STRING", pattern.toString());
            sessionData.put(ScheduleMeta.CRON_TYPE_FIELD.getColumnName(), 
                            CronConstants.CronScheduleType.DAILY);
        }        
        else if(cronType == CronScheduleType.DAILY.getType())
        {
            parameterRead = (String[])parameterMap.get("dailyhourlistbox");
            
            int hour = Integer.parseInt (parameterRead[0]);
            
            parameterRead = (String[])parameterMap.get("dailyminutelistbox");
            
            int minute = Integer.parseInt (parameterRead[0]);
            
            parameterRead = (String[])parameterMap.get("dailyampmlistbox");
            
            ampm = parameterRead[0];                
            
            RecurrencePattern pattern = RecurrencePattern.getEveryDayRecurrencePattern(CalendarDateConverter.getCalendarTimeFromIntegers(hour, minute, 0, ampm));
            
            cronString = pattern.toString();                
            
            sessionData.put("CRON_STRING", cronString);
            sessionData.put(ScheduleMeta.CRON_TYPE_FIELD.getColumnName(), CronScheduleType.DAILY);
        }
        else if(cronType == CronScheduleType.WEEKLY.getType())
        {
            parameterRead = (String[])parameterMap.get("weeklyhourlistbox");
            
            int hour = Integer.parseInt (parameterRead[0]);
            
            parameterRead = (String[])parameterMap.get("weeklyminutelistbox");
            
            int minute = Integer.parseInt (parameterRead[0]);
            
            parameterRead = (String[])parameterMap.get("weeklyampmlistbox");
            
            ampm = parameterRead[0];                
            
            parameterRead = (String[])parameterMap.get("weeklyrecurrencetype");
            
            String weeklyType = parameterRead[0];
            
            // weeklyrecurrencetype holds the id of the chosen radio button. For every weekday the
            // pattern gets no day array and true.
            if(weeklyType.equalsIgnoreCase("weeklyeveryweekdayradbtn"))
            {
                RecurrencePattern pattern = RecurrencePattern.getEveryWeekRecurrencePattern(CalendarDateConverter.getCalendarTimeFromIntegers(hour, minute, 0, ampm), null, true);
                
                cronString = pattern.toString();                
            }
            else
            {
                String[] weekdays = (String[])parameterMap.get("weeklyweekdaychkbox");
                // Slots are filled in posted order, so two checked days fill slots 0 and 1 and the
                // rest stay null. A name matching no day also leaves its slot null.
                DayOfWeek[] dayOfWeek = new DayOfWeek[7];
                // With no day checked there is no array, and no slot is filled.
                for (int i=0; weekdays != null && i < weekdays.length; i++)
                {
                    // Posted names are matched case-insensitively against each day's toString
                    // value.
                    if (weekdays[i].equalsIgnoreCase(DayOfWeek.SUNDAY.toString()))
                    {
                        dayOfWeek[i] = DayOfWeek.SUNDAY;
                    }
                    else if(weekdays[i].equalsIgnoreCase(DayOfWeek.MONDAY.toString()))
                    {
                        dayOfWeek[i] = DayOfWeek.MONDAY;
                    }
                    else if(weekdays[i].equalsIgnoreCase(DayOfWeek.TUESDAY.toString()))
                    {
                        dayOfWeek[i] = DayOfWeek.TUESDAY;
                    }
                    else if(weekdays[i].equalsIgnoreCase(DayOfWeek.WEDNESDAY.toString()))
                    {
                        dayOfWeek[i] = DayOfWeek.WEDNESDAY;
                    }
                    else if(weekdays[i].equalsIgnoreCase(DayOfWeek.THURSDAY.toString()))
                    {
                        dayOfWeek[i] = DayOfWeek.THURSDAY;
                    }
                    else if(weekdays[i].equalsIgnoreCase(DayOfWeek.FRIDAY.toString()))
                    {
                        dayOfWeek[i] = DayOfWeek.FRIDAY;
                    }
                    else if(weekdays[i].equalsIgnoreCase(DayOfWeek.SATURDAY.toString()))
                    {
                        dayOfWeek[i] = DayOfWeek.SATURDAY;
                    }
                }
                
                RecurrencePattern pattern = RecurrencePattern.getEveryWeekRecurrencePattern(CalendarDateConverter.getCalendarTimeFromIntegers(hour, minute, 0, ampm), dayOfWeek, false);
                
                cronString = pattern.toString();                
            }
            
            sessionData.put("CRON_STRING", cronString);
            sessionData.put(ScheduleMeta.CRON_TYPE_FIELD.getColumnName(), CronScheduleType.WEEKLY);
        }
        else if (cronType == CronScheduleType.MONTHLY.getType())
        {
            parameterRead = (String[])parameterMap.get("monthlyrecurrencetype");
            
            String monthlyType = parameterRead[0];
            
            parameterRead = (String[])parameterMap.get("monthlyhourlistbox");
            
            int hour = Integer.parseInt (parameterRead[0]);
            
            parameterRead = (String[])parameterMap.get("monthlyminutelistbox");
            
            int minute = Integer.parseInt (parameterRead[0]);
            
            parameterRead = (String[])parameterMap.get("monthlyampmlistbox");
            
            ampm = parameterRead[0];                
            
            if(monthlyType.equalsIgnoreCase("monthlydayofmonthradbtn"))
            {
                parameterRead = (String[])parameterMap.get("monthlydayofmonthtxt");
                
                // The day comes from a free text field, so non-numeric input throws
                // NumberFormatException.
                int dayOfMonth = Integer.parseInt (parameterRead[0]);
                
                // Only the first slot is filled, with EVERYMONTH; the other eleven stay null. The
                // day array below likewise carries only the typed day in slot 0.
                Month[] month = new Month[12];
                month[0] = Month.EVERYMONTH;
                
                DayOfMonth[] daysOfMonth = new DayOfMonth[31];
                daysOfMonth[0] = DayOfMonth.getDay(dayOfMonth);
                
                RecurrencePattern pattern = RecurrencePattern.getMonthlyNthDayRecurrencePattern(CalendarDateConverter.getCalendarTimeFromIntegers(hour, minute, 0, ampm), daysOfMonth, month);
                                
                cronString = pattern.toString(); 
            }
            else
            {
                Month[] month = new Month[12];
                month[0] = Month.EVERYMONTH;
                
                parameterRead = (String[])parameterMap.get("monthlynthdaylistbox");
                
                String nthDay = parameterRead[0];
                
                // The posted list values are turned into the nth-weekday and weekday constants
                // through the getDay lookups.
                NthWeekDay nthWeekDay = NthWeekDay.getDay(nthDay);      
                
                parameterRead = (String[])parameterMap.get("monthlyweekdaylistbox");
                
                String weekDay = parameterRead[0];
                
                DayOfWeek dayOfWeek = DayOfWeek.getDay(weekDay);
                
                RecurrencePattern pattern = RecurrencePattern.getMonthlyWeekDayRecurrencePattern(CalendarDateConverter.getCalendarTimeFromIntegers(hour, minute, 0, ampm), nthWeekDay, dayOfWeek, month);
                
                cronString = pattern.toString();                
            }            
            
            
            // Both monthly forms end with the same two session writes, tagged MONTHLY.
            sessionData.put("CRON_STRING", cronString);
            sessionData.put(ScheduleMeta.CRON_TYPE_FIELD.getColumnName(),CronScheduleType.MONTHLY);
        }     
    }
    
	/**
	 * If this function returns true, then on click of
	 * next or prev button in the wizard the wait cursor
	 * is shown. otherwise, not shown.
	 *
	 * @return true
	 */
	
	public boolean showWait()
	{
		return true;
	}
	    	    
	/**
	 * Returns the signature of the onnext java script function
	 *
	 */	
	public String getFunctionSignatureForOnNext()
	{
		// No script is emitted for the next step, since getScriptForOnNext returns an empty
		// string. validate() must therefore be defined by the included page.
		return "validate()";
	}

	public String getScriptForOnNext()
	{
		return "";
	}	

	/**
	 * Returns the signature of the onload java script function
	 *
	 */	
	public String getFunctionSignatureForOnLoad() 
	{
		return "loadValues()";
	}
	
	/**
	 * Method which returns the JSP's name, which is designed for
	 * this pagetype.
	 *
	 * @return String the page name to be included into this page.
	 */	
	public String includeJSP()
	{
		// Built with File.separator, so the separator depends on the platform the server runs on.
		return "tpr" + File.separator + "jsp" + File.separator + "TPRScheduleDetails.jsp";
	}
	
	/**
	 * Method which is invoked when the wizard view is viewed
	 *
	 * @param sessData
	 */
	
	public void showing(HashMap sessData)
	{
		Debug.write(this, "showing()");

		// Later writes by setParameters go into this same map object.
		sessionData=sessData;		
	}
		
	public void setPageContext(PageContext pageContext)
	{
		Debug.write(this, "setPageContext()");

		this.m_pageContext = pageContext;
	}
	
	public long getButtonStatus (String buttonID)
	{	
	    // Finish gets status 4 and every other button gets 1.
	    if(buttonID.equals("FinishButton"))
        {
            return 4L;
        }		
        else
        {
            return 1L;
        }        
    }
		    
	public String getTitle() 
	{
        return getLocalizedString("TPR_SELECT_SCHEDULE_TITLE");
	}
	
	public String getDescription() 
	{		
        return getLocalizedString("TPR_SELECT_SCHEDULE_DESCRIPTION");
	}
	
	public String getPageId() 
	{
		return PAGE_ID;
	}
	
	public HashMap getSessionData()
	{
		return sessionData;
	}
	
	public int commit(String event)
	{
		// Returns 1 for any event and does no work; the schedule is already in the session map
		// once setParameters has run.
		return 1;
	}        
    
    private int getHourDropDownOptionIndex(int hours)
    {
    	// Maps Calendar.HOUR (0 to 11) onto an hour list running 1 to 12: hour 3 gives index 2,
    	// and hour 0, shown as 12, gives index 11.
    	int hourDropDownIndex = hours - 1;
    	
    	if(hours == 0)
    	{
    		hourDropDownIndex = 11;
    	}
    	
    	return hourDropDownIndex;
    }
    
    private String getLocalizedString(String key)
    {
    	// Uses the locale of the environment set in init, so calling it before init throws
    	// NullPointerException.
    	return I18NUtils.getLocalizedString(key, m_env.getCurrentLocaleID()); 
    }
    
    private String getLocalizedCentralString(String key)
    {
    	return vrts.cm.utils.I18NUtils.getLocalizedString(key, m_env.getCurrentLocaleID()); 
    }
    
    public String onHelp()
    {
        return "VOMTPRADDONCURRENT$vom_ref_scheduled_run_options";
    }
    
    public boolean useSliderHelp()
    {
        return false;
    }
}
