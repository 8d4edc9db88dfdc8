/*
 * Gathers static helpers for the scripting add-on: resolving and caching the application data
 * directory and the upload folders beneath it, zeroing timestamp milliseconds, cutting a JSON
 * RESULT object out of mixed text, building XML-like result strings, fetching a host credential,
 * reading the CMS version from the database, and translating schedules between cron strings and a
 * flat JSON form. The two upload-path getters rely on getAppDataDir, which fills a shared static
 * cache on first call. convertCronToJSON writes, and convertJSON2Cron reads, the same set of key
 * constants (CRON_TYPE, HOUR, MINUTE, AMPM and the weekly and monthly keys).
 */
package vrts.cm.scripting.util;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

import vrts.cm.common.SFMUserInfo;
import vrts.cm.operation.common.ResultObj;
import vrts.cm.scripting.query.ScriptingQueries;
import vrts.cm.utils.ServletContextHolder;
import vrts.db.pool.dom.DBManager;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;
import vrts.ob.web.scheduler.SchedulerException;
import vrts.ob.web.scheduler.utils.CronConstants;
import vrts.ob.web.scheduler.utils.Recurrence;
import vrts.ob.web.scheduler.utils.RecurrencePattern;
import vrts.ob.web.utils.CalendarDateConverter;

/**
 * Static-only helpers that extend the shared utils class, so callers reach both sets of static
 * methods through this one class name.
 */
public class OtherUtils extends vrts.cm.utils.OtherUtils {
	/**
	 * Cache for getAppDataDir; null until the first call resolves it, then reused for the life of
	 * the class.
	 */
	private static String s_AppDataDir = null;
	/**
	 * Subfolder names joined beneath the data directory by the upload-path getters.
	 */
	private static String scriptDir = "ScriptingAddon";
	private static String uploadScriptDir = "upload_scripts";
	private static String uploadImageScriptDir = "upload_images";

        /**
         * Key for the schedule type number in the JSON schedule object; public so callers can set
         * or read it directly.
         */
        public static final String CRON_TYPE = "CRON_TYPE";
	/**
	 * Case labels in convertJSON2Cron for the value read from CRON_TYPE; any other value reaches
	 * the default branch.
	 */
	private static final int CRON_TYPE_NONE = 0;
	private static final int CRON_TYPE_DAILY = 3;
	private static final int CRON_TYPE_WEEKLY = 4;
	private static final int CRON_TYPE_MONTHLY = 5;

	/**
	 * Time keys; convertCronToJSON stores a 12-hour clock hour (0 to 11), the minute and the
	 * Calendar AM/PM flag (0 for AM, 1 for PM).
	 */
	private static String HOUR = "HOUR";
	private static String MINUTE = "MINUTE";
	private static String AMPM = "AMPM";

	/**
	 * WEEKLY_TYPE holds WEEKLY_DAILY or WEEKLY_SPEC_DAYS as its value; in the second case the
	 * WEEKLY_SPEC_DAYS key holds the space-separated day names.
	 */
	private static String WEEKLY_TYPE = "WEEKLY_TYPE";
	private static String WEEKLY_DAILY = "WEEKLY_DAILY";
	private static String WEEKLY_SPEC_DAYS = "WEEKLY_SPEC_DAYS";

	/**
	 * MONTHLY_TYPE is either MONTHLY_NTH_DAY, with a day number under that key, or
	 * MONTHLY_SPEC_DAYS, with an ordinal under MONTHLY_NTH_WEEKDAY and a weekday name under
	 * MONTHLY_SPEC_WEEKDAY.
	 */
	private static String MONTHLY_TYPE = "MONTHLY_TYPE";
	private static String MONTHLY_NTH_DAY = "MONTHLY_NTH_DAY";
	private static String MONTHLY_SPEC_DAYS = "MONTHLY_SPEC_DAYS";
	private static String MONTHLY_NTH_WEEKDAY = "MONTHLY_NTH_WEEKDAY";
	private static String MONTHLY_SPEC_WEEKDAY = "MONTHLY_SPEC_WEEKDAY";

