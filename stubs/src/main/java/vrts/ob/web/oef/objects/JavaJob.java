// Stand-in for the management server's class vrts.ob.web.oef.objects.JavaJob: only the members the plug-ins call.

package vrts.ob.web.oef.objects;

import java.util.HashMap;

public class JavaJob extends Job {
    private String name;
    private String className;
    private boolean flag1;
    private boolean flag2;
    private HashMap operationParameterMap;

    public JavaJob(String name, String className, boolean flag1, boolean flag2) {
        this.name = name;
        this.className = className;
        this.flag1 = flag1;
        this.flag2 = flag2;
    }

    public void setOperationParameterMap(HashMap operationParameterMap) {
        this.operationParameterMap = operationParameterMap;
    }
}
