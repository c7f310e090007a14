// Stand-in for the ksoap2-android library (org.ksoap2), which no registry here serves.
// Writes the SOAP 1.1 request, POSTs it to the URL and reads the reply envelope into bodyIn.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
	private final String url;
	private final int timeout;
	/**
	 * The debug flag is never read in this stub, so no requestDump or responseDump is kept, unlike
	 * ksoap2, which records both when debug is set.
	 */
	public boolean debug;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		SoapObject request = (SoapObject) envelope.bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
				.append(SoapEnvelope.ENV).append("\"><soap:Body><").append(request.getName())
				.append(" xmlns=\"").append(request.getNamespace()).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			Object value = request.getProperty(i);
			xml.append('<').append(request.getPropertyName(i)).append('>')
					.append(escape(value == null ? "" : value.toString()))
					.append("</").append(request.getPropertyName(i)).append('>');
		}
		xml.append("</").append(request.getName()).append("></soap:Body></soap:Envelope>");
		byte[] body = xml.toString().getBytes("UTF-8");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("SOAPAction", soapAction);
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setFixedLengthStreamingMode(body.length);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body);
		}
		int status = connection.getResponseCode();
		// An XML reply with an error status is read too: it carries a SOAP fault.
		String type = connection.getContentType();
		if (status != HttpURLConnection.HTTP_OK && (type == null || !type.contains("xml"))) {
			connection.disconnect();
			throw new IOException("HTTP request failed, HTTP status: " + status);
		}
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		try (InputStream in = status == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream()) {
			in.transferTo(reply);
		}
		envelope.bodyIn = parse(reply.toByteArray());
	}

	/** The response element as a SoapObject, or a SoapFault when the body holds a fault. */
	private static Object parse(byte[] reply) throws XmlPullParserException {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply)).getDocumentElement();
		} catch (Exception e) {
			throw new XmlPullParserException("unreadable reply: " + e.getMessage());
		}
		Element body = firstChild(root);
		Element response = body == null ? null : firstChild(body);
		if (response == null) {
			throw new XmlPullParserException("no response element in the reply");
		}
		if ("Fault".equals(response.getLocalName()) && SoapEnvelope.ENV.equals(response.getNamespaceURI())) {
			Element text = firstChild(response);
			while (text != null && !"faultstring".equals(text.getLocalName())) {
				text = next(text);
			}
			return new SoapFault(text == null ? "" : text.getTextContent());
		}
		return read(response, response.getLocalName());
	}

	/** An element with child elements, or an empty one, becomes a SoapObject; text stays a String. */
	private static SoapObject read(Element element, String name) {
		SoapObject object = new SoapObject(element.getNamespaceURI(), name);
		for (Element child = firstChild(element); child != null; child = next(child)) {
			boolean empty = firstChild(child) == null && child.getTextContent().isEmpty();
			// A text-only child is stored here as a plain String, unlike ksoap2, which wraps it in
			// a SoapPrimitive; toString on either gives the same text, but a cast to SoapPrimitive
			// fails here.
			object.addProperty(child.getLocalName(),
					firstChild(child) != null || empty ? read(child, "anyType") : child.getTextContent());
		}
		return object;
	}

	private static Element firstChild(Node node) {
		return element(node.getFirstChild());
	}

	private static Element next(Node node) {
		return element(node.getNextSibling());
	}

	/** The first Element from this node on among its siblings. */
	private static Element element(Node node) {
		while (node != null && !(node instanceof Element)) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
