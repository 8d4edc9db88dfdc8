// Stand-in for the management server's class vrts.ob.ci.dom.Property: only the members the plug-ins call.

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

    public String getName() {
        return label;
    }

    public Object getValue() {
        return value;
    }
}
