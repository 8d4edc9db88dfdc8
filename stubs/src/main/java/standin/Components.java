// Part of the management server stand-in: renders a data handler's component that is not a JSP (a table, with the
// plug-ins' actions on each row's object).
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import vrts.cm.data.provider.TableDataProvider;
import vrts.mgmt.shared.table.dataprovider.ITableDataProvider;
import vrts.ob.ci.dom.Property;
import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.datahandler.GenericTableWebDataHandlerAdapter;
import vrts.ob.web.schema.datahandler.IWebDataHandler;
import vrts.ob.web.schema.datahandler.SummaryWebDataHandlerAdapter;
import vrts.ob.web.view.ISummaryWebViewData;

public final class Components {
    /**
     * The plug-ins' actions on a table row's object, by object type, as the server's plug-in descriptors register them
     * (no plug-in code lists them); the vCenter table's provider names no type: its actions go by its component id.
     */
    static final Map<String, String[]> ROW_ACTIONS = new HashMap<String, String[]>();
    static {
        String scr = "vrts.cm.scripting.wizard.", tpr = "vrts.cm.tpr.operation.", be = "vrts.cm.beoperations.operation.";
        ROW_ACTIONS.put("vrts_scripting_sched_instance", new String[] {scr + "ExecuteScriptInstanceAction",
                scr + "ScheduleScriptInstanceAction", scr + "DeleteScriptInstanceAction"});
        ROW_ACTIONS.put("vrts_scripting_instance", new String[] {scr + "ExecuteScriptInstanceAction", scr + "DeleteScriptInstanceAction"});
        ROW_ACTIONS.put("vrts_scripting_result", new String[] {scr + "DeleteScriptResultAction"});
        ROW_ACTIONS.put("vrts_tpr_reclamation", new String[] {tpr + "run.RunReclamationAction", tpr + "config.DeleteReclamationAction"});
        ROW_ACTIONS.put("vrts_tpr_reclamation_run", new String[] {tpr + "config.DeleteRunAction"});
        ROW_ACTIONS.put("VCENTER_TABLE", new String[] {be + "ModifyVCAction", be + "DeleteVCAction", be + "BatchTestVCConnectionAction"});
    }

    private Components() {
    }

    public static String render(String id, IWebDataHandler dh, Map contextMap, Environment env, HttpServletRequest req) {
        if (dh instanceof GenericTableWebDataHandlerAdapter) {
            ITableDataProvider provider = ((GenericTableWebDataHandlerAdapter) dh).getDataProviderForComponent(id,
                    new ArrayList(), contextMap, env, req, 0);
            if (provider instanceof TableDataProvider) {
                if (req != null && req.getParameter("tablefilter") != null)
                    ((TableDataProvider) provider).setFilter("FREE_TEXT_FILTER", req.getParameter("tablefilter"));
                String columns = req == null ? null : req.getParameter("columns");
                return table((TableDataProvider) provider, columns == null ? null : columns.split(","), id);
            }
        }
        if (dh instanceof SummaryWebDataHandlerAdapter) {
            final List props = new ArrayList();
            ((SummaryWebDataHandlerAdapter) dh).updateSummaryDataForComponent(id, new ArrayList(), new HashSet(),
                    new ISummaryWebViewData() {
                        public List getValue() {
                            return props;
                        }
                    }, contextMap, env);
            StringBuilder html = new StringBuilder("<table class='summary'>");
            for (Object p : props)
                if (p instanceof Property)
                    html.append("<tr><th>").append(((Property) p).getLabel()).append("</th><td>")
                            .append(((Property) p).getValue()).append("</td></tr>");
            return html.append("</table>").toString();
        }
        return "<p>The component " + id + " has nothing to show here.</p>";
    }

    /** A plain HTML table of the provider's rows; the last cell of a row, its info, is left out. */
    public static String table(TableDataProvider provider) {
        return table(provider, null, null);
    }

    /**
     * The table with the given columns (names or header keys), as the console's table configuration names them, and
     * after them each row's actions (ROW_ACTIONS of its object type, or of the component id) as links to /sm/action.
     */
    public static String table(TableDataProvider provider, String[] columns, String componentId) {
        List rows = provider.rows(columns);
        StringBuilder html = new StringBuilder("<table border='1'><tr>");
        String[] headers = provider.headers();
        for (String h : headers)
            html.append("<th>").append(h).append("</th>");
        html.append("</tr>");
        for (int position = 0; position < rows.size(); position++) {
            if (rows.get(position) == null)
                continue;
            html.append("<tr>");
            List row = (List) rows.get(position);
            for (int i = 0; i < Math.min(headers.length, row.size()); i++)
                html.append("<td>").append(row.get(i) == null ? "" : row.get(i)).append("</td>");
            Map<String, String> object = vrts.cm.utils.OtherUtils.stringToHashMap((String) provider.getRowObject(position));
            String[] actions = ROW_ACTIONS.get(object.containsKey("ObjectType") ? object.get("ObjectType") : componentId);
            if (actions != null && object.containsKey("ObjectID")) {
                html.append("<td>");
                for (String action : actions)
                    html.append("<a target='_top' href='/sm/action?class=").append(action).append(rowObject(object)).append("'>")
                            .append(action.substring(action.lastIndexOf('.') + 1).replaceAll("Action$", "")
                                    .replaceAll("(?<=[a-z])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])", " "))
                            .append("</a> ");
                html.append("</td>");
            }
            html.append("</tr>");
        }
        return html.append("</table>").toString();
    }

    /** The row's object as /sm/action's parameters. */
    private static String rowObject(Map<String, String> object) {
        StringBuilder query = new StringBuilder();
        try {
            for (String key : new String[] {"ObjectID", "ObjectName", "ObjectType", "ObjectInfo"})
                if (object.get(key) != null)
                    query.append("&amp;").append(key).append('=').append(java.net.URLEncoder.encode(object.get(key), "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
