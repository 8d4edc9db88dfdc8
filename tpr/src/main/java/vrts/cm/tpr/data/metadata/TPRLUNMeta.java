/*
 * Describes LUNs as read from the SF_VIEW_UI_LUN view. It holds the column descriptors, the table
 * name and the LUN query from EnclosureQueries. getInstance creates the single instance lazily
 * under the class lock. It runs initialize once before returning the instance, which sets
 * tableName, builds an unmodifiable list of descriptors in a fixed order and registers the query
 * for LUN beans.
 */
package vrts.cm.tpr.data.metadata;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import vrts.cm.data.bean.storage.LUN;
import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.metadata.MetaData;
import vrts.cm.data.metadata.ObjectMeta;
import vrts.cm.data.query.EnclosureQueries;

/**
 * Meta-data specific to TPR_LUNs
 */
public class TPRLUNMeta extends ObjectMeta {
 	/**
 	 * Both constants are final, unlike the descriptor fields below. TABLE is copied into tableName
 	 * by initialize.
 	 */
 	public static final String TYPE = "vrts_sfms_lun";
	public static final String TABLE = "SF_VIEW_UI_LUN";
	
	/**
	 * The descriptors are public, static and not final. If code reassigns one before initialize
	 * runs, the list picks up the new value. After initialize has run, the list keeps the
	 * reference it already has.
	 */
	public static IMetaData ID_FIELD = new MetaData("ID","ID",null,false);
	public static IMetaData NAME_FIELD = new MetaData("NAME","NAME","NAME",true);
	public static IMetaData SIZE_FIELD = new MetaData("LUN_SIZE","LUN_SIZE","SIZE",true);
	public static IMetaData ENCLOSURE_FIELD = new MetaData("DISPLAY_ARRAY_NAME","DISPLAY_ARRAY_NAME","ENCLOSURE",true);
	public static IMetaData ENCLOSURE_ID_FIELD = new MetaData("SUBSYS_ID","SUBSYS_ID",null,false);
	public static IMetaData TARGET_FIELD = new MetaData("TARGET_ID","TARGET_ID","TARGET",true);
	public static IMetaData VENDOR_FIELD = new MetaData("VENDOR","VENDOR","VENDOR",true);
	public static IMetaData PRODUCT_FIELD = new MetaData("PRODUCT","PRODUCT","PRODUCT",true);
	public static IMetaData SERIAL_FIELD = new MetaData("SERIAL","SERIAL","SERIAL",true);
	public static IMetaData LUNID_FIELD = new MetaData("LUN_ID","LUN_ID","ID",false);
	public static IMetaData UNALLOCATED_FIELD = new MetaData("VM_UNALLOCATED","VM_UNALLOCATED","UNALLOCATED",true);
	public static IMetaData DMNAME_FIELD = new MetaData("DM_NAME","DM_NAME","DM_NAME",true);
	public static IMetaData DISKGROUP_FIELD = new MetaData("DG_NAME","DG_NAME","DISK_GROUP",true);
	public static IMetaData DG_ID_FIELD = new MetaData("DG_ID","DG_ID",null,false);
	public static IMetaData VM_SIZE_FIELD = new MetaData("VM_SIZE",null,null,false);
	public static IMetaData PHYSICAL_SIZE_FIELD = new MetaData("PHYSICAL_SIZE","PHYSICAL_SIZE","PHYSICAL_SIZE",false);
	/**
	 * This field shares the second argument PHYSICAL_SIZE with PHYSICAL_SIZE_FIELD, while its
	 * first and third arguments are START_PHYSICAL_SIZE.
	 */
	public static IMetaData START_PHYSICAL_SIZE_FIELD = new MetaData("START_PHYSICAL_SIZE","PHYSICAL_SIZE","START_PHYSICAL_SIZE",false);
	public static IMetaData AVID_FIELD = new MetaData("AVID","AVID","AVID",false);
	public static IMetaData THIN_FIELD = new MetaData("THIN","DISPLAY_THIN","THIN",false);
	public static IMetaData THINRCLM_FIELD = new MetaData("THINRCLM",null,null,false);
	public static IMetaData TIER_FIELD = new MetaData("TIER","TIER","TIER",false);
	public static IMetaData MEDIA_TYPE_FIELD = new MetaData("MEDIA_TYPE","MEDIA_TYPE","MEDIA_TYPE",false);
	public static IMetaData SEARCH_KEY_FIELD = new MetaData("SEARCH_KEY",null,null,false);
	public static IMetaData LOCALE_ID_FIELD = new MetaData("LOCALE_ID",null,null,false);

	/**
	 * Prevent external instantiation
	 */
	private TPRLUNMeta() {
	}

	/**
	 * Single Instance
	 */
	private static TPRLUNMeta instance = null;

	/**
	 * Singleton instance of TPRLUNMeta
	 * @return - instance of TPRLUNMeta
	 */
	public static synchronized TPRLUNMeta getInstance() {
		// The null check and the initialize call share one synchronized block, so there is never a
		// second instance and never an uninitialized one.
		if(instance==null) {
			instance = new TPRLUNMeta();
			instance.initialize();
		}
		return instance;
	}

	/**
	 * Initializes Meta-Data Fields at the class level
	 */
	public void initialize() {

		tableName = TABLE;
		
		// ENCLOSURE_FIELD leads the list, ahead of ID_FIELD. The list order therefore differs from
		// the declaration order, and this array fixes the order the list reports.
		IMetaData[] fields = {ENCLOSURE_FIELD,
				ID_FIELD,
				NAME_FIELD,
				DMNAME_FIELD,
				SIZE_FIELD,
				VM_SIZE_FIELD,
				UNALLOCATED_FIELD,
				DG_ID_FIELD,
				DISKGROUP_FIELD,
				ENCLOSURE_ID_FIELD,
				TARGET_FIELD, 
				VENDOR_FIELD,
				PRODUCT_FIELD,
				AVID_FIELD,
				START_PHYSICAL_SIZE_FIELD,
				PHYSICAL_SIZE_FIELD,
				TIER_FIELD,
				THIN_FIELD,
				THINRCLM_FIELD,
				SERIAL_FIELD,
				LUNID_FIELD, 
				MEDIA_TYPE_FIELD
				};

		metadata = Collections.unmodifiableList(Arrays.asList(fields));

		// Locale.US is fixed here, so the registered query does not follow the JVM default locale.
		// The other three arguments are null.
		beanQueryMap.put(LUN.class,EnclosureQueries.getLUNs(null,null,null,Locale.US));
	}

}
