package servlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

/**
 * A browser for the HTTP tests: keeps its session cookie and follows no redirects.
 */
public class Browser {
	static final String SHOP = System.getProperty("shop.url", "http://localhost:8091/neumann");

	private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	/** Opens the home page, as a visitor does first; the page starts the session. */
	public Browser() throws Exception {
		this(true);
	}

	/** Opens the home page first, or comes with no session, as a visitor who follows a link. */
	public Browser(boolean openHome) throws Exception {
		if (openHome) get("/");
	}

	public HttpResponse<String> get(String path) throws Exception {
		return client.send(HttpRequest.newBuilder(URI.create(SHOP + path)).build(), HttpResponse.BodyHandlers.ofString());
	}

	public byte[] getBytes(String path) throws Exception {
		return client.send(HttpRequest.newBuilder(URI.create(SHOP + path)).build(), HttpResponse.BodyHandlers.ofByteArray()).body();
	}

	/** Posts a form given as name, value, name, value, ... */
	public HttpResponse<String> post(String path, String... fields) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		return client.send(HttpRequest.newBuilder(URI.create(SHOP + path))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(), HttpResponse.BodyHandlers.ofString());
	}

	/** Posts a multipart form with the fields and a file field "photo" (no file when empty). */
	public HttpResponse<String> postMultipart(String path, byte[] photo, String... fields) throws Exception {
		String boundary = "boundary" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < fields.length; i += 2) {
			write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n");
		}
		write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"photo\"; filename=\""
				+ (photo.length == 0 ? "" : "photo.jpg") + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
		body.write(photo);
		write(body, "\r\n--" + boundary + "--\r\n");
		return client.send(HttpRequest.newBuilder(URI.create(SHOP + path))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(), HttpResponse.BodyHandlers.ofString());
	}

	private static void write(ByteArrayOutputStream out, String text) throws IOException {
		out.write(text.getBytes(StandardCharsets.UTF_8));
	}

	/** The prefix with a suffix that makes it unique, for names and logins. */
	public static String unique(String prefix) {
		return prefix + System.nanoTime();
	}

	/** The path of a redirect's target within the shop, e.g. "/products". */
	public static String location(HttpResponse<String> response) {
		String location = response.headers().firstValue("Location").orElse("");
		return location.substring(location.indexOf("/neumann") + "/neumann".length());
	}

	/** Signs up a new user with the given login, password abc12 and address Main 1, Plzen 30100. */
	public HttpResponse<String> signUp(String login, String name) throws Exception {
		return post("/signup", "login", login, "password", "abc12", "password2", "abc12", "name", name,
				"lastname", "Novak", "email", login + "@example.com", "date", "1990-05-04", "street", "Main 1",
				"town", "Plzen", "zipCode", "30100", "agreement", "true", "captcha", "5");
	}

	/** Posts the order form of the cart with the billing name and zip code. */
	public HttpResponse<String> order(String item, String name, String zipCode) throws Exception {
		return post("/shopping-cart", "item", item, "total-price", "240", "name", name, "lastname", "Novak",
				"email", "jan@example.com", "street", "Main 1", "town", "Plzen", "zipCode", zipCode,
				"del-name", "", "del-lastname", "", "del-street", "", "del-town", "", "del-zipCode", "", "agreement", "true");
	}
}
