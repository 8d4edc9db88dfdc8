// Stand-in for the management server's class vrts.cm.data.bean.appl.ApplicationGroup: only the members the plug-ins call.

package vrts.cm.data.bean.appl;

public class ApplicationGroup {
    public String getName() {
        throw new UnsupportedOperationException("stand-in: ApplicationGroup.getName not written yet");
    }
}
