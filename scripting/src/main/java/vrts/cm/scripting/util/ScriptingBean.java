/*
 * Renders HTML and JavaScript fragments for script solutions in one of two modes: a control panel
 * that groups all visible solutions by category in carousels, or a detail card for one named
 * solution. getScriptSolutionsView picks the mode from the request. Both renderers fetch
 * ScriptSolution beans, and each card gets a details link from getScriptSolutionURL and popup
 * operation links from getScriptSolutionOperationLink. The control-panel markup uses list ids of
 * the form carousel-<category>, and getJavaScript emits jCarousel setup for exactly those ids, so
 * a page needs both outputs. All members are static and the fields are constants, so calls keep no
 * state between them.
 */
package vrts.cm.scripting.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.swing.ImageIcon;

import org.json.JSONException;
import org.json.JSONObject;

import vrts.cm.common.SFMUserInfo;
import vrts.cm.data.bean.factory.ObjectFactory;
import vrts.cm.scripting.query.ScriptingQueries;
import vrts.cm.scripting.table.bean.ScriptSolution;
import vrts.cm.scripting.table.filter.ScriptSolutionFilter;
import vrts.mgmt.shared.util.HTMLEncoder;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;
import vrts.ob.web.schema.loader.PluginManager;
import vrts.ob.web.utils.TypeUtility;
import vrts.ob.web.utils.WebString;

public class ScriptingBean {
	/**
	 * Category keys in display order. Each index pairs with the resource-bundle key at the same
	 * index in SCRIPTING_CAT_RBID, so both arrays must keep the same length and order. Keys are
	 * matched case-insensitively against solution categories and are also used verbatim in
	 * carousel element ids.
	 */
	private static final String[] SCRIPTING_CAT = {"system", "storage", "backup", "HA/DR", "unknown"};
	private static final String[] SCRIPTING_CAT_RBID = {
        "CAT_SYSTEM", 
        "CAT_STORAGE", 
        "CAT_BACKUP",
        "CAT_HA_DR",
        "CAT_UNKNOWN" 
    };
	private final static int MAX_ICON_COLS = 5;
	
	
	/**
	 * Chooses the view from the ObjectName request parameter. A non-empty value renders the
	 * single-solution detail card, while a missing or empty value renders the full control panel
	 * grouped by category.
	 */
	public static String getScriptSolutionsView(Environment env, HttpServletRequest request, String filter) {
		SMLogManager.getLogger().log(Level.INFO, "~in getScriptSolutionsView");
		boolean listAll = true;
		String context = request.getParameter("ContextInfo");	
		String objName = request.getParameter("ObjectName");
		if ( objName != null && objName.length() > 0) {
			listAll = false;
		}
		
		if ( listAll ) return getScriptSolutionsControlPanelView(env, request, filter);
		else return getScriptSolutionView(env, request, filter);
	}
	
	
	
	
	/**
	 * Gathers the id, host, tab and subTab request parameters and the environment profile into a
	 * map that the filter uses when turning the filter expression into SQL. A null filter is
	 * passed on unchanged to the query builder. Results come back as ScriptSolution beans for the
	 * current locale ID.
	 */
	private static List<ScriptSolution> getScriptSolutionObjects(Environment env, HttpServletRequest request, String filter) {
		Map pMap = new HashMap();
		pMap.put("id", request.getParameter("id"));
		pMap.put("host", request.getParameter("host"));
		pMap.put("tab", request.getParameter("tab"));	
		pMap.put("subTab",request.getParameter("subTab"));
		pMap.put("Profile", env.getProfile() );
		if (filter != null ) {
			ScriptSolutionFilter ssFilter = ScriptSolutionFilter.getInstance();
			filter = ssFilter.getFilterSQL(filter, pMap);
		}
		String query = ScriptingQueries.getScriptSolutions( null, filter, env.getCurrentLocaleID());
		List<ScriptSolution> scriptSolutions = (List<ScriptSolution>) ObjectFactory.getInstance().getObjects( ScriptSolution.class, query, null);
		return scriptSolutions;
	}
	
