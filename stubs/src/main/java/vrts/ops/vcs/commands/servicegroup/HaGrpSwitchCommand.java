// Stand-in for the management server's class vrts.ops.vcs.commands.servicegroup.HaGrpSwitchCommand: hagrp -switch of a group
// on any node of the cluster, run by standin.Clusters (standin.GroupCommand).

package vrts.ops.vcs.commands.servicegroup;

public class HaGrpSwitchCommand extends standin.GroupCommand {
    public HaGrpSwitchCommand(String group, String clusterId) {
        super("-switch", group, clusterId);
    }
}
