/*
 * Registers the scripting extension with the web framework. init builds one instance of each data
 * handler and customizer and loads default script templates from disk. The getter methods then map
 * component, view, operation and page identifiers to those shared instances, to new wizard
 * handlers or to help topic strings. Unrecognised identifiers yield null throughout. init must run
 * before the getters, because until then every handler field is null.
 */
package vrts.cm.scripting.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import vrts.cm.scripting.controller.FiltersWebDataHandler;
import vrts.cm.scripting.query.ScriptingQueries;
import vrts.cm.scripting.wizard.CreateScriptSolutionWizardHandler;
import vrts.ob.ci.utils.Debug;
import vrts.ob.common.wizard.IWizardHandler;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;
import vrts.ob.web.schema.datahandler.ISolutionCustomizer;
import vrts.ob.web.schema.datahandler.IWebCustomizer;
import vrts.ob.web.schema.datahandler.IWebDataHandler;
import vrts.ob.web.schema.datahandler.IWebViewHandler;
import vrts.ob.web.schema.datahandler.SchemaHandlerAdapter;
import vrts.ob.web.schema.datahandler.UnknownHostException;

/**
 * <p>Title: VRTS CM</p>
 * <p>Description: Scripting Monitor Extension</p>
  */

/**
 * this class defines the SchemaHandler for the extension
 *
 */
public class SchemaHandler extends SchemaHandlerAdapter
{

	public static final String PRODUCT_NAME = "Veritas Operations Manager";
	/**
	 * Static, so it is shared by every instance and set once loadDefaultTemplates finishes
	 * scanning; a later init on any instance then skips reloading.
	 */
	private static boolean initTemplateFlag = false;

    /**
     * Constructor
     */
     public SchemaHandler() { }
    
    // local fields
    private SolutionCustomizer m_SolutionCustomizer = null;
    /**
     * Serves all four script table components; getDataHandler returns this same object each time,
     * and the object picks the table provider by component ID.
     */
    private WebDataHandler     m_ScriptingTableWebDataHandler = null;
    private ScriptingWebDataHandler	    m_ScriptSolutionsWebDataHandler = null;
    private FiltersWebDataHandler	    m_filtersWebDataHandler = null;
    private ScriptingSummaryWebDataHandler	m_summaryWebDataHandler = null;
    private ViewCustomizer		    m_viewCustomizer = null;

   /**
    * Initialize data
    * Used to initialise the fields at the extension install
    */
  
    public void init()
    {
        // Each handler is created once here and reused for every request, so any state they keep
        // in fields is shared across requests.
        m_SolutionCustomizer = new SolutionCustomizer();
        m_ScriptingTableWebDataHandler = new WebDataHandler();
        m_filtersWebDataHandler = new FiltersWebDataHandler();
        m_ScriptSolutionsWebDataHandler	= new ScriptingWebDataHandler();
        m_summaryWebDataHandler = new ScriptingSummaryWebDataHandler();
        m_viewCustomizer    = new ViewCustomizer();

	// Load default scripts.

	loadDefaultTemplates();

    }

    /*
     * Get the data handler
     *
     */
    
    public IWebDataHandler getDataHandler(String componentID, Map contextInfoMap, Environment env)
												throws UnknownHostException
    {

	/*
	 * Returns the tile provider table data handler for the entry view.
	 */
        if(componentID.equals("SCRIPT_SOLUTION_TABLE") || componentID.equals("SCRIPT_INSTANCE_TABLE") || 
             componentID.equals("SCRIPT_SCHED_INSTANCE_TABLE") || componentID.equals("SCRIPT_RESULT_TABLE"))
        {
            // These four IDs are the same ones WebDataHandler.getDataProviderForComponent
            // recognises; a table added here without a matching branch there gets a null provider.
            return m_ScriptingTableWebDataHandler;
        }
        else if(componentID.equals("SCRIPT_SOLUTIONS_OVERVIEW") || componentID.equals("SCRIPT_SOLUTION_LAUNCH_AREA"))
        {
	    return m_ScriptSolutionsWebDataHandler;
        }
	else if (componentID.equals("SCRIPT_SOLUTION_SUMMARY"))
	{
	    return m_summaryWebDataHandler;
	}
        else
        {
            return null;
        }

    }

	/**
	 * Get the solution customizer for the the selected host
	 *
	 */
    public ISolutionCustomizer getSolutionCustomizer(Environment env, Map contextMap, List activeConnection)
    {
	SMLogManager.getLogger().log(Level.INFO, "Scripting: getSolutionCustomizer()");
        return m_SolutionCustomizer;
    }

	/**
	 * Get the view handler
	 */
	public IWebViewHandler getViewHandler(String viewID, Map contextInfoMap, Environment env, List activeConnection)
    {
	    // Runs for every view ID, including the ones that get no handler below.
	    env.showConnectedTo(false);
	    if( viewID.equals("SCRIPT_SOLUTION_PAGE") )
	    {
	    	SMLogManager.getLogger().log(Level.INFO, "Filter task handler update.");
	    	// The filters handler is returned here in its role as the view handler for the
	    	// solutions page.
	    	return m_filtersWebDataHandler;
	    }
        return null;
    }

