// Stand-in for the management server's class vrts.cm.common.SFMResolveConf: only the members the plug-ins call.

package vrts.cm.common;

public class SFMResolveConf {
    public Object get(String text) {
        throw new UnsupportedOperationException("stand-in: SFMResolveConf.get not written yet");
    }

    public String getCMSHostName() {
        throw new UnsupportedOperationException("stand-in: SFMResolveConf.getCMSHostName not written yet");
    }

    public static SFMResolveConf getSFMResolveConf() {
        throw new UnsupportedOperationException("stand-in: SFMResolveConf.getSFMResolveConf not written yet");
    }
}
