// Stand-in for the management server's class vrts.cm.common.SFMResolveConf: the server's resolve configuration.
// Its "controller" (the management server's own agent, which fans requests out to managed hosts) is this machine.
package vrts.cm.common;

import java.util.HashMap;
import java.util.Map;

public class SFMResolveConf {
    private static final SFMResolveConf instance = new SFMResolveConf();
    private final Map<String, Object> values = new HashMap<String, Object>();

    private SFMResolveConf() {
        values.put("controller", "localhost");
    }

    public static SFMResolveConf getSFMResolveConf() {
        return instance;
    }

    /** A value of the configuration (controller); null for a name it doesn't hold. */
    public Object get(String name) {
        return values.get(name);
    }

    public String getCMSHostName() {
        return (String) values.get("controller");
    }
}
