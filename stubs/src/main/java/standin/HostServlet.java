// Part of the management server stand-in: the web console's routes: /sm/ the solutions page,
// /sm/action, /sm/wizard, /sm/WizardServlet, /sm/component, /sm/view (and /sm/ViewManager), /sm/help?topic= (the
// server's help viewer: a page naming the topic, no help text), and /sm/images/* and /sm/Image?img=<icon URL> from
// the class path.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;

import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.web.assistant.SolutionInfo;
import vrts.ob.web.core.Environment;
import vrts.ob.web.oef.ISolutionMaster;
import vrts.ob.web.operation.WebActionAdapter;
import vrts.ob.web.operation.WebDialog;
import vrts.ob.web.operation.wizard.HTMLWizardPage;
import vrts.ob.web.schema.ViewableProperty;
import vrts.ob.web.schema.datahandler.HTMLWebDataHandlerAdapter;
import vrts.ob.web.schema.datahandler.ISolutionCustomizer;
import vrts.ob.web.schema.datahandler.IWebDataHandler;
import vrts.ob.web.schema.datahandler.IWebViewHandler;
import vrts.ob.web.schema.datahandler.SchemaHandlerAdapter;
import vrts.ob.web.schema.datahandler.SolutionCustomizerAdapter;
import vrts.ob.web.schema.datahandler.WebViewComponentCustomizerAdapter;
import vrts.ob.web.schema.datahandler.WebViewCustomizerAdapter;
import vrts.ob.web.schema.datahandler.WebViewHandlerAdapter;
import vrts.ob.web.view.DetailPageInfo;
import vrts.ob.web.view.GenericTableViewComponent;

public class HostServlet extends HttpServlet {
    private static final String[] WIZARD_BUTTONS = {"PreviousButton", "NextButton", "FinishButton", "CancelButton"};
    /**
     * The console's pages that the plug-ins link to (their view descriptors are the server's, not the plug-ins'):
     * page id -> its panes ("pane:" panel id of the page's view handler) and components (with the columns a table
     * shows where not all of them can), shown one under another.
     */
    static final Map<String, String[]> PAGES = new HashMap<String, String[]>();
    static {
        PAGES.put("SCRIPT_SOLUTION_PAGE", new String[] {"pane:SCRIPT_SOLUTION_CONTROL_PANEL", "SCRIPT_SOLUTIONS_OVERVIEW",
                "pane:SCRIPT_SOLUTION_PANEL", "SCRIPT_SOLUTION_TABLE"});
        PAGES.put("SCRIPT_SOLUTION_DETAILS", new String[] {"SCRIPT_SOLUTION_SUMMARY",
                "SCRIPT_INSTANCE_TABLE&columns=TIME_START,SCOPE_NAME,RUN_STATUS,LAST_EXECUTE_BY",
                "SCRIPT_SCHED_INSTANCE_TABLE&columns=LAST_EXECUTE,SCOPE_NAME,SCHEDULE,STATUS,RESULT_COUNT"});
        PAGES.put("SCRIPT_INSTANCE_DETAILS", new String[] {"SCRIPT_RESULT_TABLE"});
        PAGES.put("TPR_RECLAMATIONS_PAGE", new String[] {"TPR_RECLAMATIONS"});
        PAGES.put("TPR_RECLAMATION_DETAILS_PAGE", new String[] {"TPR_RECLAMATION_SUMMARY", "TPR_RECLAMATION_RUNS",
                "TPR_RECLAMATION_LUNS&columns=NAME,LUN_SIZE,DISPLAY_ARRAY_NAME,TARGET_ID,VENDOR,PRODUCT,SERIAL,VM_UNALLOCATED,DM_NAME,DG_NAME",
                "TPR_RECLAMATION_TPS&columns=NAME,ENCLOSURE,RAID_LEVEL,PHYSICAL_SIZE,THRESHOLD,NPVOLS,NVVOLS,PCT_CONSUMED,PCT_SUBSCRIBED,SUBSCRIBED_SIZE,CONSUMED_SIZE",
                "TPR_RECLAMATION_BES", "TPR_RECLAMATION_FSES"});
        PAGES.put("TPR_RECLAMATION_RUN_DETAILS_PAGE", new String[] {"TPR_RECLAMATION_RUN_COMMANDS", "TPR_RECLAMATION_RUN_LUNS"});
    }

