package pams.function.guiyang;

import java.io.ByteArrayOutputStream;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import host.HostApplication;

/**
 * Drives the program as its users do: the whole application is started once per test run, as the
 * start command starts it, on a free port with a new database; each client keeps its own session.
 */
public class TestClient {
	private static final ObjectMapper JSON = new ObjectMapper();
	private static String base;

	private final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();

	private static synchronized String base() throws Exception {
		if (base == null) {
			int port;
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			System.setProperty("pams.data", Files.createTempDirectory("pams-test").toString());
			System.setProperty("port", String.valueOf(port));
			HostApplication.start(port);
			base = "http://localhost:" + port;
		}
		return base;
	}

	/** A client with no one signed in, as the officers' client calls the API. */
	public static TestClient officer() {
		return new TestClient();
	}

	/** A client signed in as the seeded person. */
	public static TestClient signedIn(String personId) throws Exception {
		TestClient client = new TestClient();
		client.get("/login.do?personId=" + personId);
		return client;
	}

	public String get(String pathAndQuery) throws Exception {
		return new String(getBytes(pathAndQuery), StandardCharsets.UTF_8);
	}

	public byte[] getBytes(String pathAndQuery) throws Exception {
		return http.send(HttpRequest.newBuilder(URI.create(base() + pathAndQuery)).build(),
				HttpResponse.BodyHandlers.ofByteArray()).body();
	}

	/** Posts a form of name, value pairs. */
	public String post(String path, String... pairs) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
					.append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], StandardCharsets.UTF_8));
		}
		return send(path, "application/x-www-form-urlencoded", form.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Posts a multipart form with the fields and one file part per entry of files (name to content). */
	public String multipart(String path, Map<String, String> fields, Map<String, byte[]> files) throws Exception {
		String boundary = UUID.randomUUID().toString();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n"
					+ field.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		for (Map.Entry<String, byte[]> file : files.entrySet()) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
					+ file.getKey() + ".png\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			body.write(file.getValue());
			body.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return send(path, "multipart/form-data; boundary=" + boundary, body.toByteArray());
	}

	private String send(String path, String contentType, byte[] body) throws Exception {
		return http.send(HttpRequest.newBuilder(URI.create(base() + path)).header("Content-Type", contentType)
				.POST(HttpRequest.BodyPublishers.ofByteArray(body)).build(), HttpResponse.BodyHandlers.ofString()).body();
	}

	public static JsonNode json(String text) throws Exception {
		return JSON.readTree(text);
	}
}
