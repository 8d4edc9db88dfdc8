// Stand-in for the management server's class vrts.ops.vcs.commands.CommandResult: a cluster command's answer
// (standin.Clusters) read as success, partial failure or failure by the return code of each node's output.
package vrts.ops.vcs.commands;

import java.util.List;
import java.util.Locale;

import vrts.cm.operation.common.JObj;
import vrts.cm.operation.common.ResultObj;
import vrts.ops.util.SfmeUtils;

public class CommandResult implements ICommandResult {
    private int failed;
    private int succeeded;
    private final StringBuilder text = new StringBuilder();

    public static ICommandResult result(String text, Locale locale) {
        CommandResult r = new CommandResult();
        for (Object o : SfmeUtils.createJsonObj(text)) {
            if (!(o instanceof ResultObj))
                continue;
            for (Object j : ((ResultObj) o).getResult().getJObjs()) {
                JObj out = (JObj) j;
                if (out.getInt("RETURN_CODE") == 0)
                    r.succeeded++;
                else
                    r.failed++;
                r.text.append(r.text.length() == 0 ? "" : "<br>").append(out.getString("OUTPUT"));
            }
        }
        if (r.succeeded + r.failed == 0)
            r.failed = 1;
        return r;
    }

    public String getResult(Locale locale) {
        return text.toString();
    }

    public boolean isFailure() {
        return succeeded == 0;
    }

    public boolean isPartialFailure() {
        return succeeded > 0 && failed > 0;
    }

    public boolean isSuccess() {
        return failed == 0;
    }
}
