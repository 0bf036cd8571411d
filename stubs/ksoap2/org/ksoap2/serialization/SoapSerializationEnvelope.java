package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.SoapFault;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (library not available
 * here): writes a SOAP 1.1 request in .NET style (method element in its namespace, each parameter
 * a child element holding text) and reads the reply into SoapObject/SoapPrimitive.
 */
public class SoapSerializationEnvelope {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	private SoapObject bodyOut;

	/** the first element of the reply's Body, e.g. &lt;getXxxResponse&gt; */
	private Object bodyIn;

	public void setOutputSoapObject(SoapObject request) {
		bodyOut = request;
	}

	/** @return the first child of bodyIn (the &lt;getXxxResult&gt; element), or null */
	public Object getResponse() {
		// Gives only the first property; ksoap2 returns a Vector of all properties when there are
		// several.
		if (bodyIn instanceof SoapObject && ((SoapObject) bodyIn).getPropertyCount() > 0) {
			return ((SoapObject) bodyIn).getProperty(0);
		}
		return null;
	}

	public byte[] createRequestData() throws IOException {
		String ns = bodyOut.getNamespace();
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		sb.append('<').append(bodyOut.getName()).append(" xmlns=\"").append(escape(ns)).append("\">");
		PropertyInfo info = new PropertyInfo();
		for (int i = 0; i < bodyOut.getPropertyCount(); i++) {
			bodyOut.getPropertyInfo(i, info);
			sb.append('<').append(info.name).append('>').append(escape(String.valueOf(info.value)))
					.append("</").append(info.name).append('>');
		}
		sb.append("</").append(bodyOut.getName()).append("></soap:Body></soap:Envelope>");
		return sb.toString().getBytes("UTF-8");
	}

	/** @throws SoapFault when the Body holds a soap:Fault */
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser p = new KXmlParser();
		p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		p.setInput(in, null);
		int type;
		while ((type = p.next()) != XmlPullParser.START_TAG || !"Body".equals(p.getName())
				|| !ENV.equals(p.getNamespace())) {
			if (type == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("no soap:Body");
			}
		}
		bodyIn = null;
		if (p.nextTag() != XmlPullParser.START_TAG) {
			return;
		}
		boolean fault = "Fault".equals(p.getName()) && ENV.equals(p.getNamespace());
		Object body = read(p);
		if (fault) {
			SoapObject f = body instanceof SoapObject ? (SoapObject) body : new SoapObject(ENV, "Fault");
			// Throws the fault from parse; ksoap2 keeps it in bodyIn and throws it from
			// getResponse.
			throw new SoapFault(text(f, "faultstring"));
		}
		bodyIn = body;
	}

	private static String text(SoapObject so, String name) {
		try {
			return so.getProperty(name).toString();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Reads the element at the parser's START_TAG up to its END_TAG: child elements make a
	 * SoapObject, text alone (whitespace too) a SoapPrimitive, nothing an empty SoapObject, and
	 * xsi:nil="true" null.
	 */
	private static Object read(XmlPullParser p) throws IOException, XmlPullParserException {
		String ns = p.getNamespace();
		boolean nil = "true".equals(p.getAttributeValue(XSI, "nil"));
		SoapObject so = null;
		StringBuilder text = new StringBuilder();
		int type;
		while ((type = p.next()) != XmlPullParser.END_TAG) {
			if (type == XmlPullParser.START_TAG) {
				if (so == null) {
					so = new SoapObject(ns, "anyType");
				}
				String child = p.getName();
				so.addProperty(child, read(p));
			} else if (type == XmlPullParser.TEXT) {
				text.append(p.getText());
			}
		}
		if (nil) {
			return null;
		}
		if (so != null) {
			return so;
		}
		return text.length() > 0 ? new SoapPrimitive(text.toString()) : new SoapObject(ns, "anyType");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
