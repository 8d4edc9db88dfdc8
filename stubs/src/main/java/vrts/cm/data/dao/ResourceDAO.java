// Stand-in for the management server's class vrts.cm.data.dao.ResourceDAO (its name is not known): cluster resources.
package vrts.cm.data.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.HostDb;
import vrts.cm.data.bean.server.Resource;

public class ResourceDAO {
    public List<Resource> getResourcesForServiceGroup(String sgId, Object sortBy, Object filterBy, Locale locale) {
        List<Resource> resources = new ArrayList<Resource>();
        for (String[] row : HostDb.rows("SELECT NAME, TYPE, FLAGS FROM HABDBSYNC.SF_VIEW_RESOURCE_R WHERE SG_ID=? ORDER BY NAME", sgId))
            resources.add(new Resource(row[0], row[1], row[2] == null ? 0 : Integer.parseInt(row[2])));
        return resources;
    }
}
