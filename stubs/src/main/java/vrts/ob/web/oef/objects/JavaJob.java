// Stand-in for the management server's class vrts.ob.web.oef.objects.JavaJob: a job that runs a Java operation
// (a DefaultJavaOperation class) in the server with a map of string parameters.
package vrts.ob.web.oef.objects;

import java.util.HashMap;
import java.util.Map;

public class JavaJob extends Job {
    private final String className;
    private Map<String, String> operationParameterMap = new HashMap<String, String>();

    public JavaJob(String name, String className, boolean flag1, boolean flag2) {
        this.id = name;
        this.key = name;
        this.className = className;
        this.command = className;
    }

    public void setOperationParameterMap(Map<String, String> operationParameterMap) {
        this.operationParameterMap = operationParameterMap;
    }

    public String getClassName() {
        return className;
    }

    public Map<String, String> getOperationParameterMap() {
        return operationParameterMap;
    }
}