	/**
	 * Renders a card for the solution whose name equals the ObjectName parameter; ObjectName must
	 * be present, which getScriptSolutionsView ensures before routing here. Because multiple is
	 * false, the loop stops at the first match, so the table holds at most one card, and with no
	 * match it holds only an empty table.
	 */
	public static String getScriptSolutionView(Environment env, HttpServletRequest request, String filter) {
		SMLogManager.getLogger().log(Level.INFO, "~in getScriptSolutionView");
		List<ScriptSolution> scriptSolutions = getScriptSolutionObjects(env, request, filter);
		boolean multiple = 	false;
		String context = request.getParameter("ContextInfo");
		Object encode = request.getParameter("encode");
		// Only the exact lowercase values "yes" or "true" turn decoding on; values such as "YES"
		// or "1" leave the name as sent.
		boolean encoded = (encode != null && (encode.toString().equals( "yes" )|| encode.toString().equals("true")));
		String objName = request.getParameter("ObjectName");
		if (encoded){
			objName = HTMLEncoder.decodeFromInt(objName,"_");
		}
		
		StringBuilder sb = new StringBuilder();
				
		int size = scriptSolutions.size();

		String runReport = getLocalizedString("SCRIPTING_RUN", env);		

		String linkTooltip = getLocalizedString("SCRIPTING_LINK_TOOLTIP",env);
		sb.append("<table  id='tbl_ScriptingView_ID' width='100%' ' ");
		sb.append("cellspacing='0' cellpadding='0' border='0' align='center'>");
		
		int colCount = 0;
		for (int i = 0; i < size; i++) {
			ScriptSolution ssObj = scriptSolutions.get(i);
			
			String URL = null;

			String link = getScriptSolutionURL(ssObj, env, request);
			String runURL = link;
			runURL = runURL + "&";
			String title = ssObj.getName();
			String id = ssObj.getId();
			String desc = ssObj.getDescription();
			String paramData = ssObj.getParamData();
			String cmdLine = null;
			try {
				// paramData is read as a JSON object keyed by the solution name. For example,
				// {"Disk Check":{"cmd_template":"chk.sh"}} gives cmdLine "chk.sh" for the solution
				// named Disk Check. If parsing fails, the exception is logged and cmdLine stays
				// null, so the command-line block below is left out.
				JSONObject jObj = new JSONObject(paramData);
				if ( jObj.has(title) && jObj.getJSONObject(title) != null) {
					JSONObject jParam = jObj.getJSONObject(title);
					if ( jParam.has("cmd_template") && jParam.getString("cmd_template") != null){
						cmdLine = jParam.getString("cmd_template");
					}
				}
			}
			catch (JSONException e){
				SMLogManager.getLogger().log(Level.INFO, "JSONException:" + e.toString());
				System.out.println("jsonexception:" + e.toString());
			}
			
			URL = "<A id=\"href_ScriptingViewTitle_ID\" href=\"" + link
					+ "\" title=\"" + linkTooltip + "\">" + title
					+ "</A>";

			// With multiple false, the title is shown as plain text, so the heading carries no
			// link back to the same view.
			if (!multiple) {
				URL = title;
			}
			
			
			ImageIcon small_icon = null ;
			WebString image = null;
			if (small_icon != null) {
				image = TypeUtility.getImageType(small_icon.toString(),
					linkTooltip, title, 32, 32);
			}
			

			// The icon is 32 by 32 pixels here, compared with 110 by 150 in the control panel.
			String iconString = IconFactory.getScriptSolultionIconString(ssObj.getIconFileName(), env.getAppContextPath(), 32, 32).toString() ;
			
	
			
			// Name matching is exact and case-sensitive; with multiple true, every solution would
			// get a card.
			if ((multiple) || objName.equals(title))
			{
				if (colCount == 0) sb.append("<tr>");
				sb.append("<td width='33%' valign='top'>");
				sb.append("<table class='scriptBorder' width='100%' ");
				sb.append("align='center' cellspacing='10' cellpadding='0'>");

					sb.append("<tr>");
						sb.append("<td width='95%' valign='top' id='td_image_ID'>");

							sb.append("<table class='reportListTbl' cellspacing='0' cellpadding='0' width='97%' >");
								sb.append("<tr>");
									sb.append("<td valign='top'>");
										sb.append("<table cellspacing='0' cellpadding='2' border='0' width='100%'>");
											sb.append("<tr>");
												sb.append("<td width='40px' align='left' valign='top'>");
													sb.append("<div width='0%'>");
														if (iconString != null) {
															if (multiple)
															{
																sb.append("<a id=\"script_");
																sb.append(id);
																sb.append("\" href=\"");
																sb.append(link);
																sb.append("\">");
																sb.append(iconString);
																sb.append("</a>\n");
															}
															else
															{
																sb.append(iconString);
															}
														}
													sb.append("</div>");
												sb.append("</td>");
											sb.append("<td align='left' valign='top'>");
	
											sb.append("<span id='span_url_ID' class='bodyTextBold'>");
												sb.append(URL);
												sb.append("</span>");
												sb.append("<br>");
												
												sb.append("<span  id='span_description_ID' class='bodyTextSmall'>");	
												sb.append(desc);
												sb.append("</span>");
												sb.append("<br>");
	
												sb.append("<span  id='span_script_ID' class='bodyTextSmall'>");
												sb.append("<b>" + getLocalizedString("SCRIPT_USED",env) + " " + "</b>");
												// Points to the server endpoint that returns the
												// script file, opened in a new window.
												String scriptURL = request.getContextPath() + "/plugins/springs/sfm/scripting/getScript?fileName=" + ssObj.getScriptFileName();
												sb.append("<A HREF='" + scriptURL + "' target='_blank' title='" + 
														getLocalizedString("SCRIPT_USED_TITLE", env) + "'>" + 
														ssObj.getScriptFileName() + "</A>");

												sb.append("</span>");
												if ( cmdLine != null) {
													sb.append("<br>");
													sb.append("<br>");
													sb.append("<span  id='span_command_ID' class='bodyTextSmall'>");
													sb.append("<b>" + getLocalizedString("CMD_LINE_TEMPLATE",env) + "</b>");
													sb.append("<br>");
													sb.append(cmdLine);
													sb.append("</span>");
												}
											sb.append("</td>");
										
											sb.append("</tr>");
										sb.append("</table>");
									sb.append("</td>");
								sb.append("</tr>");
								
								sb.append("<tr>");
								sb.append("<td colspan='2' align='left' valign='bottom' >");
									sb.append("<table class='reportListTblButton' cellspacing='0' cellpadding='0' width='100%' >");
										sb.append("<tr>");
											sb.append("<td valign='bottom'>");
												sb.append("<table cellspacing='5'>");
													sb.append("<tr>");
													
													sb.append("\t<td class='repButton'><a href=\"");
													// Run, Edit and Delete each get a javascript: popup
													// link from getScriptSolutionOperationLink, and the
													// operation string must be one of the three
													// constants it recognizes.
													sb.append(getScriptSolutionOperationLink(env, ssObj, request, runReport, "EXECUTE_SCRIPT_SOL_OP"));
													sb.append("\" alt=\"");
													sb.append(runReport);
													sb.append("\" title=\"");
													sb.append(runReport);
													sb.append("\" class=\"run\">");
													sb.append(runReport);
													sb.append("</a></td>");
													
													String editSS = "Edit";
										 			sb.append("\t<td class='repButton'><a href=\"");
													sb.append(getScriptSolutionOperationLink(env, ssObj, request, editSS, "EDIT_SCRIPT_SOL_OP"));
													sb.append("\" alt=\"");
													sb.append(editSS);
													sb.append("\" title=\"");
													sb.append(editSS);
													sb.append("\" class=\"edit\">");
													sb.append(editSS);
													sb.append("</a></td>");

													String deleteSS = "Delete";
										 			sb.append("\t<td class='repButton'><a href=\"");
													sb.append(getScriptSolutionOperationLink(env, ssObj, request, deleteSS, "DELETE_SCRIPT_SOL_OP"));
													sb.append("\" alt=\"");
													sb.append(deleteSS);
													sb.append("\" title=\"");
													sb.append(deleteSS);
													sb.append("\" class=\"delete\">");
													sb.append(deleteSS);
													sb.append("</a></td>");
													sb.append("</tr>");
													
												sb.append("</table>");	
											sb.append("</td>");
										sb.append("</tr>");
									sb.append("</table>");
								sb.append("</td>");
								sb.append("</tr>");
							sb.append("</table>");

						sb.append("</td>");
					sb.append("</tr>");
					
				sb.append("</table>");
				colCount++;
				sb.append("</td>");
				
				// Closes a row after five cards so rows wrap at five columns; resetting colCount
				// starts the next row.
				if (colCount ==  5)
				{
					colCount = 0;
					sb.append("</tr>");
				}
				
				if (!multiple)
				{
					break;
				}
			} // if

		} // for
		
		// A partly filled row is padded with one empty cell and closed so the outer table stays
		// well formed.
		if (colCount != 0)
		{
			sb.append("<td>&nbsp;</td>");
			sb.append("</tr>");
		}
		
		sb.append("</table>");
		
		return sb.toString();
	} // getScriptSolutionView
	
	
	/**
	 * Builds the client script for the control panel. It emits a document-ready handler and a
	 * resetPage function, each of which sets up one jCarousel per category id carousel-<category>,
	 * plus the two button callbacks those carousels reference. resetPage repeats the setup for
	 * every state except 'init', which the ready handler already covers.
	 */
	public static String getJavaScript(Environment env, HttpServletRequest request)
	{
		StringBuffer sb = new StringBuffer();
		
		StringBuffer ready_sb = new StringBuffer();
		ready_sb.append("jQuery(document).ready(function() {\n");
		
		StringBuffer reset_sb = new StringBuffer();
		reset_sb.append("function resetPage(carousel, state) {\n");
		reset_sb.append("if( state != 'init' ){\n");
		
		StringBuffer sub_sb = new StringBuffer();
		int catSize = SCRIPTING_CAT.length;
		// The same snippet goes into both buffers, so the first load and a reset configure the
		// carousels the same way, each showing five items.
		for ( int catIndex = 0; catIndex < catSize; catIndex++) {

			String script = "\tjQuery('#carousel-" + SCRIPTING_CAT[catIndex] + "').jcarousel({\n";
			script += "\tbuttonNextCallback:   mycarousel_buttonNextCallback,\n";
			script += "\t    \t\t\tbuttonPrevCallback:   mycarousel_buttonPrevCallback,\n";
			script += "visible: 5\n";
			script += "    });\n";
			
			ready_sb.append(script);			
            reset_sb.append(script);
		}	
        reset_sb.append("\t}\n");
        reset_sb.append("}\n");
        
        ready_sb.append("});\n");

		sb.append(ready_sb.toString());
		sb.append(reset_sb.toString());


		// carousel button callbacks: show buttons only when more than 4 items
		sb.append("function mycarousel_buttonNextCallback(carousel, button, enabled) {\n");
		// Example: a carousel showing items 3 through 7 has itemSize 5, so the button is visible;
		// items 1 through 4 give 4 and hide it.
		sb.append("var itemSize = carousel.last -carousel.first + 1;\n");
		sb.append("button.style.visibility =  itemSize>4? 'visible':'hidden';\n"); 
		sb.append("}\n");
	                
		sb.append("function mycarousel_buttonPrevCallback(carousel, button, enabled) {\n");
		sb.append("var itemSize = carousel.last -carousel.first + 1;\n");
		sb.append("button.style.visibility =   itemSize>4? 'visible':'hidden';\n");
		sb.append("}\n");
		return sb.toString();
	            
	}

