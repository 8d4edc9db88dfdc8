// Stand-in for the management server's class vrts.ops.vcs.commands.servicegroup.HaGrpSwitchCommand: only the members the plug-ins call.

package vrts.ops.vcs.commands.servicegroup;

import java.util.Locale;
import vrts.ops.vcs.commands.ICommandResult;
import vrts.ops.vcs.commands.IVCSCommand;
import vrts.ops.vcs.commands.InvocationEnv;

public class HaGrpSwitchCommand implements IVCSCommand {
    private boolean any;
    private String clusterName;

    public HaGrpSwitchCommand(String text1, String text2) {
    }

    public void setAny(boolean any) {
        this.any = any;
    }

    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }

    protected ICommandResult getResult(String text, Locale locale) {
        return null;
    }

    public ICommandResult fireCommand(InvocationEnv invocationEnv) {
        throw new UnsupportedOperationException("stand-in: HaGrpSwitchCommand.fireCommand not written yet");
    }
}