    static void register(Context ctx) {
        Tomcat.addServlet(ctx, "host", new HostServlet());
        for (String path : new String[] {"", "/action", "/wizard", "/WizardServlet", "/component", "/view", "/ViewManager", "/help", "/images/*", "/Image"})
            ctx.addServletMappingDecoded(path, "host");
        Tomcat.addServlet(ctx, "springs", Springs.dispatcher());
        ctx.addServletMappingDecoded(Springs.PATH + "/*", "springs");
        FilterDef env = new FilterDef();
        env.setFilterName("env");
        env.setFilter(new EnvFilter());
        ctx.addFilterDef(env);
        FilterMap all = new FilterMap();
        all.setFilterName("env");
        all.addURLPattern("/*");
        ctx.addFilterMap(all);
    }

    /** Every request (Spring controllers and JSPs too) finds the session's Environment holding it, as the console's does. */
    static final class EnvFilter implements Filter {
        public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException {
            if (req instanceof HttpServletRequest)
                Web.env((HttpServletRequest) req);
            chain.doFilter(req, resp);
        }
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        doGet(req, resp);
    }

    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        req.setCharacterEncoding("UTF-8");
        String path = req.getServletPath();
        try {
            if (path.equals("/images") || path.equals("/Image")) {
                image(req, resp);
                return;
            }
            Environment env = Web.env(req);
            req.setAttribute("env", env);
            if (path.equals("/action"))
                action(req, resp, env);
            else if (path.equals("/wizard"))
                wizard(req, resp, env);
            else if (path.equals("/WizardServlet"))
                ajax(req, resp);
            else if (path.equals("/component"))
                component(req, resp, env);
            else if (path.equals("/view") || path.equals("/ViewManager"))
                view(req, resp, env);
            else if (path.equals("/help")) {
                PrintWriter out = page(resp, "Help");
                out.println("<p>Help topic: " + org.springframework.web.util.HtmlUtils.htmlEscape(String.valueOf(req.getParameter("topic"))) + "</p>");
                end(out);
            } else
                solutions(req, resp, env);
        } catch (ServletException | IOException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new ServletException(e);
        }
    }

    private void solutions(HttpServletRequest req, HttpServletResponse resp, Environment env) throws Exception {
        PrintWriter out = page(resp, "Solutions");
        for (SchemaHandlerAdapter handler : Host.handlers()) {
            ISolutionCustomizer sc = handler.getSolutionCustomizer(env, new HashMap(), new ArrayList());
            if (!(sc instanceof SolutionCustomizerAdapter))
                continue;
            List masters = new ArrayList();
            List tiles = new ArrayList();
            ((SolutionCustomizerAdapter) sc).updateSolutionInfo(masters, new HashMap(), env);
            ((SolutionCustomizerAdapter) sc).updateSummaryInformation(tiles, new HashMap(), env);
            out.println("<div class='solution'>");
            for (Object m : masters) {
                if (m instanceof ISolutionMaster) {
                    ISolutionMaster master = (ISolutionMaster) m;
                    out.println("<h2>" + master.getName() + " " + master.getVersion() + "</h2><p>" + master.getDescription() + "</p>");
                }
            }
            for (Object t : tiles) {
                SolutionInfo tile = (SolutionInfo) t;
                out.println("<h3>" + tile.getTitle() + "</h3><p>" + (tile.getDescription() == null ? "" : tile.getDescription()) + "</p><ul>");
                if (tile.getSolutionTask() != null)
                    out.println("<li><a href='wizard?handler=" + tile.getSolutionTask().getOperationHandlerClass() + "'>"
                            + tile.getSolutionTask().getLabel() + "</a></li>");
                if (tile.getStatusInformation() != null)
                    for (Object status : tile.getStatusInformation())
                        out.println("<li>" + status + "</li>");
                if (tile.getTaskStatusInfo() != null)
                    out.println("<li>" + tile.getTaskStatusInfo() + "</li>");
                out.println("</ul>");
            }
            out.println("</div>");
        }
        end(out);
    }

    private void action(HttpServletRequest req, HttpServletResponse resp, Environment env) throws Exception {
        Map<String, String[]> params = new HashMap<String, String[]>(req.getParameterMap());
        WebActionAdapter action;
        if (req.getParameter("class") != null) {
            action = Web.startAction(req.getParameter("class"), params, env);
            req.getSession().setAttribute("standin.action", action);
        } else {
            action = (WebActionAdapter) req.getSession().getAttribute("standin.action");
        }
        WebDialog dialog = action.getDialog();
        if (req.getParameter("button") != null || dialog == null) {
            int button = req.getParameter("button") == null ? 0 : Integer.parseInt(req.getParameter("button"));
            result(resp, dialog == null ? "" : dialog.getTitle(), Web.postAction(action, params, button));
            return;
        }
        PrintWriter out = page(resp, dialog.getTitle());
        out.println("<p>" + (dialog.getDescription() == null ? "" : dialog.getDescription()) + "</p>");
        out.println("<form name='dialogForm' method='post' action='action'>");
        include(req, resp, out, dialog.includeJSP(), dialog, "dialog");
        for (int button : dialog.getButtons()) {
            String name = dialog.getButtonName(button);
            if (name == null)
                continue;
            String onOk = dialog.getFunctionSignatureForOnOk();
            if ((button == WebDialog.OK || button == WebDialog.YES) && onOk != null)
                out.println("<button type='button' onclick=\"" + onOk + "\">" + name + "</button>");
            else
                out.println("<button type='submit' name='button' value='" + button + "'>" + name + "</button>");
        }
        out.println("</form>");
        end(out);
    }

    private void wizard(HttpServletRequest req, HttpServletResponse resp, Environment env) throws Exception {
        Map<String, String[]> params = new HashMap<String, String[]>(req.getParameterMap());
        Web.Wizard wizard;
        if (req.getParameter("handler") != null) {
            wizard = Web.startWizard(req.getParameter("handler"), req.getParameter("op"), params, env);
            req.getSession().setAttribute("standin.wizard." + wizard.id, wizard);
        } else {
            wizard = (Web.Wizard) req.getSession().getAttribute("standin.wizard." + req.getParameter("wizardID"));
            String button = req.getParameter("button");
            if ("FinishButton".equals(button)) {
                result(resp, wizard.page().getTitle(), wizard.finish(params));
                return;
            } else if ("NextButton".equals(button)) {
                wizard.next(params);
            } else if ("PreviousButton".equals(button)) {
                wizard.back();
            } else if ("CancelButton".equals(button)) {
                result(resp, wizard.page().getTitle(), null);
                return;
            }
        }
        HTMLWizardPage page = wizard.page();
        req.setAttribute("wizardID", wizard.id);
        PrintWriter out = page(resp, page.getTitle());
        out.println("<p>" + (page.getDescription() == null ? "" : page.getDescription()) + "</p>");
        out.println("<form name='wizardForm' method='post' enctype='application/x-www-form-urlencoded' action='wizard'>");
        out.println("<input type='hidden' name='wizardID' value='" + wizard.id + "'>");
        if (page.includeJSP() != null)
            include(req, resp, out, page.includeJSP(), page, "page");
        else
            include(req, resp, out, "../standin/wizardpage.jsp", page, "page");
        for (String button : WIZARD_BUTTONS) {
            // Next and Finish run the page's function first: a false result stops the post
            String call = button.equals("NextButton") ? page.getFunctionSignatureForOnNext()
                    : button.equals("FinishButton") ? page.getFunctionSignatureForOnFinish() : null;
            if (page.getButtonStatus(button) == 1L)
                out.println("<button type='submit' name='button' value='" + button + "' id='" + button.replace("Button", "").toUpperCase()
                        + (call == null || call.trim().isEmpty() ? "'>" : "' onclick=\"return " + call.replace("&", "&amp;").replace("\"", "&quot;")
                        + " !== false;\">") + button.replace("Button", "") + "</button>");
        }
        out.println("</form>");
        // the page's own scripts; its on-load call runs once the page has loaded
        out.println("<script>");
        for (String script : new String[] {page.getScriptForOnLoad(), page.getScriptForOnNext(), page.getScriptForOnFinish()})
            out.println(script == null ? "" : script);
        String onLoad = page.getFunctionSignatureForOnLoad();
        if (onLoad != null)
            out.println("window.addEventListener('load', function () { " + onLoad + " });");
        out.println("</script>");
        end(out);
    }

    /** AJAX calls of a wizard page: its onAJAXAction answers; an upload (multipart) goes to its uploadFile. */
    private void ajax(HttpServletRequest req, HttpServletResponse resp) throws Exception {
        Web.Wizard wizard = (Web.Wizard) req.getSession().getAttribute("standin.wizard." + req.getParameter("wizardID"));
        String type = req.getContentType();
        String answer = type != null && type.toLowerCase().startsWith("multipart/") ? wizard.page().uploadFile(req)
                : wizard.page().onAJAXAction(req, resp);
        if (answer != null && !resp.isCommitted()) {
            resp.setContentType("text/html;charset=UTF-8");
            resp.getWriter().write(answer);
        }
    }

    private void component(HttpServletRequest req, HttpServletResponse resp, Environment env) throws Exception {
        String id = req.getParameter("id");
        Map contextMap = Web.contextMap(req.getParameterMap());
        req.setAttribute("contextInfoMap", contextMap);
        IWebDataHandler dh = Web.dataHandler(id, contextMap, env);
        PrintWriter out = page(resp, id);
        if (dh instanceof HTMLWebDataHandlerAdapter)
            include(req, resp, out, ((HTMLWebDataHandlerAdapter) dh).getJSPForComponent(id, contextMap, env, req, resp), null, null);
        else if (dh != null)
            out.println(Components.render(id, dh, contextMap, env, req));
        else
            out.println("<p>No plug-in has the component " + id + ".</p>");
        end(out);
    }

    private void view(HttpServletRequest req, HttpServletResponse resp, Environment env) throws Exception {
        String id = req.getParameter("id");
        Map contextMap = Web.contextMap(req.getParameterMap());
        contextMap.put("id", id);
        req.setAttribute("contextInfoMap", contextMap);
        IWebViewHandler vh = Web.viewHandler(id, contextMap, env);
        boolean whole = req.getParameter("panelID") == null && PAGES.containsKey(id);
        PrintWriter out = whole ? pageHead(resp, id, contextMap, env) : page(resp, id);
        if (whole) {
            List<Object> parts = new ArrayList<Object>();
            for (String part : PAGES.get(id))
                parts.add(part.startsWith("pane:") ? part : new GenericTableViewComponent(part.split("&")[0]));
            // a details page's components as the plug-ins' view customizers leave them
            for (SchemaHandlerAdapter handler : Host.handlers())
                if (handler.getCustomizer(3, null) instanceof WebViewCustomizerAdapter)
                    ((WebViewCustomizerAdapter) handler.getCustomizer(3, null)).updateComponentsForDetailPage(id, null, parts,
                            contextMap, env);
            for (Object part : parts) {
                String src = part instanceof String ? "view?id=" + id + "&panelID=" + ((String) part).substring(5)
                        : "component?id=" + ((GenericTableViewComponent) part).getID();
                if (part instanceof GenericTableViewComponent)
                    src += columns(id, ((GenericTableViewComponent) part).getID(), contextMap, env);
                out.println("<iframe width='100%' height='320' src='" + src + "&" + req.getQueryString() + "'></iframe>");
            }
        } else if (vh instanceof WebViewHandlerAdapter) {
            WebViewHandlerAdapter handler = (WebViewHandlerAdapter) vh;
            String jsp = handler.getLeftPaneJSP(id, contextMap, env, req, resp);
            Map attributes = handler.getLeftPaneJSPAttributes(id, contextMap, env, req, resp);
            if (attributes != null)
                for (Object e : attributes.entrySet())
                    req.setAttribute(String.valueOf(((Map.Entry) e).getKey()), ((Map.Entry) e).getValue());
            include(req, resp, out, jsp, null, null);
        } else {
            out.println("<p>No plug-in has the view " + id + ".</p>");
        }
        end(out);
    }

    /**
     * A page's head as the plug-ins' view customizers leave it: its title (none where one hides it) and its help topic's
     * link (the plug-in's help context id and topic, as the console's help link names them).
     */
    private static PrintWriter pageHead(HttpServletResponse resp, String id, Map contextMap, Environment env) throws Exception {
        DetailPageInfo info = new DetailPageInfo();
        boolean hide = false;
        String help = null;
        for (SchemaHandlerAdapter handler : Host.handlers()) {
            Object view = handler.getCustomizer(3, id);
            if (view instanceof WebViewCustomizerAdapter) {
                WebViewCustomizerAdapter customizer = (WebViewCustomizerAdapter) view;
                customizer.updateInfoForDetailPage(info, contextMap, new ArrayList(), env);
                hide |= customizer.hidePageTitle(env, id);
            }
            String topic = handler.getHelpTopicId(id, null, env);
            if (help == null && topic != null)
                help = handler.getHelpContextId() + "$" + topic;
        }
        String title = info.getPageTitle() == null ? id : info.getPageTitle();
        PrintWriter out = page(resp, title, hide ? null : title);
        if (help != null)
            out.println("<p><a class='help' href='help?topic=" + java.net.URLEncoder.encode(help, "UTF-8") + "'>Help</a></p>");
        return out;
    }

    /** "&columns=.." of a page's table: its columns (PAGES) as the plug-ins' table customizers leave them; none if it names none. */
    private static String columns(String page, String table, Map contextMap, Environment env) throws Exception {
        List props = new ArrayList();
        for (String p : PAGES.get(page))
            if (p.startsWith(table + "&columns="))
                for (String column : p.substring(table.length() + 9).split(","))
                    props.add(new ViewableProperty(column));
        for (SchemaHandlerAdapter handler : Host.handlers()) {
            Object customizer = handler.getCustomizer(1, table);
            if (customizer instanceof WebViewComponentCustomizerAdapter)
                ((WebViewComponentCustomizerAdapter) customizer).updatePropertiesForViewComponent(table, props, new ArrayList(),
                        contextMap, new ArrayList(), env);
        }
        StringBuilder columns = new StringBuilder();
        for (Object p : props)
            columns.append(columns.length() == 0 ? "&columns=" : ",").append(((ViewableProperty) p).getActualPropertyName());
        return columns.toString();
    }

    private void image(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String name = req.getPathInfo();
        // /Image?img= names an icon by its URL (ImageIcon.toString()): the file of that name under images/ on the class path
        String img = req.getParameter("img");
        if (img != null)
            name = img.substring(img.lastIndexOf('/'));
        InputStream in = getClass().getClassLoader().getResourceAsStream("images" + name);
        if (in == null) {
            resp.sendError(404);
            return;
        }
        resp.setContentType(getServletContext().getMimeType(name));
        try (InputStream i = in; OutputStream o = resp.getOutputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0;)
                o.write(buf, 0, n);
        }
    }

    private void result(HttpServletResponse resp, String title, IOperationResult result) throws IOException {
        PrintWriter out = page(resp, title);
        out.println("<div class='result'>" + (result == null ? "" : result) + "</div>");
        end(out);
    }

    /** Includes a plug-in's JSP (a path under /plugins/, as the code names it) into the page. */
    private void include(HttpServletRequest req, HttpServletResponse resp, PrintWriter out, String jsp, Object bean,
            String beanName) throws ServletException, IOException {
        if (jsp == null)
            return;
        if (bean != null)
            req.setAttribute(beanName, bean);
        Map<String, String> params = new HashMap<String, String>();
        if (bean instanceof WebDialog)
            ((WebDialog) bean).updateJSPParameters(params);
        else if (bean instanceof HTMLWizardPage)
            ((HTMLWizardPage) bean).updateJSPParameters(params);
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet())
            query.append(query.length() == 0 ? '?' : '&').append(java.net.URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(java.net.URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        out.flush();
        req.getRequestDispatcher("/plugins/" + jsp.replace('\\', '/') + query).include(req, resp);
    }

    private static PrintWriter page(HttpServletResponse resp, String title) throws IOException {
        return page(resp, title, title);
    }

    /** The page with its title and the heading its content shows (none if null). */
    private static PrintWriter page(HttpServletResponse resp, String title, String heading) throws IOException {
        resp.setContentType("text/html;charset=UTF-8");
        PrintWriter out = resp.getWriter();
        out.println("<!DOCTYPE html><html><head><meta charset='UTF-8'><title>" + title + "</title>");
        // the console's window opener, which the plug-ins' links call
        out.println("<script>function openWindow(url, w, h, name) { window.open(url, name, 'width=' + w + ',height=' + h); }</script>");
        // the console's table script, which the tables' objects (VxJSTable) and the pages' scripts use
        out.println("<script src='/sm/vmgmt-static/include/tables.js'></script></head><body>");
        out.println("<p><a href='/sm/'>Solutions</a></p>" + (heading == null ? "" : "<h1>" + heading + "</h1>"));
        return out;
    }

    private static void end(PrintWriter out) {
        out.println("</body></html>");
    }
}
