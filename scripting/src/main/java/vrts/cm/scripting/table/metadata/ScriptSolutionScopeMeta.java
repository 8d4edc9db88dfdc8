/*
 * Describes the scope rows of SCRIPT_VIEW_SCOPE_R, pairing an instance id with an object's id,
 * name and type. initialize fixes these four columns in an unmodifiable list, sets the table name
 * and registers the script-scopes query under the ScriptSolution bean class. One shared instance
 * is built on the first request.
 */
package vrts.cm.scripting.table.metadata;

import java.util.Arrays;
import java.util.Collections;

import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.metadata.MetaData;
import vrts.cm.data.metadata.ObjectMeta;
import vrts.cm.scripting.query.ScriptingQueries;
import vrts.cm.scripting.table.bean.ScriptSolution;

public class ScriptSolutionScopeMeta extends ObjectMeta {

	public static IMetaData INSTANCE_ID_FIELD = new MetaData(
			"INSTANCE_ID",
			"INSTANCE_ID",
			null, false);
	
	public static IMetaData OBJ_ID_FIELD = new MetaData(
			"OBJ_ID",
			"OBJ_ID",
			null, false);
	
	public static IMetaData OBJ_NAME_FIELD = new MetaData(
			"OBJ_NAME",
			"OBJ_NAME",
			null, false);
	
	public static IMetaData OBJ_TYPE_FIELD = new MetaData(
			"OBJ_TYPE",
			"OBJ_TYPE",
			null, false);
	
	private static ScriptSolutionScopeMeta instance = null;
	
	private ScriptSolutionScopeMeta() {}
	
	/**
	 * Synchronized, so the instance is created and initialized only once.
	 */
	public static synchronized ScriptSolutionScopeMeta getInstance() {
		if(instance == null) {
			instance = new ScriptSolutionScopeMeta();
			instance.initialize();
		}
		return(instance);
	}
	
	@Override
	public void initialize() {
		IMetaData[] array = { INSTANCE_ID_FIELD, OBJ_ID_FIELD, OBJ_NAME_FIELD, OBJ_TYPE_FIELD };
		// Unmodifiable, so the four columns cannot be extended later.
		metadata = Collections.unmodifiableList(Arrays.asList(array));
		tableName = "SCRIPT_VIEW_SCOPE_R";
		// getScriptScopes takes two arguments, both passed as null, unlike the three-argument
		// queries used by the other views.
		beanQueryMap.put(ScriptSolution.class, ScriptingQueries.getScriptScopes(null, null));
	}
}
