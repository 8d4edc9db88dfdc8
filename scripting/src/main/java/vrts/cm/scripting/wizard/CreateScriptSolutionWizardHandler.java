/*
 * Chooses the first page of the script solution wizard. init copies the operation key from the map
 * given to the constructor into the session environment. It also picks the object ID from the
 * first usable context entry and stores it in the environment. updateWizardData depends on the
 * environment and ID that init set up. It loads the matching script solution, then adds and starts
 * at either the create page or the no-permissions page, based on the user's rights and the
 * operation.
 */
package vrts.cm.scripting.wizard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import vrts.cm.common.SFMUserInfo;
import vrts.cm.data.bean.factory.ObjectFactory;
import vrts.cm.scripting.query.ScriptingQueries;
import vrts.cm.scripting.table.bean.ScriptSolution;
import vrts.cm.scripting.table.metadata.ScriptSolutionMeta;
import vrts.cm.utils.OtherUtils;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.common.wizard.PageExistsException;
import vrts.ob.common.wizard.WizardController;
import vrts.ob.common.wizard.WizardHandlerAdapter;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;

/**
 * 
 * This is the Handler Class for the CreateScriptSolution  wizard. 
 * 
 */
public class CreateScriptSolutionWizardHandler extends WizardHandlerAdapter{
	

	
	/**
	 * CreateScriptSolutionWizard handler ID.
	 */
	public static final String WIZ_ID ="CreateScriptSolutionWizard";
	
	
	/**
	 * Session environment captured by init; updateWizardData reads the locale and the user info
	 * from it.
	 */
	private Environment m_Env;
	
	/**
	 * Map given to the constructor; its SCRIPTING_OP entry decides whether updateWizardData takes
	 * the execute or the non-execute branch.
	 */
	private Map cMap;
	
	/**
	 * Object ID of the first context entry that parsed and had an ObjectID key; stays null when no
	 * entry did.
	 */
	private String m_ssId = null;
	
	/**
	 * The session's environment holds the ID under this name, so each session reads the ID its own
	 * wizard was opened on, and a wizard opened without one reads none.
	 */
	public static final String SS_ID = "SCRIPT_SOLUTION_ID";

	/**
	 * Constructor takes context map 
	 * 
	 *  @param contextMap param
	 */
 	public CreateScriptSolutionWizardHandler(Map contextMap) {
		cMap = contextMap;
 	}
 	
	public void init(List containersForSession, List contextInfo, CommonEnvironment env) {
		SMLogManager.getLogger().log(Level.INFO,"init()");
		m_Env=(Environment) env;
		
		// The operation key is copied into the environment only when present. Without it,
		// updateWizardData treats the operation as a non-execute one.
		if(cMap!=null && cMap.get("SCRIPTING_OP")!=null) {
			m_Env.setAttribute("SCRIPTING_OP", cMap.get("SCRIPTING_OP").toString());
		}
		
		// Each entry is parsed into a map; an entry that fails to parse or lacks ObjectID throws
		// and is skipped, and the loop stops at the first success, so entries [bad, ObjectID=A,
		// ObjectID=B] give A.
		for(int i=0; i<contextInfo.size();i++){
			try{
				HashMap ss=OtherUtils.stringToHashMap(contextInfo.get(i).toString());
				m_ssId = ss.get("ObjectID").toString();
				break;
			}catch(Exception e){
				continue;
			}
		}
		m_Env.setAttribute(SS_ID, m_ssId);
	}
	
	/**
	 * Casts the stored attribute to String; init stores the parsed ID, or null, under this key.
	 */
	public static String getScriptSolutionID(Environment env){
		return (String) env.getAttribute(SS_ID);
	}
	/**
	 * This methods gets handler id for the CreateScriptSolution wizard
	 * @return handler id
	 */
	public String getHandlerId() {
		return WIZ_ID;
	}
	
	
	/* (non-Javadoc)
	 * @see vrts.ob.common.wizard.WizardHandlerAdapter#updateWizardData(vrts.ob.common.wizard.WizardController)
	 */
	public void updateWizardData(WizardController controller) {
		SMLogManager.getLogger().log(Level.INFO,"updateWizardData()");
		try {
			ScriptSolution ssObj = null;
			String opKey = (String)cMap.get("SCRIPTING_OP");
			// Any other key, including a missing one, takes the non-execute branch.
			boolean execOp = "EXECUTE_SCRIPT_SOL_OP".equals(opKey);
			if (m_ssId != null) {
				// Single quotes in the ID are doubled so it stays inside the SQL string literal;
				// ab'c becomes 'ab''c'.
				String query = ScriptingQueries.getScriptSolutions(null, ScriptSolutionMeta.ID_FIELD.getColumnName()+" = '"+m_ssId.replace("'", "''")+"'",m_Env.getCurrentLocaleID());
				List<ScriptSolution> scriptSolutions = ObjectFactory.getInstance().getObjects(ScriptSolution.class,query,null);
				// A solution is used only when exactly one row matches; zero or several rows leave
				// ssObj null, and then the non-execute branch admits only domain admins.
				if (scriptSolutions.size() == 1)  {					
					ssObj = (ScriptSolution)(scriptSolutions.get(0));
				}
			}
	 		SFMUserInfo user_info = (SFMUserInfo)m_Env.getAttribute("SFMUSERINFO");
	 		List<String> hostIDs = null;
	 		if (execOp) {
	 			boolean hasPermission = true;
	 			// Execute requires a domain admin; anyone else keeps hasAccessibleHosts false and
	 			// gets the no-permissions page.
	 			hasPermission = user_info.isDomainAdmin();
	 			boolean hasAccessibleHosts = false;
	 			if (hasPermission) {
	 				hostIDs = new ArrayList<String>(user_info.getAccessibleObjectIds("vrts_host","restrictedoperator"));
	 				// This line is reached only after isDomainAdmin returned true, so the
	 				// expression is true here whatever the host list holds.
	 				hasAccessibleHosts = user_info.isDomainOperator()||user_info.isDomainAdmin()||(hostIDs!=null && hostIDs.size() > 0);
	 			}
	 			
	 			if (hasAccessibleHosts) {
	 				controller.getSessionData();
					controller.addPage(CreateScriptSolutionPage.class.getSimpleName(),CreateScriptSolutionPage.class.getName());
					controller.setFirstPage(CreateScriptSolutionPage.class.getSimpleName());
					
	 			} else {				
	 				controller.addPage(NoPermissionsPage.class.getSimpleName(), NoPermissionsPage.class.getName());
	 				controller.setFirstPage(NoPermissionsPage.class.getSimpleName());
	 			}
	 			
	 		} else {
	 			// Non-execute access goes to a domain admin, or to the user whose name matches the
	 			// solution's creator ignoring case, e.g. creator ADMIN1 and user admin1.
	 			if (user_info.isDomainAdmin() || (ssObj != null && ssObj.getCreatedBy().equalsIgnoreCase(user_info.getName()))) {
	 				controller.getSessionData();
					controller.addPage(CreateScriptSolutionPage.class.getSimpleName(),CreateScriptSolutionPage.class.getName());
					controller.setFirstPage(CreateScriptSolutionPage.class.getSimpleName());	 				
	 			} else {
	 				controller.addPage(NoPermissionsPage.class.getSimpleName(), NoPermissionsPage.class.getName());
	 				controller.setFirstPage(NoPermissionsPage.class.getSimpleName());	 				
	 			}
	 		}		
		} catch (PageExistsException e){
			SMLogManager.getLogger().log(Level.SEVERE, "Page Exists", e);					
		}
	}
}
