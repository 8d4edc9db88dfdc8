/*
 * Runs a script instance on demand for domain administrators, through a confirm dialog. init
 * checks the user stored in the environment and either collects the selected object IDs and type
 * from the context list or stores a localized warning. getDialog then picks a warning, a
 * confirmation, or a message asking for an instance, based on that state. actionPerformed calls
 * ScriptingController.executeScript for the first collected ID and turns its return string into a
 * success or error result with an icon. init must run before the other two methods, since they
 * read the fields it sets.
 */
package vrts.cm.scripting.wizard;

import java.sql.Timestamp;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.ImageIcon;

import vrts.cm.common.SFMUserInfo;
import vrts.cm.operation.common.CommonOperationResult;
import vrts.cm.scripting.controller.ScriptingController;
import vrts.cm.scripting.util.I18NUtils;
import vrts.cm.utils.DisplayUtils;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;
import vrts.ob.web.operation.WebActionAdapter;
import vrts.ob.web.operation.WebDialog;

public class ExecuteScriptInstanceAction extends WebActionAdapter
{
    private Locale m_Locale = null;

    private List<String> m_Ids;

    private String m_Warning = null;
    private Environment mEnvironment;
    /**
     * Starts as the plain instance type; init overwrites it from the context objects, and
     * getDialog uses it to choose between the instance texts and the scheduled-instance texts.
     */
    private String mObjType = "vrts_scripting_instance";

    
    public void init(List containersForSession, Map contextInfoMap,
                     Environment env)
    {
        SMLogManager.getLogger().log(Level.INFO, "init()");
        mEnvironment = env;
        m_Locale = env.getCurrentLocaleID();

    	SFMUserInfo user_info = (SFMUserInfo)env.getAttribute("SFMUSERINFO");
        // Only administrators get m_Ids filled; for other users it stays null, and getDialog tests
        // m_Warning before it ever reads m_Ids.
        if(user_info.isDomainAdmin())
        {
        	        	
            DisplayUtils.ObjectInfo[] objinfos =
            DisplayUtils.parseContextInformation(
              (List) contextInfoMap.get("ContextInfoList"));

            // Reads element 0 of the context list directly, so this line needs a list with at
            // least one entry.
            SMLogManager.getLogger().log(Level.INFO, "context:" +
                ((List)contextInfoMap.get("ContextInfoList")).get(0));
    
            m_Ids = new Vector<String>();

            if (objinfos != null)
            {
                for (DisplayUtils.ObjectInfo objinfo : objinfos)
                {
                    // After the loop this holds the type of the last object, so a mixed selection
                    // is labelled by whichever object came last.
                    mObjType = objinfo.objectType;
                    m_Ids.add(
                        objinfo.objectID.substring(0, objinfo.objectID.length()));
                }
            }

            // Cleared so that the administrator path always reaches the ID-based branches of
            // getDialog.
            m_Warning = null;
        }
        else
        {
            m_Warning = I18NUtils.getLocalizedString("ADMIN_ONLY", m_Locale);
        }
    }


    public WebDialog getDialog()
    {

        // Order matters: the warning (non-admin) comes first, then a confirmation when at least
        // one ID was collected, otherwise a message asking the user to pick an instance.
        if(m_Warning != null)
        {
            return new WebDialog(m_Warning, 2,
                                 "", 4);
        }
        else if (m_Ids.size() > 0)
        {
        	String confirmStrKey = "CONFIRM_EXECUTE_INSTANCE";
            String titleStrKey = "EXECUTE_SCRIPT_INSTANCE_OP";
            // The match ignores case, so a type such as "VRTS_SCRIPTING_SCHED_INSTANCE" also
            // switches both keys to the scheduled variants.
            if(mObjType.equalsIgnoreCase("vrts_scripting_sched_instance")) {
            	confirmStrKey = "CONFIRM_EXECUTE_SCHED_INSTANCE";
            	titleStrKey = "EXECUTE_SCHEDULE_SCRIPT_INSTANCE_OP";
            }
	    WebDialog dlg =  new WebDialog(I18NUtils.getLocalizedString(confirmStrKey, m_Locale),
                          3,
                          I18NUtils.getLocalizedString(titleStrKey, m_Locale),
                          2);
	    dlg.setParentNewWindow(false);
	    dlg.setHttpMethod("GET");
            return dlg;
        }
        else
        {
            return new WebDialog(I18NUtils.getLocalizedString("EXECUTE_SCRIPT_INSTANCE_ONLY", m_Locale),
                                 2,
                                 "", 4);
        }
    }


    public IOperationResult actionPerformed(int selectedOption)
    {
        SMLogManager.getLogger().log(Level.INFO, "actionPerformed");
        CommonOperationResult cr = new CommonOperationResult();
        String curUser = mEnvironment.getCurrentUser();
       
        // Only option 0 runs the script; any other option returns null, so there is no result to
        // display.
        if (selectedOption == 0)
        {
            String message = "";
            ImageIcon icon = null;
       	 
            // The job start time is the moment of this call, taken just before execution.
            Timestamp jobStartTime = new Timestamp(System.currentTimeMillis());
       		 
            // Only the first collected ID is executed, with the current user and the locale read
            // fresh from the environment.
            String retVal = ScriptingController.executeScript(
                m_Ids.get(0), curUser, jobStartTime,
                mEnvironment.getCurrentLocaleID());

            // A non-blank return is treated as error text and embedded in the localized failure
            // message; null or whitespace-only text such as " " counts as success.
            if(retVal != null && !retVal.trim().equals(""))
            {
                message = I18NUtils.getUMIMessage(
                	       "UNABLE_TO_EXECUTE_SCRIPT_INSTANCES",
                	       I18NUtils.getLocalizedString(
                	       "UNABLE_TO_EXECUTE_SCRIPT_INSTANCES", m_Locale, retVal),
                	       2, true, true, m_Locale);
                
                icon = new ImageIcon(DeleteScriptInstanceAction.class.getResource(
                                                                    "/images/error.gif"));
            }
            else
            {
                message = 
                I18NUtils.getLocalizedString("SUCCESS_EXECUTE_SCRIPT_INSTANCE", m_Locale);
                icon = new ImageIcon(DeleteScriptInstanceAction.class.getResource(
                                                                    "/images/success.gif"));
            }

            cr.setResult(message);
            cr.setIcon(icon);
      
            return cr;
        }
        else
        {
            return null; //No information about the operation
        }
    }
};
