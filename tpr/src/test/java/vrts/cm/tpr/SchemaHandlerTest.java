/*
 * Calls the add-on's SchemaHandler the way the console does and checks what comes back. It covers
 * the solution tile and the solution master list, and the summary panel's JSP and bean data. It
 * also checks how the page customizers prune components and properties by reclamation, and the
 * help ids. The handler is fetched once from the booted host and shared by all tests.
 */
package vrts.cm.tpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import standin.Host;
import standin.Web;
import vrts.cm.tpr.data.bean.TPRSummaryPanelBean;
import vrts.cm.tpr.schema.SchemaHandler;
import vrts.ob.web.assistant.SolutionInfo;
import vrts.ob.web.core.Environment;
import vrts.ob.web.oef.ISolutionMaster;
import vrts.ob.web.schema.ViewableProperty;
import vrts.ob.web.schema.datahandler.HTMLWebDataHandlerAdapter;
import vrts.ob.web.schema.datahandler.WebViewComponentCustomizerAdapter;
import vrts.ob.web.schema.datahandler.WebViewCustomizerAdapter;
import vrts.ob.web.view.GenericTableViewComponent;

/** The tile, the summary panel, the page customizers and help, as the console reaches them. */
public class SchemaHandlerTest extends TprTest {
    private static SchemaHandler handler;

    @BeforeClass
    public static void setUp() throws Exception {
        boot();
        // The handler is looked up in the booted host's registry under its class name, after
        // boot() has run.
        handler = (SchemaHandler) Host.boot().get(SchemaHandler.class.getName());
    }

    @Test
    public void tileOffersTheNewReclamationWizardAndTheReclamationsPage() throws Exception {
        MockHttpServletRequest req = request("admin", "admin");
        Environment env = env(req);
        List tiles = new ArrayList();
        Map ctx = new HashMap();
        ((vrts.ob.web.schema.datahandler.SolutionCustomizerAdapter) handler.getSolutionCustomizer(env, ctx, null)).updateSummaryInformation(tiles, ctx, env);
        SolutionInfo tile = (SolutionInfo) tiles.get(0);
        assertEquals("Thin pool reclamation", tile.getTitle());
        assertEquals("vrts.cm.tpr.operation.config.TPROperationHandler", tile.getSolutionTask().getOperationHandlerClass());
        assertTrue(tile.getStatusInformation().get(0).toString().contains("TPR_RECLAMATIONS_PAGE"));
        List masters = new ArrayList();
        ((vrts.ob.web.schema.datahandler.SolutionCustomizerAdapter) handler.getSolutionCustomizer(env, ctx, null)).updateSolutionInfo(masters, ctx, env);
        assertEquals("TPR_ID", ((ISolutionMaster) masters.get(0)).getId());
    }

    @Test
    public void summaryPanelShowsOneReclamation() throws Exception {
        MockHttpServletRequest req = request("admin", "admin", "ObjectID", "tpr-r3");
        Environment env = env(req);
        Map ctx = Web.contextMap(req.getParameterMap());
        HTMLWebDataHandlerAdapter dh = (HTMLWebDataHandlerAdapter) Web.dataHandler("TPR_RECLAMATION_SUMMARY", ctx, env);
        String jsp = dh.getJSPForComponent("TPR_RECLAMATION_SUMMARY", ctx, env, req, null);
        // The returned JSP path is resolved against the plugins folder relative to the working
        // directory, so this check holds only when the tests run from the repository root.
        assertTrue(new File("tpr/src/main/webapp/plugins/" + jsp).isFile());
        TPRSummaryPanelBean bean = new TPRSummaryPanelBean();
        bean.setContextInfoMap(ctx);
        Map data = bean.getSummaryData("TPR_RECLAMATION_SUMMARY", req);
        // Reclamation tpr-r3 must show the name tpr_by_be and exactly four summary properties.
        assertTrue(String.valueOf(data.get(TPRSummaryPanelBean.SUMMARY_OBJECT_NAME)).contains("tpr_by_be"));
        assertEquals(4, ((List) data.get(TPRSummaryPanelBean.SUMMARY_PROPS)).size());
    }

    @Test
    public void customizersDropThinPoolsWhereThereAreNone() throws Exception {
        Map ctx = new HashMap();
        ctx.put("ContextInfo", "tpr-r2");
        // The list is copied into an ArrayList because the customizer removes entries, which the
        // fixed-size list from Arrays.asList does not allow.
        List comps = new ArrayList(Arrays.asList(new GenericTableViewComponent("TPR_RECLAMATION_LUNS"),
                new GenericTableViewComponent("TPR_RECLAMATION_TPS")));
        ((WebViewCustomizerAdapter) handler.getCustomizer(3, null)).updateComponentsForDetailPage(
                "TPR_RECLAMATION_DETAILS_PAGE", null, comps, ctx, null);
        // For tpr-r2 the thin pool table is dropped and only the LUN table is left.
        assertEquals(1, comps.size());
        ctx.put("ContextInfo", "tpr-r1");
        // The thin pool component is added back because tpr-r1 must keep it, giving two
        // components.
        comps.add(new GenericTableViewComponent("TPR_RECLAMATION_TPS"));
        ((WebViewCustomizerAdapter) handler.getCustomizer(3, null)).updateComponentsForDetailPage(
                "TPR_RECLAMATION_DETAILS_PAGE", null, comps, ctx, null);
        assertEquals(2, comps.size());
        List props = new ArrayList(Arrays.asList(new ViewableProperty("NAME"), new ViewableProperty("RAID_LEVEL"),
                new ViewableProperty("ENCLOSURE"), new ViewableProperty("PHYSICAL_SIZE")));
        ((WebViewComponentCustomizerAdapter) handler.getCustomizer(1, null)).updatePropertiesForViewComponent(
                "TPR_RECLAMATION_TPS", props, null, ctx, null, null);
        // Of the four properties offered for tpr-r1's thin pool table, the customizer keeps one.
        assertEquals(1, props.size());
        assertEquals("vom_view_runs_for_a_recl_process", handler.getHelpTopicId("TPR_RECLAMATION_DETAILS_PAGE", "TPR_RECLAMATION_RUNS_PANEL"));
        assertEquals("VOMTPRADDONCURRENT", handler.getHelpContextId());
        // A page the handler does not know returns a null topic.
        assertNull(handler.getHelpTopicId("OTHER_PAGE", null));
    }
}
