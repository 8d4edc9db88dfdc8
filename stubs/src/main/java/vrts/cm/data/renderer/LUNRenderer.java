// Stand-in for the management server's class vrts.cm.data.renderer.LUNRenderer: only the members the plug-ins call.

package vrts.cm.data.renderer;

import javax.servlet.http.HttpServletRequest;
import vrts.cm.data.bean.storage.LUN;
import vrts.ob.web.core.Environment;

public class LUNRenderer {
    public static String getDiskGroup(LUN lun, Environment env) {
        throw new UnsupportedOperationException("stand-in: LUNRenderer.getDiskGroup not written yet");
    }

    public static String getEnclosure(LUN lun, Environment env, HttpServletRequest request, boolean flag) {
        throw new UnsupportedOperationException("stand-in: LUNRenderer.getEnclosure not written yet");
    }

    public static String getLUNSize(LUN lun, boolean flag) {
        throw new UnsupportedOperationException("stand-in: LUNRenderer.getLUNSize not written yet");
    }

    public static String getName(LUN lun, Environment env, HttpServletRequest request, boolean flag) {
        throw new UnsupportedOperationException("stand-in: LUNRenderer.getName not written yet");
    }

    public static String getPhysicalSize(LUN lun, boolean flag) {
        throw new UnsupportedOperationException("stand-in: LUNRenderer.getPhysicalSize not written yet");
    }

    public static String getUnallocated(LUN lun, boolean flag) {
        throw new UnsupportedOperationException("stand-in: LUNRenderer.getUnallocated not written yet");
    }

    public static String getVMSize(LUN lun, boolean flag) {
        throw new UnsupportedOperationException("stand-in: LUNRenderer.getVMSize not written yet");
    }
}
