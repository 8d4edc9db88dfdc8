// Part of the management server stand-in: the server's own scripts that plug-ins call through XprtlClient
// (/admin/cgi-bin/sfme.pl), answered from and written to the host database. The deployment store's add-ons are rows
// of SF_VIEW_ADD_ON_R, their files rows of SF_ADDON_FILE. The answer is {"RESULT":{"RETURNCODE":n,"ERROR":"..."}}.
package standin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONException;
import org.json.JSONObject;

import vrts.cm.data.query.DeploymentMgmtQueries;
import vrts.db.pool.dom.DBManager;

public final class ServerScripts {
    public static final String SFME = "/admin/cgi-bin/sfme.pl";

    private ServerScripts() {
    }

    /** sfme.pl: operation manage_distributions (action create) and edit_addon. */
    public static String sfme(Map<String, String> params) {
        String operation = params.get("operation");
        try {
            if ("manage_distributions".equals(operation) && "create".equals(params.get("action")))
                return createAddon(params);
            if ("edit_addon".equals(operation))
                return editAddon(params.get("name"), new File(params.get("tmp-dir")));
            // refresh_host: the host database already holds the host's state; known hosts and the server's own.
            if ("refresh_host".equals(operation))
                return params.get("host-name") != null && (params.get("host-name").equals(vrts.cm.common.SFMResolveConf
                        .getSFMResolveConf().get("controller")) || !HostDb.column("SELECT ID FROM HABDBSYNC.SF_VIEW_HOST_R"
                        + " WHERE NAME=?", params.get("host-name")).isEmpty()) ? result(0, "")
                        : result(1, "Unknown host " + params.get("host-name"));
            return result(1, "sfme.pl: unknown operation " + operation + " " + params.get("action"));
        } catch (Exception e) {
            return result(1, e.toString());
        }
    }

    /** Records the add-on "name-version" with the files staged in stage-dir/addon-id ([platform/]file). */
    private static String createAddon(Map<String, String> params) throws Exception {
        String id = params.get("addon-id");
        if (exists(id))
            return result(1, "The add-on " + id + " already exists in the store.");
        PreparedStatement ps = DBManager.getInstance().prepareStatement("", "INSERT INTO " + DBManager.DATABASE_OWNER
                + "SF_VIEW_ADD_ON_R (ID, FRIENDLY_NAME, VERSION, DESCRIPTION, TYPE, PLATFORM, RESTART_UI, PROLIFERATION,"
                + " AVAILABLE) VALUES (?, ?, ?, ?, 'Add-on', ?, 0, 2, 1)");
        try {
            ps.setString(1, id);
            ps.setString(2, params.get("friendly-name"));
            ps.setString(3, id.substring(id.lastIndexOf('-') + 1));
            ps.setString(4, params.get("description"));
            ps.setString(5, params.get("platforms"));
            ps.executeUpdate();
        } finally {
            ps.close();
        }
        Path dir = new File(params.get("stage-dir"), id).toPath();
        if (Files.isDirectory(dir)) {
            List<Path> files;
            try (Stream<Path> walk = Files.walk(dir)) {
                files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
            }
            PreparedStatement file = DBManager.getInstance().prepareStatement("", "INSERT INTO "
                    + DBManager.DATABASE_OWNER + "SF_ADDON_FILE (ADDON_ID, PATH, CONTENT) VALUES (?, ?, ?)");
            try {
                for (Path f : files) {
                    file.setString(1, id);
                    file.setString(2, dir.relativize(f).toString().replace(File.separatorChar, '/'));
                    file.setBinaryStream(3, new ByteArrayInputStream(Files.readAllBytes(f)));
                    file.executeUpdate();
                }
            } finally {
                file.close();
            }
        }
        return result(0, "");
    }

    /** Copies the add-on's files into the directory, as stored ([platform/]file). */
    private static String editAddon(String id, File dir) throws Exception {
        if (!exists(id))
            return result(1, "The add-on " + id + " is not in the store.");
        PreparedStatement ps = DBManager.getInstance().prepareStatement("", "SELECT PATH, CONTENT FROM "
                + DBManager.DATABASE_OWNER + "SF_ADDON_FILE WHERE ADDON_ID = ?");
        try {
            ps.setString(1, id);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                File target = new File(dir, rs.getString(1));
                target.getParentFile().mkdirs();
                Files.write(target.toPath(), rs.getBytes(2));
            }
        } finally {
            ps.close();
        }
        return result(0, "");
    }

    private static boolean exists(String id) {
        return DeploymentMgmtQueries.getSolution(id) != null;
    }

    private static String result(int code, String error) {
        try {
            return new JSONObject().put("RESULT", new JSONObject().put("RETURNCODE", code).put("ERROR", error)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
