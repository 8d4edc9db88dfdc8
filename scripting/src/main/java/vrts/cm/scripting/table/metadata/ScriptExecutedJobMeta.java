/*
 * Describes the executed-job view SCRIPT_VIEW_UI_EXECUTED_JOB. It takes every script instance
 * column from ScriptInstanceMeta, appends start time and run status, and maps ScriptExecutedJob
 * beans to the executed-jobs query.
 */
package vrts.cm.scripting.table.metadata;

import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.metadata.MetaData;
import vrts.cm.scripting.query.ScriptingQueries;
import vrts.cm.scripting.table.bean.ScriptExecutedJob;

public class ScriptExecutedJobMeta extends ScriptInstanceMeta {

	public static IMetaData TIME_START_FIELD = new MetaData(
			"TIME_START",
			"TIME_START",
			"TIME_START", false);
	public static IMetaData RUN_STATUS_FIELD = new MetaData(
			"RUN_STATUS",
			"RUN_STATUS",
			"RUN_STATUS", false);

	/**
	 * Hides the parent's instance field, so this getInstance and ScriptInstanceMeta.getInstance
	 * return different objects.
	 */
	private static ScriptExecutedJobMeta instance = null;

	private ScriptExecutedJobMeta() {
	}

	public static synchronized ScriptExecutedJobMeta getInstance() {
		if (instance == null) {
			instance = new ScriptExecutedJobMeta();
			instance.initialize();
		}
		return instance;
	}

	@Override
	public void initialize() {
		// Must run first because it fills the inherited columns that the two fields below are
		// appended after. The parent's ScriptInstance query entry stays in beanQueryMap beside the
		// one added here.
		super.initialize();
		metadata.add(TIME_START_FIELD);
		metadata.add(RUN_STATUS_FIELD);
		tableName = "SCRIPT_VIEW_UI_EXECUTED_JOB";
		beanQueryMap.put(ScriptExecutedJob.class, ScriptingQueries
				.getExecutedJobs(null, null, null));
	}

}
