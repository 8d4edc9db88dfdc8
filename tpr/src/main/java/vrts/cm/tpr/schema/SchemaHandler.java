/*
 * The web framework queries this class for the add-on's data handlers, customizers, wizards, help
 * topics and reclamation jobs. init creates one shared instance of each handler and customizer,
 * and the getters hand back those same instances, so init must run before any getter or they
 * return null. The static performReclamation builds and executes a job that runs TPRRunOperation
 * for one reclamation, and RunReclamationAction calls it once per selected id.
 */
package vrts.cm.tpr.schema;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vrts.cm.common.SFMResolveConf;
import vrts.cm.tpr.data.query.TPRQueries;
import vrts.cm.tpr.operation.config.TPREditWizardHandler;
import vrts.cm.tpr.operation.config.TPRWizardHandler;
import vrts.ob.ci.custom.utils.GUIDGenerator;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.wizard.IWizardHandler;
import vrts.ob.web.core.Environment;
import vrts.ob.web.oef.JobExecutionModel;
import vrts.ob.web.oef.objects.JavaJob;
import vrts.ob.web.oef.objects.Solution;
import vrts.ob.web.schema.datahandler.ISolutionCustomizer;
import vrts.ob.web.schema.datahandler.IWebCustomizer;
import vrts.ob.web.schema.datahandler.IWebDataHandler;
import vrts.ob.web.schema.datahandler.SchemaHandlerAdapter;
import vrts.ob.web.schema.datahandler.UnknownHostException;

public class SchemaHandler extends SchemaHandlerAdapter
{
    /**
     * Single table data handler shared by every GenericTable component listed in
     * DataHandlerMapping.classTable.
     */
    private WebDataHandler m_genTable = null;
    NavigationGraphCustomizer m_graphCustomizer = null;
    SolutionCustomizer m_solutionCustomizer = null;
    ViewComponentCustomizer m_viewComponentCustomizer = null;
    ViewCustomizer m_viewCustomizer = null;
    
    SummaryPanelWebDataHandler m_summaryPanelWebDataHandler = null;
    
    public void init()
    {
        m_genTable = new WebDataHandler();
        m_solutionCustomizer = new SolutionCustomizer();        
        m_graphCustomizer = new NavigationGraphCustomizer();
        m_viewComponentCustomizer = new ViewComponentCustomizer();
        m_viewCustomizer = new ViewCustomizer();
        m_summaryPanelWebDataHandler = new SummaryPanelWebDataHandler();
    }

    public IWebDataHandler getDataHandler(String componentID, String rendererType,
            Map contextInfoMap, Environment env) throws UnknownHostException
    {
        // Both the renderer type and the component id must match. A GenericTable request for a
        // component missing from classTable gets null, as does any other renderer type.
        if ((rendererType.equals("GenericTable")) &&
                (DataHandlerMapping.classTable.containsKey (componentID)))
        {
            return m_genTable;
        }  else if ((rendererType.equals ("GenericHtml")) && 
                (DataHandlerMapping.classHtml.containsKey (componentID))) {
            return m_summaryPanelWebDataHandler;
        }
        return null;
    }

    public IWebCustomizer getCustomizer (int customizerType, String componentID)
    {
        Debug.write (this, "tpr SchemaHandler: getCustomizer()");
        switch (customizerType)
        {            
            // Customizer types map as 1 to view component, 2 to navigation graph and 3 to view;
            // other values give null.
            case 1:
                return m_viewComponentCustomizer;

            case 2:
                return m_graphCustomizer;
                
                
            case 3:
                return m_viewCustomizer;
            default:
                return null;
        }        
    }

    public IWizardHandler getWizardHandler(String operationId, Map contextInfoMap)
    {
        // Each call builds a new wizard handler, unlike the shared customizers; unknown operation
        // ids give null.
        if (operationId.equals("OPID.CM.TPR"))
        {
            return new TPRWizardHandler();
        }
        else if (operationId.equals("OPID.CM.EDIT.TPR"))
        {
            return new TPREditWizardHandler();
        }
        return null;
    }
    
