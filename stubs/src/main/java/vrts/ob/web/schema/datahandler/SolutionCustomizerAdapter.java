// Stand-in for the management server's class vrts.ob.web.schema.datahandler.SolutionCustomizerAdapter: only the members the plug-ins call.

package vrts.ob.web.schema.datahandler;

import java.util.List;
import java.util.Map;
import vrts.ob.web.core.Environment;

public class SolutionCustomizerAdapter implements ISolutionCustomizer {
    public SolutionCustomizerAdapter() {
    }

    public void updateSummaryInformation(List list, Map map, Environment env) {
    }

    public void updateSolutionStatusInfo(int n, List list, Map map, Environment env) {
    }

    public void updateSolutionInfo(List list, Map map, Environment env) {
    }
}
