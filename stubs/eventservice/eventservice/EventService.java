// Stand-in for the event's SOAP web service (the ASMX services that URLS names), which can't be had
// here. An HTTP server on 127.0.0.1: POSTs are SOAP 1.1 calls dispatched on the method element,
// answered from an H2 database built from seed.sql; GETs serve files from a copy of media/.
package eventservice;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class EventService {
	private static final AtomicInteger COUNT = new AtomicInteger();

	final Connection db;
	public final Path media;
	private final HttpServer server;
	/** Each exchange on its own thread, so that a connection that never completes a request holds up no other. */
	private final ExecutorService threads = Executors.newCachedThreadPool();
	final String base;

	public EventService() throws Exception {
		db = DriverManager.getConnection("jdbc:h2:mem:event" + COUNT.incrementAndGet()
				+ ";DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE");
		try (InputStream seed = EventService.class.getResourceAsStream("/seed.sql")) {
			db.createStatement().execute(new String(seed.readAllBytes(), StandardCharsets.UTF_8));
		}
		media = Files.createTempDirectory("media");
		Path source = Paths.get("stubs/eventservice/media");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = media.resolve(source.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else {
					Files.copy(file, target);
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(threads);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		threads.shutdownNow();
	}

	/** Points every address field of the app's URLS class at this server, keeping the path. */
	public void pointUrls(Class<?> urls) throws IllegalAccessException {
		for (Field field : urls.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
				field.setAccessible(true);
				field.set(null, ((String) field.get(null)).replaceFirst("^https?://[^/]+", base));
			}
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] reply;
		try {
			if ("GET".equals(exchange.getRequestMethod())) {
				// The raw text: a path that starts with "//" would otherwise be read as a host.
				Path file = media.resolve(exchange.getRequestURI().toString().replaceAll("/+", "/").substring(1));
				if (!Files.isRegularFile(file)) {
					exchange.sendResponseHeaders(404, -1);
					return;
				}
				reply = Files.readAllBytes(file);
			} else {
				Element call = body(exchange.getRequestBody().readAllBytes());
				Map<String, String> in = new HashMap<String, String>();
				for (Element p = element(call.getFirstChild()); p != null; p = element(p.getNextSibling())) {
					in.put(p.getLocalName(), p.getTextContent());
				}
				String method = call.getLocalName().trim();
				String result = Methods.call(this, method, in);
				reply = envelope(exchange, "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
						+ escape(result) + "</" + method + "Result></" + method + "Response>");
			}
			send(exchange, 200, reply);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed call answers as .NET services do: status 500 with a SOAP fault.
			send(exchange, 500, envelope(exchange, "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
					+ escape(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>"));
		} finally {
			exchange.close();
		}
	}

	/** A SOAP 1.1 envelope around the body, marked as XML on the exchange. */
	private static byte[] envelope(HttpExchange exchange, String body) {
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int status, byte[] reply) throws IOException {
		exchange.sendResponseHeaders(status, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	private static Element body(byte[] request) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request)).getDocumentElement();
		return element(element(envelope.getFirstChild()).getFirstChild());
	}

	private static Element element(Node node) {
		while (node != null && !(node instanceof Element)) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private PreparedStatement prepare(String sql, Object... values) throws SQLException {
		PreparedStatement statement = db.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			statement.setObject(i + 1, values[i]);
		}
		return statement;
	}

	/** Runs a query with the given values as parameters; each row maps column labels to text. */
	List<Map<String, String>> rows(String sql, Object... values) throws SQLException {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		try (PreparedStatement statement = prepare(sql, values); ResultSet set = statement.executeQuery()) {
			ResultSetMetaData meta = set.getMetaData();
			while (set.next()) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				for (int c = 1; c <= meta.getColumnCount(); c++) {
					String value = set.getString(c);
					row.put(meta.getColumnLabel(c), value == null ? "" : value);
				}
				rows.add(row);
			}
		}
		return rows;
	}

	public int update(String sql, Object... values) throws SQLException {
		try (PreparedStatement statement = prepare(sql, values)) {
			return statement.executeUpdate();
		}
	}

	/** The first column of the first row, or "" when there is none. */
	public String value(String sql, Object... values) throws SQLException {
		List<Map<String, String>> rows = rows(sql, values);
		return rows.isEmpty() ? "" : rows.get(0).values().iterator().next();
	}

	/** Each row as an element named tag holding one element per column. */
	static String xml(String tag, List<Map<String, String>> rows) {
		StringBuilder xml = new StringBuilder();
		for (Map<String, String> row : rows) {
			xml.append('<').append(tag).append('>');
			for (Map.Entry<String, String> column : row.entrySet()) {
				xml.append('<').append(column.getKey()).append('>').append(column.getValue())
						.append("</").append(column.getKey()).append('>');
			}
			xml.append("</").append(tag).append('>');
		}
		return xml.toString();
	}
}
