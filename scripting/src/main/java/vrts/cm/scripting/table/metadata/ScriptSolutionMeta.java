/*
 * Describes script solutions in SCRIPT_VIEW_UI_TEMPLATE. String constants give category and role
 * values, and static descriptors name the columns. initialize fixes sixteen of those columns in an
 * unmodifiable list, sets the table name and maps ScriptSolution beans to the solutions query.
 * ScriptSolutionFilter builds its category filters against this table and takes CATEGORY_FIELD,
 * SEARCH_KEY_FIELD and NAME_FIELD from here.
 */
package vrts.cm.scripting.table.metadata;

import java.util.Arrays;
import java.util.Collections;

import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.metadata.MetaData;
import vrts.cm.data.metadata.ObjectMeta;
import vrts.cm.scripting.query.ScriptingQueries;
import vrts.cm.scripting.table.bean.ScriptSolution;

public class ScriptSolutionMeta extends ObjectMeta {
	
	/**
	 * These are the same strings as ScriptSolutionFilter's keys, which are matched against the
	 * CATEGORY column; changing only one side breaks that match.
	 */
	public static final String CAT_SYSTEM = "system";
	public static final String CAT_STORAGE = "storage";
	public static final String CAT_BACKUP = "backup";
	public static final String CAT_HA_DR = "HA/DR";
	public static final String CAT_UNKNOWN = "unknown";
	
	public static final String ROLE_ADMIN = "admin";
	public static final String ROLE_OPERATOR = "operator";

	public static IMetaData ID_FIELD = new MetaData(
			"ID",
			"ID",
			null, false);	

	public static IMetaData SCRIPT_ID_FIELD = new MetaData(
			"SCRIPT_ID",
			"SCRIPT_ID",
			null, false);	
	
	public static IMetaData SCRIPT_FILE_NAME_FIELD = new MetaData(
			"FILE_NAME",
			"FILE_NAME",
			null, false);
	
	public static IMetaData ICON_FILE_NAME_FIELD = new MetaData(
			"ICON_FILENAME",
			"ICON_FILENAME",
			null, false);
	
	public static IMetaData EXECUTION_ROLE_FIELD = new MetaData(
			"EXECUTION_ROLE",
			"EXECUTION_ROLE",
			null, false);
	
	public static IMetaData NAME_FIELD = new MetaData(
			"NAME",
			"NAME",
			"NAME", false);
	
	public static IMetaData DESCRIPTION_FIELD = new MetaData(
			"DESCRIPTION",
			"DESCRIPTION",
			"DESCRIPTION", false);
	
	/**
	 * ScriptSolutionFilter reads this column name to build every category filter entry.
	 */
	public static IMetaData CATEGORY_FIELD = new MetaData(
			"CATEGORY",
			"CATEGORY",
			"CATEGORY", false);
	
	public static IMetaData CREATED_BY_FIELD = new MetaData(
			"CREATE_BY",
			"CREATE_BY",
			"CREATE_BY", false);
	
	public static IMetaData CREATED_ON_FIELD= new MetaData(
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
	
	public static IMetaData LAST_EXEC_BY_FIELD = new MetaData(
			"LAST_EXECUTE_BY",
			"LAST_EXECUTE_BY",
			"LAST_EXECUTE_BY", false);
	
	public static IMetaData LAST_EXEC_ON_FIELD = new MetaData(
			"LAST_EXECUTE",
			"LAST_EXECUTE",
			"LAST_EXECUTE", false);
	
	public static IMetaData PARAM_DATA_FIELD = new MetaData(
			"PARAM_DATA",
			"PARAM_DATA",
			null, false);

	public static IMetaData SHARED_FIELD;
	
	/**
	 * The column that ScriptSolutionFilter.getSearchField returns for free-text search.
	 */
	public static IMetaData SEARCH_KEY_FIELD = new MetaData(
			"SEARCH_KEY",
			"SEARCH_KEY",
			null, false);
	
	private static ScriptSolutionMeta instance = null;
	
	private ScriptSolutionMeta() {}
	
	/**
	 * Lazily builds the one instance under the class lock and initializes it before any caller
	 * gets it.
	 */
	public static synchronized ScriptSolutionMeta getInstance() {
		if(instance == null) {
			instance = new ScriptSolutionMeta();
			instance.initialize();
		}
		return(instance);
	}

	@Override
	public void initialize() {
		// The order here is the column order of metadata, ending with SEARCH_KEY_FIELD.
		IMetaData[] array = {ID_FIELD, SCRIPT_ID_FIELD, SCRIPT_FILE_NAME_FIELD, ICON_FILE_NAME_FIELD,
				EXECUTION_ROLE_FIELD, NAME_FIELD, DESCRIPTION_FIELD, CATEGORY_FIELD, CREATED_BY_FIELD,
				CREATED_ON_FIELD, UPDATED_BY_FIELD, UPDATED_ON_FIELD, LAST_EXEC_BY_FIELD, LAST_EXEC_ON_FIELD,
				PARAM_DATA_FIELD,
				SEARCH_KEY_FIELD};
		metadata = Collections.unmodifiableList(Arrays.asList(array));
		// ScriptSolutionFilter repeats this table name in every category filter entry, so the two
		// must change together.
		tableName = "SCRIPT_VIEW_UI_TEMPLATE";
		beanQueryMap.put(ScriptSolution.class, ScriptingQueries.getScriptSolutions(null, null, null));
	}
	
}
