// Stand-in for the management server's class vrts.cm.data.bean.server.ServiceGroup: a cluster's service group, as
// the host database reports it. States: 0 offline, 1 online, 2 partial, 3/4/7 faulted, 5 starting, 6 stopping,
// 8 online (concurrency); scope "global" for a global group; type "Failover" or "Parallel"; hosts the comma list of
// its systems.
package vrts.cm.data.bean.server;

import java.util.ArrayList;
import java.util.List;

public class ServiceGroup extends SGServiceGroup {
    private static final String[] STATES = {"Offline", "Online", "Partial", "Faulted", "Faulted", "Starting", "Stopping",
            "Faulted", "Online"};

    private boolean autodiabled;
    private String clusPlatform;
    private int frozen;
    private String hcId;
    private String hcName;
    private String hosts;
    private String id;
    private String name;
    private String scope;
    private int state;
    private String type;

    public ServiceGroup() {
    }

    public String getDisplayState() {
        return state >= 0 && state < STATES.length ? STATES[state] : "Unknown";
    }

    public String getHcId() {
        return hcId;
    }

    public String getHcName() {
        return hcName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getScope() {
        return scope;
    }

    public int getState() {
        return state;
    }

    public List<String> getSystemList() {
        List<String> systems = new ArrayList<String>();
        for (String s : hosts == null ? new String[0] : hosts.split(","))
            if (!s.trim().isEmpty())
                systems.add(s.trim());
        return systems;
    }

    public boolean isAutodiabled() {
        return autodiabled;
    }

    public boolean isFailover() {
        return "Failover".equalsIgnoreCase(type);
    }

    public boolean isFrozenAtAll() {
        return frozen != 0;
    }

    public boolean isGlobal() {
        return "global".equalsIgnoreCase(scope);
    }

    public boolean isOnline() {
        return state == 1 || state == 8;
    }

    public boolean isPartial() {
        return state == 2;
    }

    public boolean isStarting() {
        return state == 5;
    }

    public void setAutodiabled(boolean autodiabled) {
        this.autodiabled = autodiabled;
    }

    public void setClusPlatform(String clusPlatform) {
        this.clusPlatform = clusPlatform;
    }

    public void setFrozen(int frozen) {
        this.frozen = frozen;
    }

    public void setHcId(String hcId) {
        this.hcId = hcId;
    }

    public void setHcName(String hcName) {
        this.hcName = hcName;
    }

    public void setHosts(String hosts) {
        this.hosts = hosts;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
