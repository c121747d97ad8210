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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.xdja.pams.common.basedao.BaseDao;

import host.HostApplication;
import host.HostContext;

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

	/** Posts the form and answers the parsed JSON. */
	public JsonNode postJson(String path, String... pairs) throws Exception {
		return json(post(path, pairs));
	}

	/** Registers a new officer (新警员, 治安) in the department; answers its id and police code. */
	public static String[] register(String depId) throws Exception {
		String code = String.format("9%09d", System.nanoTime() % 1000000000L);
		JsonNode rt = officer().postJson("/personplatformapi/personRegister.do", "code", code, "name", "新警员",
				"identifier", "5201132000" + code, "depId", depId, "police", "01", "position", "01", "sex", "1");
		if (!"0".equals(rt.get("flag").asText())) {
			throw new AssertionError(rt.toString());
		}
		return new String[] {rt.get("message").asText(), code};
	}

	/** The row whose field has the value, or null. */
	public static JsonNode find(JsonNode rows, String field, String value) {
		for (JsonNode row : rows) {
			if (value.equals(row.get(field).asText())) {
				return row;
			}
		}
		return null;
	}

	/**
	 * The reviewer clicks the pass (or return) button that the apply's review page shows for its
	 * process (apply: a row with id, which may list several ids for a batch, and processInstanceId).
	 */
	public static JsonNode review(TestClient reviewer, String handler, JsonNode apply, boolean pass) throws Exception {
		for (JsonNode button : json(reviewer.get("/wfms/workflowBtns.do?processInstanceId=" + apply.get("processInstanceId").asText()))) {
			if (button.get("btnId").asText().endsWith("_" + pass)) {
				List<String> form = new ArrayList<>(List.of("opinion", pass ? "同意" : "退回", "applyId", apply.get("id").asText()));
				button.fields().forEachRemaining(f -> form.addAll(List.of(f.getKey(), f.getValue().isNull() ? "" : f.getValue().asText())));
				return reviewer.postJson(handler, form.toArray(new String[0]));
			}
		}
		throw new AssertionError("no button");
	}

	/** The reviewer's device-apply todo row of the officer, or null. */
	public static JsonNode deviceTodo(TestClient reviewer, String personId) throws Exception {
		return find(reviewer.postJson("/personplatform/approve/queryTaskTodo.do", "page", "1", "rows", "1000").get("rows"), "personId", personId);
	}

	/** First and final pass of the officer's device apply; answers the final reviewer's result. */
	public static JsonNode passBoth(String personId) throws Exception {
		JsonNode result = null;
		for (String reviewerId : new String[] {"p-first", "p-final"}) {
			TestClient reviewer = signedIn(reviewerId);
			result = review(reviewer, "/personplatform/approve/completeDeviceApply.do", deviceTodo(reviewer, personId), true);
		}
		return result;
	}

	/** A new officer holding issued cards (state 3, card number = device id) of the device types. */
	public static String issuedOfficer(String... types) throws Exception {
		String officer = register("dep-zhl")[0];
		for (String type : types) {
			officer().post("/personplatformapi/deviceapply.do", "personId", officer, "type", type, "commType", type);
			passBoth(officer);
		}
		// the host's card service writes the cards, which this module does not offer
		HostContext.bean(BaseDao.class).updateBySql("update t_device set state = '3', hard_no = id where person_id = ?", new Object[] {officer});
		return officer;
	}
}
