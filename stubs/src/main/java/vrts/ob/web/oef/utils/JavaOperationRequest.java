// Stand-in for the management server's class vrts.ob.web.oef.utils.JavaOperationRequest: only the members the plug-ins call.

package vrts.ob.web.oef.utils;

public class JavaOperationRequest {
    public String getOperationParameter(String text) {
        throw new UnsupportedOperationException("stand-in: JavaOperationRequest.getOperationParameter not written yet");
    }
}
