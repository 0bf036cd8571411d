/*
 * Exercises MessageSender end to end against an in-process HttpServer bound to loopback on a port
 * the system picks, whose address goes into the bus.server system property before each test. The
 * handler records each request as path, SOAPAction header and body in requests, waits on the hold
 * latch, then wraps the current result in a SOAP envelope and replies with status. The listener
 * only pushes every error or server message into callbacks, so tests poll that queue with timeouts
 * to see asynchronous outcomes in arrival order. Tests set result, status and hold before sending,
 * because the handler reads them afresh for each request.
 */
package com.fenvidor.bus.ksoap.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.fenvidor.bus.Host;
import com.fenvidor.bus.home.photowall.PhotoWallLayout;
import com.fenvidor.bus.ksoap.entity.BusLineRoute;
import com.fenvidor.bus.ksoap.entity.BusStationLines;
import com.fenvidor.bus.ksoap.entity.BusTransferRoute;
import com.fenvidor.bus.ksoap.entity.FavoriteList;
import com.fenvidor.bus.ksoap.envelop.ParallelEnvelop;
import com.fenvidor.bus.ksoap.envelop.SerialEnvelop;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.AddInteractiveRequest;
import com.fenvidor.bus.ksoap.message.client.BusLineRouteRequest;
import com.fenvidor.bus.ksoap.message.client.BusStationLinesRequest;
import com.fenvidor.bus.ksoap.message.client.BusTransferRouteRequest;
import com.fenvidor.bus.ksoap.message.client.FavoriteListRequest;
import com.fenvidor.bus.ksoap.message.client.UserRegisterRequest;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** MessageSender against a small SOAP endpoint on 127.0.0.1 that bus.server points at. */
@RunWith(RobolectricTestRunner.class)
public class MessageSenderTest {
	/**
	 * A new server per test, created in setUp and stopped in tearDown.
	 */
	private HttpServer server;
	/** requests seen: "path SOAPAction body" */
	private final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
	/**
	 * HTTP status sent with every reply; volatile because the handler thread reads it while the
	 * test thread writes it.
	 */
	private volatile int status = 200;
	/**
	 * SOAP body text for the next replies; any "$lineNumber" in it is replaced by the request's
	 * lineNumber value, so each reply shows which request it answers.
	 */
	private volatile String result;
	/**
	 * Starts at count zero, so the handler's await returns at once; a test that swaps in a
	 * count-one latch keeps replies blocked until it counts down.
	 */
	private volatile CountDownLatch hold = new CountDownLatch(0);
	/**
	 * Errors and server messages in arrival order; a poll that returns null means no callback
	 * came.
	 */
	private final BlockingQueue<Object> callbacks = new LinkedBlockingQueue<Object>();

