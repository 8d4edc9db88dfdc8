// Stand-in for the management server's class vrts.ob.common.wizard.IOperationResult: only the members the plug-ins call.

package vrts.ob.common.wizard;

public interface IOperationResult {
}
