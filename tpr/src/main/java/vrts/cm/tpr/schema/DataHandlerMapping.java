/*
 * Static lookup tables, filled once when the class loads, that tell SchemaHandler which component
 * ids it serves. Keys of classTable get the generic table handler and keys of classHtml get the
 * summary panel handler, which also checks classHtml to pick its JSP.
 */
package vrts.cm.tpr.schema;

import java.util.Hashtable;

import vrts.cm.tpr.data.dataprov.ApplicationGroupTableDataProvider;
import vrts.cm.tpr.data.dataprov.CommandTableDataProvider;
import vrts.cm.tpr.data.dataprov.FileSystemTableDataProvider;
import vrts.cm.tpr.data.dataprov.LUNTableDataProvider;
import vrts.cm.tpr.data.dataprov.ReclamationTableDataProvider;
import vrts.cm.tpr.data.dataprov.RunTableDataProvider;
import vrts.cm.tpr.data.dataprov.ThinPoolTableDataProvider;

public class DataHandlerMapping
{
    public static final String TPR_RECLAMATION_SUMMARY = "TPR_RECLAMATION_SUMMARY";
    
    /**
     * Keyed by component ids from TPRConstants; the value is the table data provider class for
     * that component.
     */
    static Hashtable<String, Class> classTable = new Hashtable<String, Class> ();    
    static Hashtable<String, Class> classHtml = new Hashtable<String, Class> ();
    
    static
    {
        classTable.put( TPRConstants.TPR_RECLAMATIONS, ReclamationTableDataProvider.class );
        classTable.put( TPRConstants.TPR_RECLAMATION_RUNS, RunTableDataProvider.class );
        // Run LUNs and reclamation LUNs share one provider class.
        classTable.put( TPRConstants.TPR_RECLAMATION_RUN_LUNS, LUNTableDataProvider.class );
        classTable.put( TPRConstants.TPR_RECLAMATION_RUN_COMMANDS, CommandTableDataProvider.class );
        classTable.put( TPRConstants.TPR_RECLAMATION_TPS, ThinPoolTableDataProvider.class );
        classTable.put( TPRConstants.TPR_RECLAMATION_BES, ApplicationGroupTableDataProvider.class );
        classTable.put( TPRConstants.TPR_RECLAMATION_FSES, FileSystemTableDataProvider.class );
        classTable.put( TPRConstants.TPR_RECLAMATION_LUNS, LUNTableDataProvider.class );
    
        classHtml.put( TPR_RECLAMATION_SUMMARY, SummaryPanelWebDataHandler.class );
        
    }
}
