/*
 * Confirmation dialog that passes its arguments straight to WebDialog and turns slider help off.
 */
package vrts.cm.tpr.operation.config;

import vrts.ob.web.operation.WebDialog;

public class DeleteReclamationDialog extends WebDialog {
	public DeleteReclamationDialog(String message, int messageType, String title, int optionType) {
		super(message, messageType, title, optionType);
	}

      /** 
        * Returns true if the dialog requires slider help
        */
       public boolean useSliderHelp() {
               return false; 
       }
}
