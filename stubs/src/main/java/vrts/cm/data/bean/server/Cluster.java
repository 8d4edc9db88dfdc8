// Stand-in for the management server's class vrts.cm.data.bean.server.Cluster: only the members the plug-ins call.

package vrts.cm.data.bean.server;

public class Cluster {
    public static final String RUNNING = "RUNNING";  // placeholder: the host value is not known

    private String name;
    private String state;

    public Cluster() {
    }

    /** A cluster made by name alone is known by its name. */
    public String getId() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(String state) {
        this.state = state;
    }
}
