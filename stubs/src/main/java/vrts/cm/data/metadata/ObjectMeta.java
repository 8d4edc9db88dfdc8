// Stand-in for the management server's class vrts.cm.data.metadata.ObjectMeta: only the members the plug-ins call.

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

    public String getColumnsForSQL() {
        throw new UnsupportedOperationException("stand-in: ObjectMeta.getColumnsForSQL not written yet");
    }

    public void initialize() {
    }
}
