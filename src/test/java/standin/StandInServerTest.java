package standin;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.BeforeClass;
import org.junit.Test;

public class StandInServerTest {

	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		base = StandInServer.start(0);
	}

	/** Posts a SOAP call and returns the records of its Result, without the envelope. */
	private static String call(String method, String params) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/TrafficService.asmx").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		c.getOutputStream().write(("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
				+ method + " xmlns=\"http://tempuri.org/\">" + params + "</" + method + "></soap:Body></soap:Envelope>")
				.getBytes(StandardCharsets.UTF_8));
		try (InputStream in = c.getInputStream()) {
			String xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			return xml.substring(xml.indexOf("<Item>"), xml.lastIndexOf("</" + method + "Result>"));
		}
	}

	private static String md5(String s) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
			hex.append(String.format("%02x", b & 0xff));
		return hex.toString();
	}

	@Test
	public void transferRouteIsFoundOverTheLines() throws Exception {
		String route = call("getBusTransferRoute", "<starting>汽车东站</starting><destination>机场</destination>");
		assertEquals(route, 7, route.split("<Item>").length);
		assertEquals(route.replaceAll("<Item>.*?<program>(.*?)</program><lineName>(.*?)</lineName>.*?</Item>", "$1:$2 "),
				"方案1:2 方案1:1 方案1:12 方案2:2 方案2:1 方案2:12 ");
		assertEquals("<Item><code>200</code><msg>OK</msg><program>方案1</program><lineName>9a</lineName><starting>机场</starting>"
				+ "<startingAlias>国际机场</startingAlias><startingGPS>10121</startingGPS><destination>火车站</destination>"
				+ "<destinationAlias>北广场</destinationAlias><destinationGPS>10011</destinationGPS></Item>",
				call("getBusTransferRoute", "<starting>国际机场</starting><destination>火车站</destination>"));
		assertEquals("<Item><code>200</code><msg>OK</msg></Item>",
				call("getBusTransferRoute", "<starting>月球</starting><destination>火车站</destination>"));
	}

	@Test
	public void loginTakesTheDayToken() throws Exception {
		String token = md5(md5("123456") + System.currentTimeMillis() / 86400000L);
		assertEquals("<Item><code>200</code><msg>OK</msg><userid>100001</userid></Item>",
				call("userLogin", "<userName>zhangsan</userName><password>" + token + "</password><ClientType>android</ClientType>"));
		assertEquals("<Item><code>401</code><msg>用户名或密码错误</msg></Item>",
				call("userLogin", "<userName>zhangsan</userName><password>" + md5(md5("123456")) + "</password><ClientType>android</ClientType>"));
	}
}
