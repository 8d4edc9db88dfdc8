// Part of the management server stand-in: the managed hosts (their agents) can't be had here, so what the code
// sends to one runs on this machine through Settings.HOST_SHELL (sh -c unless set), whatever host it names; the
// storage commands of a reclamation run are answered from the host database by standin.VolumeManagers.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ManagedHosts {
    /** What a command gave: exit code, standard output and standard error. */
    public static final class Result {
        public final int exitCode;
        public final String stdout;
        public final String stderr;

        Result(int exitCode, String stdout, String stderr) {
            this.exitCode = exitCode;
            this.stdout = stdout;
            this.stderr = stderr;
        }
    }

    private ManagedHosts() {
    }

    public static Result run(String host, String command) throws IOException, InterruptedException {
        Result answer = VolumeManagers.answer(host, command);
        if (answer != null)
            return answer;
        List<String> cmd = new ArrayList<String>(Arrays.asList(Settings.HOST_SHELL.trim().split("\\s+")));
        cmd.add(command);
        ProcessBuilder pb = new ProcessBuilder(cmd);
        pb.environment().put("SM_TARGET_HOST", host == null ? "" : host);
        Process p = pb.start();
        p.getOutputStream().close();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        Thread errReader = copyInBackground(p.getErrorStream(), err);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(p.getInputStream(), out);
        int code = p.waitFor();
        errReader.join();
        return new Result(code, out.toString("UTF-8"), err.toString("UTF-8"));
    }

    private static Thread copyInBackground(final InputStream in, final ByteArrayOutputStream to) {
        Thread t = new Thread() {
            public void run() {
                try {
                    copy(in, to);
                } catch (IOException e) {
                    // the process ended; what was read stays
                }
            }
        };
        t.start();
        return t;
    }

    private static void copy(InputStream in, ByteArrayOutputStream to) throws IOException {
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;)
            to.write(buf, 0, n);
    }
}
