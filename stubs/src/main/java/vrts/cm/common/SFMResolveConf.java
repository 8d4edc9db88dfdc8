// Stand-in for the management server's class vrts.cm.common.SFMResolveConf: only the members the plug-ins call.

package vrts.cm.common;

public class SFMResolveConf {
    private static final SFMResolveConf conf = new SFMResolveConf();

    /** "controller": the management server's own host (this machine). */
    public Object get(String text) {
        if ("controller".equals(text)) {
            try {
                return java.net.InetAddress.getLocalHost().getHostName();
            } catch (java.net.UnknownHostException e) {
                return "localhost";
            }
        }
        return null;
    }

    public String getCMSHostName() {
        throw new UnsupportedOperationException("stand-in: SFMResolveConf.getCMSHostName not written yet");
    }

    public static SFMResolveConf getSFMResolveConf() {
        return conf;
    }
}