	/**
	 * Both callbacks only enqueue, so every assertion runs on the test thread; onError returns
	 * true in every case.
	 */
	private final MessageSendListener listener = new MessageSendListener() {
		public boolean onError(Exception e, MessageSender sender, ClientMessage message) {
			callbacks.add(e);
			return true;
		}

		public void onMessageRecieved(ServerMessage response, MessageSender sender, ClientMessage message) {
			callbacks.add(response);
		}
	};

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port, and a backlog of 0 asks for the system
		// default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) {
				try {
					InputStream in = ex.getRequestBody();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					// Drains the whole request body in 4 KB chunks before replying, so the
					// lineNumber element can be read from it.
					for (int n; (n = in.read(buf)) > 0;) {
						body.write(buf, 0, n);
					}
					// The request is recorded before waiting on hold, so a test that takes it from
					// requests knows the request reached the server while its reply is still
					// withheld.
					requests.add(ex.getRequestURI().getPath() + " " + ex.getRequestHeaders().getFirst("SOAPAction")
							+ " " + body.toString("UTF-8"));
					// Waits at most ten seconds; with the default count-zero latch this returns
					// immediately.
					hold.await(10, TimeUnit.SECONDS);
					// For example a body holding <lineNumber>2</lineNumber> turns
					// <lineName>$lineNumber</lineName> into <lineName>2</lineName>; with no such
					// element param gives "" and the placeholder becomes empty.
					String text = result.replace("$lineNumber", param(body.toString("UTF-8"), "lineNumber"));
					byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
							+ text + "</soap:Body></soap:Envelope>").getBytes("UTF-8");
					// Uses the byte length rather than the character count, since each Chinese
					// character takes three bytes in UTF-8.
					ex.sendResponseHeaders(status, reply.length);
					OutputStream out = ex.getResponseBody();
					out.write(reply);
					out.close();
				} catch (Exception e) {
					ex.close();
				}
			}
		});
		server.start();
		// Set after start so the property carries the port actually bound.
		System.setProperty("bus.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void tearDown() {
		// Counting down first lets a handler still waiting on hold go on instead of sitting out
		// its ten seconds.
		hold.countDown();
		server.stop(0);
		// Leaves bus.server on a fixed loopback address instead of the stopped server's port.
		System.setProperty("bus.server", "http://127.0.0.1:9");
	}

	/**
	 * Gives the text of the first <name>…</name> element with no nested tags, or "" when there is
	 * none.
	 */
	private static String param(String body, String name) {
		Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(body);
		return m.find() ? m.group(1) : "";
	}

	/**
	 * For example response("getFavoriteList", "<Total>1</Total>") gives <getFavoriteListResponse
	 * …><getFavoriteListResult><Total>1</Total></getFavoriteListResult></getFavoriteListResponse>.
	 */
	private static String response(String method, String records) {
		return "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + records + "</"
				+ method + "Result></" + method + "Response>";
	}

	/**
	 * An application code 501 inside an HTTP 200 reply and an HTTP 500 SOAP Fault both reach
	 * onError carrying the server's message text; each request's endpoint path and SOAPAction are
	 * checked too.
	 */
	@Test
	public void serverErrorCodeAndFaultReachOnError() throws Exception {
		result = response("userRegister", "<Item><code>501</code><msg>用户名已存在</msg></Item>");
		new MessageSender(listener).send(new UserRegisterRequest("u1", "张三", "x", null, "android"));
		assertEquals("用户名已存在", ((Exception) callbacks.poll(10, TimeUnit.SECONDS)).getMessage());
		// No timeout is needed here: the handler records the request before replying, and the
		// reply has already produced a callback.
		assertTrue(requests.poll().startsWith("/TrafficService.asmx \"http://tempuri.org/userRegister\""));

		// These values are set before the second send, so they apply only to that request's reply.
		status = 500;
		result = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>服务器内部错误</faultstring></soap:Fault>";
		new MessageSender(listener).send(new AddInteractiveRequest("n", "t", "男", "g", "c"));
		assertEquals("服务器内部错误", ((Exception) callbacks.poll(10, TimeUnit.SECONDS)).getMessage());
		assertTrue(requests.poll().startsWith("/InteractService.asmx \"http://tempuri.org/Execute_Interact_Add\""));
	}

	@Test
	public void cancelSilencesWhatIsInFlightAndSenderStaysUsable() throws Exception {
		result = response("getBusLineRoute", "<Item><code>200</code><msg/><lineName>$lineNumber</lineName></Item>");
		// A count-one latch keeps the first reply blocked on the server, so cancel happens while
		// the request is in flight.
		hold = new CountDownLatch(1);
		MessageSender sender = new MessageSender(listener);
		sender.send(new BusLineRouteRequest("1"));
		// Waiting for the recorded request makes sure the request is on the server before
		// cancelling.
		requests.poll(10, TimeUnit.SECONDS);
		sender.cancel();
		hold.countDown();
		// Half a second gives the released reply time to come back; after cancel it must produce
		// no callback.
		Thread.sleep(500);
		assertEquals(null, callbacks.poll());

		// The same sender is reused after cancel and must still deliver a reply.
		sender.send(new BusLineRouteRequest("2"));
		BusLineRoute route = (BusLineRoute) callbacks.poll(10, TimeUnit.SECONDS);
		assertEquals("2", route.getLines()[0].getLineName());
		// Exactly one callback for the second request; the cancelled first reply does not turn up
		// late either.
		assertEquals(null, callbacks.poll(500, TimeUnit.MILLISECONDS));
	}

	@Test
	public void serialEnvelopAnswersInItsOrderInsideAParallelOne() throws Exception {
		// The echoed lineName lets each response be matched to the request that produced it.
		result = response("getBusLineRoute", "<Item><code>200</code><msg/><lineName>$lineNumber</lineName></Item>");
		SerialEnvelop serial = new SerialEnvelop();
		for (String line : new String[] { "3", "1", "2" }) {
			serial.addMessage(new BusLineRouteRequest(line));
		}
		ParallelEnvelop all = new ParallelEnvelop();
		all.addEnvelop(serial);
		new MessageSender(listener).send(all);
		// Responses must come back in the serial envelope's order 3, 1, 2, not in sorted order.
		for (String line : new String[] { "3", "1", "2" }) {
			BusLineRoute route = (BusLineRoute) callbacks.poll(10, TimeUnit.SECONDS);
			assertEquals(line, route.getLines()[0].getLineName());
		}
	}

	@Test
	public void aTotalAndRecordsWithNoFieldsGiveNoEntriesAndAnEmptyWallKeepsItsSpinner() throws Exception {
		// Of the two records only the first has fields; the second, with just an empty title, must
		// add no entry.
		String records = "<Item><code>200</code><msg/><title>城市书店</title><program>方案1</program><station>医院</station></Item>"
				+ "<Item><code>200</code><msg/><title/></Item>";
		// A trailing Total element must not add a favorite either, so one entry is expected.
		result = response("getFavoriteList", records + "<Total>1</Total>");
		new MessageSender(listener).send(new FavoriteListRequest("100003", "", 10, 1));
		assertEquals(1, ((FavoriteList) callbacks.poll(10, TimeUnit.SECONDS)).getFavorites().length);
		result = response("getBusTransferRoute", records);
		new MessageSender(listener).send(new BusTransferRouteRequest("医院", "机场"));
		assertEquals(1, ((BusTransferRoute) callbacks.poll(10, TimeUnit.SECONDS)).getProgram()[0].getLines().length);
		result = response("getBusStationLines", records);
		new MessageSender(listener).send(new BusStationLinesRequest("医院", "1", "10"));
		assertEquals(1, ((BusStationLines) callbacks.poll(10, TimeUnit.SECONDS)).getStationInfoes().length);

		result = response("getPicWall", "<Item><code>200</code><msg/></Item>");
		// Cleared so the next poll waits for the photo wall's own request rather than an older
		// one.
		requests.clear();
		// Building the wall sends its getPicWall request by itself.
		PhotoWallLayout wall = new PhotoWallLayout(Robolectric.setupActivity(Activity.class), null);
		requests.poll(10, TimeUnit.SECONDS);
		Host.settle();
		// A reply with only a record lacking fields leaves a ProgressBar as the first child of the
		// wall's first child.
		assertTrue(((ViewGroup) wall.getChildAt(0)).getChildAt(0) instanceof ProgressBar);
	}
}
