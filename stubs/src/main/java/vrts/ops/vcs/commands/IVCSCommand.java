// Stand-in for the management server's class vrts.ops.vcs.commands.IVCSCommand: only the members the plug-ins call.

package vrts.ops.vcs.commands;

public interface IVCSCommand {
    ICommandResult fireCommand(InvocationEnv invocationEnv);
}
