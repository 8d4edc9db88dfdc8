// Part of the management server stand-in: renders a data handler's component that is not a JSP (a table).
package standin;

import java.util.ArrayList;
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
                return table((TableDataProvider) provider, columns == null ? null : columns.split(","));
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
        return table(provider, null);
    }

    /** The table with the given columns (names or header keys), as the console's table configuration names them. */
    public static String table(TableDataProvider provider, String[] columns) {
        List rows = provider.rows(columns);
        StringBuilder html = new StringBuilder("<table border='1'><tr>");
        String[] headers = provider.headers();
        for (String h : headers)
            html.append("<th>").append(h).append("</th>");
        html.append("</tr>");
        for (Object r : rows) {
            if (r == null)
                continue;
            html.append("<tr>");
            List row = (List) r;
            for (int i = 0; i < Math.min(headers.length, row.size()); i++)
                html.append("<td>").append(row.get(i) == null ? "" : row.get(i)).append("</td>");
            html.append("</tr>");
        }
        return html.append("</table>").toString();
    }
}
