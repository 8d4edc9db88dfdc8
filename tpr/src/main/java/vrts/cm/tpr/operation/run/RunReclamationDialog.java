package vrts.cm.tpr.operation.run;

import vrts.ob.web.operation.WebDialog;

public class RunReclamationDialog extends WebDialog {
    public RunReclamationDialog(String message, int messageType, String title, int optionType) {
        super(message, messageType, title, optionType);
    }
    
    /**
     * Online help page shown for this dialog.
     * 
     * @return help topic of the dialog
     */

    public String getHelpPage() {
        return "VOMTPRADDONCURRENT$vom_run_recl_process_manually";

    }

    /**
     * Slider help is not used for this dialog.
     * 
     * @return boolean
     */
    public boolean useSliderHelp() {
        return false;
    }
}
