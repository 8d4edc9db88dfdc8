/*
 * Checks that the PASchemaAdapter among Host's handlers builds one solution master and one summary
 * tile for package anomaly, and that the tile's status link opens PackageAnomalyAction on the
 * Solution tab. The test finds the adapter and attaches a request to a new environment. It then
 * gets the customizer and asks it to fill two empty lists, reading the first entry of each.
 */
package vrts.cm.pa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

import standin.Host;
import standin.Web;
import vrts.cm.pa.schema.PASchemaAdapter;
import vrts.ob.web.assistant.SolutionInfo;
import vrts.ob.web.core.Environment;
import vrts.ob.web.oef.ISolutionMaster;
import vrts.ob.web.schema.datahandler.SchemaHandlerAdapter;
import vrts.ob.web.schema.datahandler.SolutionCustomizerAdapter;

/** The solutions page (/sm/) asks the booted PASchemaAdapter for its tile. */
public class PaSolutionTileTest {
    @Test
    public void tileLinksToThePackageAnomalyAction() throws Exception {
        // The loop keeps the last matching handler, so the assertion below fails with its message
        // when no booted handler is a PASchemaAdapter.
        SchemaHandlerAdapter pa = null;
        for (SchemaHandlerAdapter handler : Host.handlers())
            if (handler instanceof PASchemaAdapter)
                pa = handler;
        assertNotNull("PASchemaAdapter loaded at boot", pa);
        Environment env = Web.newEnvironment("admin", "admin", "pa-tile");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("host", "cms");
        // The proxy request answers getContextPath with "/sm" and getLocale with Locale.US, which
        // the expected link prefix and English titles rely on.
        env.setRequestObject(PaTestData.request(params));

        // The cast throws ClassCastException if the customizer is not a SolutionCustomizerAdapter,
        // failing the test.
        SolutionCustomizerAdapter sc = (SolutionCustomizerAdapter) pa.getSolutionCustomizer(env, new HashMap(), new ArrayList());
        List masters = new ArrayList(), tiles = new ArrayList();
        sc.updateSolutionInfo(masters, new HashMap(), env);
        sc.updateSummaryInformation(tiles, new HashMap(), env);

        // Only the first entry is read; if the customizer added nothing, get(0) throws
        // IndexOutOfBoundsException.
        ISolutionMaster master = (ISolutionMaster) masters.get(0);
        assertEquals("PACKAGEANOMALY", master.getId());
        assertEquals("Package anomaly", master.getName());
        assertTrue(master.getDescription().startsWith("Compare the packages"));
        SolutionInfo tile = (SolutionInfo) tiles.get(0);
        assertEquals("Package anomaly", tile.getTitle());
        assertTrue(tile.getIcon().getIconWidth() > 0);
        String link = (String) tile.getStatusInformation().get(0);
        // The link is passed as the message, so a failure prints the whole link.
        assertTrue(link, link.contains("/sm/action?class=vrts.cm.pa.operation.PackageAnomalyAction&tab=Solution"));
    }
}
