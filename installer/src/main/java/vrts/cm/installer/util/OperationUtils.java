/*
 * Handles the wizard's requests for uploading and removing files and checking add-on names. Each
 * handler looks up the wizard's UploadedFileTableModel in the session by the wizard ID parameter,
 * acts on it, and returns a JavaScript call string for the browser to run, or null when there is
 * nothing to run. An upload takes steps in order: uploadFileStep1 adds a row and replies with a
 * call to the client's uploadFileStep2, and uploadFileStep3 later marks the row once the result
 * says "Success". Staging paths are built from the server data directory (property or OS default)
 * plus "temp", the wizard ID and the add-on directory name. Request values placed into the
 * generated script pass through escapeJs.
 */
package vrts.cm.installer.util;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import vrts.cm.data.bean.settings.DeploymentStoreBean;
import vrts.cm.data.query.DeploymentMgmtQueries;
import vrts.cm.installer.wizard.UploadedFileTableModel;
import vrts.mgmt.shared.table.TableModelUtils;
import vrts.ob.ci.utils.SystemDirectory;

public class OperationUtils {
    
    /**
     * For fileType "setup" and platform "Linux", this gives "Id_setup_@_Linux".
     */
    public static String getRowIdPreFix(String fileType, String platform) {
        return "Id" + "_" + fileType + InstallerConstants.ID_DELIM + platform;
    }
    
    public static String getShortFileName(String fileName) {
        // Returns the last path segment, splitting on '\' if present, otherwise on '/'
        if (InstallerConstants.FILE_SETUP_SCRIPT.equals(fileName) 
                || InstallerConstants.FILE_UNSETUP_SCRIPT.equals(fileName)) {
            return fileName;
        } else {
            String splitPattern;
            // A path containing any backslash is split only on backslashes, so "C:\dir\a.pl" gives
            // "a.pl". A null name throws a NullPointerException here. Split drops trailing empty
            // pieces, so "a/b/" gives "b", and an empty name gives "".
            if (fileName.indexOf("\\") != -1 ) { 
                splitPattern = "\\\\";
            } else {
                splitPattern = "\\/";
            }
            String [] strArr = fileName.split(splitPattern);
            return strArr[strArr.length - 1];
        }
    }
    
    public static String getAddOnDirName(String name, String version) {
        // Only the name loses its whitespace, so "My Addon" with "1.0" gives "MyAddon-1.0". Names
        // differing only in spaces therefore map to the same directory.
        String addOnDir = name.replaceAll("\\s+", "") + "-" + version;
        return addOnDir;
    }
    
    /**
     * With the Unix default, wizard "w1" gives "/var/opt/VRTSsfmcs/temp/w1".
     */
    public static String getTempStageDir(String wizID) {
        return getTempDirectoryPath() + File.separator + wizID;
    }
    
    public static String getTempDirToBeRenamed(String name, String version, String wizID) {
        return getTempStageDir(wizID) + File.separator + getAddOnDirName(name, version);
    }
        
    public static String removeUploadedFile(HttpServletRequest request, HttpServletResponse response) {
        // Removal of script from server and grid of addon
        String wizardID = request.getParameter(InstallerConstants.PARAM_WIZARDID);
        UploadedFileTableModel model = (UploadedFileTableModel) TableModelUtils.getTableFromSession(
                request.getSession(), "myTableModels",
                UploadedFileTableModel.generateTableID(wizardID));
        
        // The row ID parameter selects the stored file name, which is cut to its last segment
        // before the path is built.
        String fileName = model.getFileName(request.getParameter(InstallerConstants.PARAM_ROWID));
        fileName = getShortFileName(fileName);
        String path = OtherUtils.getTmporaryUploadPath(request.getParameter(InstallerConstants.PARAM_WIZARDID));
        String platform = request.getParameter(InstallerConstants.PARAM_PLATFORM);
        String filePath;
        // Cross-platform files sit directly under the upload path; others sit in a subfolder named
        // after the platform parameter.
        if (InstallerConstants.PLATFORM_ALL.equals(platform)) {
            filePath = path + File.separator + fileName;
        } else {
            filePath = path + File.separator + platform + File.separator + fileName;
        }
        
        File fileToDelete = new File(filePath);
        // The file is deleted only when its canonical path lies under the upload directory and it
        // exists. The delete result is ignored, and the row is removed from the model either way.
        if (isInsideDirectory(new File(path), fileToDelete) && fileToDelete.exists()) { 
            fileToDelete.delete();
        }
        
        model.removeRowOfUploaedFile(request, response);
        return null; 
    }
    
