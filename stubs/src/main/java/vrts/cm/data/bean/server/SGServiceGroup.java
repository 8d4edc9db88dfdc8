// Stand-in for the management server's class vrts.cm.data.bean.server.SGServiceGroup: a service group seen in a
// dependency relation; ServiceGroup extends it (BEStartOrderXMLGraph assigns a ServiceGroup to it).
package vrts.cm.data.bean.server;

public abstract class SGServiceGroup {
    /** The scope of the relation the group is seen in: the group's own scope here. */
    public String getSgRelScope() {
        return getScope();
    }

    public abstract String getScope();

    public abstract String getType();
}
