package vrts.cm.tpr.operation.config;

import java.util.HashMap;
import java.util.List;

import vrts.ob.ci.utils.Debug;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.common.wizard.IWizardHandler;
import vrts.ob.common.wizard.OperationHandlerAdapter;

/**
 * Class for defining an operation for EDIT.
 */

public class TPREditOperationHandler extends OperationHandlerAdapter 
{

	public static final String OP_ID = "OPID.CM.EDIT.TPR";

	/**
	 * Function which actually deals with the final commit during the Edit
	 * process.
	 *
	 * @param sessiondata - HashMap containing the session data to complete the
	 *		operation
	 * @param wizardHandlers - list of wizard handlers which the data is to be
	 *		applied to
	 * @return IOperationResult containing the results of the operation
	 */
	 public IOperationResult actOnFinish( HashMap sessiondata, List wizardHandlers )
	 {
		Debug.write( this, "actOnFinish()" );

        IOperationResult result = null;

        // Each handler runs in list order against the same session data.
        for( int i = 0; i < wizardHandlers.size(); i++ )
        {
            IWizardHandler wiz = (IWizardHandler)wizardHandlers.get( i );
            result = wiz.doOperation( sessiondata );
        }
	
		// Only the last handler's result is returned, and earlier results are discarded. An empty
		// list returns null.
		return result;

	 }

	/**
	 * Method to get the ID of this operation.
	 *
	 * @return a operation ( not wizard ) ID
	 */
	 public String getOperationID( )
	 {
		return OP_ID;
	 }

}