	/**
	 * Zeroes the millisecond field via Calendar, so 10:15:30.789 becomes 10:15:30.000; rebuilding
	 * from epoch milliseconds drops any sub-millisecond nanos too. Null in gives null out.
	 */
	public static Timestamp getTimestampWithoutMS(Timestamp inTime) {
		if (inTime == null) return null;
		Calendar c = Calendar.getInstance();
		c.setTime(inTime);
		c.set(Calendar.MILLISECOND, 0);

		return new Timestamp(c.getTime().getTime());
	}

	/**
	 * Temp image folder with a trailing separator, so callers can append a file name directly.
	 */
	public static String getTmpPath() {
		return ServletContextHolder.TEMP_IMG_DIR + File.separator;
	}
	/**
	 * Builds data dir, then ScriptingAddon, then upload_scripts, ending in a separator; the first
	 * use triggers getAppDataDir's lookup.
	 */
	public static String getUploadScriptPath() {
		return getAppDataDir() + File.separator +
			scriptDir + File.separator + 
			uploadScriptDir + File.separator;
	}
	/**
	 * Same layout as getUploadScriptPath but ending in the upload_images folder.
	 */
	public static String getUploadScriptImagePath() {
		return getAppDataDir() + File.separator +
			scriptDir + File.separator + 
			uploadImageScriptDir + File.separator;
	}
	/**
	 * Resolves the data directory once and caches it in s_AppDataDir for all later calls.
	 */
	public static String getAppDataDir() {
        if(s_AppDataDir == null){
            // Any os.name containing "Window" takes this branch, where the esmweb.data.dir system
            // property wins when it is set.
            if(System.getProperty("os.name").indexOf("Window")>=0){
                s_AppDataDir = System.getProperty("esmweb.data.dir");	
		// Without the property, falls back to the all-users profile folder plus a fixed
		// Application Data subpath; the warning is logged each time this fallback is taken.
		if (s_AppDataDir == null) {
			s_AppDataDir = System.getenv("ALLUSERSPROFILE") 
		      		+ File.separator + "Application Data"
		      		+ File.separator + "Symantec"
					+ File.separator + "VRTSsfmcs";
			SMLogManager.getLogger().log(Level.WARNING, "Can't get ALLUSERSPROFILE, use "+s_AppDataDir);
		}
            }else{
                // Systems other than Windows use a fixed path under /var/opt.
                s_AppDataDir = File.separator+"var"+File.separator+"opt"+File.separator+"VRTSsfmcs";
            }
        }
		return s_AppDataDir;
	}

	/**
	 * Finds the first {"RESULT":{ marker and walks forward counting braces until the count returns
	 * to zero, returning that balanced span as a ResultObj. Example: in log {"RESULT":{"A":1}}
	 * tail the count goes 1, 2, 1, 0 and the span ends right after the second closing brace.
	 * Braces inside quoted strings are counted too. Returns null when the marker is absent or the
	 * braces never balance before the text ends.
	 */
	public static ResultObj getResultObj(String text) {
		int start = text.indexOf("{\"RESULT\":{");
		if (start >= 0) {
			int pos = start;
			int cnt = 0;
			// A do-while is needed because cnt starts at 0; the first character, always the
			// opening brace, raises it to 1 before the loop condition is checked.
			do {
				if (text.charAt(pos) == '{') {
					cnt += 1;
				} else if (text.charAt(pos) == '}') {
					cnt -= 1;
				}
				++pos;
			} while (pos < text.length() && cnt > 0);
			if (cnt == 0) {
				// pos equals the length when the balancing brace is the last character; both
				// branches yield the same span.
				if (pos == text.length())
					return new ResultObj(text.substring(start));
				else
					return new ResultObj(text.substring(start, pos));
			} else
				return null;
		} else
			return null;
	}

