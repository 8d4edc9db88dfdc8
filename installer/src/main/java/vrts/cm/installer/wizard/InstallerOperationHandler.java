/*
 * Operation handler for the distribution wizard. At finish it calls doOperation on each registered
 * wizard handler in list order, and every call receives the same session data map. init only reads
 * the package id from the context info and prints it; the id is not kept in a field.
 */
package vrts.cm.installer.wizard;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import vrts.cm.installer.util.OtherUtils;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.common.wizard.IWizardHandler;
import vrts.ob.common.wizard.OperationHandlerAdapter;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;

public class InstallerOperationHandler extends OperationHandlerAdapter 
{
	public static final String OP_ID = "DISTRIBUTION_MGR_SOL_OP";
	private Environment m_Env;
	
	public InstallerOperationHandler()
	{
		SMLogManager.getLogger().log(Level.INFO, "- constructor");
	}
	
	@Override
	public void init(List contextInfo, CommonEnvironment env) {
		
		SMLogManager.getLogger().log(Level.INFO, "init()");
		super.init(contextInfo, env);
		this.m_Env = (Environment)(Object)env;
		String pkgID = "";
		if(contextInfo != null && contextInfo.size()> 0 ){			
			pkgID = OtherUtils.buildUserObjectList(contextInfo);
		}		
		System.out.println( "My pkg id = " + pkgID );
	}

	/**
	 * Each handler's result replaces the previous one, so only the last handler's result is
	 * returned; an empty handler list returns null.
	 */
	public IOperationResult actOnFinish(HashMap sessiondata, List wizardHandlers) {
		SMLogManager.getLogger().log(Level.INFO, "actOnFinish()");
		IOperationResult result = null;
		//Code for doing the actual operation.
		for (int i = 0; i < wizardHandlers.size(); i++) {
			IWizardHandler wiz = (IWizardHandler)wizardHandlers.get(i);
			result = wiz.doOperation(sessiondata);
		}
		return result;
	}

	public String getOperationID() {
		return OP_ID;
	}

}
