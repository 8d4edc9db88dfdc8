// Stand-in for the management server's class vrts.ops.vcs.commands.servicegroup.HaGrpOfflineCommand: hagrp -offline of a group
// on any node of the cluster, run by standin.Clusters (standin.GroupCommand).

package vrts.ops.vcs.commands.servicegroup;

public class HaGrpOfflineCommand extends standin.GroupCommand {
    public HaGrpOfflineCommand(String group, String clusterId) {
        super("-offline", group, clusterId);
    }
}
