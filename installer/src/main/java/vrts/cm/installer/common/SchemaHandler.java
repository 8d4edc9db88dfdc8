/*
 * Connects the distribution manager to the schema framework: it returns wizard handlers for the
 * create and edit operations, hands out one solution customizer built in init, supplies no data
 * handler for any component and names the help context. init must run before
 * getSolutionCustomizer, which otherwise returns null.
 */
package vrts.cm.installer.common;

import java.util.List;
import java.util.Map;

import vrts.cm.installer.wizard.EditDistributionWizardHandler;
import vrts.cm.installer.wizard.InstallerWizardHandler;
import vrts.ob.common.wizard.IWizardHandler;
import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.datahandler.ISolutionCustomizer;
import vrts.ob.web.schema.datahandler.IWebDataHandler;
import vrts.ob.web.schema.datahandler.SchemaHandlerAdapter;
import vrts.ob.web.schema.datahandler.UnknownHostException;

/**
 *  Schema Handler for Installer Distribution Manager. This class contains
 *  the logic for handling Wizard Handlers
 *
 */
public class SchemaHandler extends SchemaHandlerAdapter {
    private SolutionCustomizer m_SolutionCustomizer = null;
    public void init() {
        m_SolutionCustomizer = new SolutionCustomizer();
    }

    public IWebDataHandler getDataHandler(String componentID,
            Map contextInfoMap, Environment env) throws UnknownHostException {
	return null;
    }

    /**
     * operationId is compared with equals, so it must not be null. Before returning a handler, the
     * matched id is stored under DISTRIBUTION_OP in contextInfoMap. Any other id yields null, and
     * only the create handler receives the map.
     */
    public IWizardHandler getWizardHandler(String operationId, Map contextInfoMap) {
	if(operationId.equals("DISTRIBUTION_MGR_SOL_OP") ) {
            contextInfoMap.put("DISTRIBUTION_OP","DISTRIBUTION_MGR_SOL_OP");
            return new InstallerWizardHandler(contextInfoMap);
        } else if(operationId.equals("DISTRIBUTION_EDIT_MGR_SOL_OP") ) {
            contextInfoMap.put("DISTRIBUTION_OP","DISTRIBUTION_EDIT_MGR_SOL_OP");
            return new EditDistributionWizardHandler();
        }
        return null;
    }

    public ISolutionCustomizer getSolutionCustomizer(Environment env, Map contextInfoMap, List list) {
        return m_SolutionCustomizer;
    }

    public String getHelpContextId() {
	return "distribution_mgr_helpdocs";
    }
}