	/**
	 * Returns the wizard handler for the given operation id
	 */
    public IWizardHandler getWizardHandler(String operationId,Map contextInfoMap)
    {

        if(operationId.equals("CREATE_SCRIPT_SOL_OP"))
        {
            // The operation ID is written into the caller's map before the handler is built, so
            // the single wizard class can tell create, edit and execute apart; the map is modified
            // in place.
            contextInfoMap.put("SCRIPTING_OP","CREATE_SCRIPT_SOL_OP");
            return new CreateScriptSolutionWizardHandler(contextInfoMap);
        }
        if(operationId.equals("EDIT_SCRIPT_SOL_OP"))
        {
            contextInfoMap.put("SCRIPTING_OP","EDIT_SCRIPT_SOL_OP");
            return new CreateScriptSolutionWizardHandler(contextInfoMap);
        }
        if(operationId.equals("EXECUTE_SCRIPT_SOL_OP"))
        {
            contextInfoMap.put("SCRIPTING_OP","EXECUTE_SCRIPT_SOL_OP");
            return new CreateScriptSolutionWizardHandler(contextInfoMap);
        }
        else
        {
        return null;
        }
    }

	/**
	 * Returns the view customizer given the type and the view id
	 * view customizer could be used to return the label and icon for
	 * the header title.
	 */
    public IWebCustomizer getCustomizer(int customizerType,String componentID) 
    {
        Debug.write(this,"~~~~~common SchemaHandler: getCustomizer()");
        // Only customizer type 3 gets the view customizer; componentID is not consulted.
        switch (customizerType)
              {
                 case 3:
                    
                    return m_viewCustomizer;       /* return the view customizer*/
                 
                 default:
            
                    return null;
              }
    }

	/**
	 * Returns the help context id of the extension
	 */
    public String getHelpContextId()
    {
        return "VOMSCRIPTADDONCURRENT";
    }

    /*
     * Load the default templates.
     *
     */

    private void loadDefaultTemplates()
    {

	SMLogManager.getLogger().log(Level.INFO, "Scripting: loadDefaultTemplates()");

        // The log line above runs on every call, but the loading below happens only while the
        // static flag is clear.
        if (initTemplateFlag)
            return;

        String installPath = System.getProperty("APP_REAL_PATH");

        // Example: with APP_REAL_PATH set to /opt/app on a Unix host, the directory is
        // /opt/app/plugins/scripting/default_templates.
        String templatePath = installPath + File.separator + "plugins" + File.separator + "scripting" + File.separator + "default_templates";

        File dir = new File(templatePath);
    
        FilenameFilter filter = new FilenameFilter() {
           public boolean accept(File dir, String name) {
               return name.endsWith(".tmpl");
             }
        };

        // Only names ending in .tmpl are listed; listFiles returns null when the directory is
        // missing or unreadable, which the check below turns into loading nothing.
        File[] files = dir.listFiles(filter);

        if (files != null)
        {
            for(int i=0; i<files.length; i++)
            {
                    File file = files[i];
                    file.getName();

                    try
                    {
                        BufferedReader is = new BufferedReader(new FileReader(file));

                        StringBuilder  jsonData = new StringBuilder();

                        String data = "";
                        // readLine strips line terminators, so the lines are joined with no
                        // separator, and the template text must still parse after this joining.
                        while((data = is.readLine()) != null)
                         {
                                 jsonData.append(data);
                        }

                        is.close();

                        // Each template is turned into a script solution on its own, so one
                        // template does not depend on another.
                        ScriptingQueries.createScriptSolutionFromTmplString(jsonData.toString());

                        System.out.println(jsonData.toString());
                    }
                    catch(Exception e)
                    {
                        // A failure reading or creating one template is logged, and the loop moves
                        // on to the next file.
                        SMLogManager.getLogger().log(Level.INFO, "loadDefaultTemplates Exception:" + e.toString() );
                    }
            }
        }

	// Set even when some templates failed or none were found, so failed files are not retried
	// while this class stays loaded.
	initTemplateFlag = true;

    }

    /*
     * Get help topic id for current view.
     *
     *
     */

    public String getHelpTopicId(String currentPage, String panelID, Environment env)
    {

        if(currentPage.equals("SCRIPT_SOLUTION_PAGE"))
        {
            // A null or any other panel ID falls through to the tile-view topic.
            if ( (panelID != null) && panelID.equals("SCRIPT_SOLUTION_PANEL") )
                return "vom_view_ScriptAd_TableView";
            else
                return "vom_view_ScriptAd_TileView";
        }
        else if(currentPage.equals("SCRIPT_SOLUTION_DETAILS"))
        {
            return "vom_view_ScriptAd_ScriptOvrew";
	}
        else if(currentPage.equals("SCRIPT_INSTANCE_DETAILS"))
        {
            return "vom_view_ScriptAd_Ovew_RecntTsk";
	}
        else return null;
    }
}
