// Stand-in for the management server's class vrts.ob.web.schema.ViewableProperty: only the members the plug-ins call.

package vrts.ob.web.schema;

public class ViewableProperty {
    private final String name;

    public ViewableProperty(String name) {
        this.name = name;
    }

    public String getActualPropertyName() {
        return name;
    }
}
