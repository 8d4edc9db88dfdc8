/*
 * Operation handler for the edit-distribution wizard. init keeps the framework environment as the
 * web Environment, and actOnFinish later uses that environment's locale. actOnFinish does nothing
 * with sessiondata or wizardHandlers; it always returns the localized SUCCESS_UPLOAD text with the
 * success icon. init must therefore run before actOnFinish, or m_Env is still null when
 * actOnFinish reads it.
 */
package vrts.cm.installer.wizard;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import javax.swing.ImageIcon;

import vrts.cm.installer.util.I18NUtils;
import vrts.cm.operation.common.CommonOperationResult;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.common.wizard.OperationHandlerAdapter;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;

public class EditDistributionOperationHandler
	extends OperationHandlerAdapter
{

	public static final String OP_ID = "DISTRIBUTION_EDIT_MGR_SOL_OP";
	private Environment m_Env;
	
	public EditDistributionOperationHandler()
	{
		SMLogManager.getLogger().log(Level.INFO, "EditDistributionOperationHandler - constructor");
	}
	
	@Override
	public void init(List contextInfo, CommonEnvironment env) {
		
		SMLogManager.getLogger().log(Level.INFO, "init()");
		super.init(contextInfo, env);
		this.m_Env = (Environment)(Object)env;
	}
	
	/**
	 * Here is the code that actually does the operation.
	 */
	public IOperationResult actOnFinish(HashMap sessiondata, List wizardHandlers) {

		SMLogManager.getLogger().log(Level.INFO, "actOnFinish()");
		CommonOperationResult cr = new CommonOperationResult();
		// The icon is resolved as a classpath resource through InstallerOperationHandler's class,
		// so /images/success.gif has to be reachable from that class's classpath.
		ImageIcon icon = new ImageIcon(InstallerOperationHandler.class.getResource("/images/success.gif"));    		
		cr.setResult(I18NUtils.getLocalizedString ( "SUCCESS_UPLOAD", m_Env.getCurrentLocaleID() ));
		cr.setIcon(icon);
		
		return cr;		
	}

	public String getOperationID() {
		return OP_ID;
	}

}
