// Stand-in for the management server's class vrts.mgmt.shared.table.dataprovider.ITableDataProvider: only the members the plug-ins call.

package vrts.mgmt.shared.table.dataprovider;

public interface ITableDataProvider {
}
