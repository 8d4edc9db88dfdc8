/*
 * Collects the shared constants of the add-on distribution wizard. They cover the kinds of
 * uploaded script, the supported platforms with their display names, request parameter and HTML
 * field names, image paths, script names, allowed-character hints and the delimiters used to build
 * and parse row IDs and upload results. OperationUtils reads these names to pull values from
 * requests and to build file paths and client script.
 */
package vrts.cm.installer.util;

public class InstallerConstants {
    // Enumerations
    public enum FILETYPE {
        /**
         * Kinds of uploaded file: the setup script, the unsetup script, or any other file.
         */
        setup,
        unsetup,
        other
    };
    /**
     * Each platform carries a display value, which can differ from the constant's name: HP shows
     * as "HP-UX".
     */
    public enum PLATFORM_TYPES {
        Linux("Linux"),
        SunOS("SunOS"),
        Windows("Windows"),
        AIX("AIX"),
        HP("HP-UX");

        private String value;
        private PLATFORM_TYPES(String value) {
            this.value = value;
        }
        public String getValue() {
            return value;
        }
        /**
         * Because toString returns the display value, string concatenation yields "HP-UX" rather
         * than "HP"; name() still returns the constant's name.
         */
        public String toString() {
            return value;
        }
    };
    
    // Static Declarations
    public static final String RES_BUNDLE                  = "distribution_mgr";
    	
    public static final String OP_KEY                      = "DISTRIBUTION_OP";
    public static final String PKGID_PARAM                 = "pkgID";
    public static final String PKGDETAILS   		       = "pkgDetails"; 
    
    public static final String storeURI			           = "/admin/cgi-bin/sfme.pl"; 
    
    public static final String UPLOAD_IN_PROGRESS_IMAGE    = "loader.gif";
    public static final String REMOVE_ROW_IMAGE            = "/images/distribution_mgr-remove_file.gif";
    /**
     * getShortFileName returns this name and FILE_UNSETUP_SCRIPT unchanged, without path
     * splitting.
     */
    public static final String FILE_SETUP_SCRIPT           = "setup.pl";
    public static final String FILE_UNSETUP_SCRIPT         = "unsetup.pl";
    /**
     * A readable list for messages, not a regular expression.
     */
    public static final String VALID_CHARACTERS_NAME       = "'a-z', 'A-Z', '0-9', ' ', '_'";  
    public static final String VALID_CHARACTERS_VERSION    = "'.', '0-9'";
    
    /**
     * getRowIdPreFix puts this between file type and platform, e.g. "Id_setup_@_Linux".
     */
    public static final String ID_DELIM                    = "_@_";
    /**
     * uploadFileStep3 splits the result message on this and checks only the first piece for
     * "Success". It has no regex metacharacters, so split treats it literally.
     */
    public static final String ID_DELIM_RESULT             = "_@@_";
    
    // Help parameters
    public static final String HELP_PROD_ID                          =    "VOMDISTMGRADDONCURRENT";
    public static final String HELP_TOPICID_INSTALLER_PAGE           =    "vom_ref_create_distribution";
    
    /**
     * When the platform parameter equals this value, removeUploadedFile looks for the file
     * directly in the upload directory rather than in a platform subfolder.
     */
    public static final String PLATFORM_ALL                = "CrossPlatform";
    
    // Html field names
    public static final String HTMLFIELD_NAME                 = "name";
    public static final String HTMLFIELD_VERSION              = "version";
    public static final String HTMLFIELD_DESC                 = "description";
    public static final String HTMLCHK_CROSSPLATFORM          = "checkboxCrossPlatform";
    public static final String HTMLCOMBO_SELECT_PLATFORM      = "platformSelectComboBox";

    public static final String UPLOAD_OPERATION_PARAM      = "upload";
    
    /**
     * The request parameter names from here on are the ones OperationUtils reads in its upload and
     * remove handlers.
     */
    public static final String PARAM_PLATFORM      = "platform";
    public static final String PARAM_OPERATION     = "operation";
    public static final String PARAM_FILENAME      = "filename";
    public static final String PARAM_WIZARDID      = "wizardID";
    public static final String PARAM_FILETYPE      = "fileType";
    public static final String PARAM_FILEINPUTID   = "fileInput";
    public static final String PARAM_ROWID         = "uniqueRowID";
    public static final String PARAM_ADDBUTTONID   = "addButtonID";
}
