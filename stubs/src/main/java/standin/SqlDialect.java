// Part of the management server stand-in: the host database speaks SQL Anywhere's dialect; this turns the few
// forms of it that the plug-ins use and H2 lacks into H2's, on every statement the host connection runs.
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SqlDialect {
    private static final Pattern ON_EXISTING = Pattern.compile("(?is)^(\\s*)insert(?:\\s+into)?(\\s.*?)\\bon\\s+existing\\s+update\\s+");
    private static final Pattern IF_THEN = Pattern.compile("(?i)\\bif(?=\\s*\\(?[^;]*?\\bthen\\b)");
    private static final Pattern ENDIF = Pattern.compile("(?i)\\bendif\\b");
    private static final Pattern COUNT = Pattern.compile("(?i)\\b(select\\s+count\\(\\s*\\*\\s*\\))(\\s+from\\b)");

    private SqlDialect() {
    }

    /** SQL Anywhere to H2: INSERT ... ON EXISTING UPDATE is H2's MERGE (by primary key); IF c THEN a ELSE b ENDIF is CASE. */
    public static String toH2(String sql) {
        if (sql == null)
            return null;
        Matcher m = ON_EXISTING.matcher(sql);
        if (m.find())
            sql = m.replaceFirst(Matcher.quoteReplacement(m.group(1) + "MERGE INTO" + m.group(2)));
        if (ENDIF.matcher(sql).find()) {
            sql = IF_THEN.matcher(sql).replaceAll("CASE WHEN");
            sql = ENDIF.matcher(sql).replaceAll("END");
        }
        // SELECT COUNT(*) FROM: the server labels the column "COUNT()".
        sql = COUNT.matcher(sql).replaceAll("$1 AS \"COUNT()\"$2");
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
                    // a column not found may be a select-list alias named in WHERE, which SQL Anywhere allows
                    if (!(e.getCause() instanceof SQLException) || ((SQLException) e.getCause()).getErrorCode() != 42122
                            || !(args[0] instanceof String) || args[0].equals(inlineAliases((String) args[0])))
                        throw e.getCause();
                    args[0] = inlineAliases((String) args[0]);
                    try {
                        result = method.invoke(target, args);
                    } catch (InvocationTargetException again) {
                        throw e.getCause();
                    }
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

    /** SQL Anywhere's COMPARE(a, b) on strings: the sign of their order (an H2 function alias of host-schema.sql). */
    public static int compare(String a, String b) {
        if (a == null || b == null)
            return a == b ? 0 : a == null ? -1 : 1;
        return Integer.signum(a.compareTo(b));
    }

    private static final Pattern ALIASED = Pattern.compile("(?is)\\s*(?:distinct\\s+)?(.*?)\\s+as\\s+(\\w+)\\s*");
    private static final Pattern WORD = Pattern.compile("'[^']*'|(?<![.\\w])(\\w+)(?![\\w(])");

    /** SQL Anywhere lets a WHERE name a select-list alias: in each SELECT of a UNION, the alias becomes its expression. */
    static String inlineAliases(String sql) {
        StringBuilder out = new StringBuilder();
        int start = 0;
        for (int u; (u = find(sql, "union", start + 1)) > 0; start = u)
            out.append(inlineBlock(sql.substring(start, u)));
        return out.append(inlineBlock(sql.substring(start))).toString();
    }

    /** Where a keyword stands outside parentheses and quotes, at or after from; -1 if nowhere. */
    private static int find(String sql, String keyword, int from) {
        String low = sql.toLowerCase(Locale.ROOT);
        int depth = 0;
        boolean quoted = false;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (c == '\'')
                quoted = !quoted;
            else if (!quoted && c == '(')
                depth++;
            else if (!quoted && c == ')')
                depth--;
            else if (!quoted && depth == 0 && i >= from && low.startsWith(keyword, i) && !word(low, i - 1)
                    && !word(low, i + keyword.length()))
                return i;
        }
        return -1;
    }

    private static boolean word(String s, int i) {
        return i >= 0 && i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_');
    }

    private static String inlineBlock(String block) {
        int select = find(block, "select", 0), from = find(block, "from", 0), where = find(block, "where", 0);
        if (select < 0 || from < select || where < from)
            return block;
        Map<String, String> aliases = new LinkedHashMap<String, String>();
        List<String> items = new ArrayList<String>();
        String list = block.substring(select + 6, from);
        int depth = 0, start = 0;
        for (int i = 0; i <= list.length(); i++) {
            char c = i < list.length() ? list.charAt(i) : ',';
            if (c == '(')
                depth++;
            else if (c == ')')
                depth--;
            else if (c == ',' && depth == 0) {
                items.add(list.substring(start, i));
                start = i + 1;
            }
        }
        for (String item : items) {
            Matcher m = ALIASED.matcher(item);
            if (m.matches())
                aliases.put(m.group(2).toLowerCase(Locale.ROOT), m.group(1));
        }
        int end = block.length();
        for (String keyword : new String[] {"group", "order", "having"}) {
            int k = find(block, keyword, where);
            if (k > 0 && k < end)
                end = k;
        }
        StringBuffer cond = new StringBuffer();
        Matcher m = WORD.matcher(block.substring(where, end));
        while (m.find()) {
            String expr = m.group(1) == null ? null : aliases.get(m.group(1).toLowerCase(Locale.ROOT));
            m.appendReplacement(cond, Matcher.quoteReplacement(expr == null ? m.group() : "(" + expr + ")"));
        }
        m.appendTail(cond);
        return block.substring(0, where) + cond + block.substring(end);
    }
}
