package vrts.cm.beoperations.operation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import vrts.cm.beoperations.util.I18NUtils;
import vrts.cm.operation.common.CommonOperationResult;
import vrts.cm.utils.OtherUtils;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;
import vrts.ob.web.operation.WebActionAdapter;

/**
 * Base for actions that apply one BE operation to each selected object. Subclasses supply
 * runBEOperation.
 */
public abstract class AbstractBEAction extends WebActionAdapter {


	protected   Environment m_env=null;


	private static Logger m_logger=SMLogManager.getLogger("vrts.ob.ci.utils");


	protected List<String> objectIDs = new ArrayList<String>();
	protected List<String> objectNames = new ArrayList<String>();
	
	public AbstractBEAction() {
		super();
	}

	/**
	 *@param containersForSession is a List object that you can add the containers whose
	 *Transaction lock you want to perform the action with.
	 *
	 *@param env is the current Environment. You can use this to get
	 *the RequestObject, currentLocale and authToken.
	 */ 
	public void init(List containersForSession, Map contextInfoMap,
			Environment env)
	{
		Debug.write(this, "init()");

		m_env	=env;
		// A multi-selection arrives as ContextInfoList. If it is missing or empty, the single
		// ContextInfo and ObjectName entries are used. objectIDs and objectNames are filled in
		// step, so the same index refers to the same object. The lists are never cleared, so
		// calling init again appends.
		List cil = (List) contextInfoMap.get("ContextInfoList");
		if ( cil == null || cil.size() == 0 ){
			objectIDs.add((String) contextInfoMap.get("ContextInfo"));
			objectNames.add((String) contextInfoMap.get("ObjectName"));
		}
		for (int i=0; cil != null && i < cil.size(); i++){
			HashMap props = OtherUtils.stringToHashMap(cil.get(i).toString());
			// Each entry is a serialized property map. ObjectID takes precedence over ContextInfo.
			String objectID = props.containsKey("ObjectID") ? props.get("ObjectID").toString():props.get("ContextInfo").toString();
			objectIDs.add(objectID);
			objectNames.add(props.get("ObjectName").toString());
		}

	}


	/**
	 * Runs the BE operation for each selected object when option 3 is chosen.
	 */
	public IOperationResult actionPerformed(int selectedOption)
	{
		Debug.write(this, "actionPerformed");
		CommonOperationResult cr = new CommonOperationResult();


		if(selectedOption != 3)
			return null;
		
		// A failure for one id is logged and the remaining ids still run. Null means every id
		// ran; a failure comes back as the result, with the last failure's message.
		for (String beId: objectIDs){
			try {
				runBEOperation(beId);
			} catch ( Exception e){
				e.printStackTrace();
				m_logger.severe("Could not run BE operation for "+beId+" due to: "+e.getMessage());
				cr.setResult(getLocalizedString("INTERNAL.ERROR") + e.getMessage());
				cr.setIcon(new ImageIcon(getClass().getResource("/images/error.gif")));
			}
		}

		return cr.getResult() == null ? null : cr;
	}

	protected abstract void runBEOperation(String beId)throws XError;

	protected String getLocalizedString( String key) {

		return I18NUtils.getLocalizedString( key, m_env.getCurrentLocaleID());
	}

	protected String getUMIMessage(String baseid, String msg, int type, boolean newline ) {
		return I18NUtils.getUMIMessage( baseid,  msg,  type, newline, m_env.getCurrentLocaleID());
	}

}
