/*
 * Deletes one or more virtual centers picked by the user. init must run first: it stores the
 * environment and gathers one VC_ID from each context-info entry. getDialog then reads those IDs.
 * Users who are not domain admins get a privilege-message dialog, and everyone else gets a
 * confirmation that lists the IDs. actionPerformed deletes the IDs in list order when option 0 is
 * chosen, and stops at the first failure with an error result.
 */
package vrts.cm.beoperations.operation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import vrts.cm.beoperations.util.BEVMUtils;
import vrts.cm.beoperations.util.I18NUtils;
import vrts.cm.common.SFMUserInfo;
import vrts.cm.operation.common.CommonOperationResult;
import vrts.cm.utils.OtherUtils;
import vrts.ob.ci.utils.Debug;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;
import vrts.ob.web.operation.WebActionAdapter;
import vrts.ob.web.operation.WebDialog;

/**
 * Delete Virtual Center Action
 */
public class DeleteVCAction extends WebActionAdapter {

	/**
	 * Set by init and read by the user lookup and every localization helper, so no other method
	 * works before init.
	 */
	private Environment m_env = null;
	private static Logger m_logger = SMLogManager.getLogger("vrts.ob.ci.utils");
	
	/**
	 * Holds one entry per context-info entry, in list order; duplicates are kept and would be
	 * deleted twice.
	 */
	protected List<String> vcIds;

	/*
	* (non-Javadoc)
	* 
	* @see vrts.ob.web.operation.WebActionAdapter#init(java.util.List,
	* java.util.Map, vrts.ob.web.core.Environment)
	*/
	
	public void init(List containersForSession, Map contextInfoMap, Environment env) {
		
		m_env = env;
		vcIds = new ArrayList<>();
		// The context map must hold a list under ContextInfoList, since the loop calls size on it
		// directly.
		List cil = (List)(contextInfoMap.get("ContextInfoList"));
		for (int i = 0; i<cil.size(); i++){
			// Each entry's string form is parsed into properties, and VC_ID is then read out of
			// that entry's ObjectInfo text.
			HashMap props = OtherUtils.stringToHashMap(cil.get(i).toString());
			vcIds.add(OtherUtils.getStringValue("VC_ID", (String) props.get("ObjectInfo")));
		}
	}

	/*
	* (non-Javadoc)
	* 
	* @see vrts.ob.web.operation.WebActionAdapter#getDialog()
	*/
	public WebDialog getDialog() {
		Debug.write(this, "getDialog");

		
		String title = getLocalizedString("CONFIGUREVC_DELETE_TITLE");
		SFMUserInfo user = (SFMUserInfo)m_env.getAttribute("SFMUSERINFO");
		// Missing user info is treated the same as a user without domain-admin rights.
		if (user == null || !user.isDomainAdmin()) {
			String msg = getLocalizedString("CONFIGUREVC_PRIV_MESSAGE");
			WebDialog dlg = new WebDialog(msg, 2, title, 4);
			dlg.setSliderHelp(false);
			dlg.setHelpPage("VOMBEOPADDONCURRENT$vom_task_delete_virtual_center");
			return dlg;
		}
		// Builds a space-prefixed list for the message; IDs a and b give " a b", and an empty list
		// gives "".
		String str = "";
		for (String vcId : vcIds) {
			str = str + " " + vcId;
		}
		WebDialog dlg = new WebDialog(getLocalizedString("CONFIGUREVC_DELETE_MSG", str), 2, title, 2);
		// Parent refresh flags are set per button ID: buttons 2 and 0 refresh the parent and
		// button 1 does not; the privilege dialog above sets none.
		dlg.setParentRefresh(2, true);
		dlg.setParentRefresh(0, true);
		dlg.setParentRefresh(1, false);
		dlg.setHelpPage("VOMBEOPADDONCURRENT$vom_task_delete_virtual_center");
		return dlg;
	}

	/*
	* (non-Javadoc)
	* 
	* @see vrts.ob.web.operation.WebActionAdapter#actionPerformed(int)
	*/
	public IOperationResult actionPerformed(int selectedOption) {
		Debug.write(this, "actionPerformed");
		 CommonOperationResult cr = new CommonOperationResult();
		// Any option other than 0 skips deletion entirely and falls through to a null result.
		if (selectedOption == 0) {
			for (String vcId : vcIds) {
				// On the first failed deletion the remaining IDs are not attempted, earlier
				// deletions stay done, and the error result names the failing ID.
				if (!BEVMUtils.deleteVirtualCenter(vcId)) {
					cr.setResult(getLocalizedString("CONFIGUREVC_DELETE_FAILED", vcId));
					cr.setIcon(new ImageIcon(getClass().getResource("/images/error.gif")));
					return cr;
				}
			}
		}
		// Null is returned both after every deletion succeeds and when no deletion was requested.
		return null;
	}	

    private String getLocalizedString(String key) {
        return I18NUtils.getLocalizedString(key, m_env.getCurrentLocaleID());
    }
    
	/**
	 * The varargs overload passes repl to fill the message placeholders, as with the vcId in the
	 * failure text.
	 */
	private String getLocalizedString(String key, Object... repl) {
        return I18NUtils.getLocalizedString(key, m_env.getCurrentLocaleID(), repl);
    }

	private String getUMIMessage(String baseid, String msg, int type,
			boolean newline) {
		return I18NUtils.getUMIMessage(baseid, msg, type, newline, m_env
				.getCurrentLocaleID());
	}


}
