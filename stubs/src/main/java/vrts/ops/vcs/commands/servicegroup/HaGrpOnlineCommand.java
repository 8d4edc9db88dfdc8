// Stand-in for the management server's class vrts.ops.vcs.commands.servicegroup.HaGrpOnlineCommand: only the members the plug-ins call.

package vrts.ops.vcs.commands.servicegroup;

import java.util.Locale;
import vrts.ops.vcs.commands.ICommandResult;
import vrts.ops.vcs.commands.IVCSCommand;
import vrts.ops.vcs.commands.InvocationEnv;

public class HaGrpOnlineCommand implements IVCSCommand {
    private boolean any;
    private String clusterName;
    private boolean force;

    public HaGrpOnlineCommand(String text1, String text2) {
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
        return null;
    }

    public ICommandResult fireCommand(InvocationEnv invocationEnv) {
        throw new UnsupportedOperationException("stand-in: HaGrpOnlineCommand.fireCommand not written yet");
    }
}
