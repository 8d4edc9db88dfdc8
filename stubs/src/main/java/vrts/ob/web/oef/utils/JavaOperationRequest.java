// Stand-in for the management server's class vrts.ob.web.oef.utils.JavaOperationRequest: the parameters a JavaJob
// hands to its operation.
package vrts.ob.web.oef.utils;

import java.util.HashMap;
import java.util.Map;

public class JavaOperationRequest {
    private final Map<String, String> parameters;

    public JavaOperationRequest(Map<String, String> parameters) {
        this.parameters = parameters == null ? new HashMap<String, String>() : parameters;
    }

    public String getOperationParameter(String name) {
        return parameters.get(name);
    }
}
