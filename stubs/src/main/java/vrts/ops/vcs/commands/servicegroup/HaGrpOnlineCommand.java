// Stand-in for the management server's class vrts.ops.vcs.commands.servicegroup.HaGrpOnlineCommand: hagrp -online of a group
// on any node of the cluster, run by standin.Clusters (standin.GroupCommand).

package vrts.ops.vcs.commands.servicegroup;

public class HaGrpOnlineCommand extends standin.GroupCommand {
    public HaGrpOnlineCommand(String group, String clusterId) {
        super("-online", group, clusterId);
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
