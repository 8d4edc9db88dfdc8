/*
 * Edits the stored connection settings of one virtual center. init keeps a single VC_ID from the
 * context-info list. For domain admins, getDialog looks that ID up in the map built by BEVMUtils
 * and prefills a ConfigureVCDialog with its user, password and address. actionPerformed with
 * option 3 writes back the user, password, address and key path from that same dialog. Non-admins
 * get a privilege-message dialog instead, and no update can follow.
 */
package vrts.cm.beoperations.operation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import vrts.cm.beoperations.util.BEVMUtils;
import vrts.cm.beoperations.util.I18NUtils;
import vrts.cm.beoperations.util.VCenter;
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
 * Modify Virtual Center Action
 */
public class ModifyVCAction extends WebActionAdapter {

	private Environment m_env = null;
	private static Logger m_logger = SMLogManager.getLogger("vrts.ob.ci.utils");
	/**
	 * Set only on the admin path of getDialog; it stays null after the privilege dialog, which
	 * makes actionPerformed skip the update.
	 */
	private ConfigureVCDialog m_dlg = null;
	
	/**
	 * Ends up as the VC_ID of the last context-info entry, because each loop pass overwrites it;
	 * an empty list leaves it null.
	 */
	protected String vcId;

	/*
	* (non-Javadoc)
	* 
	* @see vrts.ob.web.operation.WebActionAdapter#init(java.util.List,
	* java.util.Map, vrts.ob.web.core.Environment)
	*/
	
	public void init(List containersForSession, Map contextInfoMap, Environment env) {
		
		m_env = env;
		List cil = (List)(contextInfoMap.get("ContextInfoList"));
		for (int i = 0; i<cil.size(); i++){
			HashMap props = OtherUtils.stringToHashMap(cil.get(i).toString());
			vcId = OtherUtils.getStringValue("VC_ID", (String) props.get("ObjectInfo"));
		}
	}

	/*
	* (non-Javadoc)
	* 
	* @see vrts.ob.web.operation.WebActionAdapter#getDialog()
	*/
	public WebDialog getDialog() {
		Debug.write(this, "getDialog");

		
		String title = getLocalizedString("CONFIGUREVC_MODIFY_TITLE");
		SFMUserInfo user = (SFMUserInfo)m_env.getAttribute("SFMUSERINFO");
		if (user == null || !user.isDomainAdmin()) {
			String msg = getLocalizedString("CONFIGUREVC_PRIV_MESSAGE");
			WebDialog dlg = new WebDialog(msg, 2, title, 4);
			dlg.setSliderHelp(false);
			dlg.setHelpPage("VOMBEOPADDONCURRENT$vom_task_modify_virtual_center");
			return dlg;
		}
		Map<String, VCenter> vMap = BEVMUtils.populateVCenterMap();
		// The ID must be present in the loaded map, since the found entry's fields are read on the
		// next line to prefill the dialog.
		VCenter vCenter = vMap.get(vcId);
		m_dlg = new ConfigureVCDialog(title, 1, m_env, vcId, vCenter.getUser(), vCenter.getPassword(), vCenter.getIpAddress(), null);
		m_dlg.setParentRefresh(2, true);
		m_dlg.setParentRefresh(0, true);
		m_dlg.setParentRefresh(1, false);
		return m_dlg;
	}

	/*
	* (non-Javadoc)
	* 
	* @see vrts.ob.web.operation.WebActionAdapter#actionPerformed(int)
	*/
	public IOperationResult actionPerformed(int selectedOption) {
		Debug.write(this, "actionPerformed");
		
		 CommonOperationResult cr = new CommonOperationResult();
		// Only option 3 applies the update; all other options return null with nothing changed.
		if (selectedOption == 3) {
			// The new values come from the dialog after the user has edited them, not from the map
			// entry used to prefill it.
			if (m_dlg != null && !BEVMUtils.updateVirtualCenter(vcId, m_dlg.getUser(), m_dlg.getPassword(), m_dlg.getAddress(), m_dlg.getKeyPath())) {
				// Unlike the delete action, this failure message carries no ID, since only one
				// virtual center is handled.
				cr.setResult(getLocalizedString("CONFIGUREVC_UPDATE_FAILED"));
				cr.setIcon(new ImageIcon(getClass().getResource("/images/error.gif")));
				return cr;
			}
		}
		return null;
	}	

    private String getLocalizedString(String key) {
        return I18NUtils.getLocalizedString(key, m_env.getCurrentLocaleID());
    }
     

	private String getUMIMessage(String baseid, String msg, int type,
			boolean newline) {
		return I18NUtils.getUMIMessage(baseid, msg, type, newline, m_env
				.getCurrentLocaleID());
	}


}
