// Stand-in for the management server's class vrts.cm.data.metadata.ObjectMeta: a bean's metadata (its columns), one
// instance per subclass, initialize() filling metadata.

package vrts.cm.data.metadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectMeta {
    protected List<IMetaData> metadata = new ArrayList<>();
    protected String tableName;
    protected Map<Class,String> beanQueryMap = new HashMap<>();

    public ObjectMeta() {
    }

    public List<IMetaData> getAll() {
        return metadata;
    }

    /** The columns of the metadata that have one, comma-separated for a SELECT list. */
    public String getColumnsForSQL() {
        StringBuilder columns = new StringBuilder();
        for (IMetaData m : metadata) {
            if (m.getColumnName() == null)
                continue;
            if (columns.length() > 0)
                columns.append(", ");
            columns.append(m.getColumnName());
        }
        return columns.toString();
    }

    public void initialize() {
    }
}
