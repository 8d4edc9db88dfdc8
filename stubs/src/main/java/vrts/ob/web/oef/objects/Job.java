// Stand-in for the management server's class vrts.ob.web.oef.objects.Job: a command the job engine runs on a managed
// host (through standin.ManagedHosts), keeping its row (host, command, answer) in SF_VIEW_SOLUTION_JOB_R.
package vrts.ob.web.oef.objects;

public class Job {
    String id;
    String key;
    String host;
    String command;
    int timeout;

    public Job(String id, String name, String host, String command, boolean flag1, boolean flag2, boolean flag3) {
        this.id = id;
        this.key = name;
        this.host = host;
        this.command = command;
    }

    public Job() {
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getHost() {
        return host;
    }

    public String getCommand() {
        return command;
    }

    public String toString() {
        return key + " on " + host + ": " + command;
    }
}
