// Stand-in for the program's update server: serves the files of a folder over HTTP on this
// machine. Start the emulator with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT so that a
// request for any host arrives here; the request's path names the file below the folder.
// Usage: java -cp target/classes updateserver.UpdateServer FOLDER PORT
package updateserver;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class UpdateServer
{
    public static HttpServer start(final File folder, int port) throws Exception
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", (HttpExchange ex) -> {
            File f = new File(folder, ex.getRequestURI().getPath());
            boolean found = f.isFile() && f.getCanonicalPath().startsWith(folder.getCanonicalPath());
            byte[] body = found ? Files.readAllBytes(f.toPath()) : new byte[0];
            ex.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception
    {
        start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " on 127.0.0.1:" + args[1]);
    }
}