	/**
	 * Writes one section per category in SCRIPTING_CAT order, each with a heading and a ul of
	 * cards for the user's visible solutions in that category. Solutions whose category matches no
	 * entry are never shown, and a null category counts as "unknown".
	 */
	public static String getScriptSolutionsControlPanelView(Environment env, HttpServletRequest request, String filter) {
		
		SFMUserInfo uinfo = (SFMUserInfo) env.getAttribute("SFMUSERINFO");
		
		StringBuilder sb = new StringBuilder();
				
		//filter Scriptsolutions
		List<ScriptSolution> scriptSolutions = UserInfoUtils.getVisibleScriptSolutionObjects(env, request, filter);
		
		int size = scriptSolutions.size();

		String runReport = getLocalizedString("SCRIPTING_RUN",env);	
		String linkTooltip = getLocalizedString("SCRIPTING_LINK_TOOLTIP",env);
		
		StringBuffer catsb = new StringBuffer();
		int catSize = SCRIPTING_CAT.length;
		for ( int catIndex = 0; catIndex < catSize; catIndex++) {
			int countInCat = 0;
			// catsb is reused across categories, so it is emptied before each list is built.
			catsb.delete(0, catsb.length());
			String cat = SCRIPTING_CAT[catIndex];
			//add catogory text
			sb.append("<h4 class='gradientHeader'>" + getLocalizedString(SCRIPTING_CAT_RBID[catIndex], env) + "</h4>\n");
			//start new catogory
			catsb.append(" <ul id='carousel-" + SCRIPTING_CAT[catIndex] + "' class='jcarousel-skin-ie7'>\n ");
			
			for (int i = 0; i < size; i++) {
				ScriptSolution ssObj = scriptSolutions.get(i);
				try {
					// The comparison ignores case, so a stored category "Storage" lands in the
					// storage section. A NullPointerException while reading the category skips
					// that solution.
					String ssCat = ssObj.getCategory() != null ? ssObj.getCategory() : "unknown";
					if ( !ssCat.equalsIgnoreCase(cat)) continue;
				} catch ( NullPointerException ne) {
					System.out.println("--- NPE:" + ne.toString());
					continue;
				}
				String URL = null;
	
				String link = getScriptSolutionURL(ssObj, env, request);
				String runURL = link;
				runURL = runURL + "&";
				String title = ssObj.getName();
				String id = ssObj.getId();
				String desc = ssObj.getDescription();
				
				
				URL = "<A id=\"href_ScriptingViewTitle_ID\" href=\"" + link
						+ "\" title=\"" + linkTooltip + "\">" + title
						+ "</A>";
	
	
				
				// A non-empty description becomes the icon tooltip; for example, "Checks disks"
				// yields "Checks disks.  Click to see details."
				WebString iconWebStr = IconFactory.getScriptSolultionIconString(ssObj.getIconFileName(), env.getAppContextPath(), 110, 150 );
				if ( ssObj.getDescription() != null && ssObj.getDescription().length() > 0 ){
					iconWebStr.setIMGTooltipText(ssObj.getDescription() + ".  Click to see details.");
				}
				
				String iconString = iconWebStr.toString(); 
		
			
			
				catsb.append("<li>\n");
					catsb.append("<table  border='0' width='150' align='left' cellspacing='2' cellpadding='0' >\n");
					
						catsb.append("<tr>\n");
							catsb.append("<td colspan='2' align='left' valign='top'>\n");
								catsb.append("<span id='span_url_ID' class='bodyTextBold'>");
								catsb.append(URL);
								catsb.append("</span>\n");
							catsb.append("</td >\n");
						catsb.append("</tr>\n");
						catsb.append("<tr>\n");
							catsb.append("<td align='left' valign='top'>\n");
								if (iconString != null) {
									catsb.append("<a id=\"reportRun_");
									catsb.append(id);
									catsb.append("\" href=\"");
									catsb.append(link);
									catsb.append("\">");
									catsb.append(iconString);
									catsb.append("</a>\n");
								}
							catsb.append("</td>\n");
							catsb.append("<td ><img src='/sm/images/spacer.gif' width='40px' height='150px'></td>\n");
						catsb.append("</tr>\n");

						catsb.append("<tr>\n");
							catsb.append("<td  colspan='1' align='left' valign='bottom' ");
							catsb.append(" class='repButton'><a href=\"");				
							catsb.append(getScriptSolutionOperationLink(env, ssObj, request, runReport, "EXECUTE_SCRIPT_SOL_OP"));
							catsb.append("\" alt=\"");
							catsb.append(runReport);
							catsb.append("\" title=\"");
							catsb.append(runReport);
							catsb.append("\" class=\"run\">");
							catsb.append(runReport);
							catsb.append("</a></td>\n");
						catsb.append("</tr>\n");
						
					catsb.append("</table>\n");
				catsb.append("</li>\n");
				countInCat++;
			} //for scripts
			catsb.append("</ul>\n ");
			// The heading for an empty category is already in sb, but no empty carousel list is
			// added.
			if ( countInCat > 0 ) sb.append(catsb.toString());
		}
		return sb.toString();
	}
	

	
	/**
	 * Builds the ViewManager link that opens a solution's detail view. The link carries
	 * ObjectName, so getScriptSolutionsView routes it to the single-solution card. The host and
	 * tab values and the solution name are URL-encoded, and a missing host or tab becomes the text
	 * "null" through string concatenation. schemaID is added only when the plugin manager returns
	 * an id for the ScriptingExtension schema.
	 */
	public static String getScriptSolutionURL(ScriptSolution ssObj, Environment env, HttpServletRequest request ) {

		String viewID = "SCRIPT_SOLUTION_DETAILS";
		String host = encodeQueryValue(request.getParameter("host"));
		String tabID = encodeQueryValue(request.getParameter("tab"));
		String link = request.getContextPath() + "/ViewManager?" + "tab" + '='+ tabID;		
		link += "&id=" + viewID;
		link += "&host=" + host;
		link  += "&Profile="+ env.getProfile();
		String schemaID = PluginManager.getInstance().getSchemaIdByName("ScriptingExtension", env.getCurrentLocaleID());
		if (schemaID != null) {
			link += "&schemaID=" + schemaID;
		}
		link += "&ContextInfo=" + ssObj.getId();		
		link += "&ObjectName=" + encodeQueryValue(ssObj.getName());
		link += "&ObjectType=vrts_scripting";
		return (link);
	} 

