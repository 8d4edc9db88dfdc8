// Part of the management server stand-in: what the console does with a plug-in's actions, wizards, components and
// views, apart from HTML (HostServlet renders; tests drive the same code). The session's Environment comes from the
// request parameters user and role on its first request (sign-in is not rebuilt).
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import vrts.cm.common.SFMUserInfo;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.common.wizard.IWizardHandler;
import vrts.ob.common.wizard.OperationHandlerAdapter;
import vrts.ob.common.wizard.WizardController;
import vrts.ob.common.wizard.WizardHandlerAdapter;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.WebActionAdapter;
import vrts.ob.web.operation.WebDialog;
import vrts.ob.web.operation.wizard.HTMLWizardPage;
import vrts.ob.web.schema.datahandler.IWebDataHandler;
import vrts.ob.web.schema.datahandler.IWebViewHandler;
import vrts.ob.web.schema.datahandler.SchemaHandlerAdapter;

public final class Web {
    private Web() {
    }

    /** The session's environment, made on its first request; it holds the current request. */
    public static Environment env(HttpServletRequest req) {
        HttpSession session = req.getSession();
        Environment env = (Environment) session.getAttribute("Environment");
        if (env == null) {
            env = newEnvironment(req.getParameter("user"), req.getParameter("role"), session.getId());
            session.setAttribute("Environment", env);
            session.setAttribute("SFMUSERINFO", env.getAttribute("SFMUSERINFO"));
        }
        env.setRequestObject(req);
        return env;
    }

    public static Environment newEnvironment(String user, String role, String sessionId) {
        return new Environment(new SFMUserInfo(user == null ? "admin" : user, role == null ? SFMUserInfo.ADMIN : role), sessionId);
    }

