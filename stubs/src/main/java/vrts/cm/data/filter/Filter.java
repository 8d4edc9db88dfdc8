// Stand-in for the management server's class vrts.cm.data.filter.Filter: only the members the plug-ins call.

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
}
