/*
 * Reports the outcome once the edit script solution wizard finishes. init must run before
 * actOnFinish, because the message's locale comes from the environment that init saves.
 */
package vrts.cm.scripting.wizard;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import javax.swing.ImageIcon;

import vrts.cm.operation.common.CommonOperationResult;
import vrts.cm.scripting.util.I18NUtils;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.common.wizard.OperationHandlerAdapter;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;

/**
 * EditScriptSolutionOperationHandler class derived from the
 * OperationHandlerAdapter. It reports the result of the edit script solution operation
 * 
 */
public class EditScriptSolutionOperationHandler extends OperationHandlerAdapter{

	public static final String OP_ID = "EDIT_SCRIPT_SOL_OP";
	private Environment   m_Env;
	
	public EditScriptSolutionOperationHandler(){
		SMLogManager.getLogger().log(Level.INFO,"- constructor");
	}
	
	@Override
	public void init(List contextInfo, CommonEnvironment env){
		SMLogManager.getLogger().log(Level.INFO,"init()");
		super.init(contextInfo, env);
		m_Env =(Environment)env;
	
       
	}
	
	/**
	 * Ignores the session data and the handlers, and always returns the saved-successfully message
	 * with the success image.
	 */
	public IOperationResult actOnFinish(HashMap sessiondata,
									List wizardHandlers) {
		SMLogManager.getLogger().log(Level.INFO,"actOnFinish()");
		
		CommonOperationResult cr = new CommonOperationResult();
		ImageIcon icon	= new ImageIcon(CreateScriptSolutionOperationHandler.class.getResource("/images/success.gif"));
		
		cr.setResult(I18NUtils.getLocalizedString("SUCCESS_SAVE_SCRIPT_SOLUTION", m_Env.getCurrentLocaleID()));
		cr.setIcon(icon);
		
		return cr;
		
	}
	
	public String getOperationID() {
		return OP_ID;
	}

}
