package vrts.cm.beoperations.operation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import vrts.cm.beoperations.util.I18NUtils;
import vrts.cm.common.SFMUserInfo;
import vrts.cm.utils.OtherUtils;
import vrts.ob.ci.utils.Debug;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;
import vrts.ob.web.operation.WebActionAdapter;
import vrts.ob.web.operation.WebDialog;

/**
 * Collects the selected vCenter IDs. Domain admins get the batch test dialog; everyone else gets a
 * message dialog instead.
 */
public class BatchTestVCConnectionAction extends WebActionAdapter {

	private Environment m_env=null;

	private static Logger m_logger = SMLogManager.getLogger("vrts.ob.ci.utils");
	protected  List<String> vcIds;

	public void init(List containersForSession, Map contextInfoMap, Environment env) {
		m_env= env;
		// Taking all vc ids for which we need to test vc connection.
		vcIds=new ArrayList<String>();
		// Each entry is a string that is parsed into a map. VC_ID is read from its ObjectInfo
		// value, so there is one ID per entry, in the order given.
		List cil=(List)contextInfoMap.get("ContextInfoList");
		for(int i=0;i<cil.size();i++){
			HashMap props = OtherUtils.stringToHashMap(cil.get(i).toString());			
			vcIds.add(OtherUtils.getStringValue("VC_ID", (String)props.get("ObjectInfo")));
		}
	}

	/**
	 * This method is called by the core module to get the dialog
	 */
	public WebDialog getDialog() {
		Debug.write(this, "getDialog");
		String title = "";
		
		title = getLocalizedString("VCENTER_TEST");
		SFMUserInfo user = (SFMUserInfo) m_env.getAttribute("SFMUSERINFO");
		// A session with no user info is treated the same as a user who is not a domain admin.
		if (user == null || !user.isDomainAdmin())
		{
			String msg = getLocalizedString("CONFIGUREVC_PRIV_MESSAGE");
			WebDialog dlg = new WebDialog(msg, 0, title, 4);
			dlg.setSliderHelp(false);
			dlg.setHelpPage("VOMBEOPADDONCURRENT$vom_task_test_vcenter_connection");
			return dlg;
		}
	
		BatchTestVCConnectionDialog dlg = new BatchTestVCConnectionDialog(title, 4, m_env, vcIds);
		// Setting parent refresh true for refreshing VC table or details page
		dlg.setParentRefresh(2, true);
		return dlg;
	}

	/**
	 * this method is called by core module after the user has responded to the
	 * dialog rendered by the method getDialog
	 */
	public IOperationResult actionPerformed(int selectedOption) {
		Debug.write(this, "actionPerformed");
		// Always returns null; nothing is performed here once the dialog has been answered.
		return null;
	}

	/**
	 * convenience method to get a localized string for a key
	 */
	private String getLocalizedString(String key) {
		return I18NUtils.getLocalizedString(key, m_env.getCurrentLocaleID());
	}

	private String getLocalizedString(String key, Object... repl) {

		return I18NUtils.getLocalizedString(key, m_env.getCurrentLocaleID(),
				repl);
	}

	private String getUMIMessage(String baseid, String msg, int type,
			boolean newline) {
		return I18NUtils.getUMIMessage(baseid, msg, type, newline, m_env
				.getCurrentLocaleID());
	}
}
