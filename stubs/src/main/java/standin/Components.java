// Part of the management server stand-in: renders a data handler's component that is not a JSP (a table).
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import vrts.cm.data.provider.TableDataProvider;
import vrts.mgmt.shared.table.dataprovider.ITableDataProvider;
import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.datahandler.GenericTableWebDataHandlerAdapter;
import vrts.ob.web.schema.datahandler.IWebDataHandler;

public final class Components {
    private Components() {
    }

    public static String render(String id, IWebDataHandler dh, Map contextMap, Environment env, HttpServletRequest req) {
        if (dh instanceof GenericTableWebDataHandlerAdapter) {
            ITableDataProvider provider = ((GenericTableWebDataHandlerAdapter) dh).getDataProviderForComponent(id,
                    new ArrayList(), contextMap, env, req, 0);
            if (provider instanceof TableDataProvider)
                return table((TableDataProvider) provider);
        }
        return "<p>The component " + id + " has nothing to show here.</p>";
    }

    /** A plain HTML table of the provider's rows; the last cell of a row, its info, is left out. */
    public static String table(TableDataProvider provider) {
        List rows = provider.rows();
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
