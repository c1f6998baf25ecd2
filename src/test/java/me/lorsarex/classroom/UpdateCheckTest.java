/*
 * Checks the plug-in's startup update check by answering its https request with a fixed version
 * and then matching the console output. URL.setURLStreamHandlerFactory may be called only once per
 * JVM, so this handler serves every later https URL in the run, and any address other than the
 * update API fails with IOException. The test waits for async tasks so the check has finished
 * before its console lines are matched.
 */
package me.lorsarex.classroom;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class UpdateCheckTest extends ServerTest {

    /** Installed before the server starts, so the stand-in keeps it: SpigotMC's update API for Classroom answers "1.2.0". */
    @BeforeAll
    static void enable() {
        // Returning null for other protocols leaves them to the JDK's built-in handlers.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (!url.toString().equals("https://api.spigotmc.org/legacy/update.php?resource=77323")) throw new IOException("not the update API: " + url);
                return new URLConnection(url) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public InputStream getInputStream() {
                        return new ByteArrayInputStream("1.2.0\n".getBytes(UTF_8));
                    }
                };
            }
        });
        start();
    }

    @Test
    void aDifferentVersionIsReportedAsAnUpdate() {
        server.awaitAsync();
        assertSees(server.output(), "[console] Classrooms > New update available: 1.2.0 (Current: 1.0.0)");
        assertSees(server.output(), "[console] Download it at https://www.spigotmc.org/resources/77323/");
        assertNotSees(server.output(), "checking for updates");
    }
}
