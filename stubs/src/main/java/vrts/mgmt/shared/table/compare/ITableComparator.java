// Stand-in for the management server's class vrts.mgmt.shared.table.compare.ITableComparator: only the members the plug-ins call.

package vrts.mgmt.shared.table.compare;

import java.util.Comparator;

public interface ITableComparator extends Comparator {
}
