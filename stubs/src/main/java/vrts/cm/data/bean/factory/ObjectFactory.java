// Stand-in for the management server's class vrts.cm.data.bean.factory.ObjectFactory: only the members the plug-ins call.

package vrts.cm.data.bean.factory;

import java.util.List;
import java.util.Locale;

public class ObjectFactory {
    public static ObjectFactory getInstance() {
        throw new UnsupportedOperationException("stand-in: ObjectFactory.getInstance not written yet");
    }

    public <T> T getObject(Class<T> type, String text, Locale locale) {
        throw new UnsupportedOperationException("stand-in: ObjectFactory.getObject not written yet");
    }

    public <T> List<T> getObjects(Class<T> type, String text, Locale locale) {
        throw new UnsupportedOperationException("stand-in: ObjectFactory.getObjects not written yet");
    }
}
