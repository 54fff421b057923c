/*
 * Stand-in for the app's game server (the rpc/ and rpcGetToken/ web services, the client log
 * service) and for the picture hosts the app loads images from. A plain HTTP server on the
 * loopback address, port 80 (system property stubserver.port); stubs/hosts maps the server host
 * names the app uses to it, so requests are routed by path whatever the host. Replies are computed
 * by GameState from stubs/data/server.json (classpath /server.json, or a file path given as
 * argument or as system property stubserver.data) and from what the app has sent since start.
 */
package com.gallemex.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {

	private static StubServer shared;

	private final int port;
	private final String dataSource;
	private HttpServer http;
	private ExecutorService pool;
	private volatile GameState state;

	/** Port from stubserver.port (default 80), data from stubserver.data (default /server.json). */
	public StubServer() {
		this(Integer.getInteger("stubserver.port", 80), System.getProperty("stubserver.data", "/server.json"));
	}

	public StubServer(int port, String dataSource) {
		this.port = port;
		this.dataSource = dataSource;
	}

	/** Starts listening with fresh data; does nothing when already started. */
	public synchronized StubServer start() throws IOException {
		if (http != null)
			return this;
		reload();
		// Listens where the hosts setting points the app's server names.
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.betgame.example"), port), 50);
		pool = Executors.newCachedThreadPool();
		http.setExecutor(pool);
		http.createContext("/", this::serve);
		http.start();
		return this;
	}

	/** Forgets what the app sent: the data file's state again, on the same connections. */
	public synchronized void reload() throws IOException {
		try {
			state = new GameState(read(dataSource));
		} catch (JSONException e) {
			throw new IOException("bad server data " + dataSource, e);
		}
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			pool.shutdownNow();
			http = null;
		}
	}

	/** The errorMessage of every clientLog (crash log) call received, oldest first. */
	public List<String> getClientLogs() {
		return state.copy(state.clientLogs);
	}

	/** "email: feedback" of every SendUserFeedback call received. */
	public List<String> getFeedback() {
		return state.copy(state.feedback);
	}

	/** The ids of the players, teams or leagues ("kind") that a user follows, as the server keeps them. */
	public List<String> getFollowing(String userId, String kind) throws JSONException {
		return state.following(userId, kind);
	}

	/** Copies of the records of one kind ("users", "tournaments", ...) as the server keeps them now. */
	public List<JSONObject> getRecords(String kind) throws JSONException {
		return state.records(kind);
	}

	/** Adds count slips like slip likeId (same owner, date, games), as if the user had placed them before. */
	public void copySlip(String likeId, int count) throws JSONException {
		state.copySlip(likeId, count);
	}

	/** One server for a whole test run: started on first call, stopped by stopShared(). */
	public static synchronized StubServer startShared() throws IOException {
		if (shared == null)
			shared = new StubServer().start();
		return shared;
	}

	public static synchronized void stopShared() {
		if (shared != null)
			shared.stop();
		shared = null;
	}

	/** Runs until killed. Optional argument: the data file. */
	public static void main(String[] args) throws IOException {
		StubServer s = new StubServer(Integer.getInteger("stubserver.port", 80),
				args.length > 0 ? args[0] : System.getProperty("stubserver.data", "/server.json")).start();
		System.out.println("stand-in game server listening on " + s.http.getAddress());
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String[] seg = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/+");
			String last = seg[seg.length - 1];
			if (last.equals("picture") || last.matches("(?i).+\\.(png|jpe?g|gif|bmp|webp)")) {
				send(ex, 200, "image/png", picture(ex.getRequestURI().getPath().hashCode()));
				return;
			}
			Map<String, String> p = new LinkedHashMap<>();
			form(ex.getRequestURI().getRawQuery(), p);
			if ("POST".equals(ex.getRequestMethod()))
				form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			// the rpc calls carry the token as a parameter; the POSTs also send it as header "key"
			for (String header : new String[] { "key", "token" })
				if (ex.getRequestHeaders().getFirst(header) != null)
					p.putIfAbsent("token", ex.getRequestHeaders().getFirst(header));
			JSONObject reply = seg.length < 2 ? null : state.handle(seg[seg.length - 2] + "/" + last, p);
			if (reply == null)
				send(ex, 404, "application/json", GameState.reply("NotFound", ex.getRequestURI().getPath(), "").toString().getBytes(StandardCharsets.UTF_8));
			else
				send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** A tiny solid placeholder image, its colour taken from the requested path. */
	private static byte[] picture(int seed) throws IOException {
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 8; x++)
			for (int y = 0; y < 8; y++)
				img.setRGB(x, y, seed & 0xffffff);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static String read(String where) throws IOException {
		InputStream in = new File(where).isFile() ? new FileInputStream(where) : StubServer.class.getResourceAsStream(where);
		if (in == null)
			throw new FileNotFoundException(where);
		try (InputStream closing = in) {
			return new String(closing.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
