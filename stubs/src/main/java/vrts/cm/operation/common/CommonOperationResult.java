// Stand-in for the management server's class vrts.cm.operation.common.CommonOperationResult: the message (HTML) and
// icon an action or wizard shows when it ends.
package vrts.cm.operation.common;

import javax.swing.ImageIcon;

import vrts.ob.common.wizard.IOperationResult;

public class CommonOperationResult implements IOperationResult {
    private ImageIcon icon;
    private String result;

    public CommonOperationResult() {
    }

    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public String toString() {
        return result;
    }
}
