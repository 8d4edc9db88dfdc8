// Stand-in for the management server's class vrts.ob.web.schema.ViewableProperty: only the members the plug-ins call.

package vrts.ob.web.schema;

public class ViewableProperty {
    public String getActualPropertyName() {
        throw new UnsupportedOperationException("stand-in: ViewableProperty.getActualPropertyName not written yet");
    }
}