    public ISolutionCustomizer getSolutionCustomizer(Environment env, Map contextMap, List selectedRows)
    {
        return m_solutionCustomizer;
    }
    
    /**
     * Starts a job that runs the given reclamation process.
     */
    public static void performReclamation( String tprid, String locale, String user, String credentials, String schema )
            throws Exception
    {
        try {
            // The job id names both the Solution and the JavaJob, while the separate run id is
            // passed to the operation as RUN_ID.
            String jobId = GUIDGenerator.getInstance().generateGUID().toString();
            String runId = GUIDGenerator.getInstance().generateGUID().toString();
            
            String tprName = TPRQueries.getReclamationName (tprid);
            Solution solution = new Solution( jobId, "TPR_ID", tprName,
                                              "NOT_STARTED", user,
                                              credentials, locale, true, false );
            solution.setCredentials( credentials );
            solution.setLocale( locale );
            JobExecutionModel tprJEM = new JobExecutionModel( solution );
            // The operation is given by class name and receives its inputs only through the
            // parameter map below.
            JavaJob runTPR = new JavaJob( jobId, TPRRunOperation.class.getName(), true,
                                          true );   
            HashMap<String, String> paramMap = new HashMap<String, String> ();
            paramMap.put ("RUN_ID", runId);
            paramMap.put ("PROCESS_ID", tprid);
            paramMap.put ("PROCESS_NAME", tprName);
            paramMap.put ("USER_ID", user);
            paramMap.put ("CREDENTIAL", credentials);
            paramMap.put ("LOCALE_ID", locale);
            SFMResolveConf.getSFMResolveConf().get( "controller" ).toString();
            runTPR.setOperationParameterMap (paramMap);
            // The JavaJob must be attached under the solution before execute is called on the
            // model.
            tprJEM.addChild( solution, runTPR );
            tprJEM.execute();
        } catch (XError xe)
        {
            Debug.write (xe, xe.getMessage ());
            throw xe;
        }

    }

    public String getHelpTopicId (String currentPage, String panelID) {
        // Delegates with a null environment; the three-argument form does not read env.
        return getHelpTopicId(currentPage, panelID, null);
    }
    
    public String getHelpTopicId(String currentPage, String panelID, Environment env) {
        // The panel-specific checks for the details page must stay ahead of the plain details-page
        // check in the fourth branch, which catches every other panel. For example,
        // TPR_RECLAMATION_DETAILS_PAGE with TPR_RECLAMATION_ASSOCIATIONS_PANEL gives
        // vom_view_recl_pro_association, and with any other panel gives
        // vom_view_runs_for_a_recl_process.
        if (TPRConstants.TPR_RECLAMATION_DETAILS_PAGE.equals(currentPage) && "TPR_RECLAMATION_RUNS_PANEL".equals(panelID)) {
            return "vom_view_runs_for_a_recl_process";
        } else if (TPRConstants.TPR_RECLAMATION_DETAILS_PAGE.equals(currentPage) && "TPR_RECLAMATION_ASSOCIATIONS_PANEL".equals(panelID)) {
            return "vom_view_recl_pro_association";
        }
        else if ("TPR_RECLAMATIONS_PAGE".equals(currentPage)) {
            return "vom_view_configured_recl_process";
        }
        else if (TPRConstants.TPR_RECLAMATION_DETAILS_PAGE.equals(currentPage)) {
            return "vom_view_runs_for_a_recl_process";
        }
        else if (TPRConstants.TPR_RECLAMATION_RUN_DETAILS_PAGE.equals(currentPage)) {
            return "vom_view_details_of_a_run";
        }
        // Unknown pages give null.
        return null;
    }

    /**
     * Help context id of this add-on.
     * 
     * @return help Context id
     */
    public String getHelpContextId() {
        return "VOMTPRADDONCURRENT";

    }
}
