// Stand-in for the management server's class vrts.ops.vcs.commands.servicegroup.HaGrpOfflineCommand: hagrp -offline of a group
// on any node of the cluster, run by standin.Clusters.

package vrts.ops.vcs.commands.servicegroup;

import java.util.Locale;
import vrts.ops.vcs.commands.CommandResult;
import vrts.ops.vcs.commands.ICommandResult;
import vrts.ops.vcs.commands.IVCSCommand;
import vrts.ops.vcs.commands.InvocationEnv;

public class HaGrpOfflineCommand implements IVCSCommand {
    private boolean any;
    private String clusterName;

    private final String group;
    private final String clusterId;

    public HaGrpOfflineCommand(String group, String clusterId) {
        this.group = group;
        this.clusterId = clusterId;
    }

    public void setAny(boolean any) {
        this.any = any;
    }

    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }

    protected ICommandResult getResult(String text, Locale locale) {
        return CommandResult.result(text, locale);
    }

    public ICommandResult fireCommand(InvocationEnv invocationEnv) {
        return getResult(standin.Clusters.hagrp("-offline", group, clusterId, clusterName, false,
                standin.Clusters.nodes(invocationEnv.getClusterHosts())), invocationEnv.getLocale());
    }
}
