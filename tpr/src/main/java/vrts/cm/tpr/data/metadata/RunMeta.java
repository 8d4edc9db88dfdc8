/*
 * Describes reclamation runs as read from the TPR_VIEW_UI_RECLAMATION_RUN view. It holds seven
 * column descriptors and the query registered for Run beans. The synchronized getInstance builds
 * the single instance once and initializes it before handing it out.
 */
package vrts.cm.tpr.data.metadata;

import java.util.Arrays;
import java.util.Collections;

import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.metadata.MetaData;
import vrts.cm.data.metadata.ObjectMeta;
import vrts.cm.tpr.data.bean.Run;
import vrts.cm.tpr.data.query.TPRQueries;

public class RunMeta extends ObjectMeta {
	
	public static IMetaData ID_FIELD = new MetaData("ID","ID",null,false);
	public static IMetaData RECLAMATION_ID_FIELD = new MetaData("RECLAMATION_ID","RECLAMATION_ID",null,false);
	public static IMetaData STARTED_FIELD = new MetaData("TIME_STARTED","TIME_STARTED","TIME_STARTED",false);
	public static IMetaData FINISHED_FIELD = new MetaData("TIME_FINISHED","TIME_FINISHED","TIME_FINISHED",false);
	/**
	 * The third argument LUNS_RECLAIMED differs from the column name LUNS used in the first two.
	 */
	public static IMetaData LUNS_FIELD = new MetaData("LUNS","LUNS","LUNS_RECLAIMED",false);
	public static IMetaData SPACE_FIELD = new MetaData("SPACE_RECLAIMED","SPACE_RECLAIMED","SPACE_RECLAIMED",false);
	public static IMetaData VIEWED_FIELD = new MetaData("VIEWED",null,null,false);

	private RunMeta() {}
	/**
	 * Single Instance
	 */
	private static RunMeta instance = null;

	public static synchronized RunMeta getInstance() {
		// Construction and initialize both happen under the class lock, so no caller receives an
		// instance whose metadata list is still unset.
		if(instance==null) {
			instance = new RunMeta();
			instance.initialize();
		}
		return instance;
	}

	/**
	 * Initialize RunMeta
	 */
	@Override
	public void initialize() {
		IMetaData[] f = {ID_FIELD,RECLAMATION_ID_FIELD,STARTED_FIELD,FINISHED_FIELD,LUNS_FIELD,SPACE_FIELD,VIEWED_FIELD};
		metadata = Collections.unmodifiableList(Arrays.asList(f));		
		tableName = "TPR_VIEW_UI_RECLAMATION_RUN";
		
		// The query is built with three null arguments and is stored against Run.class.
		beanQueryMap.put(Run.class,TPRQueries.getReclamationRuns(null,null,null));
	}
	
}
