// Stand-in for the management server's class vrts.ops.vcs.commands.ICommandResult: only the members the plug-ins call.

package vrts.ops.vcs.commands;

import java.util.Locale;

public interface ICommandResult {
    String getResult(Locale locale);

    boolean isFailure();

    boolean isPartialFailure();

    boolean isSuccess();
}
