// Stand-in for the management server's class vrts.cm.common.SFMResolveConf: the server's configuration. The stand-in
// server runs on this machine and is not an HA cluster (no ha_virtual_hostname).
package vrts.cm.common;

import java.util.HashMap;
import java.util.Map;

public class SFMResolveConf {
    private static final SFMResolveConf instance = new SFMResolveConf();
    private final Map<String, Object> values = new HashMap<String, Object>();

    private SFMResolveConf() {
        values.put("controller", getCMSHostName());
    }

    /** A configuration value; null when the server has none. */
    public Object get(String key) {
        return values.get(key);
    }

    /** The management server's host: this machine. */
    public String getCMSHostName() {
        return "localhost";
    }

    public static SFMResolveConf getSFMResolveConf() {
        return instance;
    }
}
