// Stand-in for the management server's class vrts.ob.web.schema.datahandler.IWebCustomizer: only the members the plug-ins call.

package vrts.ob.web.schema.datahandler;

public interface IWebCustomizer {
}
