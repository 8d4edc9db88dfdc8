// Part of the management server stand-in: what the clusters' group commands (HaGrpOnlineCommand,
// HaGrpOfflineCommand, HaGrpSwitchCommand) share: hagrp <op> of a group on any node of the cluster, run by
// standin.Clusters, its answer read by CommandResult.
package standin;

import java.util.Locale;

import vrts.ops.vcs.commands.CommandResult;
import vrts.ops.vcs.commands.ICommandResult;
import vrts.ops.vcs.commands.IVCSCommand;
import vrts.ops.vcs.commands.InvocationEnv;

public abstract class GroupCommand implements IVCSCommand {
    private String clusterName;
    protected boolean force;

    private final String op;
    private final String group;
    private final String clusterId;

    protected GroupCommand(String op, String group, String clusterId) {
        this.op = op;
        this.group = group;
        this.clusterId = clusterId;
    }

    /** The command always goes to any node here. */
    public void setAny(boolean any) {
    }

    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }

    protected ICommandResult getResult(String text, Locale locale) {
        return CommandResult.result(text, locale);
    }

    public ICommandResult fireCommand(InvocationEnv invocationEnv) {
        return getResult(Clusters.hagrp(op, group, clusterId, clusterName, force,
                Clusters.nodes(invocationEnv.getClusterHosts())), invocationEnv.getLocale());
    }
}
