package vrts.cm.scripting.common;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.swing.ImageIcon;

import vrts.cm.scripting.util.I18NUtils;
import vrts.cm.scripting.util.IconFactory;
import vrts.cm.scripting.wizard.CreateScriptSolutionOperationHandler;
import vrts.ob.web.assistant.SolutionInfo;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;
import vrts.ob.web.oef.ISolutionMaster;
import vrts.ob.web.schema.datahandler.SolutionCustomizerAdapter;
import vrts.ob.web.utils.TypeUtility;
import vrts.ob.web.utils.WebString;

/**
 * <p>Description: scripting solution </p>
 */

public class SolutionCustomizer extends SolutionCustomizerAdapter
{
	/**
	 * Passed to the create wizard as the symbolicname parameter.
	 */
	public static final String SYM_NAME = "ScriptingExtension";
    /**
     * symbolic id of this solution
     */
    public static final String SCRIPTING_SOL_ID    = "SCRIPTING";
    /**
     * main type of this solution
     */
    public static final String SCRIPTING_SOL_TYPE  = "OPERATION";
    /**
     * Version of this solution
     */
    public static final String SCRIPTING_SOL_VERSION = "3.0";
    /**
     * The solution's icon.
     */
    private final ImageIcon iconScripting32 =
        new ImageIcon(SolutionCustomizer.class.getResource("/images/Scripting_32.gif"));

    
    //Common methods
    /**
     * <P>updates the solution navigator with all tasks set in the solution task
     * @param  tasks
     * @param  contextMap
     * @return  nothing to return
     */
    public void updateSummaryInformation(List tasks, Map contextMap, Environment env)
    {
        SMLogManager.getLogger().log(Level.INFO, "Script Solution SolutionCustomizer: updateSummaryInformation()");
    	Locale locale = env.getCurrentLocaleID();
        HttpServletRequest req = env.getRequestObject();

        // create solution info for navigation object
        SolutionInfo solinfo = new SolutionInfo(SCRIPTING_SOL_ID,
                              I18NUtils.getLocalizedString("SCRIPTING_SOL_TITLE", locale),
                              iconScripting32,
                              I18NUtils.getLocalizedString("SCRIPTING_SOL_DESC", locale),
                              null);

        SMLogManager.getLogger().log(Level.INFO, "Script Solution : upload SolutionTask()");
    	// status info
    	List<String> status = new Vector<String>();
 
 
        // get info icon and progress information
	
	WebString strInfoIcon     = IconFactory.getImageString("ScriptingMgt_16.gif", env.getAppContextPath(), 16,16);
        String msg    = I18NUtils.getLocalizedString("MANAGE_SCRIPT_SOLUTIONS", locale);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tab", "Solution");
        WebString strProgressInfo = TypeUtility.getViewIDType("SCRIPT_SOLUTION_PAGE", msg, map);
        // Reads schemaID, HostContext and host from the current request, so the environment must
        // carry a request object.
        String link = strInfoIcon.toString()+ "  " + strProgressInfo.toString(req.getParameter("schemaID"), req.getParameter("HostContext"), req.getParameter("host"));


    	// Order in the list is the manage link first, then the create link added further down.
    	status.add(link);

    	solinfo.setStatusInformation(status);

        SMLogManager.getLogger().log(Level.INFO, "Script Solution: create script solution");

        // A fresh map keeps the tab entry of the manage link out of the wizard parameters.
        map = new HashMap<String, String>();
	  
        map.put("symbolicname", SYM_NAME);
    	map.put("solution", "yes");

        String strCreateIcon = IconFactory.getImageString("CreateScriptSolution_16.gif", env.getAppContextPath(), 16, 16).toString();
        
        // The same localized string serves as both label and title; the wizard is identified by
        // the operation handler class name.
        WebString opstr = TypeUtility.getWizardOperationType(
                I18NUtils.getLocalizedString("CREATE_SCRIPT_SOL_OP", locale),
    					   CreateScriptSolutionOperationHandler.class.getName(),
    					   map,
                I18NUtils.getLocalizedString("CREATE_SCRIPT_SOL_OP", locale),
    						700,800);

    	status.add(strCreateIcon + "  " + opstr.toString(req.getParameter("schemaID"),
                                                      req.getParameter("HostContext"),
                                                      req.getParameter("host") ));

        // Each call appends a new entry; the list is not checked for one already present.
        tasks.add(solinfo);


    }

    /**
     * <P>get the information about solution which will show on solution overview page
     *
     * @param  contextInfoMap
     * @param  solutionInformation
     * @return  nothing to return
     */
    public void updateSolutionInfo(List solutionInformation, Map contextInfoMap, Environment env)
    {
    	// Final so the anonymous class can capture it; names and descriptions are then localized
    	// on each getter call with this locale.
    	final Locale locale = env.getCurrentLocaleID();
        ISolutionMaster solmaster = new ISolutionMaster() {
           public String getId() {return SCRIPTING_SOL_ID;}
           public String getName() {return I18NUtils.getLocalizedString("SCRIPTING_SOL_TITLE", locale);}
           public String getType() {return SCRIPTING_SOL_TYPE;}
           public String getDescription() {return I18NUtils.getLocalizedString("SCRIPTING_SOL_DESC", locale);}
           public String getVersion() {return SCRIPTING_SOL_VERSION;}
        };
        solutionInformation.add(solmaster);
    }

    /**
     * <P>no solution tasks are added for any view
     *
     * @param  viewId
     * @param  taskData
     * @param  contextInfoMap
     *
     * @return nothing to return
     */

    public void updateSolutionTasksForView(String viewId,List taskData,Map contextInfoMap, Environment env)
    {

    }
   
     /**
     * <P>no status information is added for the solution
     *
     * @param  contextInfoMap
     * @param  solutionStatusInformation
     * @return nothing to return
     */
    public void updateSolutionStatusInfo( int summaryWebViewType, List solutionStatusInformation, Map contextInfoMap, Environment env)
    {
    }
}