	/* Internal format:
	 * <RESULT>
	 *   <RETURNCODE>...</RETURNCODE>
	 *   <UMI>...</UMI>
	 *   <OUTPUT>...</OUTPUT>
	 * </RESULT>
	 */
	public static String getSuccResult(String content) {
		// Success form: return code 0 and an empty UMI element; content is inserted unescaped, so
		// it may itself carry markup.
		return "<RESULT>"
			+ "<RETURNCODE>0</RETURNCODE>"
			+ "<UMI/>"
			+ "<OUTPUT>" + content + "</OUTPUT>"
			+ "</RESULT>";
	}
	
	/**
	 * Error counterpart of getSuccResult; code, umi and msg are concatenated unescaped, and a null
	 * umi or msg appears as the text null.
	 */
	public static String getErrResult(int code, String umi, String msg) {
		return "<RESULT>"
			+ "<RETURNCODE>" + code + "</RETURNCODE>"
			+ "<UMI>" + umi + "</UMI>"
			+ "<OUTPUT>" + msg + "</OUTPUT>"
			+ "</RESULT>";
	}
	
	/**
	 * With no environment, returns a fixed text of two PEM certificate blocks; otherwise asks the
	 * SFMUSERINFO attribute of the environment for the credential of the given host.
	 */
	public static String getCred(Environment env, String hostname) {
		if (env == null) {
			return "-----BEGIN CERTIFICATE-----\n"
			+"MIICtjCCAh+gAwIBAgIBJDANBgkqhkiG9w0BAQUFADBJMQ8wDQYDVQQDEwZicm9r\n"
			+"ZXIxKTAnBgNVBAsUIHJvb3RAc2ZtbG54MDQuZW5nYmEuc3ltYW50ZWMuY29tMQsw\n"
			+"CQYDVQQKEwJ2eDAeFw0xMDAyMTYyMzQ3MTdaFw0yMDAyMTUwMTAyMTdaMFIxEjAQ\n"
			+"BgNVBAMUCXNmbV9hZG1pbjEvMC0GA1UECxQmc2ZtX2RvbWFpbkBzZm1sbngwNC5l\n"
			+"bmdiYS5zeW1hbnRlYy5jb20xCzAJBgNVBAoTAnZ4MIGfMA0GCSqGSIb3DQEBAQUA\n"
			+"A4GNADCBiQKBgQC1rd/JU27T5q/OP1OkY6KHK3nZzkaowCuw/W0I0hVOpWutFWN4\n"
			+"xRHKYxNU54zMSb5Dl0ycilGpdPPo0dyGDMOOdX270f9EM+CoflB/GyMmrysSnc15\n"
			+"4f9ngaCxNIxJAcujTUyr6RiYWYaKfPF9fGkkIfuNljtdc2XL785bE4fI+wIDAQAB\n"
			+"o4GkMIGhMAwGA1UdEwEB/wQCMAAwEQYDKgMFBApjcmVkZW50aWFsMA8GAyoDBgQI\n"
			+"MDAwMDAwMTcwLQYDKgMIBCZ7OWY2MDJjNDAtMWI1Ni0xMWRmLWIxMWEtOTJiNTg3\n"
			+"NTE0YTk2fTAdBgNVHQ4EFgQUEnNK8Uh2bicsGbWYKPzjYXUmic0wHwYDVR0jBBgw\n"
			+"FoAUSNaANVWn4XKwrvYTmWcfcMnozJ0wDQYJKoZIhvcNAQEFBQADgYEAA2QQwukJ\n"
			+"nLXRHDqqT8nLJeF0lse1C3aAxtNyDDtKULWzl70m/AEuqNeDYpxMJaifIg6hQSeM\n"
			+"jXtpS8Qon+YKKr+KqNeHLh9TKe2V8rCKp97NY53ZzAjiu+X2e1WNdo4de4hkEeZV\n"
			+"+LT2Eb1VvXpONzdEeSXPPjc8aU184tiDE5A=\n"
			+"-----END CERTIFICATE-----\n"
			+"-----BEGIN CERTIFICATE-----\n"
			+"MIICsDCCAhmgAwIBAgIBATANBgkqhkiG9w0BAQUFADBNMRMwEQYDVQQDFApTRk1f\n"
			+"QlJPS0VSMSkwJwYDVQQLFCByb290QHNmbWxueDA0LmVuZ2JhLnN5bWFudGVjLmNv\n"
			+"bTELMAkGA1UEChMCdngwHhcNMTAwMjE2MjIzOTMwWhcNMzAwMjExMjM1NDI5WjBJ\n"
			+"MQ8wDQYDVQQDEwZicm9rZXIxKTAnBgNVBAsUIHJvb3RAc2ZtbG54MDQuZW5nYmEu\n"
			+"c3ltYW50ZWMuY29tMQswCQYDVQQKEwJ2eDCBnzANBgkqhkiG9w0BAQEFAAOBjQAw\n"
			+"gYkCgYEA7VHKDUMFeg+zNWwgiu+qDxBM2dXiaVvNAj9J+F76r6RHXDbIqy7OOKV9\n"
			+"6c/LqLhWwDbPL1VWKposTdVMVnX0A6mYN8j3HDl30loVSe/Vona3VJJ6SADx7/+B\n"
			+"xiJ6wc2sQsPvoQ4dfeCHr2Mdm5awKpAl/eUUVVZA2v5YyecW4jECAwEAAaOBozCB\n"
			+"oDAPBgNVHRMBAf8EBTADAQH/MA0GAyoDBQQGYnJva2VyMA8GAyoDBgQIMDAwMDAw\n"
			+"MTcwLQYDKgMIBCZ7OWY2MDJjNDAtMWI1Ni0xMWRmLWIxMWEtOTJiNTg3NTE0YTk2\n"
			+"fTAdBgNVHQ4EFgQUSNaANVWn4XKwrvYTmWcfcMnozJ0wHwYDVR0jBBgwFoAUQhh6\n"
			+"w0cGDso5FbSSzeu8/cZred4wDQYJKoZIhvcNAQEFBQADgYEAUHl5h3iD36GGDANp\n"
			+"FebohvmbzV1Knf0nx5fjhY/L5sDGdnGXmyI6LzSj99xcAUrH/3A5XAtbAbjrfY3R\n"
			+"Pnr7AbQZcuCpE6eCDdzsIPX41VgA1UZ5fMzLtHmrXT9gc/qmXTir+Yvd0CyU6OKB\n"
			+"uAIImYTaydKgBvnInujcZfTbjIQ=\n"
			+"-----END CERTIFICATE-----\n";
		}
		// The attribute must be present and be an SFMUserInfo; if it is absent, sfmuser is null
		// and the next line throws.
		SFMUserInfo sfmuser = (SFMUserInfo)env.getAttribute("SFMUSERINFO");

		return sfmuser.getCredential(hostname);
	}	

