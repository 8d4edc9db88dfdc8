/*
 * Builds table cells for script solutions. getName renders the name as a SCRIPT_SOLUTION_DETAILS
 * link, with an optional icon. The other methods copy a string field, turning null into an empty
 * string, or format a date with DateUtility in the user's locale. The methods share no state.
 */
package vrts.cm.scripting.table.renderer;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import vrts.cm.scripting.table.bean.ScriptSolution;
import vrts.cm.scripting.util.IconFactory;
import vrts.ob.web.core.Environment;
import vrts.ob.web.utils.DateUtility;
import vrts.ob.web.utils.TypeUtility;
import vrts.ob.web.utils.WebString;
import vrts.ob.web.view.TableCellData;

public class ScriptSolutionRenderer {
    
    /**
     * Shows the icon by default.
     */
    public static TableCellData getName(ScriptSolution pt, Environment env, HttpServletRequest req) {
        return ScriptSolutionRenderer.getName(pt, env, req, true);
    }
    
    public static TableCellData getName(ScriptSolution ssObj, Environment env, HttpServletRequest req, boolean showIcon) {
        String name = ssObj.getName();
        WebString imgStr = IconFactory.getImageString("Scripting_16.gif", env.getAppContextPath(), 16, 16);
        WebString data = null;
        HashMap contextMap = new HashMap(); 
        contextMap.put("ObjectType", "vrts_scripting");
        contextMap.put("ObjectName", name);
        contextMap.put("ContextInfo", ssObj.getId());
        contextMap.put("tab", "Solution");
        // The context names vrts_scripting with the solution id and selects the Solution tab, so
        // the link opens this solution's details.
        data = TypeUtility.getViewIDType("SCRIPT_SOLUTION_DETAILS", name, contextMap, true);
        String shownData = data.toString(req.getParameter("schemaID"), req
                .getParameter("HostContext"), req
                .getParameter("host"));
        
        
        if (showIcon) {
            shownData = imgStr.toString() + " " + shownData;
        }
        
        
        // The original text is the bare name, so neither icon nor link markup reaches it.
        String origData = name;
        
        return new TableCellData(shownData, origData);
    }
    
    public static TableCellData getDescription(ScriptSolution ss) {
        
        String val = "";
        
        if (ss.getDescription() != null) {
            val = ss.getDescription();
        }
        return new TableCellData(val, val);
    }
    
    public static TableCellData getCategory(ScriptSolution ss) {
        
        String val = "";
        
        if (ss.getCategory() != null) {
            val = ss.getCategory();
        }
        return new TableCellData(val, val);
    }
    
    /**
     * A null creation date gives an empty cell. Otherwise DateUtility.format uses its locale-only
     * form, as do the updated and last-executed dates.
     */
    public static TableCellData getCreatedOn(ScriptSolution ss, Environment env) {
        
        String val = "";
          
        if (ss.getCreatedOn() != null) {
            val = DateUtility.format(ss.getCreatedOn(), env.getCurrentLocaleID());
        }
        
        return new TableCellData(val, val);
    }
    
    public static TableCellData getCreatedBy(ScriptSolution ss) {
        
        String val = "";
        
        if (ss.getCreatedBy() != null) {
            val = ss.getCreatedBy();
        }
        return new TableCellData(val, val);
    }
    
    public static TableCellData getUpdatedOn(ScriptSolution ss, Environment env) {
        
        String val = "";
        
          
        if (ss.getUpdatedOn() != null) {
            val = DateUtility.format(ss.getUpdatedOn(), env.getCurrentLocaleID());
        }
        
        return new TableCellData(val, val);
    }
    
    public static TableCellData getUpdatedBy(ScriptSolution ss) {
        
        String val = "";
        
        if (ss.getUpdatedBy() != null) {
            val = ss.getUpdatedBy();
        }
        return new TableCellData(val, val);
    }
    
    public static TableCellData getLastExecutedOn(ScriptSolution ss, Environment env) {
        
        String val = "";
        
          
        if (ss.getLastExecutedOn() != null) {
            val = DateUtility.format(ss.getLastExecutedOn(), env.getCurrentLocaleID());
        }
        
        return new TableCellData(val, val);
    }
    
    /**
     * A null value gives an empty cell, matching the other text columns.
     */
    public static TableCellData getLastExecutedBy(ScriptSolution ss) {
        
        String val = "";
        
        if (ss.getLastExecutedBy() != null) {
            val = ss.getLastExecutedBy();
        }
        return new TableCellData(val, val);
    }
    
}
