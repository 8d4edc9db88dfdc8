// Stand-in for the management server's class vrts.cm.data.bean.server.Resource: a cluster resource of a service
// group (FLAGS as the cluster reports them, e.g. 4 state unknown, 16 waiting for the administrator).
package vrts.cm.data.bean.server;

public class Resource {
    private final String name;
    private final String type;
    private final int flags;

    public Resource(String name, String type, int flags) {
        this.name = name;
        this.type = type;
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
