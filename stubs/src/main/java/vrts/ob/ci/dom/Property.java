// Stand-in for the management server's class vrts.ob.ci.dom.Property: a named value (a summary panel's row).

package vrts.ob.ci.dom;

public class Property {
    private int type;
    private long flags;
    private String label;
    private Object value;

    public Property(int type, long flags, String label, Object value) {
        this.type = type;
        this.flags = flags;
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public Object getValue() {
        return value;
    }
}
