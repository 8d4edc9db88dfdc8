/*
 * Opens the scheduling dialog for one script instance, for domain administrators only. init
 * records either the first selected object ID or, for other users, a localized warning. getDialog
 * returns a warning dialog or a ScheduleScriptInstanceDialog built for that ID. actionPerformed
 * reports a saved schedule when option 3 comes back, which is the button the dialog labels Save.
 */
package vrts.cm.scripting.wizard;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.ImageIcon;

import vrts.cm.common.SFMUserInfo;
import vrts.cm.operation.common.CommonOperationResult;
import vrts.cm.scripting.util.I18NUtils;
import vrts.cm.utils.DisplayUtils;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;
import vrts.ob.web.operation.WebActionAdapter;
import vrts.ob.web.operation.WebDialog;

public class ScheduleScriptInstanceAction extends WebActionAdapter
{
    private Environment m_Env;
    private Locale m_Locale;
    private String m_Error = null;
    private String m_Warning = null;
    /**
     * Stays null when the context list yields no objects, and the dialog then receives null.
     */
    private String m_instID = null;
    
    public void init(List dbs, Map contextInfoMap,
    		          Environment env)
    {
        SMLogManager.getLogger().log(Level.INFO, "()");
        m_Env = env;
	m_Locale = env.getCurrentLocaleID();
        	
	    	SFMUserInfo user_info = (SFMUserInfo)m_Env.getAttribute("SFMUSERINFO");
	    	if(user_info.isDomainAdmin())
	    	{	
	            DisplayUtils.ObjectInfo[] objinfos =
	            DisplayUtils.parseContextInformation(
	              (List) contextInfoMap.get("ContextInfoList"));
	            
	            List<String> ids = new Vector<String>();
	
	            if (objinfos != null)
	            {
	                for (DisplayUtils.ObjectInfo objinfo : objinfos)
	                {
	                    // Every ID is gathered whole, but only index 0 is kept below.
	                    ids.add(objinfo.objectID.substring(0, objinfo.objectID.length()));
	                }
	                
	                if(ids.size() > 0)
	                {
	                	m_instID = ids.get(0);
	                }    
	            }
	    	}
	    	else
	        {
	            // Non-admins keep m_instID null, and getDialog shows this warning instead of the
	            // schedule dialog.
	            m_Warning = I18NUtils.getLocalizedString("TMPL_ADMIN_ONLY",
		                                                  m_Locale);
	        }
    }

    public WebDialog getDialog() 
    {
      if(m_Error != null)
      {
      	return new WebDialog(m_Error, 0, "", 4);
      }	
      else if(m_Warning != null)
      {
      	return new WebDialog(m_Warning, 2,
                             "", 4);
      }	
      else
      {
      	return new ScheduleScriptInstanceDialog(m_Env, m_instID);
      }	  	
    }
    
    
    public IOperationResult actionPerformed(int selectedOption)
    {
    	SMLogManager.getLogger().log(Level.INFO, "actionPerformed");
    	 
         // Only option 3, the id ScheduleScriptInstanceDialog labels Save, yields a result; every
         // other option returns null.
         if (selectedOption == 3)
        {
             CommonOperationResult cr = new CommonOperationResult();            
             ImageIcon icon = new ImageIcon(ScheduleScriptInstanceAction.class.getResource(
                                                   "/images/success.gif"));
             cr.setResult(I18NUtils.getLocalizedString("SUCCESS_SAVE_SCHEDULE", m_Locale));
             cr.setIcon(icon);
              
             return cr;
        }
        else
        {
             return null; //No information about the operation
        }
   	}
};
