/*
 * Describes per-host script results from SCRIPT_VIEW_UI_RESULT. The static descriptors cover host,
 * instance id, status, start and finish times, standard output and error, exit code, user and
 * parameters. initialize fixes them in one unmodifiable list, sets the table name and maps
 * ScriptResult beans to the results query. getInstance creates and initializes one shared object
 * under a lock.
 */
package vrts.cm.scripting.table.metadata;

import java.util.Arrays;
import java.util.Collections;

import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.metadata.MetaData;
import vrts.cm.data.metadata.ObjectMeta;
import vrts.cm.scripting.query.ScriptingQueries;
import vrts.cm.scripting.table.bean.ScriptResult;

public class ScriptResultMeta extends ObjectMeta {

	public static IMetaData HOST_ID_FIELD = new MetaData(
			"HOST_ID",
			"HOST_ID",
			null, false);
	
	public static IMetaData HOST_NAME_FIELD = new MetaData(
			"HOST_NAME",
			"HOST_NAME",
			"HOST", false);
	
	/**
	 * Uses the same INSTANCE_ID name as ScriptInstanceMeta.ID_FIELD.
	 */
	public static IMetaData INSTANCE_ID_FIELD = new MetaData(
			"INSTANCE_ID",
			"INSTANCE_ID",
			null, false);
	
	public static IMetaData STATUS_FIELD = new MetaData(
			"STATUS",
			"STATUS",
			"STATUS", false);
	
	public static IMetaData TIME_START_FIELD= new MetaData(
			"TIME_START",
			"TIME_START",
			"TIME_START", false);	
	
	public static IMetaData TIME_FINISH_FIELD = new MetaData(
			"TIME_FINISH",
			"TIME_FINISH",
			"TIME_FINISH", false);
	
	public static IMetaData STDOUT_FIELD = new MetaData(
			"STD_OUT",
			"STD_OUT",
			"STD_OUT", false);
	
	public static IMetaData STDERR_FIELD = new MetaData(
			"STD_ERR",
			"STD_ERR",
			"STD_ERR", false);
	
	public static IMetaData EXITCODE_FIELD = new MetaData(
			"EXIT_CODE",
			"EXIT_CODE",
			"EXIT_CODE", false);
	
	public static IMetaData USER_FIELD = new MetaData(
			"USER_NAME",
			"USER_NAME",
			"USER", false);
	
	public static IMetaData PARAM_FIELD = new MetaData(
			"PARAM_DATA",
			"PARAM_DATA",
			null, false);
	
	private static ScriptResultMeta instance = null;

	private ScriptResultMeta() {
	}

	/**
	 * Synchronized, so two first calls cannot both build an instance, and no caller sees the
	 * object before initialize has run.
	 */
	public static synchronized ScriptResultMeta getInstance() {
		if (instance == null) {
			instance = new ScriptResultMeta();
			instance.initialize();
		}
		return instance;
	}

	@Override
	public void initialize() {
		// Lists eleven columns in this order. super.initialize is not called, and metadata is
		// replaced rather than extended.
		IMetaData[] array = { HOST_ID_FIELD, HOST_NAME_FIELD, INSTANCE_ID_FIELD,
				STATUS_FIELD, TIME_START_FIELD, TIME_FINISH_FIELD,
				STDOUT_FIELD, STDERR_FIELD, EXITCODE_FIELD, USER_FIELD, PARAM_FIELD};
		// Wrapped as unmodifiable, so no later code can add columns to this view.
		metadata = Collections.unmodifiableList(Arrays.asList(array));
		tableName = "SCRIPT_VIEW_UI_RESULT";
		beanQueryMap.put(ScriptResult.class, ScriptingQueries.getScriptResults(null, null,
				null));
	}
}
