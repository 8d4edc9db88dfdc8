// Stand-in for the management server's class vrts.cm.data.bean.server.ServiceGroup: only the members the plug-ins call.

package vrts.cm.data.bean.server;

import java.util.List;

public class ServiceGroup {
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
        throw new UnsupportedOperationException("stand-in: ServiceGroup.getDisplayState not written yet");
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
        throw new UnsupportedOperationException("stand-in: ServiceGroup.getSystemList not written yet");
    }

    public boolean isAutodiabled() {
        return autodiabled;
    }

    public boolean isFailover() {
        throw new UnsupportedOperationException("stand-in: ServiceGroup.isFailover not written yet");
    }

    public boolean isFrozenAtAll() {
        throw new UnsupportedOperationException("stand-in: ServiceGroup.isFrozenAtAll not written yet");
    }

    public boolean isGlobal() {
        throw new UnsupportedOperationException("stand-in: ServiceGroup.isGlobal not written yet");
    }

    public boolean isOnline() {
        throw new UnsupportedOperationException("stand-in: ServiceGroup.isOnline not written yet");
    }

    public boolean isPartial() {
        throw new UnsupportedOperationException("stand-in: ServiceGroup.isPartial not written yet");
    }

    public boolean isStarting() {
        throw new UnsupportedOperationException("stand-in: ServiceGroup.isStarting not written yet");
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
}
