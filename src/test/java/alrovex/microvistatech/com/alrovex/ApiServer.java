package alrovex.microvistatech.com.alrovex;

import android.content.Context;

import java.io.IOException;
import java.net.Socket;
import java.net.URL;

/**
 * Starts the web API stand-in (stubs/api_server.py) on the port that the url_* strings name,
 * unless one already answers there, and stops it when the JVM exits.
 */
final class ApiServer {

    private ApiServer() {
    }

    /**
     * Synchronized so that callers running at the same time cannot start two servers.
     */
    static synchronized void start(Context context) throws Exception {
        // The string must name its port explicitly. Every url_* string is expected to use this
        // same port.
        int port = new URL(context.getString(R.string.url_chairman_message)).getPort();
        // A server already answering on the port, from an earlier test in this JVM or one started
        // by hand, is reused.
        if (answers(port)) {
            return;
        }
        Process server = new ProcessBuilder("python3", "stubs/api_server.py", "--port", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // This waits at most 100 × 100 ms = 10 s. After that it returns either way.
        for (int i = 0; i < 100 && !answers(port); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean answers(int port) {
        try (Socket ignored = new Socket("localhost", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
