package vrts.cm.tpr.data.filter;

import vrts.cm.data.filter.ObjectFilter;
import vrts.cm.tpr.data.metadata.ThinPoolMeta;

/**
 *
 * The ThinPoolFilter class defines a filter that is based on
 * the value of the ThinPool '
 *  SEARCH_KEY' column.
 */
public class ThinPoolFilter extends ObjectFilter {

	//Singleton
    private static ThinPoolFilter instance = null;
    /**
     * Created on the first call and reused for every later call, so all callers share one filter.
     */
    public static ThinPoolFilter getInstance() {
	    if (instance == null) { //You may want to synchronize this...
	        instance = new ThinPoolFilter();
	    }
	    return instance;
    }
	
	/**
	 * Private so that getInstance is the only way to obtain a ThinPoolFilter.
	 */
	private ThinPoolFilter(){
		super();
	}
	/**
	 * Gets the name of the search field
	 * @return - the name of the search field
	 */
	protected String getSearchField() {
		// The search column comes from ThinPoolMeta, so renaming SEARCH_KEY_FIELD there changes
		// which column this filter matches.
		return ThinPoolMeta.SEARCH_KEY_FIELD.getColumnName();
	}
			
}
