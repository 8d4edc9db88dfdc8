// Stand-in for the management server's class vrts.cm.data.filter.Filter: one choice of a table's filter pane (id, value, label).

package vrts.cm.data.filter;

public class Filter {
    private String id;
    private String value;
    private String label;

    public Filter(String id, String value, String label) {
        this.id = id;
        this.value = value;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
