/*
 * Describes the scheduled-job view SCRIPT_VIEW_UI_SCHEDULED_JOB as all script instance columns
 * plus a result count, and maps ScriptScheduledJob beans to the scheduled-jobs query.
 */
package vrts.cm.scripting.table.metadata;

import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.metadata.MetaData;
import vrts.cm.scripting.query.ScriptingQueries;
import vrts.cm.scripting.table.bean.ScriptScheduledJob;

public class ScriptScheduledJobMeta extends ScriptInstanceMeta {

	public static IMetaData RESULT_COUNT_FIELD = new MetaData(
			"RESULT_COUNT",
			"RESULT_COUNT",
			"RESULT_COUNT", false);

	/**
	 * Hides the parent's instance field, so this singleton is distinct from ScriptInstanceMeta's.
	 */
	private static ScriptScheduledJobMeta instance = null;

	private ScriptScheduledJobMeta() {
	}

	public static synchronized ScriptScheduledJobMeta getInstance() {
		if (instance == null) {
			instance = new ScriptScheduledJobMeta();
			instance.initialize();
		}
		return instance;
	}

	@Override
	public void initialize() {
		// Must come first: the parent fills the sixteen instance columns that RESULT_COUNT
		// follows, and the table name set there is overwritten on the next line.
		super.initialize();
		metadata.add(RESULT_COUNT_FIELD);
		tableName = "SCRIPT_VIEW_UI_SCHEDULED_JOB";
		beanQueryMap.put(ScriptScheduledJob.class, ScriptingQueries
				.getScheduledJobs(null, null, null));
	}

}