    /**
     * The context map the console hands to plug-ins for the selected objects: "ContextInfoList" holds one serialized
     * property map ("ObjectID=..;ObjectName=..") per ObjectID parameter (with ObjectName, ObjectType, ObjectInfo at the same position), and
     * ContextInfo, ObjectID, ObjectName, ObjectType hold the first object's values.
     */
    public static Map contextMap(Map<String, String[]> params) {
        if (params.get("taskObjects") != null && params.get("ObjectID") == null)
            params = taskObjects(params);
        Map<String, Object> map = new HashMap<String, Object>();
        List<String> list = new ArrayList<String>();
        String[] ids = params.get("ObjectID");
        if (ids == null)
            ids = params.get("ContextInfo");
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                StringBuilder props = new StringBuilder("ObjectID=" + ids[i] + ";ContextInfo=" + ids[i]);
                for (String key : new String[] {"ObjectName", "ObjectType", "ObjectInfo"}) {
                    String[] values = params.get(key);
                    if (values != null && values.length > i)
                        props.append(';').append(key).append('=').append(values[i]);
                }
                list.add(props.toString());
            }
            map.put("ContextInfo", ids[0]);
            map.put("ObjectID", ids[0]);
        }
        for (String key : new String[] {"ObjectName", "ObjectType", "panelID"})
            if (params.get(key) != null)
                map.put(key, params.get(key)[0]);
        map.put("ContextInfoList", list);
        return map;
    }

    /** A link's taskObjects parameters ("ObjectID=..;ObjectName=..;ObjectType=..", one per object) as object parameters. */
    static Map<String, String[]> taskObjects(Map<String, String[]> params) {
        Map<String, String[]> all = new HashMap<String, String[]>(params);
        String[] tasks = params.get("taskObjects");
        for (String key : new String[] {"ObjectID", "ObjectName", "ObjectType"}) {
            String[] values = new String[tasks.length];
            for (int i = 0; i < tasks.length; i++)
                for (String pair : tasks[i].split(";"))
                    if (pair.startsWith(key + "="))
                        values[i] = pair.substring(key.length() + 1);
            all.put(key, values);
        }
        return all;
    }

    /** An action as /sm/action starts it: made, given the context and the opening request's parameters. */
    public static WebActionAdapter startAction(String actionClass, Map<String, String[]> params, Environment env)
            throws Exception {
        WebActionAdapter action = (WebActionAdapter) Class.forName(actionClass).newInstance();
        env.setParentWindowParamMap(params);
        action.init(new ArrayList(), contextMap(params), env);
        return action;
    }

    /** The posted dialog and the button pressed: setParameters, then actionPerformed unless the dialog holds back. */
    public static IOperationResult postAction(WebActionAdapter action, Map<String, String[]> form, int button) {
        WebDialog dialog = action.getDialog();
        if (dialog != null) {
            if (dialog.getButtonName(button) == null)
                return null; // a button the dialog does not show
            dialog.setParameters(form);
            if (!dialog.doProceed())
                return null;
        }
        return action.actionPerformed(button);
    }

    /** The first loaded plug-in's data handler for a component id. */
    public static IWebDataHandler dataHandler(String componentId, Map contextMap, Environment env) throws Exception {
        for (SchemaHandlerAdapter handler : Host.handlers()) {
            IWebDataHandler dh = handler.getDataHandler(componentId, contextMap, env);
            // a plug-in may answer only for the component's renderer type (a table, or HTML)
            for (String rendererType : new String[] {"GenericTable", "GenericHtml"})
                if (dh == null)
                    dh = handler.getDataHandler(componentId, rendererType, contextMap, env);
            if (dh != null)
                return dh;
        }
        return null;
    }

    public static IWebViewHandler viewHandler(String viewId, Map contextMap, Environment env) throws Exception {
        for (SchemaHandlerAdapter handler : Host.handlers()) {
            IWebViewHandler vh = handler.getViewHandler(viewId, contextMap, env, new ArrayList());
            if (vh != null)
                return vh;
        }
        return null;
    }

    /** A running wizard: its operation handler, wizard handlers, controller and the pages shown so far. */
    public static final class Wizard {
        public final String id;
        public final OperationHandlerAdapter operation;
        public final List<IWizardHandler> handlers = new ArrayList<IWizardHandler>();
        public final WizardController controller = new WizardController();
        final Environment env;
        final List contextInfo;
        private final Map<String, HTMLWizardPage> pages = new HashMap<String, HTMLWizardPage>();
        private final LinkedList<String> shown = new LinkedList<String>();

        Wizard(String id, OperationHandlerAdapter operation, Environment env, List contextInfo) {
            this.id = id;
            this.operation = operation;
            this.env = env;
            this.contextInfo = contextInfo;
        }

        public String pageId() {
            return shown.getLast();
        }

        /** The current page, made and initialised the first time it is shown, and told it is showing. */
        public HTMLWizardPage page() throws Exception {
            String pageId = pageId();
            HTMLWizardPage page = pages.get(pageId);
            if (page == null) {
                page = (HTMLWizardPage) Class.forName(controller.getPageClass(pageId)).newInstance();
                page.init(new ArrayList(), contextInfo, controller.getConfigData(), env);
                pages.put(pageId, page);
            }
            return page;
        }

        void showing() throws Exception {
            HTMLWizardPage page = page();
            page.show(controller.getSessionData());
            page.showing(controller.getSessionData());
        }

        /** Next: the posted form to the page, its commit, and on to the page its result leads to. */
        public void next(Map<String, String[]> form) throws Exception {
            HTMLWizardPage page = page();
            page.setParameters(form);
            String next = controller.getNextPage(pageId(), page.commit("NextButton"));
            if (next != null) {
                shown.add(next);
                showing();
            }
        }

        public void back() throws Exception {
            if (shown.size() > 1) {
                shown.removeLast();
                showing();
            }
        }

        /** Finish: the posted form to the page, its commit, then the operation handler acts on the wizard handlers. */
        public IOperationResult finish(Map<String, String[]> form) throws Exception {
            HTMLWizardPage page = page();
            page.setParameters(form);
            page.commit("FinishButton");
            return operation.actOnFinish(controller.getSessionData(), handlers);
        }
    }

    /**
     * A wizard as /sm/wizard starts it: the operation handler class (its operation id, unless op is given) picks
     * the wizard handler of the plug-in that knows the operation; updateWizardData lays the pages.
     */
    public static Wizard startWizard(String handlerClass, String op, Map<String, String[]> params, Environment env)
            throws Exception {
        OperationHandlerAdapter operation = (OperationHandlerAdapter) Class.forName(handlerClass).newInstance();
        Map contextMap = contextMap(params);
        List contextInfo = (List) contextMap.get("ContextInfoList");
        env.setParentWindowParamMap(params);
        operation.init(contextInfo, env);
        String operationId = op != null ? op : operation.getOperationID();
        Wizard wizard = new Wizard(Long.toString(System.nanoTime(), 36), operation, env, contextInfo);
        for (SchemaHandlerAdapter handler : Host.handlers()) {
            IWizardHandler wh = handler.getWizardHandler(operationId, contextMap);
            if (wh != null) {
                if (wh instanceof WizardHandlerAdapter) {
                    ((WizardHandlerAdapter) wh).init(new ArrayList(), contextInfo, env);
                    ((WizardHandlerAdapter) wh).updateWizardData(wizard.controller);
                }
                wizard.handlers.add(wh);
                break;
            }
        }
        if (wizard.handlers.isEmpty())
            throw new IllegalArgumentException("no plug-in has a wizard for operation " + operationId);
        wizard.shown.add(wizard.controller.getFirstPage());
        wizard.showing();
        return wizard;
    }
}