    /**
     * Canonical paths resolve ".." and symbolic links. The trailing separator stops a sibling such
     * as "/tmp/up2" from matching the base "/tmp/up", and it means the directory itself does not
     * count as inside. An IOException yields false, so nothing is deleted.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
    
    public static String uploadFileStep1(HttpServletRequest request, HttpServletResponse response, Locale locale) {
        String wizardID = request.getParameter(InstallerConstants.PARAM_WIZARDID);
        UploadedFileTableModel model = (UploadedFileTableModel) TableModelUtils.getTableFromSession(
                request.getSession(), "myTableModels",
                UploadedFileTableModel.generateTableID(wizardID));
        
         // When the model refuses the row, the reply is an alert naming the file's short name and
         // the platform instead of the next upload step.
         boolean result = model.addRowForUploadingFile(request, response);
         if (result) {
             // Each parameter is escaped before it is quoted. A missing parameter becomes the text
             // "null", because escapeJs passes it through String.valueOf.
             return  "uploadFileStep2(\"" 
                 + escapeJs(request.getParameter(InstallerConstants.PARAM_FILEINPUTID)) + "\"" 
                 + "," + "\"" + escapeJs(request.getParameter(InstallerConstants.PARAM_FILENAME)) + "\"" 
                 + "," + "\"" + escapeJs(request.getParameter(InstallerConstants.PARAM_FILETYPE)) + "\"" 
                 + "," + "\"" + escapeJs(request.getParameter(InstallerConstants.PARAM_PLATFORM)) + "\"" 
                 + "," + "\"" + escapeJs(request.getParameter(InstallerConstants.PARAM_ADDBUTTONID)) + "\"" 
                 + "," + "\"" + escapeJs(request.getParameter(InstallerConstants.PARAM_ROWID)) + "\"" 
                 + "," + "\"" + escapeJs(request.getParameter(InstallerConstants.PARAM_OPERATION)) + "\"" 
                 + ");" ;
         } else {
             String alert = "showAlert(\"" + escapeJs(I18NUtils.getLocalizedString(
                             "ALERT_FILE_ALREADY_PRESENT", locale,  
                             getShortFileName(request.getParameter(InstallerConstants.PARAM_FILENAME)), 
                             request.getParameter(InstallerConstants.PARAM_PLATFORM))) + "\");"; 
             return alert;
         }
     }
    
    public static String uploadFileStep3(HttpServletRequest request, HttpServletResponse response) {
        String wizardID = request.getParameter(InstallerConstants.PARAM_WIZARDID);
        UploadedFileTableModel model = (UploadedFileTableModel) TableModelUtils.getTableFromSession(
                request.getSession(), "myTableModels",
                UploadedFileTableModel.generateTableID(wizardID));
        // A missing "resultMsg" parameter throws a NullPointerException at the split. Any first
        // piece other than exactly "Success" leaves the row unchanged.
        String resultMsg = request.getParameter("resultMsg");
        String [] results = resultMsg.split(InstallerConstants.ID_DELIM_RESULT);
        
        if ("Success".equals(results[0])) {
            model.updateRowWithRemoveImage(request, response);
        }
        return null;
    }
    
    public static String validateAddOnAlreadyExists(HttpServletRequest request, HttpServletResponse response) {
        String name = request.getParameter("NAME");
        String version = request.getParameter("VERSION");
        
        String result;
        // addon with same name and version
        if (!isAddonAlreadyExist(name, version)) {
            // "true" means the name and version are free, so validation passes.
            result = "true";
        } else {
            result = "false";
        }       
        return "processOnValidationAddOnExists(\"" + result + "\",\"" + escapeJs(name) + "\",\"" + escapeJs(version) + "\");";        
    }
    
    /** A value for a double- or single-quoted JavaScript string, also inside an HTML attribute. */
    public static String escapeJs(String value) {
        // String.valueOf turns null into the four-letter text "null" rather than throwing.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
    
    public static boolean isAddonAlreadyExist(String name, String version) {
        String addOnDirName = getAddOnDirName(name, version);
        // An add-on counts as existing when a solution is stored under its directory name, i.e.
        // when the returned bean is non-null.
        DeploymentStoreBean bean = DeploymentMgmtQueries.getSolution(addOnDirName);
        return (bean != null);
    }
    
    // Resolves the server's temporary directory under its data directory
    private static String getTempDirectoryPath() {
        // Both branches append "temp" to the platform's data directory.
        if (SystemDirectory.getInstance().isWindows()) {
            return getEsmwebSysDirForWin() + File.separator + "temp";
        } else {
            return getEsmwebSysDirForUnix() + File.separator + "temp";
        }
    }
    
    private static String getEsmwebSysDirForWin() {
        // The "esmweb.data.dir" system property, when set, overrides the default on both Windows
        // and Unix.
        String esmwebSysDir = System.getProperty("esmweb.data.dir");
        String fileSeparator = File.separator;
        if (esmwebSysDir == null) {
            String strAllUsers = System.getenv("ALLUSERSPROFILE");
            esmwebSysDir = strAllUsers + fileSeparator + "Application Data" + fileSeparator +
             "Symantec" + fileSeparator + "VRTSsfmcs";
        } 
        return esmwebSysDir;
    }

    private static String getEsmwebSysDirForUnix() {
        String esmwebSysDir = System.getProperty("esmweb.data.dir");
        String fileSeparator = File.separator;
        if (esmwebSysDir == null) {
            // Default Unix data directory: "/var/opt/VRTSsfmcs".
            esmwebSysDir = fileSeparator + "var" +
             fileSeparator + "opt" +
            fileSeparator + "VRTSsfmcs";
        } 
        return esmwebSysDir;
    }
}
