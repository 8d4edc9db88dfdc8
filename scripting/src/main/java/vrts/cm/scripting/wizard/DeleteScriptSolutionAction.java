/*
 * Deletes the selected script solutions after a confirmation dialog. init runs first and collects
 * the selected object IDs only for a domain admin. For any other user it stores a warning, and
 * getDialog turns that into a no-permissions message with an error ID link. When the delete starts
 * outside the solution list panel, the confirmation redirects the parent window to the solution
 * list page. actionPerformed builds a quoted, parenthesised ID list and passes it to the delete
 * query.
 */
package vrts.cm.scripting.wizard;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.ImageIcon;

import vrts.cm.common.SFMUserInfo;
import vrts.cm.operation.common.CommonOperationResult;
import vrts.cm.scripting.query.ScriptingQueries;
import vrts.cm.scripting.util.I18NUtils;
import vrts.cm.utils.DisplayUtils;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;
import vrts.ob.web.operation.WebActionAdapter;
import vrts.ob.web.operation.WebDialog;
import vrts.ob.web.schema.loader.PluginManager;

/**
 * Handles the execution of Delete Script Solution operation
 */
public class DeleteScriptSolutionAction extends WebActionAdapter {
	private Locale m_Locale = null;
	private List<String> m_Ids;
	/**
	 * Set only for non-admins; its text is not shown, because getDialog builds its own
	 * creator-only message whenever it is non-null.
	 */
	private String m_Warning = null;
	private Environment mEnvironment;
	
	public void init(List containersForSession, Map contextInfoMap,
	                     Environment env){
		SMLogManager.getLogger().log(Level.INFO, "init()");
		mEnvironment = env;
		m_Locale = env.getCurrentLocaleID();
		
		SFMUserInfo user_info = (SFMUserInfo)env.getAttribute("SFMUSERINFO");
		if (user_info.isDomainAdmin()) {
			DisplayUtils.ObjectInfo[] objinfos = DisplayUtils.parseContextInformation((List)contextInfoMap.get("ContextInfoList"));
			SMLogManager.getLogger().log(Level.INFO,"context:"+((List)contextInfoMap.get("ContextInfoList")).get(0));
			m_Ids = new Vector<String>();
			if (objinfos != null) {				
				for (DisplayUtils.ObjectInfo objinfo : objinfos) {		
					m_Ids.add(objinfo.objectID.substring(0, objinfo.objectID.length()));
				}				
			}
			m_Warning = null;
		} else {
			m_Warning = I18NUtils.getLocalizedString("ADMIN_ONLY", m_Locale);
		}
	}
	
	public WebDialog getDialog() {
		if (m_Warning != null) {			
			String title = I18NUtils.getLocalizedString("NO_PERMISSIONS_TITLE",m_Locale);
			String message = I18NUtils.getLocalizedString("CREATOR_ONLY",m_Locale);
			// The error ID link line comes first, separated from the message text by an HTML line
			// break.
			message = I18NUtils.getUMIUrl(I18NUtils.getLocalizedString("ERROR_ID",m_Locale), I18NUtils.getUMI("CREATOR_ONLY",m_Locale))+"<br>"+message;
			WebDialog dlg = new WebDialog(message, 0, title, 4);
			return dlg;
		} else {
			if (m_Ids.size() > 0) {
				WebDialog dlg =  new WebDialog(I18NUtils.getLocalizedString("CONFIRM_DELETE", m_Locale), 3, I18NUtils.getLocalizedString("DELETE_SCRIPT_SOL_OP", m_Locale), 2);
				Map  pMap =  mEnvironment.getParentWindowParamMap();			
				String panelID ="";
				// The parent's panelID parameter arrives as a string array and only its first
				// value is used; a missing parameter leaves panelID empty, which also counts as
				// not the list panel.
				if (pMap !=null && pMap.get("panelID")!=null) {			
					String[] panelIDs = (String[])pMap.get("panelID");
					panelID = panelIDs[0];
				}
				if (!panelID.equalsIgnoreCase("SCRIPT_SOLUTION_PANEL")){
					// delete invoked from script solution details panel so after delete operation go back to list view page
					dlg.setParentNewWindow(false);
					dlg.setHttpMethod("GET");
					String schemaId = PluginManager.getInstance().getSchemaIdByName(mEnvironment.getProfile(), mEnvironment.getCurrentLocaleID());
					HashMap map = new HashMap();				
					// These entries send the parent window to the solution list page under the
					// current profile and that profile's schema ID.
					map.put("tab","Solution");
					map.put("id","SCRIPT_SOLUTION_PAGE");
					map.put("Profile", mEnvironment.getProfile());
					map.put("schemaID",schemaId);
					dlg.setParentNewWindowInputMap(map);
				}
				return dlg;	
			} else {
				return new WebDialog(I18NUtils.getLocalizedString("DELETE_SCRIPT_SOLUTION_ONLY", m_Locale), 2, "", 4);
			}
		}
	}
	
	public IOperationResult actionPerformed(int selectedOption) {
		SMLogManager.getLogger().log(Level.INFO,"actionPerformed");
		
		CommonOperationResult cr = new CommonOperationResult();
		if (selectedOption == 0) {
			String message = "";
			ImageIcon icon   = null;
			String retVal=null;
			// build the where condition with id multi select list to use IN operator 
			String idList = "";
			// IDs are joined into a SQL IN list with single quotes doubled, so IDs a and b'c give
			// ('a','b''c').
			for(int i = 0; i<m_Ids.size(); i++) {
				if (i==0) {
					idList += "(";
				} else {
					idList +=",";
				}
				idList += "'"+m_Ids.get(i).replace("'", "''")+"'";				
			}
			// With no IDs, idList is still the empty literal, so no closing parenthesis is added
			// and an empty string is passed to the query.
			if (idList != "") {
				idList += ")";
			}
			// query to delete the script solutions
			retVal =ScriptingQueries.deleteScriptSolutionsByIDs(idList);
			
			// Null means success; otherwise the returned text is placed in the failure message
			// shown with the error image.
			if (retVal==null) {
				message = I18NUtils.getLocalizedString("SUCCESS_DELETE_SCRIPT_SOLUTION", m_Locale);
				icon = new ImageIcon(DeleteScriptSolutionAction.class.getResource("/images/success.gif"));
			} else {
				message = I18NUtils.getUMIMessage("UNABLE_TO_DELETE_SCRIPT_SOLUTIONS", I18NUtils.getLocalizedString("UNABLE_TO_DELETE_SCRIPT_SOLUTIONS", m_Locale,retVal), 2, true, true, m_Locale);
				icon = new ImageIcon(DeleteScriptSolutionAction.class.getResource("/images/error.gif"));
			}
			cr.setResult(message);
			cr.setIcon(icon);
			return cr;
		} else {
			return null;
		}
	
	}


}
