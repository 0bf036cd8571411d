/*
 * Sends each kind of ClientMessage through a real MessageSender to the server StandInServer
 * starts, and checks the reply through the entity class that request maps to. send() turns the
 * listener callbacks into a blocking call, so each test reads one reply per request, in order. A
 * server error arrives as the Exception given to onError, and error() reduces it to its message.
 * Requests that need a logged-in user use token(), which first asks the server for its day. Some
 * tests change server data (registrations, favourites, questions), and later assertions in the
 * same test depend on those changes.
 */
package com.fenvidor.bus.ksoap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.fenvidor.bus.ksoap.entity.*;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.*;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;

import standin.StandInServer;

/** Each request family sent through MessageSender to the stand-in server, read back through its entity. */
@RunWith(RobolectricTestRunner.class)
public class RequestFamiliesTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Set once for the whole class, before any test sends.
		System.setProperty("bus.server", StandInServer.start(0));
	}

	@AfterClass
	public static void resetServer() {
		// Points bus.server away from this server once the class is done.
		System.setProperty("bus.server", "http://127.0.0.1:9");
	}

	/** The entity the request's reply fills, or the exception onError gets. */
	@SuppressWarnings("unchecked")
	private static <T> T send(ClientMessage request) throws InterruptedException {
		// Whichever callback runs adds to the queue, and the calling thread takes the first item.
		final BlockingQueue<Object> result = new LinkedBlockingQueue<Object>();
		new MessageSender(new MessageSendListener() {
			public boolean onError(Exception e, MessageSender sender, ClientMessage message) {
				result.add(e);
				return true;
			}

			public void onMessageRecieved(ServerMessage response, MessageSender sender, ClientMessage message) {
				result.add(response);
			}
		}).send(request);
		// poll waits up to 10 seconds and gives null on timeout; the cast is unchecked, so a wrong
		// reply type fails only where the caller uses it.
		return (T) result.poll(10, TimeUnit.SECONDS);
	}

	private static String error(ClientMessage request) throws InterruptedException {
		// Only for failing requests: a successful reply is no Exception and the cast throws
		// ClassCastException.
		return ((Exception) send(request)).getMessage();
	}

	/** as user.MD5 (out of the build yet) gives it */
	private static String md5(String s) throws Exception {
		StringBuilder hex = new StringBuilder();
		// b & 0xff maps each byte to 0..255, so %02x always gives two lowercase hex digits; byte
		// -1 becomes ff.
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
			hex.append(String.format("%02x", b & 0xff));
		return hex.toString();
	}

	/** md5(md5(password) + server day), as the app logs in */
	private static String token(String password) throws Exception {
		// Each call first sends its own DateTimeRequest, so a token costs an extra round trip.
		return md5(md5(password) + ((DateTime) send(new DateTimeRequest())).getCalTime());
	}

	@Test
	public void stationsAndLines() throws Exception {
		String s = "";
		// Stores are appended in reply order, station directly followed by GPS with no separator.
		for (StationFuzzyQuery.Store store : ((StationFuzzyQuery) send(new StationFuzzyQueryRequest("广场", "1", "100"))).getStores())
			s += store.getStation() + store.getGPS() + " ";
		assertEquals("火车站10011 人民广场10021 ", s);
		BusStationLines.StationInfo[] info = ((BusStationLines) send(new BusStationLinesRequest("医院", "1", "10"))).getStationInfoes();
		assertEquals("医院 市第一医院 [2, 5]", info[0].getStationName() + " " + info[0].getStationAlias() + " " + Arrays.toString(info[0].getLineName()));
		// An unknown station gives an empty array, not an error.
		assertEquals(0, ((BusStationLines) send(new BusStationLinesRequest("月球", "1", "10"))).getStationInfoes().length);

		BusLineRoute.Line[] route = ((BusLineRoute) send(new BusLineRouteRequest("12"))).getLines();
		// Route 12's two directions list the same stations in reverse order.
		assertEquals("[大学城, 科技园, 新区管委会, 机场] [机场, 新区管委会, 科技园, 大学城] 07:00 20:00", Arrays.toString(route[0].getStationNames())
				+ " " + Arrays.toString(route[1].getStationNames()) + " " + route[0].getDepartureTime() + " " + route[0].getCloseOffTime());
		route = ((BusLineRoute) send(new BusLineRouteRequest("5"))).getLines();
		assertEquals("true 4 0", route[0].isCircle() + " " + route[0].getStations().length + " " + route[1].getStations().length);
		// An unknown line still returns a first Line, with no stations.
		assertEquals(0, ((BusLineRoute) send(new BusLineRouteRequest("99"))).getLines()[0].getStations().length);
	}

	private static String plans(String from, String to) throws InterruptedException {
		String s = "";
		for (BusTransferRoute.Program p : ((BusTransferRoute) send(new BusTransferRouteRequest(from, to))).getProgram()) {
			// Each plan renders as its change count, then " line start-end" per leg, ending with
			// "; "; a direct ride reads "0: 9a 机场-火车站; ".
			s += p.changeCount() + ":";
			for (BusTransferRoute.Line l : p.getLines())
				s += " " + l.getLineName() + " " + l.getStarting() + "-" + l.getDestination();
			s += "; ";
		}
		return s;
	}

	@Test
	public void transferRoutes() throws Exception {
		assertEquals("0: 9a 机场-火车站; ", plans("机场", "火车站"));
		assertEquals("1: 1 火车站-大学城 12 大学城-机场; ", plans("火车站", "机场"));
		// Both plans with two changes are listed, in reply order.
		assertEquals("2: 2 汽车东站-百货大楼 1 百货大楼-大学城 12 大学城-机场; 2: 2 汽车东站-人民广场 1 人民广场-大学城 12 大学城-机场; ",
				plans("汽车东站", "国际机场"));
		// No plan at all gives an empty string, not an error.
		assertEquals("", plans("月球", "火车站"));
	}

	@Test
	public void whereTheBusesAre() throws Exception {
		TranslateToStation t = send(new TranslateToStationRequest("10042", "2"));
		assertEquals("百货大楼 下行 商业街", t.getStationName() + " " + t.getLineType() + " " + t.getAlia());
		// An unknown code gives an empty station name, not an error.
		assertEquals("", ((TranslateToStation) send(new TranslateToStationRequest("99999", ""))).getStationName());
		String s = "";
		// With only the station given, each line comes back as line:distance.
		for (BusLocation.BusDistance d : ((BusLocation) send(new BusLocationRequest("", "10021", ""))).getBusDistance())
			s += d.getLineNumber() + ":" + d.getDistance() + " ";
		assertEquals("1:0 2:3 ", s);
		assertEquals(2, ((BusLocation) send(new BusLocationRequest("1", "百货大楼", "火车站"))).getDistance());
		assertEquals(-1, ((BusLocation) send(new BusLocationRequest("12", "新区管委会", "大学城"))).getDistance());
	}

	@Test
	public void usersRegisterLogInAndChangePasswords() throws Exception {
		assertEquals("100001", ((UserLogin) send(new UserLoginRequest("zhangsan", token("123456"), "android"))).getUid());
		// A token from the wrong password fails, with the server's message passed to onError.
		assertEquals("用户名或密码错误", error(new UserLoginRequest("zhangsan", token("654321"), "android")));

		// An anonymous uid is registered first and then named, so logging in by that name returns
		// the same uid.
		String uid = ((AnonymousUser) send(new AnonymousUserRegisterRequest())).getUid();
		assertTrue(send(new UserRegisterRequest(uid, "wangwu", md5("pw1"), null, "android")) instanceof UserRegister);
		// Registering the taken name again is refused, even with a null uid.
		assertEquals("用户名已存在", error(new UserRegisterRequest(null, "wangwu", md5("pw"), null, "android")));
		assertEquals(uid, ((UserLogin) send(new UserLoginRequest("wangwu", token("pw1"), "android"))).getUid());
		// The old password goes as a token, the new one as a plain md5.
		send(new UserPasswordChangeRequest("wangwu", token("pw1"), md5("pw2")));
		assertEquals(uid, ((UserLogin) send(new UserLoginRequest("wangwu", token("pw2"), "android"))).getUid());
		// After the change, the old password no longer passes.
		assertEquals("原密码错误", error(new UserPasswordChangeRequest("wangwu", token("pw1"), md5("pw3"))));
	}

	private static String favorites(String user, String password) throws InterruptedException {
		String s = "";
		for (FavoriteList.Favorite f : ((FavoriteList) send(new FavoriteListRequest(user, password, 10, 1))).getFavorites())
			s += f.getCategory() + ":" + f.getTitile() + ":" + f.getId() + " ";
		return s;
	}

	@Test
	public void favoritesPerUser() throws Exception {
		assertEquals("商家:站前便利店:00S010000001 活动:公交文化节:P0003 ", favorites("zhangsan", token("123456")));
		// A uid with an empty password reads that uid's own favourites.
		assertEquals("商家:城市书店:00S020000002 ", favorites("100003", ""));
		// Adding a station's GPS code and deleting the activity change this user's list; the new
		// entry comes after the one that remains.
		send(new AddFavoriteRequest("zhangsan", token("123456"), "10011", null));
		send(new DelFavoriteRequest("zhangsan", token("123456"), "P0003"));
		assertEquals("商家:站前便利店:00S010000001 站点:火车站:10011 ", favorites("zhangsan", token("123456")));
		// Without the token, the user's list is refused.
		assertEquals("用户信息错误,请重新登陆", error(new FavoriteListRequest("zhangsan", "", 10, 1)));
		// Deleting an id that is not in this uid's list fails.
		assertEquals("该收藏不存在", error(new DelFavoriteRequest("100003", "", "P0003")));
	}

	@Test
	public void codesGiveScripts() throws Exception {
		// GetScriptRequest takes the full scanned URL, and the caller id is the code at the end of
		// its path.
		Script shop = send(new GetScriptRequest("100001", "http://qr.example/00S010000001"));
		assertEquals("00S010000001", shop.getCallerID());
		assertTrue(shop.getScript(), shop.getScript().startsWith("sub main(ObjectArray args[10])\r\nObject p = ui_create_panel(\"站前便利店\")\r\n"));
		assertEquals("没有该编码的信息", error(new GetScriptRequest("100001", "http://qr.example/00S019999999")));
		// translateToGPS takes the bare code and returns the station's GPS code, name and alias.
		translateToGPS station = send(new translateToGPSRequest("00S001010011"));
		assertEquals("10011 火车站 北广场", station.getGPS() + " " + station.getStation() + " " + station.getAlia());
		assertTrue(((Bottle) send(new BottleRequest("10011", "100001"))).getBottleInfo().getScript().contains("\"火车站\""));
		// A station without bottle information fails with a message.
		assertEquals("该站点没有相关信息", error(new BottleRequest("10021", "100001")));
	}

	@Test
	public void informationLists() throws Exception {
		SystemAnnounceMent.SystemAnnounceMentInfo[] sys = ((SystemAnnounceMent) send(new SystemAnnounceMentRequest("2", "2"))).getSystemAnnouncementInfoes();
		assertEquals("1 欢迎使用掌上公交", sys.length + " " + sys[0].getInfoTitle());
		assertEquals(2, ((BusAnnouncement) send(new BusAnnouncementRequest("1", "10"))).getAnnouncementInfoes().length);
		LostAndFound.LostAndFoundEntry[] lost = ((LostAndFound) send(new LostAndFoundRequest("2", "2"))).getLostAndFoundEntrys();
		assertEquals("学生证 3", lost[0].getTitle() + " " + lost[0].getTotalNum());
		// getTotalNum stays 3 whichever page is asked for.
		assertEquals("3", ((LostAndFound) send(new LostAndFoundRequest("3", "2"))).getLostAndFoundEntrys()[0].getTotalNum());
		assertEquals("人民广场东侧", ((BikeOfficeSite) send(new BikeOfficeSiteRequest())).getSites()[1].getMapAdd());
		assertEquals("新区", ((ChargePointArea) send(new ChargePointAreaRequest())).getAreas()[2].getName());
		ChargePoint points = send(new ChargePointRequest("市中心"));
		// Points and addresses are parallel arrays; the last point has an empty address.
		assertEquals("[火车站营业厅, 人民广场营业厅, 百货大楼代理点] [火车站北广场1号, 人民广场地下商场, ]",
				Arrays.toString(points.getPoints()) + " " + Arrays.toString(points.getPointAddress()));
		assertEquals("该区域没有充值点", error(new ChargePointRequest("月球")));
	}

	@Test
	public void icCardRecords() throws Exception {
		ChargeRecords.ChargeRecordInfo c = ((ChargeRecords) send(new ChargeRecordsRequest("12345678", 30))).getChargeRecordInfoes()[0];
		assertEquals("2 30.00元 76.50元", c.getChargeCount() + " " + c.getChargeAmount() + " " + c.getResidualAmount());
		ConsumerRecords.ConsumerRecordInfo[] r = ((ConsumerRecords) send(new ConsumerRecordsRequest("87654321", 1))).getConsumerRecords();
		assertEquals("1 1 18 30.00元", r.length + " " + r[0].getLineNumber() + " " + r[0].getResidualCount() + " " + r[0].getResidualAmount());
		// A card with no records gives an empty array.
		assertEquals(0, ((ChargeRecords) send(new ChargeRecordsRequest("11111111", 30))).getChargeRecordInfoes().length);
	}

	@Test
	public void weatherPicturesAndUpdate() throws Exception {
		WeatherInfo weather = send(new WeatherInfoRequest(480, 800));
		// The image URL is fetched as well, to check that the server serves it as PNG.
		HttpURLConnection icon = (HttpURLConnection) new URL(weather.getImageUrl()).openConnection();
		assertEquals("晴 18℃~26℃ 东南风3级 image/png", weather.getWeatherInfo() + " " + icon.getContentType());
		PicWall.SinglePicWall[] walls = ((PicWall) send(new PicWallRequest("100001", 480, 800))).getPicWalls();
		assertEquals("2 2 P0003", walls.length + " " + walls[0].size() + " " + walls[1].getPics()[0].getExtrCode());

		assertEquals(false, ((UpdateInfo) send(new UpdateInfoRequest(1, ""))).getNeedUpdate());
		// Changes the offered version for this check only; the finally block clears it with null
		// so that the other tests see no update.
		StandInServer.setOfferedVersion(2);
		try {
			UpdateInfo update = send(new UpdateInfoRequest(1, ""));
			assertEquals("true 2", update.getNeedUpdate() + " " + update.getUpdateTargetVersion());
		} finally {
			StandInServer.setOfferedVersion(null);
		}
	}

	@Test
	public void interactiveQuestions() throws Exception {
		BusInteractive.Interactive[] found = ((BusInteractive) send(new InteractiveRequest("", "", "安全管理", "", "2012-08-01", "2012-08-19"))).getInteractives();
		assertEquals("1 已通知驾驶员加强劝阻。", found.length + " " + found[0].getReplayContent());
		// The earlier assertion shows today's window starts empty, so after the add it holds only
		// what this test added.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(0, ((BusInteractive) send(new InteractiveRequest("", "", "车辆管理", "", today, today))).getInteractives().length);
		send(new AddInteractiveRequest("赵先生", "13900000000", "男", "车辆管理", "车内空调不凉"));
		// The newly added question comes back with today's date.
		found = ((BusInteractive) send(new InteractiveRequest("", "", "车辆管理", "", today, today))).getInteractives();
		assertEquals("车内空调不凉 " + today, found[0].getQuestionContent() + " " + found[0].getQuestionDate());
		// Empty type and content are refused.
		assertEquals("问题类型和内容不能为空", error(new AddInteractiveRequest("赵先生", "", "", "车辆管理", "")));
	}
}
