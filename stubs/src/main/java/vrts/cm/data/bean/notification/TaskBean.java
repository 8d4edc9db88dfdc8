// Stand-in for the management server's class vrts.cm.data.bean.notification.TaskBean: only the members the plug-ins call.

package vrts.cm.data.bean.notification;

public class TaskBean {
    private String command;
    private String error;
    private String exitStatus;
    private String id;
    private String name;
    private String output;
    private String source;
    private String state;
    private String target;
    private String user;

    public TaskBean() {
    }

    public String getCommand() {
        return command;
    }

    public String getError() {
        return error;
    }

    public String getExitStatus() {
        return exitStatus;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOutput() {
        return output;
    }

    public String getSource() {
        return source;
    }

    public String getState() {
        return state;
    }

    public String getTarget() {
        return target;
    }

    public String getUser() {
        return user;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setExitStatus(String exitStatus) {
        this.exitStatus = exitStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
