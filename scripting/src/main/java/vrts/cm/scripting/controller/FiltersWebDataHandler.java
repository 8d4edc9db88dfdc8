/*
 * Chooses the filter-manager JSP for the left pane of the script-solution page and stores in the
 * request the attributes that JSP reads. getLeftPaneJSP returns the base filter JSP for the two
 * script-solution panel IDs and null for any other view or panel. getLeftPaneJSPAttributes always
 * supplies the same icon entry.
 */
package vrts.cm.scripting.controller;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import vrts.cm.scripting.util.IconFactory;
import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.datahandler.WebViewHandlerAdapter;

public class FiltersWebDataHandler extends WebViewHandlerAdapter
{
	public static final String BASE_FILTER_JSP = "sfm/jsp/filters/FilterManager.jsp";
	/**
	 * Not returned directly; getLeftPaneJSP stores it under the FilterJSP request attribute.
	 */
	public static final String SCRIPTSOLUTION_FILTER = "ScriptSolutionFilters.jsp";

	private static final String AJAX_FILTER_URL_KEY = "AJAX_FILTER_URL";
	/**
	 * Relative path that gets the request context path put in front of it, so a context path of
	 * "/app" yields "/app/plugins/springs/sfm/scripting/filterScriptSolutionControlPanel".
	 */
	private static final String AJAX_FILTER_URL = "/plugins/springs/sfm/scripting/filterScriptSolutionControlPanel";

	public FiltersWebDataHandler()
	{
		super();
	}

	/**
	 * Needs a non-null viewID. panelID is read only when viewID is SCRIPT_SOLUTION_PAGE, so it
	 * must be present in contextInfoMap for that view.
	 */
	public String getLeftPaneJSP(String viewID, Map contextInfoMap, Environment env,HttpServletRequest request, HttpServletResponse response)
	{
		String filterManagerJSP = null;

		String cLocale = env.getCurrentLocaleID().toString();
		String panelId = (String) contextInfoMap.get("panelID");
		if(viewID.equals("SCRIPT_SOLUTION_PAGE") && panelId.equals("SCRIPT_SOLUTION_CONTROL_PANEL")){

			request.setAttribute("FilterJSP",SCRIPTSOLUTION_FILTER);
			request.setAttribute("COMPONENT_ID","SCRIPT_SOLUTION_TABLE");
			// Only the control-panel branch sets the AJAX filter URL; the SCRIPT_SOLUTION_PANEL
			// branch sets just the JSP name and component ID.
			request.setAttribute(AJAX_FILTER_URL_KEY,request.getContextPath()+AJAX_FILTER_URL);

			filterManagerJSP = BASE_FILTER_JSP;
		}
		else if(viewID.equals("SCRIPT_SOLUTION_PAGE") && panelId.equals("SCRIPT_SOLUTION_PANEL")){
			request.setAttribute("FilterJSP",SCRIPTSOLUTION_FILTER);
			request.setAttribute("COMPONENT_ID","SCRIPT_SOLUTION_TABLE");

			filterManagerJSP = BASE_FILTER_JSP;
		}

		return filterManagerJSP;
	}

	public Map getLeftPaneJSPAttributes(String viewID,Map contextInfoMap,Environment env,HttpServletRequest reqt, HttpServletResponse resp)
	{
		Map<String, String> map = new HashMap<String, String>();

		String cLocale = env.getCurrentLocaleID().toString();
		String panelId = (String) contextInfoMap.get("panelID");

		// The map holds this single ICON entry whatever the view or panel.
		map.put("ICON", IconFactory.getImagePath("", "blank.gif"));

		return map;
	}
}
