/*
 * Supplies the row source for the vCenter table component, with the component ID matched ignoring
 * case. Every matching call builds a new VCTableDataProvider from the environment, request and
 * context map, and any other ID gets null.
 */
package vrts.cm.beoperations.schema;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import vrts.cm.beoperations.data.provider.VCTableDataProvider;
import vrts.mgmt.shared.table.dataprovider.ITableDataProvider;
import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.datahandler.GenericTableWebDataHandlerAdapter;

public class VCWebDataHandler extends GenericTableWebDataHandlerAdapter {

	@Override
	public ITableDataProvider getDataProviderForComponent(String componentID, List activeConnections, Map contextInfoMap,
			Environment env, HttpServletRequest req, int pageSize) {
		if (componentID.equalsIgnoreCase("VCENTER_TABLE")) {
			return new VCTableDataProvider(env, req, contextInfoMap);
		}
		return null;
	}

}
