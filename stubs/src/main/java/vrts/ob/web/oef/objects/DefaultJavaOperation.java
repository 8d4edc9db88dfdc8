// Stand-in for the management server's class vrts.ob.web.oef.objects.DefaultJavaOperation: only the members the plug-ins call.

package vrts.ob.web.oef.objects;

import vrts.ob.web.oef.utils.JavaOperationRequest;
import vrts.ob.web.oef.utils.JavaOperationResult;

public class DefaultJavaOperation {
    public DefaultJavaOperation() {
    }

    public JavaOperationResult execute(JavaOperationRequest javaOperationRequest) {
        return null;
    }
}
