// Stand-in for the management server's class vrts.ob.web.oef.JobExecutionModel: only the members the plug-ins call.

package vrts.ob.web.oef;

import vrts.ob.ci.utils.XError;
import vrts.ob.web.oef.objects.Job;
import vrts.ob.web.oef.objects.Solution;

public class JobExecutionModel {
    public JobExecutionModel(Solution solution) {
    }

    public void addChild(Solution solution, Job job) throws XError {
        throw new UnsupportedOperationException("stand-in: JobExecutionModel.addChild not written yet");
    }

    public void execute() {
        throw new UnsupportedOperationException("stand-in: JobExecutionModel.execute not written yet");
    }
}
