/*
 * Stand-in for the ad servers (the SDK's config, count, house-ad and S2S hosts, and the ad
 * networks' APIs): a plain HTTP server on this machine. The hosts file that HostsFile writes
 * points the host names the code uses here. Each request is answered from a folder: the file at
 * <folder>/<host><path>, else <folder><path>; where neither is a file, the path is shortened by
 * its last segments until one is (so /cf/323/app/us/2/0 finds <folder>/cf/323/app/us/2). No file
 * gives 404. Every request is recorded, so a run can read back what was counted and clicked.
 */
package org.telvolin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class AdServer {
	/** One recorded request. */
	public static final class Request {
		public final String method;
		public final String host;
		/** The path with its query, as sent. */
		public final String uri;
		public final String body;

		Request(String method, String host, String uri, String body) {
			this.method = method;
			this.host = host;
			this.uri = uri;
			this.body = body;
		}

		public String path() {
			int q = uri.indexOf('?');
			return q < 0 ? uri : uri.substring(0, q);
		}

		@Override
		public String toString() {
			return method + " " + host + uri;
		}
	}

	private final File folder;
	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	private final List<Request> requests = new ArrayList<Request>();

	private AdServer(File folder) {
		this.folder = folder;
	}

	/**
	 * Serves folder on 127.0.0.1 at the ports of the system property "adserver.ports"
	 * (comma-separated, default 80).
	 */
	public static AdServer start(File folder) throws IOException {
		AdServer server = new AdServer(folder);
		for (String port : System.getProperty("adserver.ports", "80").split(",")) {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(port.trim())), 50);
			http.createContext("/", server::answer);
			http.start();
			server.servers.add(http);
		}
		return server;
	}

	public void stop() {
		for (HttpServer http : servers) {
			http.stop(0);
		}
		servers.clear();
	}

	/** The requests so far whose path starts with pathPrefix (all for ""). */
	public List<Request> requests(String pathPrefix) {
		List<Request> found = new ArrayList<Request>();
		synchronized (requests) {
			for (Request r : requests) {
				if (r.path().startsWith(pathPrefix)) {
					found.add(r);
				}
			}
		}
		return found;
	}

	private void answer(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null) {
			host = "";
		}
		host = host.replaceFirst(":.*$", "");
		String uri = exchange.getRequestURI().getRawPath();
		if (exchange.getRequestURI().getRawQuery() != null) {
			uri += "?" + exchange.getRequestURI().getRawQuery();
		}
		String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		Request request = new Request(exchange.getRequestMethod(), host, uri, body);
		synchronized (requests) {
			requests.add(request);
		}
		System.out.println("ad server <- " + request);
		File file = find(host, request.path());
		if (file == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			byte[] content = Files.readAllBytes(file.toPath());
			exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
			exchange.sendResponseHeaders(200, content.length);
			OutputStream out = exchange.getResponseBody();
			out.write(content);
			out.close();
		}
		exchange.close();
	}

	private File find(String host, String path) {
		String p = path;
		while (true) {
			File withHost = new File(new File(folder, host), p);
			if (withHost.isFile()) {
				return withHost;
			}
			File plain = new File(folder, p);
			if (plain.isFile()) {
				return plain;
			}
			int slash = p.lastIndexOf('/');
			if (slash <= 0) {
				return null;
			}
			p = p.substring(0, slash);
		}
	}

	private static String contentType(String name) {
		if (name.endsWith(".png")) return "image/png";
		if (name.endsWith(".gif")) return "image/gif";
		if (name.endsWith(".jpg")) return "image/jpeg";
		if (name.endsWith(".html")) return "text/html; charset=UTF-8";
		if (name.endsWith(".xml")) return "text/xml; charset=UTF-8";
		if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
		return "application/json; charset=UTF-8";
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
