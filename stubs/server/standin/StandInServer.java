/*
 * Stand-in for the app's server, which can't be had: TrafficService.asmx and InteractService.asmx
 * (SOAP 1.1, namespace http://tempuri.org/) and the script engine's OnlineMethod/Default.aspx.
 * A small HTTP server on 127.0.0.1 that computes every answer from the request and its data file
 * (data.txt beside this class; changes made by requests stay in memory only).
 * Start: StandInServer.start(port) (0 = any free port) returns the base URL, or
 * java -cp target/test-classes standin.StandInServer 8080
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StandInServer implements HttpHandler {

	private static volatile String offeredVersion, offeredForced;

	private final Map<String, List<String[]>> data = new LinkedHashMap<String, List<String[]>>();

	/** Starts a server with fresh data on 127.0.0.1:port (0 = any free port); returns its base URL. */
	public static String start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new StandInServer());
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		System.out.println("stand-in server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
	}

	/** Offers this version code instead of the data file's (null: back to the data file's). */
	public static void setOfferedVersion(Integer version) {
		offeredVersion = version == null ? null : String.valueOf(version);
		offeredForced = null;
	}

	/** As setOfferedVersion(version), and makes the update forced or optional. */
	public static void setOfferedVersion(Integer version, boolean forced) {
		setOfferedVersion(version);
		offeredForced = forced ? "1" : "0";
	}

	private StandInServer() throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(
				StandInServer.class.getResourceAsStream("data.txt"), StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			if (line.length() > 0 && !line.startsWith("#")) {
				String[] f = line.split("\\|", -1);
				if (f[0].equals("U"))
					f[3] = f[3].length() == 0 ? "" : md5(f[3]);
				rows(f[0]).add(f);
			}
		}
		in.close();
	}

	private static class Fail extends Exception {
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (ex.getRequestMethod().equals("GET")) {
				// A GET on any path ending in .asmx gets the same fixed plain-text line here, even
				// with a ?WSDL query, whereas an ASP.NET .asmx service answers a GET with its HTML
				// help page and answers ?WSDL with its service description.
				if (path.startsWith("/img/") && path.endsWith(".png"))
					send(ex, 200, "image/png", png(path, ex.getRequestURI().getQuery()));
				else if (path.endsWith(".asmx"))
					send(ex, 200, "text/plain; charset=utf-8", "stand-in server".getBytes());
				else
					send(ex, 404, "text/plain", "not found".getBytes());
			} else {
				byte[] body = ex.getRequestBody().readAllBytes();
				if (path.endsWith("Default.aspx"))
					netCall(ex, new String(body, StandardCharsets.UTF_8));
				else
					soap(ex, body, "http://" + ex.getRequestHeaders().getFirst("Host"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", ("服务器错误: " + e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	// ---------------------------------------------------------------- SOAP

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private void soap(HttpExchange ex, byte[] body, String base) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Node bodyNode = f.newDocumentBuilder().parse(new ByteArrayInputStream(body))
				.getElementsByTagNameNS("*", "Body").item(0);
		Element call = child(bodyNode);
		// The operation is chosen only by the local name of the first element inside the SOAP
		// Body, so the SOAPAction header and the element's namespace are ignored here, whereas
		// ASP.NET .asmx services route requests by the SOAPAction header by default.
		String m = call.getLocalName();
		Map<String, String> p = new LinkedHashMap<String, String>();
		for (Element e = child(call); e != null; e = next(e))
			p.put(e.getLocalName(), e.getTextContent());
		String code = "200", msg = "OK";
		List<Map<String, Object>> recs;
		try {
			recs = answer(m, p, base);
		} catch (Fail fail) {
			code = fail.code;
			msg = fail.getMessage();
			recs = new ArrayList<Map<String, Object>>();
		}
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
				.append(ENV).append("\"><soap:Body>");
		if (recs == null) {
			x.append("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>服务器无法识别此方法: ")
					.append(esc(m)).append("</faultstring></soap:Fault></soap:Body></soap:Envelope>");
			send(ex, 500, "text/xml; charset=utf-8", x.toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (recs.isEmpty())
			recs.add(rec());
		x.append('<').append(m).append("Response xmlns=\"http://tempuri.org/\"><").append(m).append("Result>");
		for (Map<String, Object> r : recs) {
			x.append("<Item><code>").append(code).append("</code><msg>").append(esc(msg)).append("</msg>");
			xml(x, r);
			x.append("</Item>");
		}
		x.append("</").append(m).append("Result></").append(m).append("Response></soap:Body></soap:Envelope>");
		send(ex, 200, "text/xml; charset=utf-8", x.toString().getBytes(StandardCharsets.UTF_8));
	}

	@SuppressWarnings("unchecked")
	private static void xml(StringBuilder x, Map<String, Object> r) {
		for (Map.Entry<String, Object> e : r.entrySet()) {
			String k = e.getKey();
			if (e.getValue() instanceof List) {
				x.append('<').append(k).append('>');
				for (Map<String, Object> s : (List<Map<String, Object>>) e.getValue()) {
					x.append("<Station>");
					xml(x, s);
					x.append("</Station>");
				}
				x.append("</").append(k).append('>');
			} else if (e.getValue().toString().length() == 0) {
				x.append('<').append(k).append("/>");
			} else {
				x.append('<').append(k).append('>').append(esc(e.getValue().toString())).append("</").append(k).append('>');
			}
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
	}

	private static Element child(Node n) {
		for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof Element)
				return (Element) c;
		return null;
	}

	private static Element next(Node n) {
		for (Node c = n.getNextSibling(); c != null; c = c.getNextSibling())
			if (c instanceof Element)
				return (Element) c;
		return null;
	}

	private List<Map<String, Object>> answer(String m, Map<String, String> p, String base) throws Fail {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		switch (m) {
		case "getDateTime":
			out.add(rec("systemTime", String.valueOf(System.currentTimeMillis())));
			return out;
		case "anonymousUserRegister": {
			String[] u = { "U", newUid(), "", "" };
			rows("U").add(u);
			out.add(rec("uid", u[1]));
			return out;
		}
		case "userRegister": {
			String name = p(p, "userName"), uid = p(p, "uid");
			if (name.length() == 0 || p(p, "password").length() == 0)
				throw new Fail("400", "用户名和密码不能为空");
			if (user(name) != null)
				throw new Fail("409", "用户名已存在");
			String[] u = user(uid);
			if (u == null || u[2].length() > 0)
				rows("U").add(u = new String[] { "U", u == null && uid.length() > 0 ? uid : newUid(), "", "" });
			u[2] = name;
			u[3] = p(p, "password");
			return out;
		}
		case "userLogin": {
			String[] u = user(p(p, "userName"));
			if (u == null || u[2].length() == 0 || !tokenOk(u, p(p, "password")))
				throw new Fail("401", "用户名或密码错误");
			out.add(rec("userid", u[1]));
			return out;
		}
		case "userPasswordChange": {
			String[] u = user(p(p, "username"));
			if (u == null || u[2].length() == 0 || !tokenOk(u, p(p, "password")))
				throw new Fail("401", "原密码错误");
			if (p(p, "newPassword").length() == 0)
				throw new Fail("400", "新密码不能为空");
			u[3] = p(p, "newPassword");
			return out;
		}
		case "getFavoriteList": {
			String uid = auth(p)[1], category = p(p, "category");
			for (String[] fv : rows("FV")) {
				String[] x = row("X", 1, fv[2]);
				if (fv[1].equals(uid) && x != null && (category.length() == 0 || category.equals(x[3])))
					out.add(rec("title", x[2], "time", fv[3], "category", x[3], "extrCode", fv[2]));
			}
			return page(out, p);
		}
		case "AddFavorite": {
			String uid = auth(p)[1], id = p(p, "id");
			if (row("X", 1, id) == null)
				throw new Fail("404", "收藏的内容不存在");
			if (favorite(uid, id) == null)
				rows("FV").add(new String[] { "FV", uid, id, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()) });
			return out;
		}
		case "DelFavorite": {
			String[] fv = favorite(auth(p)[1], p(p, "id"));
			if (fv == null)
				throw new Fail("404", "该收藏不存在");
			rows("FV").remove(fv);
			return out;
		}
		case "getScript": {
			String code = p(p, "extrCode");
			String[] x = row("X", 1, code.substring(code.lastIndexOf('/') + 1));
			if (x == null)
				throw new Fail("404", "没有该编码的信息");
			out.add(script(x));
			return out;
		}
		case "CheckBottle": {
			String[] x = row("X", 1, p(p, "GPSNum"));
			if (x == null)
				throw new Fail("404", "该站点没有相关信息");
			out.add(script(x));
			return out;
		}
		case "translateToGPS": {
			String code = p(p, "fieldCode");
			String[] s = code.length() < 5 ? null : point(code.substring(code.length() - 5));
			if (s == null)
				throw new Fail("404", "没有该站点的信息");
			out.add(rec("GPS", code.substring(code.length() - 5), "station", s[1], "alia", s[2]));
			return out;
		}
		case "translateToStation": {
			String[] s = point(p(p, "gps"));
			if (s != null)
				out.add(rec("stationName", s[1], "direction", s[5].equals("0") ? "上行" : "下行", "alias", s[2]));
			return out;
		}
		case "getWeatherInfo": {
			String[] w = rows("W").get(0);
			int size = Math.max(16, Math.min(num(p(p, "screenWidth"), 480) / 8, 128));
			out.add(rec("weatherInfo", w[1], "ImageUrl", base + "/img/" + w[2] + ".png?w=" + size + "&h=" + size));
			return out;
		}
		case "getUpdateInfo": {
			String[] v = rows("V").get(0);
			String version = offeredVersion != null ? offeredVersion : v[1];
			boolean need = num(version, 0) > num(p(p, "versionCode"), 0);
			out.add(rec("needUpdate", String.valueOf(need), "fourceUpdate", String.valueOf(need && (offeredForced != null ? offeredForced : v[2]).equals("1")),
					"updateTargetVersion", version, "updateTime", v[3], "updateDownloadUrl",
					base + "/download/bus-" + version + ".apk", "updateDescription", v[4],
					"updateDescriptionUrl", base + "/download/bus-" + version + ".txt"));
			return out;
		}
		case "getSystemAnnouncement":
			return page(announcements("sys"), p);
		case "getBusAnnouncement":
			return page(announcements("bus"), p);
		case "getAnnouncement":
			return first(announcements("limit"), num(p(p, "count"), 10));
		case "getRerouteInfo":
			return first(announcements("reroute"), num(p(p, "count"), 10));
		case "getLostAndFound": {
			for (String[] f : rows("F"))
				out.add(rec("title", f[1], "pubDate", f[2], "content", f[3], "totalNum", String.valueOf(rows("F").size())));
			out = page(out, p);
			if (out.isEmpty())
				out.add(rec("totalNum", String.valueOf(rows("F").size())));
			return out;
		}
		case "getBikeOfficeSite":
			for (String[] k : rows("K"))
				out.add(rec("addr", k[1], "address", k[2], "tel", k[3], "totalNum", String.valueOf(rows("K").size())));
			return out;
		case "getChargePointArea": {
			List<String> areas = new ArrayList<String>();
			for (String[] r : rows("R"))
				if (!areas.contains(r[1])) {
					areas.add(r[1]);
					out.add(rec("name", r[1]));
				}
			return out;
		}
		case "getChargePoint": {
			List<String> info = new ArrayList<String>(), address = new ArrayList<String>();
			for (String[] r : rows("R"))
				if (r[1].equals(p(p, "area"))) {
					info.add(r[2]);
					address.add(r[3]);
				}
			if (info.isEmpty())
				throw new Fail("404", "该区域没有充值点");
			out.add(rec("info", String.join(",", info), "address", String.join(",", address)));
			return out;
		}
		case "getChargeRecords":
		case "getConsumerRecords":
			return first(cardRecords(p(p, "cardID"), m.equals("getChargeRecords")), num(p(p, "count"), 30));
		case "stationFuzzyQuery":
			for (String[] s : stations(p(p, "query")))
				out.add(rec("station", s[1], "GPS", s[3]));
			return page(out, p);
		case "getBusStationLines":
			for (String[] s : stations(p(p, "busStation"))) {
				StringBuilder lines = new StringBuilder();
				for (String[] l : rows("L"))
					if (stops(l, 0).contains(s[1]) || stops(l, 1).contains(s[1]))
						lines.append(l[1]).append(',');
				out.add(rec("station", s[1], "stationGPS", s[3], "stationAlias", s[2], "lineName", lines.toString()));
			}
			return page(out, p);
		case "getBusTransferRoute":
			return transfer(p(p, "starting"), p(p, "destination"));
		case "getBusLocation":
			return busLocation(p(p, "lineNumber"), p(p, "GPSNumber"), p(p, "lastStation"));
		case "getBusLineRoute": {
			String[] l = row("L", 1, p(p, "lineNumber"));
			for (int dir = 0; dir < 2; dir++) {
				List<Map<String, Object>> stations = new ArrayList<Map<String, Object>>();
				List<String> names = l == null ? new ArrayList<String>() : stops(l, dir);
				for (String name : names) {
					String[] s = row("S", 1, name);
					stations.add(rec("name", name, "alias", s[2], "GPS", s[3 + dir]));
				}
				Map<String, Object> r = rec("lineName", l == null ? p(p, "lineNumber") : l[1], "type", dir == 0 ? "上行" : "下行",
						"isCircle", String.valueOf(l != null && l[4].equals("1")), "departureTime", l == null ? "" : l[2],
						"closeOffTime", l == null ? "" : l[3]);
				if (!names.isEmpty()) {
					String[] a = row("S", 1, names.get(0)), b = row("S", 1, names.get(names.size() - 1));
					r.putAll(rec("startStopName", a[1], "startStopAlias", a[2], "startStopGPS", a[3 + dir],
							"destinationStopName", b[1], "destinationStopAlias", b[2], "destinatoinStopGPS", b[3 + dir]));
				}
				r.put("stations", stations);
				out.add(r);
			}
			return out;
		}
		case "getPicWall": {
			int w = Math.max(32, Math.min(num(p(p, "screenWidth"), 480) / 2, 480));
			int h = Math.max(32, Math.min(num(p(p, "screenHeight"), 800) / 4, 480));
			for (String[] pic : rows("P"))
				out.add(rec("pageName", pic[1], "picUrl", base + "/img/" + pic[2] + ".png?w=" + w + "&h=" + h,
						"preview", pic[3], "extrCode", pic[4]));
			return out;
		}
		case "inquiryShop":
			for (String[] x : rows("X"))
				if ((x[1].startsWith("00S01") || x[1].startsWith("00S02")) && x[2].contains(p(p, "keyword")))
					out.add(rec("extrCode", x[1], "title", x[2]));
			return page(out, p);
		case "Execute_Interact_Ds": {
			String from = p(p, "strBegin_date"), to = p(p, "strBegin_end");
			for (String[] q : rows("Q"))
				if (match(p(p, "name"), q[1]) && match(p(p, "tel"), q[2]) && match(p(p, "group"), q[3])
						&& q[4].contains(p(p, "context")) && (from.length() == 0 || q[5].compareTo(from) >= 0)
						&& (to.length() == 0 || q[5].compareTo(to) <= 0)) {
					Map<String, Object> r = rec("QuestionContent", q[4], "QuestionDate", q[5], "QuestionGroup", q[3]);
					if (q[6].length() > 0)
						r.putAll(rec("ReplayContent", q[6], "ReplayDate", q[7], "ReplayGroup", q[8]));
					out.add(r);
				}
			return out;
		}
		case "Execute_Interact_Add":
			if (p(p, "context").trim().length() == 0 || p(p, "group").length() == 0)
				throw new Fail("400", "问题类型和内容不能为空");
			rows("Q").add(new String[] { "Q", p(p, "name"), p(p, "tel"), p(p, "group"), p(p, "context"),
					new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "", "", "" });
			return out;
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- helpers over the data

	private List<String[]> rows(String tag) {
		List<String[]> r = data.get(tag);
		if (r == null)
			data.put(tag, r = new ArrayList<String[]>());
		return r;
	}

	/** The first row of the tag whose field i equals value (line numbers ignore case). */
	private String[] row(String tag, int i, String value) {
		for (String[] r : rows(tag))
			if (r[i].equalsIgnoreCase(value))
				return r;
		return null;
	}

	private static Map<String, Object> rec(String... kv) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			r.put(kv[i], kv[i + 1]);
		return r;
	}

	private static String p(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static boolean match(String wanted, String value) {
		return wanted.length() == 0 || wanted.equals(value);
	}

	private static List<Map<String, Object>> page(List<Map<String, Object>> all, Map<String, String> p) {
		int size = num(p(p, "pageSize"), all.size()), from = (num(p(p, "pageIndex"), 1) - 1) * size;
		if (size <= 0 || from < 0 || from >= all.size())
			return new ArrayList<Map<String, Object>>();
		return new ArrayList<Map<String, Object>>(all.subList(from, Math.min(from + size, all.size())));
	}

	private static List<Map<String, Object>> first(List<Map<String, Object>> all, int n) {
		return new ArrayList<Map<String, Object>>(all.subList(0, Math.max(0, Math.min(n, all.size()))));
	}

	private List<Map<String, Object>> announcements(String kind) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (String[] a : rows("A"))
			if (a[1].equals(kind))
				out.add(rec("infoTitle", a[2], "infoTime", a[3], "infoContent", a[4], "infoPrev", a[5]));
		return out;
	}

	private static Map<String, Object> script(String[] x) {
		String text = String.join("|", Arrays.copyOfRange(x, 4, x.length)).replace("\\n", "\r\n") + "\r\n";
		return rec("callerID", x[1], "script", text, "scriptID", x[1]);
	}

	// ---------------------------------------------------------------- users

	private static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The token is md5(md5(password) + days since 1970), today's or yesterday's. */
	private static boolean tokenOk(String[] u, String token) {
		long day = System.currentTimeMillis() / 86400000L;
		return u[3].length() > 0 && (token.equals(md5(u[3] + day)) || token.equals(md5(u[3] + (day - 1))));
	}

	/** A user by uid or by name. */
	private String[] user(String key) {
		for (String[] u : rows("U"))
			if (key.length() > 0 && (u[1].equals(key) || u[2].equals(key)))
				return u;
		return null;
	}

	private String newUid() {
		long max = 100000;
		for (String[] u : rows("U"))
			max = Math.max(max, num(u[1], 0));
		return String.valueOf(max + 1);
	}

	/** The user of a favourites call: a registered one must send its name and the day token, an anonymous one its uid and none. */
	private String[] auth(Map<String, String> p) throws Fail {
		String[] u = user(p(p, "username"));
		if (u == null || (u[3].length() > 0 && (!u[2].equals(p(p, "username")) || !tokenOk(u, p(p, "password")))))
			throw new Fail("401", "用户信息错误,请重新登陆");
		return u;
	}

	private String[] favorite(String uid, String id) {
		for (String[] fv : rows("FV"))
			if (fv[1].equals(uid) && fv[2].equals(id))
				return fv;
		return null;
	}

	// ---------------------------------------------------------------- IC cards

	/** Recharges or rides of a card, newest first, with the balance and ride count after each. */
	private List<Map<String, Object>> cardRecords(String card, boolean charges) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		String[] c = row("C", 1, card);
		if (c == null)
			return out;
		List<String[]> events = new ArrayList<String[]>();
		for (String[] r : rows("CR"))
			if (r[1].equals(card))
				events.add(r);
		for (String[] r : rows("CC"))
			if (r[1].equals(card))
				events.add(r);
		Collections.sort(events, (a, b) -> a[2].compareTo(b[2]));
		double balance = Double.parseDouble(c[3]);
		int rides = num(c[4], 0), nCharge = 0, nRide = 0;
		for (String[] e : events) {
			double amount = Double.parseDouble(e[e.length - 1]);
			if (e[0].equals("CR")) {
				balance += amount;
				if (charges)
					out.add(0, rec("cardID", card, "cardType", c[2], "chargeAmount", money(amount), "chargeCount",
							String.valueOf(++nCharge), "chargeTime", e[2], "chargeType", e[3], "residualAmount", money(balance)));
			} else {
				if (amount == 0)
					rides--;
				balance -= amount;
				if (!charges)
					out.add(0, rec("busNumber", e[4], "cardID", card, "consumerAmount", money(amount), "consumerCount",
							String.valueOf(++nRide), "consumerTime", e[2], "lineNumber", e[3], "residualAmount",
							money(balance), "residualCount", String.valueOf(rides)));
			}
		}
		return out;
	}

	private static String money(double d) {
		return String.format("%.2f元", d);
	}

	// ---------------------------------------------------------------- stations and lines

	/** The stations of a line in one direction (0 up, 1 down). */
	private static List<String> stops(String[] l, int dir) {
		List<String> up = new ArrayList<String>(Arrays.asList(l[5].split(",")));
		if (dir == 0)
			return up;
		if (l[4].equals("1") || l[6].equals("-"))
			return new ArrayList<String>();
		if (l[6].length() > 0)
			return new ArrayList<String>(Arrays.asList(l[6].split(",")));
		Collections.reverse(up);
		return up;
	}

	/** The station of a stop's GPS code, with its direction appended (field 5: "0" up, "1" down). */
	private String[] point(String gps) {
		for (String[] s : rows("S"))
			for (int dir = 0; dir < 2; dir++)
				if (s[3 + dir].equals(gps))
					return new String[] { s[0], s[1], s[2], s[3], s[4], String.valueOf(dir) };
		return null;
	}

	/** Stations whose name or alias has the query's characters in order; those containing it whole first. */
	private List<String[]> stations(String q) {
		List<String[]> whole = new ArrayList<String[]>(), some = new ArrayList<String[]>();
		if (q.length() == 0)
			return whole;
		for (String[] s : rows("S")) {
			if (s[1].contains(q) || s[2].contains(q))
				whole.add(s);
			else if (inOrder(q, s[1]) || inOrder(q, s[2]))
				some.add(s);
		}
		whole.addAll(some);
		return whole;
	}

	private static boolean inOrder(String q, String s) {
		int at = 0;
		for (char ch : q.toCharArray())
			if ((at = s.indexOf(ch, at) + 1) == 0)
				return false;
		return true;
	}

	/** A station named so, or with that alias. */
	private String[] station(String name) {
		String[] s = row("S", 1, name);
		return s != null || name.length() == 0 ? s : row("S", 2, name);
	}

	/** Stations from index i to j of a direction; circle lines go round. */
	private static int ride(String[] l, List<String> stops, int i, int j) {
		return j > i ? j - i : l[4].equals("1") && j != i ? j - i + stops.size() : -1;
	}

	/** Plans with the fewest legs (1 to 3) found over the lines; each leg one record. */
	private List<Map<String, Object>> transfer(String from, String to) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		String[] a = station(from), b = station(to);
		if (a == null || b == null || a == b)
			return out;
		List<List<String[]>> plans = new ArrayList<List<String[]>>();
		for (int legs = 1; legs <= 3 && plans.isEmpty(); legs++)
			search(a[1], b[1], legs, new ArrayList<String[]>(), plans);
		Collections.sort(plans, (x, y) -> stopsOf(x) - stopsOf(y));
		for (int n = 0; n < plans.size() && n < 5; n++)
			for (String[] leg : plans.get(n)) {
				String[] s = row("S", 1, leg[1]), d = row("S", 1, leg[2]);
				int dir = num(leg[3], 0);
				out.add(rec("program", "方案" + (n + 1), "lineName", leg[0], "starting", s[1], "startingAlias",
						s[2].length() == 0 ? " " : s[2], "startingGPS", s[3 + dir], "destination", d[1], "destinationAlias",
						d[2].length() == 0 ? " " : d[2], "destinationGPS", d[3 + dir]));
			}
		return out;
	}

	/** Legs are {line, from, to, direction, stations ridden}; a line is ridden once per plan. */
	private void search(String at, String to, int legs, List<String[]> plan, List<List<String[]>> plans) {
		for (String[] l : rows("L"))
			for (int dir = 0; dir < 2; dir++) {
				List<String> stops = stops(l, dir);
				int i = stops.indexOf(at);
				boolean used = false;
				for (String[] leg : plan)
					used |= leg[0].equals(l[1]);
				if (i < 0 || used)
					continue;
				for (int j = 0; j < stops.size(); j++) {
					int n = ride(l, stops, i, j);
					if (n <= 0 || (legs == 1) != stops.get(j).equals(to))
						continue;
					plan.add(new String[] { l[1], at, stops.get(j), String.valueOf(dir), String.valueOf(n) });
					if (legs == 1)
						plans.add(new ArrayList<String[]>(plan));
					else
						search(stops.get(j), to, legs - 1, plan, plans);
					plan.remove(plan.size() - 1);
				}
			}
	}

	private static int stopsOf(List<String[]> plan) {
		int n = 0;
		for (String[] leg : plan)
			n += num(leg[4], 0);
		return n;
	}

	/**
	 * The stations between a station and the nearest bus coming to it, per line: the station by
	 * GPS code (its direction known) or by name (the direction ending at lastStation, else the
	 * first one through it); all lines through it, or the one given. -1 when no bus is coming.
	 */
	private List<Map<String, Object>> busLocation(String lineNumber, String where, String lastStation) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		String[] point = point(where), s = point != null ? point : station(where);
		if (s == null)
			return out;
		for (String[] l : rows("L")) {
			if (lineNumber.length() > 0 && !l[1].equalsIgnoreCase(lineNumber))
				continue;
			int dir = -1;
			for (int d = 0; d < 2; d++) {
				List<String> stops = stops(l, d);
				if (stops.contains(s[1]) && (point != null ? point[5].equals(String.valueOf(d))
						: dir < 0 || stops.get(stops.size() - 1).equals(lastStation)))
					dir = d;
			}
			if (dir < 0)
				continue;
			List<String> stops = stops(l, dir);
			int at = stops.indexOf(s[1]), best = -1;
			for (String[] bus : rows("B"))
				if (bus[1].equals(l[1]) && bus[2].equals(dir == 0 ? "上" : "下")) {
					int n = num(bus[3], 0) == at ? 0 : ride(l, stops, num(bus[3], 0), at);
					if (n >= 0 && (best < 0 || n < best))
						best = n;
				}
			out.add(rec("lineNumber", l[1], "distance", String.valueOf(best)));
		}
		return out;
	}

	// ---------------------------------------------------------------- net call, images

	/**
	 * The script engine's online functions. The body is userid=..&callerID=..&functionID=..&argN=..,
	 * not URL-encoded; the reply is callerID '\n' currentID 0x00 response (an empty currentID keeps
	 * the script's own).
	 */
	private void netCall(HttpExchange ex, String body) throws IOException {
		Map<String, String> p = new LinkedHashMap<String, String>();
		for (String kv : body.split("&"))
			if (kv.indexOf('=') > 0)
				p.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
		String response;
		switch (p(p, "functionID")) {
		case "station_lines": {
			StringBuilder lines = new StringBuilder();
			for (String[] l : rows("L"))
				if (stops(l, 0).contains(p(p, "arg0")) || stops(l, 1).contains(p(p, "arg0")))
					lines.append(lines.length() > 0 ? "," : "").append(l[1]);
			response = lines.toString();
			break;
		}
		case "favorite_count": {
			int n = 0;
			for (String[] fv : rows("FV"))
				n += fv[1].equals(p(p, "userid")) ? 1 : 0;
			response = String.valueOf(n);
			break;
		}
		default:
			send(ex, 404, "text/plain; charset=utf-8", ("没有该方法: " + p(p, "functionID")).getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, "application/octet-stream",
				(p(p, "callerID") + "\n\0" + response).getBytes(StandardCharsets.UTF_8));
	}

	/** A solid PNG in a colour of the picture's name, sized by the query's w and h (at most 480). */
	private static byte[] png(String path, String query) throws IOException {
		Map<String, String> q = new LinkedHashMap<String, String>();
		for (String kv : query == null ? new String[0] : query.split("&"))
			if (kv.indexOf('=') > 0)
				q.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
		int w = Math.max(1, Math.min(num(p(q, "w"), 64), 480)), h = Math.max(1, Math.min(num(p(q, "h"), 64), 480));
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 256f, 0.6f, 0.9f);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
