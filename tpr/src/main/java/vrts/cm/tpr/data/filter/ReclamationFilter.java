package vrts.cm.tpr.data.filter;

import vrts.cm.data.filter.ObjectFilter;
import vrts.cm.tpr.data.metadata.ReclamationMeta;

/**
 *
 * The ReclamationFilter class defines a filter that is based on
 * the value of the Reclamation '
 *  SEARCH_KEY' column.
 */
public class ReclamationFilter extends ObjectFilter {

	//Singleton
    private static ReclamationFilter instance = null;
    /**
     * Created on the first call and reused for every later call, so all callers share one filter.
     */
    public static ReclamationFilter getInstance() {
	    if (instance == null) { //You may want to synchronize this...
	        instance = new ReclamationFilter();
	    }
	    return instance;
    }

	/**
	 * Gets the name of the search field
	 * @return - the name of the search field
	 */
	protected String getSearchField() {
		// The search column comes from ReclamationMeta, so renaming SEARCH_KEY_FIELD there changes
		// which column this filter matches.
		return ReclamationMeta.SEARCH_KEY_FIELD.getColumnName();
	}
			
}
