/*
 * Builds the package anomaly dialog from the session's context and hands it out through getDialog.
 * init must run first, since getDialog returns null until then and getLocalizedString reads the
 * environment that init stores.
 */
package vrts.cm.pa.operation;

import java.util.List;
import java.util.Map;

import vrts.cm.pa.util.I18NUtils;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.WebActionAdapter;
import vrts.ob.web.operation.WebDialog;

public class PackageAnomalyAction extends WebActionAdapter {

    private PackageAnomalyDialog dialog;
    private Environment m_env;

    public IOperationResult actionPerformed(int selectedOption) {
        return null;    
    }

    public WebDialog getDialog() {
        return dialog;
    }

    public void init(List databasesForSession, Map contextInfoMap,
            Environment env) {
        // Stored before the dialog is built because getLocalizedString reads m_env. A map without
        // a ContextInfoList entry hands the dialog a null list.
        m_env = env;
        List contextInfoList = (List)contextInfoMap.get("ContextInfoList");
        dialog = new PackageAnomalyDialog(getLocalizedString ("FAULT_DEPENDENCY"), 1, env, contextInfoList, true);
    }
    
	/**
	 * gets string localized in the locale of Environment
	 * @param key resource id to be loaded
	 * @return localized string
	 */
	private String getLocalizedString(String key) {
	    return I18NUtils.getLocalizedString(key, m_env.getCurrentLocaleID());
	}	
	
}
