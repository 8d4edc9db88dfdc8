package vrts.cm.scripting.wizard;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.servlet.jsp.JspWriter;

import vrts.cm.scripting.util.I18NUtils;
import vrts.ob.ci.utils.Debug;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.wizard.HTMLWizardPage;

/**
 * Class to handle case when user does not have permissions to perform an operation.
 */
public class NoPermissionsPage extends HTMLWizardPage
{
  private Environment m_Env;

  /**
   * Method to perform initializations:
   *
   * @param containers  List
   * @param contextInfo List
   * @param configData  HashMap
   * @param env         CommonEnvironment
   */
  public void init(List containers, List contextInfo,
                   HashMap configData, CommonEnvironment env)
  {
    m_Env = (Environment) env;
  }

  /**
   * Method to generate a HTML text for the wizard page
   *
   * @param out JspWriter
   * @throws IOException
   */
  public void toString(JspWriter out)
      throws IOException
  {
    Debug.write(this,  "In toString of NoPermissionsPage");
    out.write(
        "<tr><td><img src=\"/sm/images/error.gif\" height=\"32\" width=\"32\" align=\"absmiddle\">&nbsp;</td><td class=\"umierrorText\">");

    // The execute-solution operation gets EXECUTE_PERMISSION. No operation or CREATE_SCRIPT_SOL_OP
    // keeps ADMIN_ONLY, and any other operation gets CREATOR_ONLY.
    String op = (String) m_Env.getAttribute("SCRIPTING_OP");
    String rbID = "ADMIN_ONLY";

    if(op != null && op.equalsIgnoreCase(ExecuteScriptSolutionOperationHandler.OP_ID))
    {
    	rbID = "EXECUTE_PERMISSION";
    }
    else if(op != null && !op.equalsIgnoreCase("CREATE_SCRIPT_SOL_OP"))
    {
    	rbID = "CREATOR_ONLY";
    }

    String message = I18NUtils.getLocalizedString(rbID,
        m_Env.getCurrentLocaleID());

    // The same key yields both the UMI link and the text. The link comes first, then a line break,
    // inside the cell opened above.
    message = I18NUtils.getUMIUrl(
    		I18NUtils.getLocalizedString("ERROR_ID", m_Env.getCurrentLocaleID()),
                                        I18NUtils.getUMI(rbID,
                                                         m_Env.getCurrentLocaleID())) + "<br>" +
        message;
    out.write(message);
    out.write("</td></tr>");
    Debug.write(this,  "Done with building html page");
  }

  /**
   * Method to check if Finish, Next and Previous buttons should be disabled
   *
   * @param buttonID String
   * @return status value of the button
   */
  public long getButtonStatus(String buttonID)
  {
    // Finish, Previous and Next return 4, and every other button returns 1.
    if (!buttonID.equals("FinishButton") &&
        !buttonID.equals("PreviousButton") &&
        !buttonID.equals("NextButton"))
    {
      return 1L;
    }
    else
    {
      return 4L;
    }
  }

  /**
   * Method to check return title for the page
   *
   * @return String
   */
  public String getTitle()
  {
    return I18NUtils.getLocalizedString("NO_PERMISSIONS_TITLE",
                                         m_Env.getCurrentLocaleID());
  }
}
