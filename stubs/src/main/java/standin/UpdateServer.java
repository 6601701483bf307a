// Stand-in of the plug-in site's version query, reached as an HTTP proxy on this machine (the game server's JVM gets
// -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT): answers POST /api/general.php with the version it was given.
//   java -cp stubs.jar standin.UpdateServer PORT VERSION
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

public class UpdateServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("Update stand-in on port " + server.getAddress().getPort() + " answers version " + args[1]);
	}

	public static HttpServer start(int port, String version) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			boolean query = exchange.getRequestMethod().equals("POST") && exchange.getRequestURI().getPath().equals("/api/general.php")
					&& body.contains("resource=");
			byte[] answer = (query ? version : "unknown query").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(query ? 200 : 404, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		return server;
	}
}
