package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE (library not available here): POSTs
 * an envelope's request to the service URL over HttpURLConnection and parses the reply into it.
 */
public class HttpTransportSE {
	private final String url;
	private final int timeout;
	private volatile HttpURLConnection connection;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/**
	 * @throws SoapFault when the server answers with a soap:Fault, IOException "HTTP n" for any
	 *             other answer but 200
	 */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException,
			XmlPullParserException {
		byte[] data = envelope.createRequestData();
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		connection = c;
		try {
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// A null soapAction goes out as "null" here, whereas ksoap2 sends an empty quoted
			// action.
			c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			c.setFixedLengthStreamingMode(data.length);
			OutputStream out = c.getOutputStream();
			out.write(data);
			out.close();
			int code = c.getResponseCode();
			InputStream in = code == HttpURLConnection.HTTP_OK ? c.getInputStream() : c.getErrorStream();
			if (in == null) {
				throw new IOException("HTTP " + code);
			}
			try {
				envelope.parse(in);
			} catch (SoapFault f) {
				throw f;
			} catch (Exception e) {
				if (code == HttpURLConnection.HTTP_OK) {
					throw e;
				}
			} finally {
				in.close();
			}
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
		} finally {
			c.disconnect();
			connection = null;
		}
	}

	/** Aborts the call in progress, if any, from another thread: it then fails with an IOException. */
	public void reset() {
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}
}
