// Stand-in for the management server's class vrts.cm.data.bean.factory.ObjectFactory: runs a query on the host
// database and builds each row's bean through the bean's (ResultSet, Locale) constructor. Given an id instead of a
// query, it runs the query a host bean registered with setIdQuery (parameters: the id, and the locale if it takes
// a second).
package vrts.cm.data.bean.factory;

import java.lang.reflect.Constructor;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import vrts.db.pool.dom.DBManager;

public class ObjectFactory {
    private static final ObjectFactory instance = new ObjectFactory();
    private static final Map<Class<?>, String> idQueries = new HashMap<Class<?>, String>();

    public static ObjectFactory getInstance() {
        return instance;
    }

    public static void setIdQuery(Class<?> type, String query) {
        idQueries.put(type, query);
    }

    public <T> T getObject(Class<T> type, String queryOrId, Locale locale) {
        List<T> objects = getObjects(type, queryOrId, locale);
        return objects.isEmpty() ? null : objects.get(0);
    }

    public <T> List<T> getObjects(Class<T> type, String queryOrId, Locale locale) {
        boolean isQuery = queryOrId.trim().toLowerCase().startsWith("select");
        List<T> objects = new ArrayList<T>();
        try {
            PreparedStatement ps = DBManager.getInstance().prepareStatement("", isQuery ? queryOrId : idQueries.get(type));
            if (!isQuery)
                ps.setString(1, queryOrId);
            if (!isQuery && ps.getParameterMetaData().getParameterCount() > 1)
                ps.setString(2, String.valueOf(locale));
            Constructor<T> make = type.getConstructor(ResultSet.class, Locale.class);
            ResultSet rs = ps.executeQuery();
            while (rs.next())
                objects.add(make.newInstance(rs, locale));
            ps.close();
        } catch (Exception e) {
            throw new IllegalStateException("objects of " + type.getName() + ": " + e, e);
        }
        return objects;
    }
}
