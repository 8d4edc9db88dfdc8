/*
 * String ids shared by the add-on's schema code; each constant's value equals its name.
 */
package vrts.cm.tpr.schema;

public class TPRConstants
{
    
    public static final String vrts_tpr_reclamation =  "vrts_tpr_reclamation";    
    
    // destination id
    public static final String TPR_RECLAMATION_DETAILS_PAGE = "TPR_RECLAMATION_DETAILS_PAGE";
    /**
     * Both details page ids are compared in SchemaHandler.getHelpTopicId to choose help topics.
     */
    public static final String TPR_RECLAMATION_RUN_DETAILS_PAGE = "TPR_RECLAMATION_RUN_DETAILS_PAGE";
    // component id
    public static final String TPR_RECLAMATIONS = "TPR_RECLAMATIONS";
    /**
     * TPR_RECLAMATIONS and the seven ids below it, through TPR_RECLAMATION_LUNS, are the keys of
     * DataHandlerMapping.classTable.
     */
    public static final String TPR_RECLAMATION_RUNS = "TPR_RECLAMATION_RUNS";
    public static final String TPR_RECLAMATION_RUN_LUNS = "TPR_RECLAMATION_RUN_LUNS";
    public static final String TPR_RECLAMATION_RUN_COMMANDS = "TPR_RECLAMATION_RUN_COMMANDS";
    public static final String TPR_RECLAMATION_TPS = "TPR_RECLAMATION_TPS";
    public static final String TPR_RECLAMATION_BES = "TPR_RECLAMATION_BES";
    public static final String TPR_RECLAMATION_FSES = "TPR_RECLAMATION_FSES";
    public static final String TPR_RECLAMATION_LUNS = "TPR_RECLAMATION_LUNS";
    public static final String RECLAMATION_OVERVIEW_SUMMARY = "RECLAMATION_OVERVIEW_SUMMARY";
    public static final String RECLAMATION_RUN_OVERVIEW_SUMMARY = "RECLAMATION_RUN_OVERVIEW_SUMMARY";
}
