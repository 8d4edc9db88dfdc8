// Stand-in for the management server's class vrts.ob.ci.custom.utils.GUIDGenerator: new globally unique ids.
package vrts.ob.ci.custom.utils;

import java.util.UUID;

public class GUIDGenerator {
    private static final GUIDGenerator instance = new GUIDGenerator();

    public String generateGUID() {
        return "{" + UUID.randomUUID() + "}";
    }

    public static GUIDGenerator getInstance() {
        return instance;
    }
}
