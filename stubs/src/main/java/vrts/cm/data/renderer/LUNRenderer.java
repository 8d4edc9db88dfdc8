// Stand-in for the management server's class vrts.cm.data.renderer.LUNRenderer: only the members the plug-ins call.

package vrts.cm.data.renderer;

import javax.servlet.http.HttpServletRequest;
import vrts.cm.data.bean.storage.LUN;
import vrts.ob.web.core.Environment;

public class LUNRenderer {
    private static String text(String s) {
        return vrts.ob.web.utils.TypeUtility.getStringType(s == null ? "" : s).toString();
    }

    private static String size(String bytes, boolean export) {
        if (bytes == null)
            return "";
        return export ? bytes : vrts.cm.utils.OtherUtils.sizeToBestUnit(Long.parseLong(bytes), 0, java.util.Locale.getDefault());
    }

    public static String getDiskGroup(LUN lun, Environment env) { return text(lun.get("DG_NAME")); }
    public static String getEnclosure(LUN lun, Environment env, HttpServletRequest request, boolean flag) { return text(lun.get("DISPLAY_ARRAY_NAME")); }
    public static String getLUNSize(LUN lun, boolean flag) { return size(lun.get("LUN_SIZE"), flag); }
    public static String getName(LUN lun, Environment env, HttpServletRequest request, boolean flag) { return text(lun.getName()); }
    public static String getPhysicalSize(LUN lun, boolean flag) { return size(lun.get("PHYSICAL_SIZE"), flag); }
    public static String getUnallocated(LUN lun, boolean flag) { return size(lun.get("VM_UNALLOCATED"), flag); }
    public static String getVMSize(LUN lun, boolean flag) { return size(lun.get("VM_SIZE"), flag); }
}
