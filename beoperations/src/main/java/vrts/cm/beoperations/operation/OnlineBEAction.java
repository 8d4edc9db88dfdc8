/*
 * Brings the selected business entities online. It uses the same per-ID admin check and the same
 * empty-selection error dialog as the offline action. In place of OfflineBEDialog it builds an
 * OnlineBEDialog. runBEOperation then starts each entity only if that dialog's proceed flag allows
 * it.
 */
package vrts.cm.beoperations.operation;

import vrts.cm.beoperations.data.provider.BEClusOrderDataImpl;
import vrts.cm.common.SFMUserInfo;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;
import vrts.ob.web.operation.WebDialog;

/**
 * Online Business Entity Action
 */
public class OnlineBEAction extends AbstractBEAction{


	/**
	 * Assigned only when the OnlineBEDialog is built, so runBEOperation needs getDialog to have
	 * taken that path.
	 */
	OnlineBEDialog m_dlg = null;

	/*
	* (non-Javadoc)
	* 
	* @see vrts.ob.web.operation.WebActionAdapter#getDialog()
	*/
    public WebDialog getDialog() {
		Debug.write(this, "getDialog");
		String title="";
		String message="";
		
		title = getLocalizedString("ONLINE_BE_TITLE");
		SFMUserInfo user = (SFMUserInfo)m_env.getAttribute("SFMUSERINFO");
		message = getLocalizedString("ONLINE_BE_MSG");

		
		
		// A null or empty selection skips to the error dialog at the end of the method.
		if (objectIDs != null && objectIDs.size() > 0) {
			for (String appgrpId : objectIDs) {
				// A single ID without admin rights rejects the entire selection.
				if (user == null || !user.isAdminOnAppGroup(appgrpId)) {
					String msg = getLocalizedString("BE_OPERATION_PRIV_MESSAGE");
					WebDialog dlg = new WebDialog(msg, 0, title, 4);
					dlg.setSliderHelp(false);
					dlg.setHelpPage("VOMBEOPADDONCURRENT$vom_ref_be_set_online_order");
					return dlg;
				}
			}
			OnlineBEDialog dlg = new OnlineBEDialog(title, 1, m_env, objectNames, objectIDs);
			dlg.setParentRefresh(2, true);
			dlg.setParentRefresh(0, true);
			dlg.setParentRefresh(1, false);
			m_dlg = dlg;
			return dlg;
		}

		String msg = getUMIMessage("CANNOT_MASK_INTERNAL_FAULTS_MSG", getLocalizedString("CANNOT_MASK_INTERNAL_FAULTS_MSG"), 1, true);
		WebDialog dlg = new WebDialog(msg, 2,  title, 4);
		return dlg;					
	}

	@Override
	protected void runBEOperation(String beId) throws XError{
		// When the dialog's proceed flag is false, nothing is started and only a note goes to
		// standard error.
		if (m_dlg.doProceed())
			new BEClusOrderDataImpl(m_env).onlineBE(beId);
		else 
			System.err.println("Not proceeding with BE online since there are errors discovered.");
	}
}
