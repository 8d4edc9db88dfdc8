/*
 * Holds icon file names for the scripting plugin and builds their paths by putting a context path,
 * cpath, before the plugin's upload_images or images folder. The WebString methods hand the built
 * path, with the given width and height, to the three-argument getImageString overload.
 */
package vrts.cm.scripting.util;

import vrts.ob.web.utils.WebString;

public class IconFactory extends vrts.cm.utils.IconFactory {

    public static final String CREATE_SCRIPT_SOLUTION_SMALL = "CreateScriptSolution_16.gif";

    public static final String SCRIPT_SOLUTION_MGT_SMALL = "ScriptingMgt_16.gif";
    public static final String SCRIPT_SOLUTION_SMALL = "Scripting_16.gif";
    public static final String SCRIPT_SOLUTION_BIG = "Scripting_32.gif";
    public static final String FLEX_SCRIPT_SMALL = "images/success.gif";
    public static final String SCRIPT_TASK_SMALL = "Task_16.gif";

    public static final String SCRIPT_SCHED_TASK_SMALL = "scheduled-task16.png";
    public static final String SCRIPT_OUTPUT_SMALL = "scriptOutput.gif";

    // return a web string for an icon from the scripting plugin's upload_images folder
    public static WebString
    getScriptSolultionIconString(String iconname, String cpath, int width, int height) {
        return getImageString(getScriptSolutionIconPath(cpath, iconname), width, height);
    }

    public static String
    getScriptSolutionIconPath(String cpath, String iconname) {
        // No slash is added before cpath, so cpath should not end with one; for example, cpath
        // "/app" and "x.gif" give "/app/plugins/scripting/upload_images/x.gif".
        return cpath + "/plugins/scripting/upload_images/" + iconname;
    }

    public static WebString
    getImageString(String iconname, String cpath, int width, int height) {
        // The argument order differs from getImagePath: here the icon name comes first, but the
        // path builder takes cpath first.
        return getImageString(getImagePath(cpath, iconname), width, height);
    }


    public static String
    getImagePath(String cpath, String iconname) {
        return cpath + "/plugins/scripting/images/" + iconname;
    }

}
