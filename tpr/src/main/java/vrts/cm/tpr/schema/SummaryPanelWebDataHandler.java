/*
 * Picks the JSP that renders the reclamation summary HTML component.
 */
package vrts.cm.tpr.schema;

import java.io.File;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.datahandler.HTMLWebDataHandlerAdapter;

public class SummaryPanelWebDataHandler extends HTMLWebDataHandlerAdapter
{
   
    public String getJSPForComponent( String componentID, Map contextInfoMap, Environment env,
                                      HttpServletRequest req, HttpServletResponse res )
    {
        String jspName = null;
        
        // Only component ids registered in DataHandlerMapping.classHtml get a page; with a slash
        // separator the path is tpr/jsp/SummaryPanelRenderer.jsp, and other ids give null.
        if ( DataHandlerMapping.classHtml.containsKey( componentID ))
        {
            return "tpr" + File.separator + "jsp" + File.separator + 
                    "SummaryPanelRenderer.jsp";
        }

        return jspName;
    }
}
