// Stand-in for the management server's class vrts.cm.data.dao.ApplicationGroupDAO (its name is not known): business entities.
package vrts.cm.data.dao;

import java.util.ArrayList;
import java.util.List;

import standin.HostDb;

public class ApplicationGroupDAO {
    /** The names of the business entities, in the order of the ids (null for an unknown id). */
    public List<String> getApplicationGroupNames(List<String> ids) {
        List<String> names = new ArrayList<String>();
        for (String id : ids) {
            List<String> name = HostDb.column("SELECT NAME FROM HABDBSYNC.SF_VIEW_UI_APPLICATION_GROUP WHERE ID=?", id);
            names.add(name.isEmpty() ? null : name.get(0));
        }
        return names;
    }
}
