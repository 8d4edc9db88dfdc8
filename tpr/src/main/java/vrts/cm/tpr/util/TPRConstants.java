package vrts.cm.tpr.util;

/**
 * The page IDs here are the keys of HelpConstants.tprViewsMap. THINPOOL_DETAILS_PAGE has no entry
 * there, so getHelpTopic returns null for it.
 */
public class TPRConstants
{
    public static final String vrts_tpr_reclamation = "vrts_tpr_reclamation";
    public static final String vrts_tpr_reclamation_run = "vrts_tpr_reclamation_run";

    public static final String vrts_array = "vrts_array";

    public static final String vrts_array_thinpool = "vrts_array_thinpool";

    public static final String vrts_tpr_command = "vrts_tpr_command";


    /**
     * Page ID for Reclamations Page
     */
    public static final String TPR_RECLAMATIONS_PAGE = "TPR_RECLAMATIONS_PAGE";

    /**
     * Page ID for Reclamation Details Page
     */
    public static final String TPR_RECLAMATION_DETAILS_PAGE = "TPR_RECLAMATION_DETAILS_PAGE";

    /**
     * Page ID for Reclamation Run Details Page
     */
    public static final String TPR_RECLAMATION_RUN_DETAILS_PAGE = "TPR_RECLAMATION_RUN_DETAILS_PAGE";

    /**
     * Page ID for Thin Pool Details Page
     */
    public static final String THINPOOL_DETAILS_PAGE = "THINPOOL_DETAILS_PAGE";
}
