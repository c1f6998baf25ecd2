// Stand-in server, written for Classroom's tests: runs one plug-in against the stand-in API.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * java -jar standin-server-1.0.jar [--plugin JAR] [--with Vault,PlaceholderAPI,Magic] [--data DIR]
 * reads one action a line from standard input and prints what players and the console see.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        File jar = null;
        File data = null;
        List<String> with = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            String value = i + 1 < args.length ? args[i + 1] : null;
            switch (args[i]) {
                case "--plugin" -> jar = new File(required(args[i], value));
                case "--data" -> data = new File(required(args[i], value));
                case "--with" -> {
                    for (String name : required(args[i], value).split(",")) {
                        if (!name.isBlank()) {
                            with.add(name.strip());
                        }
                    }
                }
                default -> usage("unknown option " + args[i]);
            }
            i++;
        }
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        StandInServer server = StandInServer.start(data, jar, out, with.toArray(new String[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.strip().equals("stop"); line = in.readLine()) {
            server.run(line);
        }
        server.stop();
        out.flush();
        System.exit(0);
    }

    private static String required(String option, String value) {
        if (value == null) {
            usage(option + " needs a value");
        }
        return value;
    }

    private static void usage(String problem) {
        System.err.println(problem);
        System.err.println("usage: java -jar standin-server-1.0.jar [--plugin JAR] [--with Vault,PlaceholderAPI,Magic] [--data DIR]");
        System.exit(2);
    }
}
