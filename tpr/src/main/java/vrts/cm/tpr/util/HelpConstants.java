package vrts.cm.tpr.util;

import java.util.Hashtable;
import java.util.Map;

public final class HelpConstants {
	/*
	* Product prefix of the help topic identifiers.
	*/
	public static final String PRODUCT_NAME = "VOMTPRADDONCURRENT";
	/**
	 * Topic IDs join the product prefix and topic name with this separator, e.g. WIZ_SCHEDULE is
	 * "VOMTPRADDONCURRENT$vom_ref_scheduled_run_options".
	 */
	public static final String HELP_SEPERATOR = "$";
	
	/*Help topic identifiers for wizard panels*/	
	public static final String WIZ_CONFIGURE_RECLAMATION = PRODUCT_NAME + HELP_SEPERATOR + "vom_ref_configure_recl_process";	
	public static final String WIZ_SELECT_ENCLOSURE = PRODUCT_NAME + HELP_SEPERATOR + "vom_ref_array_select_enclosure";
	public static final String WIZ_SELECT_STORAGE = PRODUCT_NAME + HELP_SEPERATOR + "vom_ref_array_select_storage";
	public static final String WIZ_SELECT_BE = PRODUCT_NAME + HELP_SEPERATOR + "vom_ref_be_options";
    public static final String WIZ_SELECT_HOSTS = PRODUCT_NAME + HELP_SEPERATOR + "vom_ref_host_select_options";
    public static final String WIZ_SELECT_FSS = PRODUCT_NAME + HELP_SEPERATOR + "vom_ref_host_select_filesystems";
    public static final String WIZ_SCHEDULE = PRODUCT_NAME + HELP_SEPERATOR + "vom_ref_scheduled_run_options";
    public static final String WIZ_SUMMARY = PRODUCT_NAME + HELP_SEPERATOR + "vom_ref_reclamation_summary";
    public static final String WIZ_RUN_RECLAMATION = PRODUCT_NAME + HELP_SEPERATOR + "vom_run_recl_process_manually";
    public static final String WIZ_EDIT_RECLAMATION = PRODUCT_NAME + HELP_SEPERATOR + "vom_edit_recl_process";
    public static final String WIZ_DELETE_RECLAMATION = PRODUCT_NAME + HELP_SEPERATOR + "vom_delete_recl_process";
    
    /*Help topic identifiers for views panels*/
    public static final String WIZ_VIEW_ALL_RECLAMATION = "vom_view_configured_recl_process";
    public static final String WIZ_VIEW_RUNS_RECLAMATION = "vom_view_runs_for_a_recl_process";
    public static final String WIZ_VIEW_RUN_DETAILS_RECLAMATION = "vom_view_details_of_a_run";
    public static final String WIZ_VIEW_RUN_ASSOC_RECLAMATION = "vom_view_recl_pro_association";
    
    /* Key of the default help topic in a per-page topics map,
    used when panelID is null or has no topic of its own */
    static final String DEFAULT_PANEL = "default";

	
	/**********tprViewsMap****************
	This Hashtable stores the pageID one-to-one association with Online help Topic id.
	 */
	static Hashtable tprViewsMap = new Hashtable();

	static {		
		// Keys match the page IDs in TPRConstants. A value may be a plain topic String or a Map
		// from panelID to topic; getHelpTopic accepts both.
		tprViewsMap.put("TPR_RECLAMATIONS_PAGE", HelpConstants.WIZ_VIEW_ALL_RECLAMATION);
        tprViewsMap.put("TPR_RECLAMATION_DETAILS_PAGE", HelpConstants.WIZ_VIEW_RUNS_RECLAMATION);        
        tprViewsMap.put("TPR_RECLAMATION_RUN_DETAILS_PAGE",HelpConstants.WIZ_VIEW_RUN_DETAILS_RECLAMATION);

	}

	/**
	* getHelpTopic
	* Returns the helpTopic Id mapped in tprViewsMap for the given key in contextInfo.
	* <p>
	* @param Map contextInfo. 
	* @return String helpTopic ID
	* </p>
	*/
	public static String getHelpTopic(Map contextInfo) {
		// contextInfo must not be null. An "id" or "panelID" that is not a String throws
		// ClassCastException.
		String pageID = (String)contextInfo.get("id");
		String panelID = (String)contextInfo.get("panelID");		
		
		// Without a page ID there is no topic.
		if (pageID == null)
			return null;					
		
		String helpTopic = null;						
		Object mapObj = tprViewsMap.get(pageID);
		
		if(mapObj != null){
			if(mapObj instanceof Map){
				Map helpTopicsMap = (Map)mapObj;
				// A panel's own topic wins. DEFAULT_PANEL is read only when panelID is null or has
				// no entry.
				if(panelID != null && helpTopicsMap.get(panelID) != null)					
					helpTopic = (String) helpTopicsMap.get(panelID);
				
				if(helpTopic == null &&  helpTopicsMap.get(DEFAULT_PANEL) != null)
					helpTopic = (String) helpTopicsMap.get(DEFAULT_PANEL);					
			}else if(mapObj instanceof String)
				helpTopic = (String) mapObj;
		}
		
		// Null when the page is unmapped, its value is neither Map nor String, or the map has
		// neither the panel nor a default entry.
		return helpTopic;		
	}		
}
