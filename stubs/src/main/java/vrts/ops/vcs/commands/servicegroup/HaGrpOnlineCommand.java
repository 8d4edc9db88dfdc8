// Stand-in for the management server's class vrts.ops.vcs.commands.servicegroup.HaGrpOnlineCommand: hagrp -online of a group
// on any node of the cluster, run by standin.Clusters.

package vrts.ops.vcs.commands.servicegroup;

import java.util.Locale;
import vrts.ops.vcs.commands.CommandResult;
import vrts.ops.vcs.commands.ICommandResult;
import vrts.ops.vcs.commands.IVCSCommand;
import vrts.ops.vcs.commands.InvocationEnv;

public class HaGrpOnlineCommand implements IVCSCommand {
    private boolean any;
    private String clusterName;
    private boolean force;

    private final String group;
    private final String clusterId;

    public HaGrpOnlineCommand(String group, String clusterId) {
        this.group = group;
        this.clusterId = clusterId;
    }

    public void setAny(boolean any) {
        this.any = any;
    }

    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    protected ICommandResult getResult(String text, Locale locale) {
        return CommandResult.result(text, locale);
    }

    public ICommandResult fireCommand(InvocationEnv invocationEnv) {
        return getResult(standin.Clusters.hagrp("-online", group, clusterId, clusterName, force,
                standin.Clusters.nodes(invocationEnv.getClusterHosts())), invocationEnv.getLocale());
    }
}
