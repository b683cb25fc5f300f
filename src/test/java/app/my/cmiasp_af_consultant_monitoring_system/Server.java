/*
 * Starts a separate JVM that runs stubs/MonitoringServer.java as a single-file source program. It
 * passes on the keystore property and a new temporary uploads folder, then blocks until the
 * program prints its ready line. Tests use it in try-with-resources: close destroys the process
 * and waits for it to exit.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

/**
 * Runs the monitoring-server stand-in (stubs/MonitoringServer.java) as its own program on this
 * machine's ports 80 and 443, for the tests that talk to the server.
 */
public final class Server implements AutoCloseable {
    private final Process process;
    /**
     * A temporary folder into which the server writes received uploads; tests look for uploaded
     * zips under it.
     */
    public final File uploads;

    public Server() throws Exception {
        uploads = Files.createTempDirectory("stub-uploads").toFile();
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Dstub.keystore=" + System.getProperty("stub.keystore"), "-Dstub.uploads=" + uploads, "stubs/MonitoringServer.java")
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        // Lines before the ready line are echoed. End of stream means the process exited before it
        // was ready.
        while ((line = out.readLine()) != null && !line.startsWith("MonitoringServer up")) {
            System.out.println(line);
        }
        if (line == null) throw new IllegalStateException("the server stand-in did not start");
    }

    @Override
    public void close() throws Exception {
        process.destroy();
        // Waiting for exit makes sure the process is gone before the next test starts another one.
        process.waitFor();
    }
}
