package vrts.cm.scripting.common;

import java.io.File;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.datahandler.HTMLWebDataHandlerAdapter;

/**
 * <p>Description: Scripting Solution </p>
 */

public class ScriptingWebDataHandler extends HTMLWebDataHandlerAdapter
{
    /**
     * Constructor
     */
    public ScriptingWebDataHandler()
    {
    }

    /**
     * <P>return the JSP representation of the the solutions table page
     *
     * @param  contextInfo
     * @param  componentID
     * @return String  
     */
    public String getJSPForComponent(String componentID, Map contextInfo, Environment env, HttpServletRequest req, HttpServletResponse res )
    {
        String objType = (String)(contextInfo.get("ObjectType"));

        // Every component ID gets the same page; the path uses File.separator, so its separator
        // follows the server OS.
        return "scripting" + File.separator + "jsp" + File.separator + "ScriptSolutions.jsp";
    }
}
