/*
 * Reports the end of the execute-script-solution wizard operation with a success result. init
 * keeps the environment, and actOnFinish uses its locale to build the localized success message
 * and a success icon. actOnFinish ignores the session data and wizard handlers, so init must come
 * first.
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

public class ExecuteScriptSolutionOperationHandler extends OperationHandlerAdapter
{
  /**
   * NoPermissionsPage also reads this ID and shows the execute-permission message when the
   * environment's SCRIPTING_OP equals it.
   */
  public static final String OP_ID = "EXECUTE_SCRIPT_SOL_OP";

  private Environment m_Env;

  
  public ExecuteScriptSolutionOperationHandler()
  {
    SMLogManager.getLogger().log(Level.INFO, "- constructor");
  }


  public void init(List contextInfo, CommonEnvironment env)
  {
    SMLogManager.getLogger().log(Level.INFO, "init()");
    super.init(contextInfo, env);
    m_Env = (Environment) env;
  }


  public  IOperationResult actOnFinish(HashMap sessiondata, List wizardHandlers)
  {
    SMLogManager.getLogger().log(Level.INFO, "actOnFinish()");
    CommonOperationResult cr = new CommonOperationResult();
    ImageIcon icon = new ImageIcon(CreateScriptSolutionOperationHandler.class.getResource(
                                                                      "/images/success.gif")) ;

    cr.setResult(
    I18NUtils.getLocalizedString("SUCCESS_EXECUTE_SCRIPT_SOLUTION",
                                 m_Env.getCurrentLocaleID()));
    cr.setIcon(icon);

    return cr;
  }


  public String getOperationID()
  {
    return OP_ID;
  }
}
