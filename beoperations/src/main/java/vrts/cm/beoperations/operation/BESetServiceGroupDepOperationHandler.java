/*
 * Finish handler for the service group start-order operation: actOnFinish passes the shared
 * session map to each wizard handler in list order and returns the last handler's result, or null
 * when the list is empty.
 */
package vrts.cm.beoperations.operation;

import java.util.HashMap;
import java.util.List;

import vrts.ob.ci.utils.Debug;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.common.wizard.IWizardHandler;
import vrts.ob.common.wizard.OperationHandlerAdapter;

public class BESetServiceGroupDepOperationHandler extends OperationHandlerAdapter
{

    public static final String OP_ID = "OPID.CM.APPL.GROUP.START.ORDER";

    public IOperationResult actOnFinish(HashMap sessiondata, List wizardHandlers)
    {
        Debug.write(this, "actOnFinish()");
        IOperationResult result = null;
        for (int i = 0; i < wizardHandlers.size(); i++)
        {
            IWizardHandler wiz = (IWizardHandler) wizardHandlers.get(i);
            result = wiz.doOperation(sessiondata);
        }
        return result;
    }

    public String getOperationID()
    {
        return OP_ID;
    }

}
