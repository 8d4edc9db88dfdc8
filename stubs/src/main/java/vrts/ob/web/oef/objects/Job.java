// Stand-in for the management server's class vrts.ob.web.oef.objects.Job: only the members the plug-ins call.

package vrts.ob.web.oef.objects;

public class Job {
    private String id;
    private String name;
    private String host;
    private String command;
    private boolean flag1;
    private boolean flag2;
    private boolean flag3;
    private int timeout;

    public Job(String id, String name, String host, String command, boolean flag1, boolean flag2, boolean flag3) {
        this.id = id;
        this.name = name;
        this.host = host;
        this.command = command;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
    }

    public Job() {
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
