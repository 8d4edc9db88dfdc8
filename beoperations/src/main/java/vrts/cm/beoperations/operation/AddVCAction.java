/*
 * Adds a virtual center through a dialog. getDialog checks the session user and returns one of two
 * dialogs. A user who is not a domain admin gets a message dialog. A domain admin gets a
 * ConfigureVCDialog, which is kept in m_dlg. When option 3 is chosen, actionPerformed reads the
 * id, user, password, address and key path from that dialog and passes them to
 * BEVMUtils.addVirtualCenter. getDialog must therefore run first, because actionPerformed does
 * nothing while m_dlg is null.
 */
package vrts.cm.beoperations.operation;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import vrts.cm.beoperations.util.BEVMUtils;
import vrts.cm.beoperations.util.I18NUtils;
import vrts.cm.beoperations.util.VCenter;
import vrts.cm.common.SFMUserInfo;
import vrts.cm.operation.common.CommonOperationResult;
import vrts.ob.ci.utils.Debug;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;
import vrts.ob.web.operation.WebActionAdapter;
import vrts.ob.web.operation.WebDialog;

public class AddVCAction extends WebActionAdapter   {

	private   Environment m_env			=null;
	private static Logger m_logger=SMLogManager.getLogger("vrts.ob.ci.utils");

	private ConfigureVCDialog m_dlg=null;

	public void init(List containersForSession, Map contextInfoMap,
			Environment env)
	{

		m_env		=env;
	}


	public WebDialog getDialog(){
		Debug.write(this, "getDialog");

		String title=getLocalizedString("CONFIGUREVC_ADD_TITLE");

		SFMUserInfo user=(SFMUserInfo)m_env.getAttribute("SFMUSERINFO");
		// Only a domain admin gets the configuration dialog, and a missing user counts as not an
		// admin. This branch leaves m_dlg null, so a later actionPerformed returns null.
		if (user ==null ||( user!=null && !user.isDomainAdmin())){

			String msg=getLocalizedString("CONFIGUREVC_PRIV_MESSAGE");
			WebDialog dlg=new WebDialog(msg, 2,  
					title,4);
			dlg.setSliderHelp(false);
			dlg.setHelpPage("VOMBEOPADDONCURRENT$vom_task_add_virtual_center");

			return dlg;
		}

		m_dlg=new ConfigureVCDialog(title,
				1, m_env,null,null,null,null,null);

		m_dlg.setParentRefresh(2, true);
		m_dlg.setParentRefresh(0, true);    		
		m_dlg.setParentRefresh(1, false);

		return m_dlg;
	}


	/**
	 * Adds the virtual center entered in the dialog when option 3 is chosen.
	 */
	public IOperationResult actionPerformed(int selectedOption) {
		Debug.write(this, "actionPerformed");
		CommonOperationResult cr = new CommonOperationResult();

		// Any option other than 3, or no configuration dialog from getDialog, gives null and adds
		// nothing.
		if ( selectedOption != 3 || m_dlg==null)
			return null;

		Map<String, VCenter> vcMap=BEVMUtils.populateVCenterMap();
		// The id typed in the dialog is checked against the keys of the current virtual center
		// map. A match returns the duplicate error before addVirtualCenter is called.
		if (vcMap.containsKey(m_dlg.getVcId())){
			cr.setResult(getLocalizedString("CONFIGUREVC_DUP_VC_MESSAGE"));
			cr.setIcon(new ImageIcon(getClass().getResource("/images/error.gif")));
			return cr;
		}

		if (! BEVMUtils.addVirtualCenter(m_dlg.getVcId(), m_dlg.getUser(), m_dlg.getPassword(), m_dlg.getAddress(), m_dlg.getKeyPath())){
			cr.setResult(getLocalizedString("CONFIGUREVC_ADD_FAILED"));
			cr.setIcon(new ImageIcon(getClass().getResource("/images/error.gif")));
			return cr;
		}
		// Null means the add worked. Only failures come back as a result with the error icon.
		return null;
	}

	/**
	 * returns a localized string
	 * @param key
	 * @return
	 */
	private String getLocalizedString( String key) {

		return I18NUtils.getLocalizedString( key, m_env.getCurrentLocaleID());
	}

	private String getUMIMessage(String baseid, String msg, int type, boolean newline ) {
		return I18NUtils.getUMIMessage( baseid,  msg,  type, newline, m_env.getCurrentLocaleID());
	}

}
