/*
 * Serves the distribution wizard's server calls for domain administrators. handleEdit has the
 * management server prepare an existing add-on package in a per-wizard temporary directory and
 * returns its platform and file listing as JSON, while handleUploadFile stores or deletes one
 * package file in that directory. Both read the Environment and user info from the HTTP session
 * and answer by writing a plain text body and returning null, so no view is rendered. Paths built
 * from request values are checked with isInsideDirectory before any write or delete.
 */
package vrts.cm.installer.controller;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;

import vrts.cm.common.SFMResolveConf;
import vrts.cm.common.SFMUserInfo;
import vrts.cm.installer.util.OperationUtils;
import vrts.cm.installer.util.OtherUtils;
import vrts.cm.utils.I18NUtils;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.xportal.vss.utils.UserInfo;
import vrts.ob.ci.xportal.vss.utils.XprtlClient;
import vrts.ob.ci.xportal.vss.utils.XprtlClientError;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;

public class InstallerController extends MultiActionController {

    /**
     * These fields are per-request state: handleEdit sets all three before calling setupTmpStore,
     * which reads them. handleEdit is synchronized so a concurrent edit cannot replace them in
     * between.
     */
    private XprtlClient m_xprtlClient;
    private String hostName = "";
    private Environment m_Env;

    public synchronized ModelAndView handleEdit(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        String pkgDetails = "";
        HttpSession session = request.getSession();
        m_Env = (Environment) session.getAttribute("Environment");
        SFMUserInfo sfmuser = (SFMUserInfo) m_Env.getAttribute("SFMUSERINFO");
        hostName = SFMResolveConf.getSFMResolveConf().getCMSHostName();
        // Credentials for the management server host are taken from the session user and used to
        // build a fresh client for this request.
        String cred = sfmuser.getCredential(hostName);
        m_xprtlClient = new XprtlClient(new UserInfo(null, null, cred, true));
        Locale locale = Locale.ENGLISH;
        // locale_lang is taken as a bare language code, e.g. fr gives Locale fr. Without it,
        // messages are in English.
        if (request.getParameter("locale_lang") != null)
            locale = new Locale(request.getParameter("locale_lang"));

        if (sfmuser.isDomainAdmin()) {
            String wizID = request.getParameter("wizardID");
            String pkgID = request.getParameter("pkgID");
            // The directory is keyed by wizard id and created first, because its path is sent to
            // the server as tmp-dir and then listed by getPkgDetails.
            String path = OtherUtils.getTmporaryUploadPath(wizID);
            File platFormDir = new File(path);
            if (!platFormDir.exists())
                platFormDir.mkdirs();

            // On a failed server call the body is just Failure: with nothing after it.
            if (!setupTmpStore(pkgID, path)) {
                response.getWriter().print("Failure:");
                return null;
            }
            pkgDetails = getPkgDetails(pkgID, platFormDir);
            response.getWriter().print(pkgDetails);
            return null;
        } else {
            // Non-admins get Failure: followed by a UMI error link, a line break and the localized
            // privilege message.
            String message = I18NUtils.getLocalizedString(
                    "SECURITYOPS_PRIVILEGE_ERROR", new String[] { I18NUtils
                            .getLocalizedString("IMPORT_VOS_SETTINGS", locale) },
                    locale);
            message = I18NUtils
                    .getUMIUrl(I18NUtils.getLocalizedString("ERROR_ID", locale),
                            I18NUtils.getUMI("SECURITYOPS_PRIVILEGE_ERROR",
                                    locale))
                    + "<br>" + message;
            response.getWriter().print("Failure:" + message);
            return null;
        }
    }

    /**
     * Returns a JSON object with one array of file names per platform subdirectory, plus name and
     * version split from packageID at its last hyphen; e.g. tools-2.1-3 gives name tools-2.1 and
     * version 3. packageID must contain a hyphen, or substring(0, -1) throws. Plain files at the
     * top of the directory are left out, and a JSON error yields an empty string.
     */
    private String getPkgDetails(String packageID, File tmpStoreDir) {
        try {
            String seperator = "-";
            int seperatorIndex = packageID.lastIndexOf(seperator);
            String pkgName = packageID.substring(0, seperatorIndex);
            String pkgVersion = packageID.substring(seperatorIndex + 1);

            JSONObject pkgDetails = new JSONObject();
            File[] children = tmpStoreDir.listFiles();

            for (File dir : children) {
                if (dir.isDirectory()) {
                    JSONArray fileList = new JSONArray();
                    String platformName = dir.getName();
                    File[] files = dir.listFiles();
                    for (File file : files) {
                        fileList.put(file.getName());
                    }
                    pkgDetails.put(platformName, fileList);
                }
            }
            pkgDetails.put("name", pkgName);
            pkgDetails.put("version", pkgVersion);
            return pkgDetails.toString();
        } catch (JSONException e) {
            return "";
        }

    }

