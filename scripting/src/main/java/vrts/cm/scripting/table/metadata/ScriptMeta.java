/*
 * Describes the script file view SCRIPT_VIEW_R with seven column descriptors for id, file name and
 * path, and creation and update details. initialize collects them into a fixed list, sets the
 * table name and maps Script beans to the scripts query. All of this lives on one lazily built
 * shared instance.
 */
package vrts.cm.scripting.table.metadata;

import java.util.Arrays;
import java.util.Collections;

import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.metadata.MetaData;
import vrts.cm.data.metadata.ObjectMeta;
import vrts.cm.scripting.query.ScriptingQueries;
import vrts.cm.scripting.table.bean.Script;

public class ScriptMeta extends ObjectMeta {

	public static IMetaData ID_FIELD = new MetaData(
			"ID",
			"ID",
			null, false);
	
	public static IMetaData FNAME_FIELD = new MetaData(
			"FILE_NAME",
			"FILE_NAME",
			"FILE_NAME", false);
	
	public static IMetaData FPATH_FIELD = new MetaData(
			"FILE_PATH",
			"FILE_PATH",
			"FILE_PATH", false);
	
	public static IMetaData CREATED_BY_FIELD = new MetaData(
			"CREATE_BY",
			"CREATE_BY",
			"CREATE_BY", false);
	
	public static IMetaData CREATED_ON_FIELD = new MetaData(
			"TIME_CREATE",
			"TIME_CREATE",
			"TIME_CREATE", false);
	
	public static IMetaData UPDATED_BY_FIELD = new MetaData(
			"UPDATE_BY",
			"UPDATE_BY",
			"UPDATE_BY", false);
	
	public static IMetaData UPDATED_ON_FIELD = new MetaData(
			"TIME_UPDATE",
			"TIME_UPDATE",
			"TIME_UPDATE", false);
		
	private static ScriptMeta instance = null;

	private ScriptMeta() {
	}

	/**
	 * Synchronized, so only one instance is created, and it is initialized before it is returned.
	 */
	public static synchronized ScriptMeta getInstance() {
		if (instance == null) {
			instance = new ScriptMeta();
			instance.initialize();
		}
		return instance;
	}

	@Override
	public void initialize() {
		// Does not call super.initialize and assigns metadata outright rather than adding to it.
		IMetaData[] array = { ID_FIELD, FNAME_FIELD, FPATH_FIELD,
				CREATED_BY_FIELD, CREATED_ON_FIELD, UPDATED_BY_FIELD,
				UPDATED_ON_FIELD };
		// Unmodifiable, so any later add on metadata throws UnsupportedOperationException; unlike
		// ScriptInstanceMeta, this view cannot be extended with more columns.
		metadata = Collections.unmodifiableList(Arrays.asList(array));
		tableName = "SCRIPT_VIEW_R";
		beanQueryMap.put(Script.class, ScriptingQueries.getScripts(null, null,
				null));
	}
}
