/*
 * Checks the rules behind the reclamation and LUN tables against rendered HTML. setUp adds a
 * reclamation whose scope holds four file systems. The tests cover how a long scope is folded, how
 * free-text filters narrow a table, and how a business entity table is drawn with the device group
 * map empty.
 */
package vrts.cm.tpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import standin.Components;
import standin.Web;
import vrts.cm.data.provider.TableDataProvider;
import vrts.cm.tpr.data.dataprov.LUNTableDataProvider;
import vrts.ob.web.core.Environment;

/** The rules the tables rest on: how a scope is drawn, filters, business entities without storage insight. */
public class TableRulesTest extends TprTest {
    @BeforeClass
    public static void setUp() throws Exception {
        boot();
        // Four file system rows, /tprm1 to /tprm4, put the scope one past the three shown before
        // the More link.
        sql("INSERT INTO HABDBSYNC.TPR_VIEW_RECLAMATION_R VALUES ('tpr-many', 'tpr_many_fs', 'admin', '', NOW())");
        for (int i = 1; i <= 4; i++)
            sql("INSERT INTO HABDBSYNC.TPR_VIEW_RECLAMATION_SCOPE_R VALUES ('tpr-many', 'tpr-mfs" + i
                    + "', 'vrts_vxfs_filesystem', '/tprm" + i + "')");
    }

    @Test
    public void aScopeOfMoreThanThreeFoldsBehindMore() throws Exception {
        String html = component("TPR_RECLAMATIONS", request("admin", "admin"));
        int row = html.indexOf("tpr_many_fs");
        String cells = html.substring(row, html.indexOf("</tr>", row));
        // Both the first and the fourth path are in the HTML along with More, so the extra entries
        // are folded rather than left out.
        assertTrue(cells, cells.contains("/tprm1") && cells.contains("/tprm4") && cells.contains("More"));
        // a business entity scope shows its one entity, a LUN scope each LUN
        row = html.indexOf("tpr_by_luns");
        cells = html.substring(row, html.indexOf("</tr>", row));
        assertTrue(cells, cells.contains("tpr-d1") && cells.contains("tpr-d2") && cells.contains("Last") == false);
    }

    @Test
    public void theFilterBoxNarrowsTheReclamations() throws Exception {
        TableDataProvider p = provider("TPR_RECLAMATIONS", request("admin", "admin"));
        // The upper-case text BY_LUNS still selects tpr_by_luns while tpr_by_pool drops out.
        p.setFilter("FREE_TEXT_FILTER", "BY_LUNS");
        String html = Components.table(p);
        assertTrue(html, html.contains("tpr_by_luns") && !html.contains("tpr_by_pool"));
    }

    @Test
    public void aFilteredLunTableOfASelectionKeepsItsCondition() throws Exception {
        MockHttpServletRequest req = request("admin", "admin", "columns", "NAME");
        Environment env = env(req);
        Vector<String> ids = new Vector<String>();
        ids.add("tpr-tp1");
        // The provider is built for one selected thin pool, tpr-tp1, so the filter below must
        // narrow within that selection instead of replacing it.
        LUNTableDataProvider p = new LUNTableDataProvider(env, 0, req, Web.contextMap(req.getParameterMap()),
                "vrts_array_thinpool", ids);
        p.setFilter("FREE_TEXT_FILTER", "tprdisk2");
        String html = Components.table(p);
        assertTrue(html, html.contains("tprdisk2") && !html.contains("tprdisk1"));
    }

    @Test
    public void businessEntitiesShowWithoutStorageInsight() throws Exception {
        // The map rows are copied to a side table and then deleted, so the entity table is drawn
        // with an empty device group map.
        sql("CREATE TABLE HABDBSYNC.TPR_MAP_SAVED AS SELECT * FROM HABDBSYNC.ARRAY_VIEW_DEVICEGROUP_MAP_R");
        sql("DELETE FROM HABDBSYNC.ARRAY_VIEW_DEVICEGROUP_MAP_R");
        try {
            String bes = component("TPR_RECLAMATION_BES", request("admin", "admin", "ContextInfo", "tpr-r3",
                    "ObjectType", "vrts_tpr_reclamation"));
            assertTrue(bes, bes.contains("tpr_payroll"));
        } finally {
            sql("INSERT INTO HABDBSYNC.ARRAY_VIEW_DEVICEGROUP_MAP_R SELECT * FROM HABDBSYNC.TPR_MAP_SAVED");
            sql("DROP TABLE HABDBSYNC.TPR_MAP_SAVED");
        }
    }
}
