// The management server stand-in's boot: opens the host database, runs the host and plug-in schema scripts
// and the data files, then loads each plug-in's schema handler and calls its init(), as the server does.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.h2.tools.RunScript;

import vrts.db.pool.dom.DBManager;
import vrts.ob.web.schema.datahandler.SchemaHandlerAdapter;

public final class Host {
    /** Schema scripts on the class path: the host's, then each plug-in's own tables and views. */
    static final String[] SCHEMAS = {"host-schema.sql", "schema/beoperations.sql", "schema/scripting.sql", "schema/tpr.sql"};
    /** Each plug-in's schema handler, as the server loads them. */
    static final String[] HANDLERS = {"vrts.cm.pa.schema.PASchemaAdapter",
            "vrts.cm.installer.common.SchemaHandler",
            "vrts.cm.beoperations.schema.BEOperationSchemaHandler",
            "vrts.cm.scripting.common.SchemaHandler",
            "vrts.cm.tpr.schema.SchemaHandler"};
    /**
     * What the add-ons' installs put on the server's disk: a folder, the files of a web root folder copied in, and
     * the web path that serves the folder.
     */
    static final String[][] INSTALLS = {
            {"/var/opt/VRTSsfmcs/ScriptingAddon/upload_scripts", "plugins/scripting/default_templates", "*.sh", null},
            {"/var/opt/VRTSsfmcs/ScriptingAddon/upload_images", null, null, "/plugins/scripting/upload_images"}};

    private static final Map<String, SchemaHandlerAdapter> handlers = new LinkedHashMap<String, SchemaHandlerAdapter>();

    private Host() {
    }

    public static synchronized Map<String, SchemaHandlerAdapter> boot() throws Exception {
        if (!handlers.isEmpty())
            return handlers;
        try (Connection con = DBManager.getInstance().getConnection("")) {
            for (String schema : SCHEMAS) {
                InputStream in = Host.class.getClassLoader().getResourceAsStream(schema);
                if (in == null)
                    throw new IllegalStateException("schema script not on the class path: " + schema);
                runScript(con, new InputStreamReader(in, StandardCharsets.UTF_8));
            }
            for (String file : Settings.DATA_FILES.split(",")) {
                if (!file.trim().isEmpty())
                    runScript(con, Files.newBufferedReader(Paths.get(file.trim()), StandardCharsets.UTF_8));
            }
        }
        if (System.getProperty("APP_REAL_PATH") == null)
            System.setProperty("APP_REAL_PATH", webRoot().getPath());
        for (String name : HANDLERS) {
            SchemaHandlerAdapter handler = (SchemaHandlerAdapter) Class.forName(name).newInstance();
            handler.init();
            handlers.put(name, handler);
        }
        vrts.cm.schedule.ScheduleManager.getInstance();
        return handlers;
    }

    /** The add-ons' installs, run by the start: each folder made, its files copied in unless there; a failure is told. */
    static void install() throws IOException {
        File web = webRoot();
        for (String[] install : INSTALLS) {
            Path to = Paths.get(install[0]);
            try {
                Files.createDirectories(to);
                if (install[1] != null)
                    try (DirectoryStream<Path> files = Files.newDirectoryStream(web.toPath().resolve(install[1]), install[2])) {
                        for (Path f : files)
                            if (!Files.exists(to.resolve(f.getFileName().toString())))
                                Files.copy(f, to.resolve(f.getFileName().toString()));
                    }
            } catch (IOException e) {
                System.err.println("Add-on install: " + to + " could not be made: " + e);
            }
        }
    }

    /** The web root as the server has it on disk: every part's src/main/webapp, copied together into target/webroot. */
    static File webRoot() throws IOException {
        final Path root = Paths.get("target", "webroot").toAbsolutePath();
        File[] parts = new File(".").getAbsoluteFile().listFiles();
        for (File part : parts == null ? new File[0] : parts) {
            final Path web = part.toPath().resolve("src/main/webapp");
            if (!Files.isDirectory(web))
                continue;
            try (Stream<Path> files = Files.walk(web)) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    Path to = root.resolve(web.relativize(f).toString());
                    if (Files.isDirectory(f))
                        Files.createDirectories(to);
                    else
                        Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        Files.createDirectories(root);
        return root.toFile();
    }

    /** Runs a script of statements in the server's SQL dialect, turned into H2's statement by statement. */
    public static void runScript(Connection con, Reader script) throws Exception {
        try (Reader r = script) {
            RunScript.execute(con, r);
        }
    }

    public static List<SchemaHandlerAdapter> handlers() throws Exception {
        return new ArrayList<SchemaHandlerAdapter>(boot().values());
    }
}