	/**
	 * Reads the VALUE column of the CMS_VERSION row from the default-values view in the ccsfdb
	 * pool; returns 3.0 when the query fails with XError or SQLException.
	 */
	public static String getCMSVersion() {
		Statement stmt = null;
		ResultSet rset = null;

		String cmsVersion = "3.0";

		try {
			String query = "SELECT * FROM " + DBManager.DATABASE_OWNER + "SF_VIEW_DB_DEFAULT_R where NAME='CMS_VERSION'";
			stmt = DBManager.getInstance().prepareStatement("ccsfdb", query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			((PreparedStatement)stmt).execute();
			rset = stmt.getResultSet();
			if (rset != null) {
				rset.next();
				cmsVersion = rset.getString("VALUE"); 
				rset.close();
			}
		} catch (XError e) {
			SMLogManager.getLogger().log(Level.SEVERE, "XError: "+e.toString());
		} catch (SQLException e) {
			SMLogManager.getLogger().log(Level.SEVERE, "SQLException: "+e.toString());
		} finally {
			// The statement is closed through DBManager on every exit path; a failure while
			// closing is only logged.
			try {
				if (stmt != null) DBManager.getInstance().closeStatement(stmt);
			} catch (XError e) {
				SMLogManager.getLogger().log(Level.SEVERE, "XError: "+e.toString());
			}
		}

		return cmsVersion;
	}
	/**
	 * Parses getCMSVersion's text as a number, so "4.1" gives 4.1f; text that does not parse is
	 * logged and 3.0 is returned.
	 */
	public static float getNumericCMSVersion() {
		String cmsVersionStr = getCMSVersion();        
        float cmsVersionInt = 3.0F;
        try { 
          cmsVersionInt = (new Double(cmsVersionStr)).floatValue();
        } 
        catch (NumberFormatException nfe) {
          SMLogManager.getLogger().severe("NumberFormatException: " + nfe.toString());
        }

        return cmsVersionInt;
	}
        /**
         * Parses a cron string under the given schedule type with Recurrence and flattens it into
         * JSON: CRON_TYPE, the time, then weekly or monthly detail. Returns null when schedType
         * matches no CronScheduleType; on JSONException the error is logged and the partly filled
         * object is returned.
         */
        public static JSONObject convertCronToJSON(String cronString, int schedType) {
          Recurrence r;
	      CronConstants.CronScheduleType rt = CronConstants.CronScheduleType.getSchedule(schedType);
	      JSONObject schedObj = null;
          try {
                if (rt != null) {
                 schedObj = new JSONObject();
                 String rp = cronString;                     	           
                 r = new Recurrence(rp, rt);
                 schedObj.put(OtherUtils.CRON_TYPE, schedType);

                 Calendar cal = r.getExcutionTime();
                 // Calendar.HOUR runs 0 to 11, so a 14:30 run is stored as HOUR 2, MINUTE 30, AMPM
                 // 1.
                 int hours = cal.get(Calendar.HOUR);
                 int minutes = cal.get(Calendar.MINUTE);
                 int period = cal.get(Calendar.AM_PM);
                 schedObj.put(MINUTE, minutes);
                 schedObj.put(HOUR, hours);
                 schedObj.put(AMPM, period);

                if (rt.equals(CronConstants.CronScheduleType.DAILY)) {
                   // daily schedules need only the time
                } else if (rt.equals(CronConstants.CronScheduleType.WEEKLY)) {
                 int week = r.getNthWeek();
                 CronConstants.DayOfWeek[] dow = r.getWeekDays();     
                    // A week number of 0 means the weekly schedule runs on every weekday, so no day
                    // list is stored.
                    if (week == 0) {
                       schedObj.put(WEEKLY_TYPE, WEEKLY_DAILY);
                    }
                    else {
                       schedObj.put(WEEKLY_TYPE, WEEKLY_SPEC_DAYS);
                       String strDays = "";
                       for (int i =0 ; i<dow.length; i++) {
                         // Names are joined with single spaces, e.g. MONDAY WEDNESDAY, the format
                         // convertJSON2Cron splits on.
                         strDays += (i==0)?dow[i].name():" " +dow[i].name();
                       }  
                       schedObj.put(WEEKLY_SPEC_DAYS, strDays);
                    }                 
                }
                else if (rt.equals(CronConstants.CronScheduleType.MONTHLY)) {
                   int day = r.getNthDay();
                   CronConstants.DayOfWeek[] dow = r.getWeekDays(); 
                   CronConstants.NthWeekDay wd = r.getNthWeekDay();      
                      // A positive day number selects a fixed day of the month; otherwise the
                      // first entry of the weekday list plus the ordinal from getNthWeekDay
                      // describe an Nth weekday.
                      if (day > 0) {
                        schedObj.put(MONTHLY_TYPE, MONTHLY_NTH_DAY);
                        schedObj.put(MONTHLY_NTH_DAY, day);             
                      }
                      else {
                        schedObj.put(MONTHLY_TYPE, MONTHLY_SPEC_DAYS);
                        CronConstants.DayOfWeek d  = dow[0];
                        schedObj.put(MONTHLY_NTH_WEEKDAY, wd.name());
                        schedObj.put(MONTHLY_SPEC_WEEKDAY, d.name());
                      }
                   }
                }
          } catch (JSONException je) {
            Debug.write(ScriptingQueries.class, "SQLException: "+je);
          }
        return schedObj;
       }

       /**
        * Reverse of convertCronToJSON: reads CRON_TYPE (default NONE), and for DAILY or higher the
        * time fields, then builds a RecurrencePattern and returns its string form. A missing HOUR
        * or MINUTE is passed on as -1. Returns null for NONE, for an unknown type, or after a
        * JSONException, which is logged.
        */
       public static String convertJSON2Cron(JSONObject schedObj) throws SchedulerException {
            String cronString = null;          
            try {
              RecurrencePattern pattern = null;
	          int cronType = CronConstants.CronScheduleType.NONE.getType();
              if (schedObj.has(CRON_TYPE)) {
                cronType = schedObj.getInt(CRON_TYPE); 
              }                       
              int hour = -1;
              int minute = -1;
              String ampm = null;
              if (cronType >= CronConstants.CronScheduleType.DAILY.getType()) {
                 if (schedObj.has(HOUR)) {
                   hour = schedObj.getInt(HOUR);       
                 }
                 if (schedObj.has(MINUTE)) {
                   minute = schedObj.getInt(MINUTE);	
                 }
                 if (schedObj.has(AMPM)) {
                   ampm = schedObj.getString(AMPM);
                 }
              }           
          switch (cronType) {
	      case CRON_TYPE_NONE: //nothing to do
		      break;
	      case CRON_TYPE_DAILY:
		      pattern = RecurrencePattern.getEveryDayRecurrencePattern(CalendarDateConverter.getCalendarTimeFromIntegers(hour, minute, 0, ampm));
		      cronString = pattern.toString();
		      break;
	      case CRON_TYPE_WEEKLY:   
              String weeklyType = WEEKLY_DAILY;
              if (schedObj.has(WEEKLY_TYPE)) {
                weeklyType = schedObj.getString(WEEKLY_TYPE);
              }
		      // A missing WEEKLY_TYPE defaults to every weekday (Monday to Friday).
		      if (weeklyType.equalsIgnoreCase(WEEKLY_DAILY)) {
			    pattern = RecurrencePattern.getEveryWeekRecurrencePattern(CalendarDateConverter.getCalendarTimeFromIntegers(hour, minute, 0, ampm), null, true);
		        cronString = pattern.toString();
			    break;
		      } else {
			    String[] weekdays = null;
                if (schedObj.has(WEEKLY_SPEC_DAYS)) {
                  String weekdaysStr = schedObj.getString(WEEKLY_SPEC_DAYS);
		          weekdays = weekdaysStr.split(" ");
                }
			    // Days fill the array from index 0 in input order; unused slots stay null, as do
			    // slots for names that match no DayOfWeek.
			    CronConstants.DayOfWeek[] dayOfWeek = new CronConstants.DayOfWeek[7];
			    for (int i=0; i<weekdays.length; i++) {
			      if (weekdays[i].equalsIgnoreCase(CronConstants.DayOfWeek.SUNDAY.toString()))
				    dayOfWeek[i] = CronConstants.DayOfWeek.SUNDAY;
			      else if (weekdays[i].equalsIgnoreCase(CronConstants.DayOfWeek.MONDAY.toString()))
				    dayOfWeek[i] = CronConstants.DayOfWeek.MONDAY;
			      else if (weekdays[i].equalsIgnoreCase(CronConstants.DayOfWeek.TUESDAY.toString()))
				    dayOfWeek[i] = CronConstants.DayOfWeek.TUESDAY;
			      else if (weekdays[i].equalsIgnoreCase(CronConstants.DayOfWeek.WEDNESDAY.toString()))
				    dayOfWeek[i] = CronConstants.DayOfWeek.WEDNESDAY;
			      else if (weekdays[i].equalsIgnoreCase(CronConstants.DayOfWeek.THURSDAY.toString()))
				    dayOfWeek[i] = CronConstants.DayOfWeek.THURSDAY;
			      else if (weekdays[i].equalsIgnoreCase(CronConstants.DayOfWeek.FRIDAY.toString()))
				    dayOfWeek[i] = CronConstants.DayOfWeek.FRIDAY;
			      else if (weekdays[i].equalsIgnoreCase(CronConstants.DayOfWeek.SATURDAY.toString()))
				    dayOfWeek[i] = CronConstants.DayOfWeek.SATURDAY;
			    }
			    pattern = RecurrencePattern.getEveryWeekRecurrencePattern(CalendarDateConverter.getCalendarTimeFromIntegers(hour, minute, 0, ampm), dayOfWeek, false);
			    cronString = pattern.toString();
			    break;
		      }
	      case CRON_TYPE_MONTHLY:
		      String monthlyType = MONTHLY_NTH_DAY;
              if (schedObj.has(MONTHLY_TYPE)) {
                  monthlyType = schedObj.getString(MONTHLY_TYPE);    
              }
		      if (monthlyType.equalsIgnoreCase(MONTHLY_NTH_DAY)) {
                int dayOfMonth = schedObj.getInt(MONTHLY_NTH_DAY);
                // Only slot 0 of each array is filled, with EVERYMONTH and the requested day; the
                // remaining slots stay null.
                CronConstants.Month[] month = new CronConstants.Month[12];	
                month[0] = CronConstants.Month.EVERYMONTH;	       
                CronConstants.DayOfMonth[] daysOfMonth = new CronConstants.DayOfMonth[31];
			    daysOfMonth[0] = CronConstants.DayOfMonth.getDay(dayOfMonth);
			    pattern = RecurrencePattern.getMonthlyNthDayRecurrencePattern(CalendarDateConverter.getCalendarTimeFromIntegers(hour, minute, 0, ampm), daysOfMonth, month);
		        cronString = pattern.toString();
			    break;
		      } else {
				CronConstants.Month[] month = new CronConstants.Month[12];	
                month[0] = CronConstants.Month.EVERYMONTH;
                // A missing ordinal or weekday defaults to FIRST and FRIDAY, so an incomplete
                // object still yields a first-Friday-of-every-month pattern.
                String nthDay = CronConstants.NthWeekDay.FIRST.name();	       
                if (schedObj.has(MONTHLY_NTH_WEEKDAY)) {
                    nthDay = schedObj.getString(MONTHLY_NTH_WEEKDAY);
                } 
                CronConstants.NthWeekDay nthWeekDay = CronConstants.NthWeekDay.getDay(nthDay);

                String weekDay = CronConstants.DayOfWeek.FRIDAY.name();
                if (schedObj.has(MONTHLY_SPEC_WEEKDAY)) {
                   weekDay = schedObj.getString(MONTHLY_SPEC_WEEKDAY);
                } 
                CronConstants.DayOfWeek dayOfWeek = CronConstants.DayOfWeek.getDay(weekDay);

                pattern = RecurrencePattern.getMonthlyWeekDayRecurrencePattern(CalendarDateConverter.getCalendarTimeFromIntegers(hour, minute, 0, ampm), nthWeekDay, dayOfWeek, month); 
                cronString = pattern.toString();
			    break;
			  }
		  // Unknown types are reported on standard output and leave cronString null.
		  default:
                 System.out.println("-- unidentified cronType:"+cronType);
			    break;
              }
            }catch (JSONException je) {
              Debug.write(ScriptingQueries.class, "SQLException: "+je);
            }
        return cronString;
      }

}