	/**
	 * Returns null for null input; otherwise applies form encoding, so "Disk Check" becomes
	 * "Disk+Check" and "HA/DR" becomes "HA%2FDR". Every Java platform must support UTF-8, so the
	 * wrapped exception is not expected in practice.
	 */
	private static String encodeQueryValue(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}


	/**
	 * Looks up the key for the environment's current locale.
	 */
	protected static String getLocalizedString(String key, Environment env)
	{
		return (I18NUtils.getLocalizedString(key, env.getCurrentLocaleID()));
	} 

	/**
	 * Returns a javascript: URL that passes the operation link to openWindow. Execute and Edit
	 * link to wizard handlers with the given title, while Delete links to a dialog action without
	 * it. The caller must pass one of the three operation constants.
	 */
	public static String getScriptSolutionOperationLink(Environment env, ScriptSolution ssObj, HttpServletRequest request, String title, String operation)
	{
		String link = null;
			
		if (operation.equals("EXECUTE_SCRIPT_SOL_OP")) 
			link = TypeUtility.makeLinkToWizardOperation("vrts.cm.scripting.wizard.ExecuteScriptSolutionOperationHandler", title, request);
		else if (operation.equals("EDIT_SCRIPT_SOL_OP"))
			link = TypeUtility.makeLinkToWizardOperation("vrts.cm.scripting.wizard.EditScriptSolutionOperationHandler", title, request);
		else if (operation.equals("DELETE_SCRIPT_SOL_OP")){
			link = TypeUtility.makeLinkToDialogOperation("vrts.cm.scripting.wizard.DeleteScriptSolutionAction", request);
		}

		//add schemaID info if not exists.
		if ( link.indexOf("&schemaID=null") > 0 ) {
			link = link.replaceAll("&schemaID=null", "");
			String schemaID = PluginManager.getInstance().getSchemaIdByName("ScriptingExtension", env.getCurrentLocaleID());
			if (schemaID != null) {
				link += "&schemaID=" + schemaID;
			}
		}
		 
		// taskObjects is a single parameter whose value lists ObjectID, ObjectName and ObjectType
		// separated by semicolons, for example
		// ObjectID=42;ObjectName=Disk+Check;ObjectType=vrts_scripting. Only the name is encoded.
		link += "&taskObjects=ObjectID=" + ssObj.getId() + ';';
		link += "ObjectName=" + encodeQueryValue(ssObj.getName()) + ';';
		link += "ObjectType=vrts_scripting";

		
		String wizardLink = null;
			
		
		wizardLink = "javascript:openWindow('" + link + "',800,700,'Wizard','no','yes')";
		
		return wizardLink;
	} // getScriptSolutionOperationLink()
	
	
	//private helper methods
	private static String getPermissionHTMLString(Environment env, String rbID) {
	    // Wraps the localized message for rbID in a one-row error table, with an error icon beside
	    // the text.
	    StringBuffer sb = new StringBuffer();
		String rbString = getLocalizedString(rbID, env);
	    sb.append("<TABLE  id='tbl_UMIError_ID'  border='0' cellspacing='5' cellpadding='2' width ='80%' align ='center' >\n");
	    sb.append("\t<TR valign='top'>\n");
	    sb.append("\t   <TD VALIGN='MIDDLE' id='td_errorIconString_ID' ALIGN='RIGHT'  HEIGHT='24' CLASS=umierrorText width='5%'>\n");
	    sb.append("\t      <IMG src='/sm/images/error.gif' width=32 height=32 align='absmiddle' border=0 />\n");
	    sb.append("\t</TD>\n");
	    sb.append("\t<TD VALIGN='MIDDLE' id='td_resultStr1_ID' ALIGN='LEFT'  HEIGHT='24' CLASS=umierrorText width='95%'>");
	    sb.append(rbString + "\n");
	    sb.append("\t\t</TD>\n");
	    sb.append("\t</TR>\n");
	    sb.append("</TABLE>\n");
	    return sb.toString();
	}
	
	//remove for operator role: keeps only the first entry
	private static List<ScriptSolution> getScriptSolutionsOperatorRole(List<ScriptSolution> ssList) {
		// Walks from the last index down to index 1 and removes entries from the list passed in,
		// then returns that same list. An empty or single-element list comes back unchanged.
		for ( int i = ssList.size() - 1; i > 0 ; i-- ){
			ScriptSolution ssObj = ssList.get(i);
			ssList.remove(ssObj);
		}
		return ssList;
	}
}
