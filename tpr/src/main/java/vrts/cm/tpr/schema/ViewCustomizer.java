package vrts.cm.tpr.schema;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vrts.cm.tpr.data.query.TPRQueries;
import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.datahandler.WebViewCustomizerAdapter;
import vrts.ob.web.view.GenericTableViewComponent;

public class ViewCustomizer extends WebViewCustomizerAdapter {
    /**
     * Detailed page components.
     * Removes the thin pool table from the reclamation details page when the run has no thin pool.
     * @param viewID  the ID of the page
     * @param contextID  ID of the panel
     * @param componentList   list of view components associated with the page
     * @param contextInfoMap    map containing info about the context object
     * @param env                 Environment
     */
    public void updateComponentsForDetailPage(String viewID,
            String contextID,
            List componentList,
            Map contextInfoMap,
            Environment env) {
        // Only the first TPR_RECLAMATION_TPS table on the details page is handled.
        if (viewID.equals("TPR_RECLAMATION_DETAILS_PAGE")) {
            Iterator iter = componentList.iterator();
            while (iter.hasNext()) {
                Object comp = iter.next();

                if (comp instanceof GenericTableViewComponent) {
                    GenericTableViewComponent tableview = (GenericTableViewComponent) comp;
                    if (tableview.getID().equals("TPR_RECLAMATION_TPS")) {
                        // The context info is expected to be the run ID as a String.
                        Object runId = contextInfoMap.get("ContextInfo");
                        if (TPRQueries.hasThinPool((String)runId) == false) {
                            componentList.remove(tableview);
                        }
                        // Returning right after the removal keeps the iterator from advancing over
                        // the modified list, which would throw ConcurrentModificationException.
                        return;
                    }
                }
            }
            return;
        }
    }
}
