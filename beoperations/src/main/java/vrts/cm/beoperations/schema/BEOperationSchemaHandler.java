/*
 * Maps UI component IDs and wizard operation IDs to the handlers that serve them, and returns null
 * for any ID it does not recognise. init builds one start-order view handler and one vCenter table
 * handler, and those same instances are returned for every matching component request. A matching
 * wizard request gets a new BEOpsConfigWizardHandler each time.
 */
package vrts.cm.beoperations.schema;

import java.util.Map;

import vrts.cm.beoperations.operation.BEOpsConfigWizardHandler;
import vrts.cm.beoperations.operation.BEStartOrderDependencyViewHandler;
import vrts.ob.common.wizard.IWizardHandler;
import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.datahandler.IHTMLWebDataHandler;
import vrts.ob.web.schema.datahandler.IWebDataHandler;
import vrts.ob.web.schema.datahandler.SchemaHandlerAdapter;
import vrts.ob.web.schema.datahandler.UnknownHostException;

public class BEOperationSchemaHandler extends SchemaHandlerAdapter {

	IHTMLWebDataHandler m_beStartOrderHandler = null;

	IWebDataHandler m_VCTableHandler = null;

	/**
	 * Must run before getDataHandler. Until it does, both fields are null, so even a matching ID
	 * returns null.
	 */
	public void init() {
		m_beStartOrderHandler = new BEStartOrderDependencyViewHandler();
		m_VCTableHandler = new VCWebDataHandler();
	}

	public IWebDataHandler getDataHandler(String componentID, Map contextInfoMap, Environment env)
			throws UnknownHostException {

		// Component IDs match ignoring case, but the wizard operation ID below must match exactly.
		// A null ID in either method throws NullPointerException.
		if (componentID.equalsIgnoreCase("BE_STARTORDER_CLUSTER_DEPENDENCY")) {
			return m_beStartOrderHandler;
		}
		if (componentID.equalsIgnoreCase("VCENTER_TABLE")) {
			return m_VCTableHandler;
		}
		return null;
	}

	public IWizardHandler getWizardHandler(String operationId, Map contextInfoMap) {
		if (operationId.equals("OPID.CM.APPL.GROUP.START.ORDER")) {
			return new BEOpsConfigWizardHandler();
		}

		return null;
	}

}
