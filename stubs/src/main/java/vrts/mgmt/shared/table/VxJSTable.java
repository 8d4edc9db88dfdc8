// Stand-in for the management server's class vrts.mgmt.shared.table.VxJSTable: prints a table model as a plain HTML
// table under its title (the server's scripted table widget is not rebuilt). A row's cells past the column names (its info) are left out.
// A model with a JS name gets a script making that name a table object of the console's tables.js (the page scripts call it),
// put before the table: what follows the table's end is its caller's (a page's AJAX step runs the text after </table>).
package vrts.mgmt.shared.table;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

public class VxJSTable {
    private final TableModelImpl model;

    public VxJSTable(TableModelImpl model, PageContext pageContext) {
        this.model = model;
    }

    public VxJSTable(TableModelImpl model, HttpServletRequest request, HttpServletResponse response) {
        this.model = model;
    }

    public String printTable(boolean withHeader) {
        StringBuilder html = new StringBuilder("<table border='1' id='" + model.getTableId() + "'>");
        if (model.getTableTitle() != null && !model.getTableTitle().isEmpty())
            html.append("<caption>").append(model.getTableTitle()).append("</caption>");
        String[] names = model.getColumnNames();
        // a table whose rows can be chosen posts each chosen row as <table id>_sel
        boolean choose = model.isRowSelectionEnabled() && model.getProvider() instanceof vrts.cm.data.provider.TableDataProvider;
        if (withHeader && names != null) {
            html.append("<tr>").append(choose ? "<th></th>" : "");
            for (String name : names)
                html.append("<th>").append(name).append("</th>");
            html.append("</tr>");
        }
        List rows = model.getRows();
        int shown = 0;
        if (rows != null) {
            for (int position = 0; position < rows.size(); position++) {
                Object r = rows.get(position);
                if (r == null)
                    continue;
                List row = (List) r;
                int cells = names == null ? row.size() : Math.min(names.length, row.size());
                html.append("<tr>");
                if (choose) {
                    Object value = ((vrts.cm.data.provider.TableDataProvider) model.getProvider()).getRowObject(position);
                    html.append("<td><input type='").append(model.isSingleSelect() ? "radio" : "checkbox").append("' name='")
                            .append(model.getTableId()).append("_sel' value=\"")
                            .append(value == null ? "" : value.toString().replace("&", "&amp;").replace("\"", "&quot;")).append("\"></td>");
                }
                for (int i = 0; i < cells; i++)
                    html.append("<td>").append(row.get(i) == null ? "" : row.get(i)).append("</td>");
                html.append("</tr>");
                shown++;
            }
        }
        if (shown == 0 && model.getEmptyTableString() != null)
            html.append("<tr><td colspan='").append(names == null ? 1 : names.length).append("'>")
                    .append(model.getEmptyTableString()).append("</td></tr>");
        html.append("</table>");
        if (model.getTableJsName() != null)
            html.insert(0, "<script>window['" + model.getTableJsName() + "'] = new VxJSTable('" + model.getTableId()
                    + "');</script>");
        return html.toString();
    }
}
