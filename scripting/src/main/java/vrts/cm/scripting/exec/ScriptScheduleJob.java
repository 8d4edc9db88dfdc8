/*
 * Scheduled job that runs a script instance when it fires. Its context map carries the instance
 * ID, user and locale string under the three key constants. execute turns these into a call to
 * ScriptingController.executeScript, passing the firing time as the start timestamp.
 */
package vrts.cm.scripting.exec;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import vrts.cm.scripting.controller.ScriptingController;
import vrts.ob.ci.utils.Debug;
import vrts.ob.common.i18n.LocaleUtility;
import vrts.ob.web.scheduler.ScheduleJobAdapter;

/**
 * SchedulerJob for executing the script.
 */
public class ScriptScheduleJob extends ScheduleJobAdapter {
	public static final String USER = "USER";
	public static final String INSTANCE_ID = "INSTANCE_ID";
	public static final String LOCALE = "LOCALE";

	private String jobName = null;
	private String groupName = null;
	private Map<String, String> contextMap = null;

	public ScriptScheduleJob(String jobName, String groupName, Map<String, String> contextMap) {
		this.jobName = jobName;
		this.groupName = groupName;
		this.contextMap = contextMap;
	}

	/**
	 * The job name is also stored as the instance ID, so it must be the ID of the script instance
	 * to run.
	 */
	public ScriptScheduleJob(String jobName, String groupName, String user, String locale) {
		contextMap = new HashMap<String, String>();
		contextMap.put(INSTANCE_ID, jobName);
		contextMap.put(USER, user);
		contextMap.put(LOCALE, locale);
		this.jobName = jobName;
		this.groupName = groupName;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getJobName() {
		return jobName;
	}

	public Map<String, String> getContextMap() {
		return contextMap;
	}

	public void execute() {
		try {
			// The start time is taken at the moment the job fires. The stored locale string is
			// turned into a Locale by LocaleUtility.
			ScriptingController.executeScript(contextMap.get(INSTANCE_ID), contextMap.get(USER), new Timestamp(System.currentTimeMillis()),
					LocaleUtility.createLocaleObject(contextMap.get(LOCALE)));

		} catch (Exception e) {
			// Any exception from the run, including a missing context entry, is caught here and
			// written to Debug with the instance ID. The scheduler does not see it.
			Debug.write(this, "Exception occured when running scheduled scripting job: " + contextMap.get(INSTANCE_ID) + ": " + e);
		}
	}
}
