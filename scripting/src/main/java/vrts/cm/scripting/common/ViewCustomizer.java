/*
 * Customizes the script solution details page. It sets the page name, title and icon from the
 * context and asks for the main-area title to be hidden for that same view. Other views keep their
 * defaults.
 */
package vrts.cm.scripting.common;

import java.util.List;
import java.util.Map;

import vrts.cm.scripting.util.I18NUtils;
import vrts.cm.scripting.util.IconFactory;
import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.datahandler.WebViewCustomizerAdapter;
import vrts.ob.web.utils.WebString;
import vrts.ob.web.view.DetailPageInfo;

/**
 * <p>Title: ScriptingExtension</p>
 */

public class ViewCustomizer extends WebViewCustomizerAdapter 
{

     public ViewCustomizer()
     {
     }

     // customized methods
     public void updateInfoForDetailPage(DetailPageInfo pageInfo, Map contextInfo, List activeConnections, Environment env)
     {
        // Both the id and ObjectName entries come from the context map passed in by the caller.
        String viewID = (String)contextInfo.get("id");

        if( viewID.equals("SCRIPT_SOLUTION_DETAILS"))
        {
            String solutionName = (String)contextInfo.get("ObjectName");

            pageInfo.setPageName(solutionName);
            pageInfo.setPageTitle(solutionName);
            // The 32 by 32 icon path is built from the request's context path, so it resolves
            // under the deployed application root.
            WebString solutionIcon = IconFactory.getImageString("Scripting_32.gif", env.getRequestObject().getContextPath(),32,32);
            pageInfo.setPageIcon(solutionIcon);
        }
	
        return;
     }

     /*
     * get the view title
     */

     private String getViewTitle(Environment env, String objName, Map contextInfo)
     {
        env.getRequestObject(); 

        String viewTitle = "";

        String objectHostName = (String)contextInfo.get("ObjectHost");

        String viewID = (String)contextInfo.get("id");

        return viewTitle ;
     }

     /*
     * hide page title in the main content area.
     */

     public boolean hidePageTitle(Environment env, String viewID)
     {
        // True only for the view whose header updateInfoForDetailPage sets.
        if( viewID.equals("SCRIPT_SOLUTION_DETAILS") )
        {
            return true;
        }

        return false;
     }

    /**
     * <P>method used get the Localized string for the given key.
     * @param key the key
     * @param env the environment object
     * @return String key
     */
     private String getLocalizedString(String key, Environment env) 
     {
        // Looks the key up in the environment's current locale.
        return I18NUtils.getLocalizedString(key, (env.getCurrentLocaleID()));
     }
}
