// Stand-in for the management server's class vrts.ob.ci.custom.utils.GUIDGenerator: only the members the plug-ins call.

package vrts.ob.ci.custom.utils;

public class GUIDGenerator {
    public String generateGUID() {
        throw new UnsupportedOperationException("stand-in: GUIDGenerator.generateGUID not written yet");
    }

    public static GUIDGenerator getInstance() {
        throw new UnsupportedOperationException("stand-in: GUIDGenerator.getInstance not written yet");
    }
}
