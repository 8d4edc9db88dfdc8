// Part of the management server stand-in: the host database speaks SQL Anywhere's dialect; this turns the few
// forms of it that the plug-ins use and H2 lacks into H2's, on every statement the host connection runs.
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SqlDialect {
    private static final Pattern ON_EXISTING = Pattern.compile("(?is)^(\\s*)insert(\\s+into\\s.*?)\\bon\\s+existing\\s+update\\s+");
    private static final Pattern IF_THEN = Pattern.compile("(?i)\\bif(?=\\s*\\(?[^;]*?\\bthen\\b)");
    private static final Pattern ENDIF = Pattern.compile("(?i)\\bendif\\b");

    private SqlDialect() {
    }

    /** SQL Anywhere to H2: INSERT ... ON EXISTING UPDATE is H2's MERGE (by primary key); IF c THEN a ELSE b ENDIF is CASE. */
    public static String toH2(String sql) {
        if (sql == null)
            return null;
        Matcher m = ON_EXISTING.matcher(sql);
        if (m.find())
            sql = m.replaceFirst(Matcher.quoteReplacement(m.group(1) + "MERGE" + m.group(2)));
        if (ENDIF.matcher(sql).find()) {
            sql = IF_THEN.matcher(sql).replaceAll("CASE WHEN");
            sql = ENDIF.matcher(sql).replaceAll("END");
        }
        return sql;
    }

    /** Wraps a connection so that every statement text it is given goes through toH2. */
    public static Connection wrap(final Connection con) {
        return (Connection) proxy(con, Connection.class);
    }

    private static Object proxy(final Object target, Class<?> type) {
        return Proxy.newProxyInstance(SqlDialect.class.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            public Object invoke(Object p, Method method, Object[] args) throws Throwable {
                if (args != null && args.length > 0 && args[0] instanceof String && !method.getName().startsWith("get"))
                    args[0] = toH2((String) args[0]);
                Object result;
                try {
                    result = method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (result instanceof Statement && method.getReturnType().isInterface())
                    return proxy(result, method.getReturnType());
                if (result == target)
                    return p;
                if (result instanceof Connection && method.getReturnType() == Connection.class)
                    return wrap((Connection) result);
                return result;
            }
        });
    }
}
