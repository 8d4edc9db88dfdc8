// Stand-in for the management server's class vrts.cm.dependencyview.DependencyViewUtils.
package vrts.cm.dependencyview;

import vrts.cm.data.bean.server.ServiceGroup;

public class DependencyViewUtils {
    /** The context info of a group's node: its id, name and object type, as a serialized property map. */
    public static String getContextInfo(ServiceGroup serviceGroup) {
        return "{ObjectID=" + serviceGroup.getId() + ", ObjectName=" + serviceGroup.getName()
                + ", ObjectType=vrts_vcs_servicegroup}";
    }
}