    /**
     * Calls the server's sfme.pl script with operation edit_addon, the package id and the tmp-dir
     * path. The reply is ignored and only an XprtlClientError counts as failure. handleEdit must
     * have set the client, host and environment first.
     */
    private boolean setupTmpStore(String pkgID, String tmpStoreLocation) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("operation", "edit_addon");
            params.put("name", pkgID);
            params.put("tmp-dir", tmpStoreLocation);
            m_xprtlClient.httpGet(hostName, "/admin/cgi-bin/sfme.pl",
                    null, params, m_Env.getCurrentLocaleID());
        } catch (XprtlClientError e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Splits pairs at each & and then at =, e.g. x=1&y=2 maps x to 1 and y to 2. Each pair needs
     * an =, only text before a second = is kept, and a later duplicate key overwrites an earlier
     * one.
     */
    private Map<String, String> convertQueryStringToHashMap(String queryString) {
        Map<String, String> map = new HashMap<String, String>();
        String[] strArray = queryString.split("&");
        for (String str : strArray) {
            String[] mapEntryArr = str.split("=");
            map.put(mapEntryArr[0], mapEntryArr[1]);
        }
        return map;
    }

    public ModelAndView handleUploadFile(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {

        SMLogManager.getLogger().log(Level.INFO, "~in handleUploadScript");
        String fileType = request.getParameter("fileType");
        String fileName = request.getParameter("filename");
        String platform = request.getParameter("platform");
        String uploadImageId = request.getParameter("uniqueRowID");
        String fileInputID = request.getParameter("fileInput") ;
        String addButtonID = request.getParameter("addButtonID");
        String operation = request.getParameter("operation");
        String wizID = request.getParameter("wizardID");

        HttpSession session = request.getSession();
        Environment env = (Environment) session.getAttribute("Environment");
        SFMUserInfo sfmuser = (SFMUserInfo) env.getAttribute("SFMUSERINFO");

        String scriptUploadSuccessMsg = "Uploaded successfully";

        String scriptUploadFailMsg = "Upload failed";

        // get locale
        Locale locale = Locale.ENGLISH;
        if (request.getParameter("locale_lang") != null)
            locale = new Locale(request.getParameter("locale_lang"));

        String username = "";
        if (request.getParameter("loggedinuser") != null){
            username = request.getParameter("loggedinuser");
        }

        if (sfmuser.isDomainAdmin()) {
            // upload script file section
            try {
                String path = OtherUtils.getTmporaryUploadPath(wizID);
                // Any operation other than "upload" (case ignored) deletes the named file where the
                // upload stored it: its short name, in the platform subdirectory or, for
                // CrossPlatform, at the top.
                if (request.getParameter("operation").equalsIgnoreCase("upload")) {
                    uploadFileonDisk(request, path, locale, fileType);
                }else{
                    String shortName = OperationUtils.getShortFileName(request.getParameter("filename"));
                    String filePath = "CrossPlatform".equals(platform) ? path + File.separator + shortName
                            : path + File.separator + platform + File.separator + shortName;
                    File fileToDelete = new File(filePath);
                    if (!isInsideDirectory(new File(path), fileToDelete)) {
                        throw new ScriptFileException(I18NUtils.getLocalizedString(
                            "VOS_INVALID_FILE", locale));
                    }
                    if (fileToDelete.exists()){
                        fileToDelete.delete();
                    }
                }

            } catch (Exception e) {
                // Any error, including a path outside the wizard directory or an empty file name,
                // comes back as a Failure line whose reason is the exception message.
                response.getWriter().print(createUploadFailureMessage(fileName,
                    fileInputID, fileType, platform, addButtonID, uploadImageId, operation,e.getMessage()));
                return null;
            }
        } else {
            String message = I18NUtils.getLocalizedString(
                    "SECURITYOPS_PRIVILEGE_ERROR", new String[] { I18NUtils
                            .getLocalizedString("IMPORT_VOS_SETTINGS", locale) },
                    locale);
            message = I18NUtils
                    .getUMIUrl(I18NUtils.getLocalizedString("ERROR_ID", locale),
                            I18NUtils.getUMI("SECURITYOPS_PRIVILEGE_ERROR",
                                    locale))
                    + "<br>" + message;
            response.getWriter().print(createUploadFailureMessage(fileName,
                fileInputID, fileType, platform, addButtonID, uploadImageId, operation,message));
            return null;
        }
        response.getWriter().print(createUploadSuccessMessage(fileName,
            fileInputID, fileType, platform, addButtonID, uploadImageId, operation));
        return null;
    }

    /**
     * Fields in order are Success, fileType, platform, uploadImageId and addButtonID.
     */
    private String createUploadSuccessMessage(String fileName,String fileInputID, String fileType, String platform,
            String addButtonID, String uploadImageId, String operation) {
        return ("Success_@@_" + fileType + "_@@_" + platform + "_@@_" + uploadImageId  +"_@@_" + addButtonID);
    }

    /**
     * Failure lines carry seven fields: Failure, fileName, fileType, platform, uploadImageId,
     * addButtonID and the reason, which comes last.
     */
    private String createUploadFailureMessage(String fileName,String fileInputID, String fileType, String platform,
            String addButtonID, String uploadImageId, String operation,String reason) {
        return ("Failure_@@_" + fileName + "_@@_" + fileType + "_@@_" + platform + "_@@_" + uploadImageId  +"_@@_" + addButtonID + "_@@_" + reason);
    }

    /**
     * Parses a multipart request and writes each file part whose field name matches the fileInput
     * parameter, ignoring case, under location, or under its platform subdirectory unless platform
     * is CrossPlatform. A request that is not multipart/form-data is left alone and null is
     * returned; otherwise the last file written is returned.
     */
    private File uploadFileonDisk(HttpServletRequest request, String location,
            Locale loc, String uploadType) throws ScriptFileException {
        SMLogManager.getLogger().log(Level.INFO, "~in uploadFileonDisk");
        File uploadedFile = null;
        String contentType = request.getContentType();
        String fieldName = request.getParameter("fileInput");
        boolean invalidFile = false;
        if ((contentType != null)
                && (contentType.indexOf("multipart/form-data") >= 0)) {
            DiskFileItemFactory factory = new DiskFileItemFactory();
            ServletFileUpload upload = new ServletFileUpload(factory);
            upload.setFileItemFactory(factory);
            try {
                List items = upload.parseRequest(request);
                Iterator iter = items.iterator();
                while (iter.hasNext()) {
                    FileItem item = (FileItem) iter.next();
                    if (!item.isFormField()
                            && item.getFieldName().equalsIgnoreCase(fieldName)) {
                        String fileName = item.getName();
                        if (fileName != null && fileName.length() > 0) {
                            // Only the short name is kept, and the resolved path must still lie
                            // under location, so a name or platform value containing .. cannot
                            // place the file outside it.
                            fileName = OperationUtils.getShortFileName(fileName);
                            String dir = location;
                            String platform = request.getParameter("platform");
                            if ("CrossPlatform".equals(platform)) {
                                dir = location;
                            } else {
                                dir = location + File.separator + platform;
                            }
                            File platFormDir = new File(dir);
                            String filePath = dir + File.separator + fileName;
                            uploadedFile = new File(filePath);
                            if (!isInsideDirectory(new File(location), uploadedFile)) {
                                throw new ScriptFileException(I18NUtils.getLocalizedString(
                                    "VOS_INVALID_FILE", loc));
                            }
                            // The platform subdirectory is created only after the path check
                            // passes.
                            if (!platFormDir.exists())
                                platFormDir.mkdirs();
                            item.write(uploadedFile);
                        } else {
                            // A matching part with no file name is only recorded here and reported
                            // after the loop, so other matching parts are still written first.
                            invalidFile = true;
                        }
                    }
                }
            } catch (FileUploadException e) {
                Debug.write(this, e);
                ScriptFileException ex = new ScriptFileException(e.getMessage());
                ex.setStackTrace(e.getStackTrace());
                throw ex;
            } catch (Exception e) {
                Debug.write(this, e);
                ScriptFileException ex = new ScriptFileException(e.getMessage());
                ex.setStackTrace(e.getStackTrace());
                throw ex;
            }
        }
        if (invalidFile){
            throw new ScriptFileException(I18NUtils.getLocalizedString(
                "VOS_INVALID_FILE", loc));
        }
        return uploadedFile;
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. A separator is appended to
     * the base so a sibling such as /tmp/ab is not taken as inside /tmp/a. The base directory
     * itself does not count as inside.
     */
    private static boolean isInsideDirectory(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return target.getCanonicalPath().startsWith(prefix);
    }

    /**
     * Builds a Failure: line holding a label of class bodyTextFailure with the localized
     * session-expired message and a link to Login?sessionExpire=true. The Locale parameter is a
     * language name: English and any unknown value give en_US, French gives fr_FR, Japanese gives
     * ja_JP, and a missing one gives plain English.
     */
    private String getSessionTimeoutMessage(HttpServletRequest request) {
        // get locale
        String localeLang = request.getParameter("Locale");
        Locale loc = null;
        if (localeLang == null)
            loc = Locale.ENGLISH;
        else if (localeLang.equals("English"))
            loc = new Locale("en", "US");
        else if (localeLang.equals("French"))
            loc = new Locale("fr", "FR");
        else if (localeLang.equals("Japanese"))
            loc = new Locale("ja", "JP");
        else
            loc = new Locale("en", "US");

        String link = request.getContextPath() + "/Login?sessionExpire=true";
        String css = "bodyTextFailure";

        String message = I18NUtils.getLocalizedString("INVALID_SESSION",
                new String[] { link }, loc);

        String preText = "Failure:";

        return (preText + "<label class=" + css + ">" + message + "</label>");
    }

    /**
     * Reads the user from the session's Environment, so the session must hold one.
     */
    private static String getCurrentUserID(HttpServletRequest request) {
        String userID = "";
        Environment env = (Environment) request.getSession().getAttribute(
                "Environment");
        userID = env.getCurrentUser();
        return userID;
    }

    /**
     * Carries a localized or wrapped message that handleUploadFile passes on as the failure
     * reason.
     */
    class ScriptFileException extends Exception {
        String parameters;

        public ScriptFileException(String message, Throwable cause) {
            super(message, cause);
        }

        public ScriptFileException(String message) {
            super(message);
        }

    }
}
