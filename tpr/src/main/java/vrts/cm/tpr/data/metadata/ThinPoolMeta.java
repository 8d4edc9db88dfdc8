/*
 * Describes thin pools as read from the AM_VIEW_UI_ARRAY_THINDEVICEGROUP view. Its descriptors use
 * a five-argument MetaData constructor. getInstance creates the single instance on first call and
 * runs initialize before returning it. initialize sets the table name, fixes an unmodifiable,
 * ordered list of descriptors and registers the ThinPool query. A static getter and setter expose
 * PCT_SUBSCRIBED_FIELD.
 */
package vrts.cm.tpr.data.metadata;

import java.util.Arrays;
import java.util.Collections;

import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.metadata.MetaData;
import vrts.cm.data.metadata.ObjectMeta;
import vrts.cm.tpr.data.bean.ThinPool;
import vrts.cm.tpr.data.query.TPRQueries;

/**
 * Metadata for Thin Pools
 * 
 */
public class ThinPoolMeta extends ObjectMeta {

	public static final String TABLE = "AM_VIEW_UI_ARRAY_THINDEVICEGROUP";

	/**
	 * The first argument is a camel-case name such as id or freeSize, which the four-argument
	 * constructor used by the sibling metadata classes has no slot for.
	 */
	public static IMetaData ID_FIELD = new MetaData("id","ID","ID",null,false);
	public static IMetaData NAME_FIELD = new MetaData("name","NAME","NAME","NAME",false);
	public static IMetaData ARRAY_ID_FIELD = new MetaData("arrayId","ARRAY_ID","ARRAY_ID",null,false);
	public static IMetaData ARRAY_NAME_FIELD = new MetaData("arrayName","ARRAY_NAME","ARRAY_NAME","ARRAY",false);
	public static IMetaData ARRAY_VENDOR_FIELD = new MetaData("arrayVendor","ARRAY_VENDOR",null,null,false);
	public static IMetaData ARRAY_PRODUCT_FIELD = new MetaData("arrayProduct","ARRAY_PRODUCT",null,null,false);
	public static IMetaData RG_CAPABLE_FIELD = new MetaData("rgCapable","RAIDGROUP_CAPABLE",null,null,false);
	public static IMetaData TYPE_FIELD = new MetaData("type","TYPE","TYPE","TYPE",true);
	public static IMetaData STATUS_FIELD = new MetaData("status","STATUS","DISPLAY_STATUS","STATUS",true);
	public static IMetaData THRESHOLD_FIELD = new MetaData("threshold","THRESHOLD","THRESHOLD","PCT_THRESHOLD",false);
	public static IMetaData SIZE_FIELD = new MetaData("size","TOTAL_SIZE","TOTAL_SIZE","PHYSICAL_SIZE",false);
	public static IMetaData FREE_SIZE_FIELD = new MetaData("freeSize","FREE_SIZE","FREE_SIZE","FREE_SIZE",false);
	public static IMetaData USAGE_RATE_FIELD = new MetaData("usage","USAGE_RATE","USAGE_RATE","USAGE_RATE",false);
	public static IMetaData NPVOLS_FIELD = new MetaData("numPVOL","NPVOLS","NPVOLS","NUM_SRC_LUN",false);
	public static IMetaData NVVOLS_FIELD = new MetaData("numVVOL","NVVOLS","NVVOLS","NUM_THIN_LUN",false);
	public static IMetaData SUBSCRIBED_SIZE_FIELD = new MetaData("subscribedSize","SUBSCRIBED_SIZE","SUBSCRIBED_SIZE","SUBSCRIBED",false);
	public static IMetaData CONSUMED_SIZE_FIELD = new MetaData("consumedSize","CONSUMED_SIZE","CONSUMED_SIZE","CONSUMED",true);
	public static IMetaData PCT_SUBSCRIBED_FIELD = new MetaData("subscribeUsage","PCT_SUBSCRIBED","PCT_SUBSCRIBED","PCT_SUBSCRIBED",false);
	public static IMetaData PCT_CONSUMED_FIELD = new MetaData("consumeUsage","PCT_CONSUMED","PCT_CONSUMED","PCT_CONSUMED",false);
	
	/**
	 * SEARCH_KEY_FIELD and LOCALE_FIELD pass null as both the first and fourth arguments.
	 */
	public static IMetaData SEARCH_KEY_FIELD = new MetaData(null, "SEARCH_KEY", "SEARCH_KEY", null,false);
	public static IMetaData LOCALE_FIELD = new MetaData(null, "LOCALE_ID", "LOCALE_ID", null,false);

	

	/**
	 * Prevent external instantiation
	 */
	private ThinPoolMeta() {
	}

	private static ThinPoolMeta instance = null;

	public static synchronized ThinPoolMeta getInstance() {
		// The null check, construction and initialize run under the class lock, so concurrent
		// first calls share one fully initialized instance.
		if(instance==null) {
			instance = new ThinPoolMeta();
			instance.initialize();
		}
		return instance;
	}

	/**
	 * Initializes Meta-Data Fields at the class level
	 */
	public void initialize() {

		tableName = TABLE;

		// The list order differs from the declaration order. SIZE_FIELD precedes THRESHOLD_FIELD,
		// and PCT_CONSUMED_FIELD precedes PCT_SUBSCRIBED_FIELD.
		IMetaData[] fields = {ID_FIELD, 
				NAME_FIELD, 
				ARRAY_ID_FIELD, 
				ARRAY_NAME_FIELD, 
				ARRAY_VENDOR_FIELD, 
				ARRAY_PRODUCT_FIELD, 
				RG_CAPABLE_FIELD, 
				TYPE_FIELD, 
				STATUS_FIELD, 
				SIZE_FIELD, 
				THRESHOLD_FIELD, 
				FREE_SIZE_FIELD,
				USAGE_RATE_FIELD, 
				NPVOLS_FIELD, 
				NVVOLS_FIELD, 
				PCT_CONSUMED_FIELD, 
				PCT_SUBSCRIBED_FIELD, 
				SUBSCRIBED_SIZE_FIELD, 
				CONSUMED_SIZE_FIELD,				
				SEARCH_KEY_FIELD,
				LOCALE_FIELD
				};

		metadata = Collections.unmodifiableList(Arrays.asList(fields));

		// The query is built with three null arguments and is stored against ThinPool.class.
		beanQueryMap.put(ThinPool.class,TPRQueries.getThinPools(null,null,null));
	}

	/**
	 * Returns the current static field. This can differ from the element in the metadata list if
	 * the setter has been called after initialize.
	 */
	public static IMetaData getPCT_SUBSCRIBED_FIELD() {
		return PCT_SUBSCRIBED_FIELD;
	}

	/**
	 * Replaces only the static field. The list built by initialize still holds the previous
	 * descriptor, and only a later initialize call would put the new one in.
	 */
	public static void setPCT_SUBSCRIBED_FIELD(IMetaData pCT_SUBSCRIBED_FIELD) {
		PCT_SUBSCRIBED_FIELD = pCT_SUBSCRIBED_FIELD;
	}
}
