// Stand-in for the management server's class vrts.ops.vcs.commands.CommandResult: only the members the plug-ins call.

package vrts.ops.vcs.commands;

import java.util.Locale;

public class CommandResult {
    public static ICommandResult result(String text, Locale locale) {
        throw new UnsupportedOperationException("stand-in: CommandResult.result not written yet");
    }
}
