/*
 * Deletes the selected script results after a confirmation dialog. init runs first and, only for a
 * domain admin, collects the selected object IDs; other users get a stored admin-only warning
 * instead. getDialog shows that warning, a confirmation, or a notice when nothing was selected.
 * actionPerformed deletes the collected IDs when the confirming option is chosen.
 */
package vrts.cm.scripting.wizard;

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

/**
 * Handles the execution of Delete ScriptResult  operation
 */
public class DeleteScriptResultAction extends WebActionAdapter {
	private Locale m_Locale = null;
	private List<String> m_Ids;
	/**
	 * Non-null for non-admin callers; getDialog tests it first because m_Ids is never assigned for
	 * them.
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
			// When parsing yields no objects the list stays empty, and getDialog shows the notice
			// instead of a confirmation.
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
			return new WebDialog(m_Warning, 2, "", 4);
		} else {
			if (m_Ids.size() > 0) {
				WebDialog dlg =  new WebDialog(I18NUtils.getLocalizedString("CONFIRM_DELETE_RESULT", m_Locale), 3, I18NUtils.getLocalizedString("DELETE_SCRIPT_RESULT_OP", m_Locale), 2);
				dlg.setParentNewWindow(false);
				dlg.setHttpMethod("GET");
				return dlg;	
			} else {
				return new WebDialog(I18NUtils.getLocalizedString("DELETE_SCRIPT_RESULT_ONLY", m_Locale), 2, "", 4);
			}
		}
	}
	
	public IOperationResult actionPerformed(int selectedOption) {
		SMLogManager.getLogger().log(Level.INFO,"actionPerformed");
		
		CommonOperationResult cr = new CommonOperationResult();
		// Only option 0 deletes; any other option returns null.
		if (selectedOption == 0) {
			String message = "";
			ImageIcon icon   = null;
			String retVal=null;
			// query to delete  the script result
			retVal =ScriptingQueries.deleteScriptResultsByIDs(m_Ids);	
			
			// Null means the delete succeeded; a non-null value is embedded in the failure message
			// shown with the error image.
			if (retVal==null) {
				message = I18NUtils.getLocalizedString("SUCCESS_DELETE_SCRIPT_RESULT", m_Locale);
				icon = new ImageIcon(DeleteScriptInstanceAction.class.getResource("/images/success.gif"));
			} else {
				message = I18NUtils.getUMIMessage("UNABLE_TO_DELETE_SCRIPT_RESULTS", I18NUtils.getLocalizedString("UNABLE_TO_DELETE_SCRIPT_RESULTS", m_Locale,retVal), 2, true, true, m_Locale);
				icon = new ImageIcon(DeleteScriptInstanceAction.class.getResource("/images/error.gif"));
			}
			cr.setResult(message);
			cr.setIcon(icon);
			return cr;
		} else {
			return null;
		}
	
	}


}
