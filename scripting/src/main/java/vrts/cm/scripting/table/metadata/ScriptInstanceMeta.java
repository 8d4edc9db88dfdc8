/*
 * Describes the script instance view SCRIPT_VIEW_UI_INSTANCE through static MetaData descriptors,
 * one per column. initialize gathers sixteen of them in a fixed order, sets the table name and
 * registers the script-instances query for ScriptInstance beans. getInstance builds and
 * initializes one shared object under a lock. The executed-job and scheduled-job subclasses reuse
 * this setup by calling initialize and then adding their own columns.
 */
package vrts.cm.scripting.table.metadata;

import java.util.Arrays;

import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.metadata.MetaData;
import vrts.cm.data.metadata.ObjectMeta;
import vrts.cm.scripting.query.ScriptingQueries;
import vrts.cm.scripting.table.bean.ScriptInstance;

public class ScriptInstanceMeta extends ObjectMeta {

	/**
	 * These fields are public static and not final, so they are shared with both subclasses, and
	 * reassigning one changes every view built after that.
	 */
	public static IMetaData ID_FIELD = new MetaData(
			"INSTANCE_ID",
			"INSTANCE_ID",
			null, false);

	public static IMetaData SCRIPT_TEMPLATE_ID_FIELD = new MetaData(
			"TEMPLATE_ID",
			"TEMPLATE_ID",
			null, false);

	public static IMetaData SCRIPT_TEMPLATE_NAME_FIELD = new MetaData(
			"TEMPLATE_NAME",
			"TEMPLATE_NAME",
			null, false);

	public static IMetaData PARAM_DATA_FIELD = new MetaData(
			"PARAM_DATA",
			"PARAM_DATA",
			null, false);

	public static IMetaData SCHEDULE_FIELD = new MetaData(
			"SCHEDULE",
			"SCHEDULE",
			"SCHEDULE", false);

	public static IMetaData CREATED_ON_FIELD = new MetaData(
			"TIME_CREATE",
			"TIME_CREATE",
			"TIME_CREATE", false);

	public static IMetaData UPDATED_ON_FIELD = new MetaData(
			"TIME_UPDATE",
			"TIME_UPDATE",
			"TIME_UPDATE", false);

	public static IMetaData LAST_EXEC_BY_FIELD = new MetaData(
			"LAST_EXECUTE_BY",
			"LAST_EXECUTE_BY",
			"LAST_EXECUTE_BY", false);

	public static IMetaData LAST_EXEC_ON_FIELD = new MetaData(
			"LAST_EXECUTE",
			"LAST_EXECUTE",
			"LAST_EXECUTE", false);

	/**
	 * Unlike the other fields, only the first argument is given; the second and third are null.
	 */
	public static IMetaData SCHEDULE_TYPE_FIELD = new MetaData(
			"SCHEDULE_TYPE",
			null,
			null, false);

	public static IMetaData SCOPE_IDS_FIELD = new MetaData(
			"SCOPE_ID",
			"SCOPE_ID",
			null, false);

	public static IMetaData SCOPE_NAMES_FIELD = new MetaData(
			"SCOPE_NAME",
			"SCOPE_NAME",
			"SCOPE", false);

	public static IMetaData SCOPE_TYPES_FIELD = new MetaData(
			"SCOPE_TYPE",
			"SCOPE_TYPE",
			null, false);

	public static IMetaData STATUS_FIELD = new MetaData(
			"STATUS",
			"STATUS",
			"STATUS", false);
	
	public static IMetaData SCHEDULE_START_FIELD = new MetaData(
			"SCHEDULE_START",
			"SCHEDULE_START",
			"SCHEDULE_START", false);
	
	public static IMetaData SCHEDULE_END_FIELD = new MetaData(
			"SCHEDULE_END",
			"SCHEDULE_END",
			"SCHEDULE_END", false);	

	/**
	 * Protected, not private, so the job subclasses can extend this class. An object is not ready
	 * until initialize has run.
	 */
	protected ScriptInstanceMeta() {
	}

	private static ScriptInstanceMeta instance = null;

	/**
	 * Synchronized so that concurrent first calls create only one object, and that object is
	 * initialized before any caller receives it.
	 */
	public static synchronized ScriptInstanceMeta getInstance() {
		if (instance == null) {
			instance = new ScriptInstanceMeta();
			instance.initialize();
		}
		return instance;
	}

	@Override
	public void initialize() {
		super.initialize();
		// The array order becomes the column order in metadata, and subclasses append after it.
		IMetaData[] array = { ID_FIELD, SCRIPT_TEMPLATE_ID_FIELD,
				SCRIPT_TEMPLATE_NAME_FIELD, CREATED_ON_FIELD, UPDATED_ON_FIELD,
				LAST_EXEC_BY_FIELD, LAST_EXEC_ON_FIELD, SCHEDULE_FIELD,
				PARAM_DATA_FIELD, SCHEDULE_TYPE_FIELD, SCOPE_IDS_FIELD,
				SCOPE_TYPES_FIELD, SCOPE_NAMES_FIELD, STATUS_FIELD,
				SCHEDULE_START_FIELD, SCHEDULE_END_FIELD };
		// Adds to the list left by ObjectMeta.initialize instead of replacing it, which requires
		// that list to accept additions. The subclasses rely on the same property when they append
		// their columns.
		metadata.addAll(Arrays.asList(array));
		tableName = "SCRIPT_VIEW_UI_INSTANCE";
		beanQueryMap.put(ScriptInstance.class, ScriptingQueries
				.getScriptInstances(null, null, null));
	}
}
