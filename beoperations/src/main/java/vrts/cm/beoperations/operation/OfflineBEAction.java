/*
 * Takes the selected business entities offline. getDialog requires admin rights on every selected
 * application-group ID. If any one is missing, the whole selection gets a privilege-message
 * dialog. An empty or absent selection gets an error dialog. Otherwise getDialog builds an
 * OfflineBEDialog and keeps it so that runBEOperation can read the user's proceed choice.
 */
package vrts.cm.beoperations.operation;

import vrts.cm.beoperations.data.provider.BEClusOrderDataImpl;
import vrts.cm.common.SFMUserInfo;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;
import vrts.ob.web.operation.WebDialog;

/**
 * Offline Business Entity Action
 */
public class OfflineBEAction extends AbstractBEAction {

	/**
	 * Assigned only when the OfflineBEDialog is built, so runBEOperation needs getDialog to have
	 * taken that path.
	 */
	OfflineBEDialog m_dlg = null;

	/*
	* (non-Javadoc)
	* 
	* @see vrts.ob.web.operation.WebActionAdapter#getDialog()
	*/
	public WebDialog getDialog() {
		Debug.write(this, "getDialog");
		String title="";
		
		title = getLocalizedString("OFFLINE_BE_TITLE");
		
		SFMUserInfo user = (SFMUserInfo)m_env.getAttribute("SFMUSERINFO");
		// A null or empty selection skips to the error dialog at the end of the method.
		if (objectIDs != null && objectIDs.size() > 0) {
			for (String appgrpId : objectIDs) {
				// A single ID without admin rights rejects the entire selection, even if the other
				// IDs are permitted.
				if (user == null || !user.isAdminOnAppGroup(appgrpId)) {
					String msg = getLocalizedString("BE_OPERATION_PRIV_MESSAGE");
					WebDialog dlg = new WebDialog(msg, 0, title, 4);
					dlg.setSliderHelp(false);
					dlg.setHelpPage("VOMBEOPADDONCURRENT$vom_task_stop_be");
					return dlg;
				}
			}
			OfflineBEDialog dlg = new OfflineBEDialog(title, 1, m_env, objectNames, objectIDs);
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

	/* (non-Javadoc)
	 * @see vrts.cm.beoperations.operation.AbstractBEAction#runBEOperation(java.lang.String)
	 */
	@Override
	protected void runBEOperation(String beId) throws XError {
		// When the dialog's proceed flag is false, the entity is left as it is and only a note is
		// written to standard error.
		if (m_dlg.doProceed())
			new BEClusOrderDataImpl(m_env).offlineBE(beId);
		else 
			System.err.println("Not proceeding with BE offline since there are errors discovered.");
	}    


}
