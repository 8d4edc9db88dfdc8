/*
 * Handles the finish step of the create-script-solution wizard by returning a success result. init
 * must run before actOnFinish, because it stores the environment whose locale picks the message
 * text. actOnFinish ignores the session data and handler list and only builds a result with an
 * icon and localized text.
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

public class CreateScriptSolutionOperationHandler extends OperationHandlerAdapter
  {

	static public final String  OP_ID = "CREATE_SCRIPT_SOL_OP";
	
	
	private vrts.ob.web.core.Environment m_Env;

	/** 
	 * constructor
	 */
	public CreateScriptSolutionOperationHandler()
	{
	  SMLogManager.getLogger().log(java.util.logging.Level.INFO, "- constructor");
	}
	
	
	
	/** 
	 * initialize
   */
	
	public void init(List contextInfo,CommonEnvironment env)
	{
		SMLogManager.getLogger().log(java.util.logging.Level.INFO, "init()");

		super.init(contextInfo, env);
		// This cast needs the web Environment subtype; any other CommonEnvironment throws
		// ClassCastException.
		m_Env  = (vrts.ob.web.core.Environment)env;

		
	}
	
	
	 
	public IOperationResult actOnFinish(HashMap sessiondata, List wizardHandlers)
	{
		SMLogManager.getLogger().log(java.util.logging.Level.INFO, "actOnFinish()");
		
		CommonOperationResult cr  =  new CommonOperationResult();
		// The icon is loaded from the classpath root, not from the web path used for images
		// elsewhere.
		ImageIcon icon  =  new ImageIcon(CreateScriptSolutionOperationHandler.class.getResource("/images/success.gif"));
		cr.setResult(vrts.cm.scripting.util.I18NUtils.getLocalizedString("SUCCESS_CREATE_SCRIPT_SOLUTION", m_Env.getCurrentLocaleID()));

										 
		cr.setIcon(icon);
		
		
		return cr;
	} 
	
	
	public String getOperationID()
	{ 
		return OP_ID;
	}
	

}
