/*
 * Stand-in for the app's servers, which can't be had here: the comment board and the surveys
 * (app-server.example, survey-server.example), the Twitter timeline RSS (api.twitter.com, over
 * HTTPS) and the posts feed (posts.example). stubs/hosts points those names at 127.0.0.1, where
 * this serves HTTP on port 80 and HTTPS on 443 with the key in target/stubs.p12. Its state lives in
 * memory, seeded from stubs/data; every answer is computed from that state and the request.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public final class StubServer {
	private static final String STARTED = "stubserver.started";
	private static final int NEWEST_POSTINGS = 10;
	private static final ZoneId SEOUL = ZoneId.of("Asia/Seoul");
	private static final DateTimeFormatter COMMENT_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter SURVEY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ssZ");

	private final List<JSONObject> postings = new ArrayList<JSONObject>(); // oldest first
	private final JSONArray surveys;
	private final List<String[]> tweets = new ArrayList<String[]>(); // {name, text}, oldest first
	private final JSONObject posts;

	private StubServer(Path data) throws IOException, JSONException {
		JSONArray seeded = new JSONArray(read(data.resolve("comments.json")));
		for (int i = 0; i < seeded.length(); i++) {
			addPosting(seeded.getJSONObject(i));
		}
		surveys = new JSONArray(read(data.resolve("surveys.json")));
		for (int i = 0; i < surveys.length(); i++) {
			JSONObject survey = surveys.getJSONObject(i).getJSONObject("json_survey");
			JSONArray candidates = surveys.getJSONObject(i).getJSONArray("json_candidate");
			for (int j = 0; j < candidates.length(); j++) {
				JSONObject candidate = candidates.getJSONObject(j);
				candidate.put("survey_id", survey.getString("id"));
				byte[] picture = Files.readAllBytes(data.resolve(candidate.getString("picture")));
				candidate.put("picture", Base64.getEncoder().encodeToString(picture));
			}
		}
		for (String line : Files.readAllLines(data.resolve("tweets.txt"), StandardCharsets.UTF_8)) {
			tweets.add(line.split("\t", 2));
		}
		posts = new JSONObject(read(data.resolve("posts.json")));
	}

	/**
	 * Starts the servers when the test run starts (surefire's listener), outside Robolectric's
	 * sandbox and before Robolectric puts Conscrypt first among the JVM's security providers: the
	 * JDK's TLS server can't set itself up over Conscrypt.
	 */
	public static class Starter extends RunListener {
		@Override
		public void testRunStarted(Description description) throws Exception {
			start();
		}
	}

	/** Starts the servers once per JVM; later calls do nothing. */
	public static synchronized void start() throws Exception {
		if (System.getProperty(STARTED) != null) {
			return;
		}
		StubServer state = new StubServer(Paths.get("stubs/data"));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", state::handle);
			server.setExecutor(Executors.newCachedThreadPool(runnable -> {
				Thread thread = new Thread(runnable, "stub-server");
				thread.setDaemon(true);
				return thread;
			}));
			server.start();
		}
		System.setProperty(STARTED, "true");
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		keyManagers.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
		context.init(keyManagers.getKeyManagers(), null, null);
		context.createSSLEngine(); // sets the JDK's TLS tables up while its own providers answer
		return context;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String type = "application/json; charset=UTF-8";
		int status = 200;
		String answer;
		try {
			switch (exchange.getRequestURI().getPath()) {
			case "/comments/read/":
				answer = comments(new JSONObject(body).optString("last_posting", null));
				break;
			case "/comments/write/":
				answer = write(new JSONObject(body));
				break;
			case "/surveys/read/":
				answer = runningSurveys();
				break;
			case "/surveys/vote/":
				answer = vote(new JSONObject(body));
				break;
			case "/1/statuses/user_timeline.rss":
				type = "application/rss+xml; charset=UTF-8";
				answer = timeline(query(exchange, "screen_name"));
				break;
			case "/rss":
				type = "application/rss+xml; charset=UTF-8";
				answer = postsFeed();
				break;
			default:
				status = 404;
				answer = error("no such address");
			}
		} catch (JSONException | IllegalArgumentException e) {
			status = 400;
			answer = error(e.getMessage());
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private void addPosting(JSONObject posting) throws JSONException {
		posting.put("key", String.valueOf(postings.size() + 1));
		postings.add(posting);
	}

	/** The newest postings, newest first; is_new is false only when lastKey is the newest key. */
	private String comments(String lastKey) throws JSONException {
		JSONArray newest = new JSONArray();
		for (int i = postings.size() - 1; i >= 0 && newest.length() < NEWEST_POSTINGS; i--) {
			newest.put(postings.get(i));
		}
		boolean isNew = postings.isEmpty() || lastKey == null
				|| !lastKey.equals(postings.get(postings.size() - 1).getString("key"));
		return new JSONObject().put("is_new", isNew).put("postings", newest).toString();
	}

	private String write(JSONObject request) throws JSONException {
		String nickname = request.getString("nickname");
		String text = request.getString("posting");
		if (nickname.isEmpty() || text.isEmpty()) {
			throw new IllegalArgumentException("nickname and posting are required");
		}
		JSONObject posting = new JSONObject()
				.put("email", request.optString("email", ""))
				.put("created_time", ZonedDateTime.now(SEOUL).format(COMMENT_TIME))
				.put("nickname", nickname)
				.put("posting", text)
				.put("locale", request.getString("locale"))
				.put("reply_to", request.optString("reply_to", ""));
		addPosting(posting);
		return comments(null);
	}

	private String runningSurveys() throws JSONException {
		ZonedDateTime now = ZonedDateTime.now(SEOUL);
		JSONArray running = new JSONArray();
		for (int i = 0; i < surveys.length(); i++) {
			JSONObject survey = surveys.getJSONObject(i).getJSONObject("json_survey");
			ZonedDateTime beginsAt = ZonedDateTime.parse(survey.getString("begins_at"), SURVEY_TIME);
			if (!now.isBefore(beginsAt) && now.isBefore(beginsAt.plusDays(survey.getInt("period")))) {
				// The request names no voter, so no survey is marked as voted.
				survey.put("voted", false);
				running.put(surveys.getJSONObject(i));
			}
		}
		return new JSONObject().put("json_survey_list", running).toString();
	}

	private String vote(JSONObject request) throws JSONException {
		String surveyId = request.getString("survey_id");
		String candidateKey = request.getString("survey_cnadidate_id");
		for (int i = 0; i < surveys.length(); i++) {
			if (!surveys.getJSONObject(i).getJSONObject("json_survey").getString("id").equals(surveyId)) {
				continue;
			}
			JSONArray candidates = surveys.getJSONObject(i).getJSONArray("json_candidate");
			for (int j = 0; j < candidates.length(); j++) {
				JSONObject candidate = candidates.getJSONObject(j);
				if (candidate.getString("key").equals(candidateKey)) {
					candidate.put("number_of_votes", candidate.getInt("number_of_votes") + 1);
					return new JSONObject().put("key", candidateKey)
							.put("number_of_votes", candidate.getInt("number_of_votes")).toString();
				}
			}
		}
		throw new IllegalArgumentException("unknown survey or candidate");
	}

	/** RSS 2.0 of the name's tweets, newest first. */
	private String timeline(String name) {
		if (name == null) {
			throw new IllegalArgumentException("screen_name is required");
		}
		StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>")
				.append("<title>Twitter / ").append(escape(name)).append("</title>")
				.append("<link>http://twitter.com/").append(escape(name)).append("</link>")
				.append("<description>Twitter updates from ").append(escape(name)).append("</description>\n");
		for (int i = tweets.size() - 1; i >= 0; i--) {
			if (tweets.get(i)[0].equals(name)) {
				String text = escape(name + ": " + tweets.get(i)[1]);
				rss.append("<item><title>").append(text).append("</title><description>").append(text)
						.append("</description></item>\n");
			}
		}
		return rss.append("</channel></rss>\n").toString();
	}

	private String postsFeed() throws JSONException {
		StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>")
				.append("<title>Posts</title><link>http://posts.example</link><description>Travel posts</description>\n");
		categories(rss, posts.getJSONArray("categories"));
		JSONArray items = posts.getJSONArray("posts");
		for (int i = 0; i < items.length(); i++) {
			JSONObject post = items.getJSONObject(i);
			rss.append("<item>");
			for (String tag : new String[] { "title", "description", "link", "author" }) {
				rss.append('<').append(tag).append('>').append(escape(post.getString(tag))).append("</").append(tag).append('>');
			}
			categories(rss, post.getJSONArray("categories"));
			rss.append("</item>\n");
		}
		return rss.append("</channel></rss>\n").toString();
	}

	private static void categories(StringBuilder rss, JSONArray categories) throws JSONException {
		for (int i = 0; i < categories.length(); i++) {
			rss.append("<category>").append(escape(categories.getString(i))).append("</category>");
		}
	}

	private static String query(HttpExchange exchange, String name) {
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] parts = pair.split("=", 2);
			if (parts[0].equals(name) && parts.length == 2) {
				return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	private static String error(String message) {
		try {
			return new JSONObject().put("error", message).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String read(Path path) throws IOException {
		return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
	}
}
