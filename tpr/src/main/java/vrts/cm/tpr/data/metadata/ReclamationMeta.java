/*
 * Describes reclamations as read from the TPR_VIEW_UI_RECLAMATION view. It holds fourteen column
 * descriptors, the table name and the query registered for Reclamation beans. getInstance creates
 * the single instance on first use and calls initialize before returning it. Later callers receive
 * the same object.
 */
package vrts.cm.tpr.data.metadata;

import java.util.Arrays;
import java.util.Collections;

import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.metadata.MetaData;
import vrts.cm.data.metadata.ObjectMeta;
import vrts.cm.tpr.data.bean.Reclamation;
import vrts.cm.tpr.data.query.TPRQueries;

/**
 * Meta-Data for Reclamations
 */
public class ReclamationMeta extends ObjectMeta {

	public static IMetaData ID_FIELD = new MetaData("ID","ID",null,false);
	public static IMetaData NAME_FIELD = new MetaData("NAME","NAME","NAME",false);
	public static IMetaData CREATOR_FIELD = new MetaData("CREATOR","CREATOR","CREATOR",false);
	public static IMetaData SCHEDULE_FIELD = new MetaData("SCHEDULE","SCHEDULE","SCHEDULE",false);
	/**
	 * SCHEDULE_TYPE_FIELD, END_DATE and SEARCH_KEY_FIELD pass null as both the second and third
	 * arguments, unlike fields such as NAME_FIELD.
	 */
	public static IMetaData SCHEDULE_TYPE_FIELD = new MetaData("SCHEDULE_TYPE",null,null,false);
	public static IMetaData END_DATE = new MetaData("END_DATE",null,null,false);
	public static IMetaData START_DATE = new MetaData("START_DATE","START_DATE","START_DATE",false);
	public static IMetaData SCOPE_IDS_FIELD = new MetaData("SCOPE_ID","SCOPE_ID",null,false);
	/**
	 * The third argument is SCOPE, not the column name SCOPE_NAME used in the first two.
	 */
	public static IMetaData SCOPE_NAMES_FIELD = new MetaData("SCOPE_NAME","SCOPE_NAME","SCOPE",false);
	public static IMetaData SCOPE_TYPES_FIELD = new MetaData("SCOPE_TYPE","SCOPE_TYPE",null,false);	
	public static IMetaData LAST_RUN_ID = new MetaData("LAST_RUN_ID","LAST_RUN_ID",null,false);
	public static IMetaData LAST_RUN_FINISHED_FIELD = new MetaData("LAST_RUN_FINISHED","LAST_RUN_FINISHED","LAST_RUN",false);
	public static IMetaData CREATED_FIELD = new MetaData("CREATED","CREATED","CREATED",false);
	public static IMetaData SEARCH_KEY_FIELD = new MetaData("SEARCH_KEY",null,null,false);
	
	private ReclamationMeta() {}

	//Single Instance
	private static ReclamationMeta instance = null;
	/**
	 * Singleton instance of Reclamation Meta Data
	 * @return - the single instance of ReclamationMeta
	 */
	public static synchronized ReclamationMeta getInstance() {
		// The method is synchronized on the class, so concurrent first calls create and initialize
		// only one instance.
		if(instance==null) {
			instance = new ReclamationMeta();
			instance.initialize();
		}
		return instance;
	}
	/**
	 * Initialize the Reclamation Meta Data
	 */
	@Override
	public void initialize() {
		// The list keeps this array's order, which is not the declaration order: SCOPE_TYPES_FIELD
		// comes before SCOPE_NAMES_FIELD. The unmodifiable wrapper rejects any later add or
		// remove.
		IMetaData[] f = {ID_FIELD,NAME_FIELD,CREATOR_FIELD,SCHEDULE_FIELD,SCHEDULE_TYPE_FIELD,END_DATE,START_DATE,SCOPE_IDS_FIELD,SCOPE_TYPES_FIELD,SCOPE_NAMES_FIELD,LAST_RUN_ID,LAST_RUN_FINISHED_FIELD,CREATED_FIELD, SEARCH_KEY_FIELD};
		metadata = Collections.unmodifiableList(Arrays.asList(f));		
		tableName = "TPR_VIEW_UI_RECLAMATION";
		
		// The query is built with all three arguments null and is stored against Run-free key
		// Reclamation.class.
		beanQueryMap.put(Reclamation.class,TPRQueries.getReclamations(null,null,null));
	}

}
