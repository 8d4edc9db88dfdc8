// Stand-in for the management server's class vrts.ob.web.assistant.SolutionInfo: a tile of the solutions page.

package vrts.ob.web.assistant;

import java.util.List;
import javax.swing.ImageIcon;

public class SolutionInfo {
    private String id;
    private String title;
    private ImageIcon icon;
    private String description;
    private Object extra;
    private SolutionTask solutionTask;
    private List statusInformation;

    public SolutionInfo(String id, String title, ImageIcon icon, String description, Object extra) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.description = description;
        this.extra = extra;
    }

    public SolutionInfo(String title, ImageIcon icon) {
        this.title = title;
        this.icon = icon;
    }

    public void setSolutionTask(SolutionTask solutionTask) {
        this.solutionTask = solutionTask;
    }

    public void setStatusInformation(List statusInformation) {
        this.statusInformation = statusInformation;
    }

    private String taskStatusInfo;
    private int taskCount;

    public void setTaskStatusInfo(String taskStatusInfo, int taskCount) {
        this.taskStatusInfo = taskStatusInfo;
        this.taskCount = taskCount;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public SolutionTask getSolutionTask() {
        return solutionTask;
    }

    public List getStatusInformation() {
        return statusInformation;
    }

    public String getTaskStatusInfo() {
        return taskStatusInfo;
    }
}
