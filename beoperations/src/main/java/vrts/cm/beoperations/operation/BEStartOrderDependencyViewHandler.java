/*
 * Serves the start-order dependency view: for any component it stores the component id on the
 * request as COMPONENT_ID and returns the path of BESGDependencyView.jsp under
 * sfm/jsp/beoperations, built with the platform file separator.
 */
package vrts.cm.beoperations.operation;

import java.io.File;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.datahandler.HTMLWebDataHandlerAdapter;

/**
 * Web Data handler for the Start Order dependency.
 *
 */
public class BEStartOrderDependencyViewHandler extends
		HTMLWebDataHandlerAdapter {


	public String getJSPForComponent(String componentID, Map contextInfoMap,
			Environment env, HttpServletRequest request,
			HttpServletResponse res) {
		
		request.setAttribute("COMPONENT_ID", componentID);
		return "sfm"+File.separator+"jsp"+File.separator+"beoperations"+File.separator+"BESGDependencyView.jsp";
	}
}
