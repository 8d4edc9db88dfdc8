// Stand-in for the management server's class vrts.cm.operation.common.JobObj: only the members the plug-ins call.

package vrts.cm.operation.common;

public class JobObj {
    public String getOutput() {
        throw new UnsupportedOperationException("stand-in: JobObj.getOutput not written yet");
    }
}
