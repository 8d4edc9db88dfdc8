// Stand-in for the management server's class vrts.ob.ci.utils.SystemDirectory: only the members the plug-ins call.

package vrts.ob.ci.utils;

public class SystemDirectory {
    public static SystemDirectory getInstance() {
        throw new UnsupportedOperationException("stand-in: SystemDirectory.getInstance not written yet");
    }

    public boolean isWindows() {
        throw new UnsupportedOperationException("stand-in: SystemDirectory.isWindows not written yet");
    }
}
