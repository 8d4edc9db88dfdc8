// Stand-in for the management server's class vrts.ob.web.assistant.SolutionTask: a tile's launcher of a wizard.

package vrts.ob.web.assistant;

import javax.swing.ImageIcon;

public class SolutionTask {
    private String label;
    private ImageIcon icon;
    private int type;
    private String operationHandlerClass;
    private String id;
    private int height;
    private int width;

    public SolutionTask(String label, ImageIcon icon, int type, String operationHandlerClass, String id, int height, int width) {
        this.label = label;
        this.icon = icon;
        this.type = type;
        this.operationHandlerClass = operationHandlerClass;
        this.id = id;
        this.height = height;
        this.width = width;
    }

    public String getLabel() {
        return label;
    }

    public String getOperationHandlerClass() {
        return operationHandlerClass;
    }
}
