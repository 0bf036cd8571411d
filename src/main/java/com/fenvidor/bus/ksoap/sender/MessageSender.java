/*
 * Sends each message over SOAP on its own thread and passes the reply or error through a chain of
 * listeners. An envelope is walked as a tree. sendFrom chains the items of a serial envelope
 * through done callbacks; other envelopes send all items at once and count them down before
 * running their own done. A generation number, checked at every step, lets cancel() silence all
 * earlier sends and reset their open transports. runningCount and the static runningSenders list
 * track which senders have requests in flight.
 */
package com.fenvidor.bus.ksoap.sender;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import android.util.Log;

import com.fenvidor.bus.ksoap.envelop.AbstractEnvelop;
import com.fenvidor.bus.ksoap.envelop.Envelop;
import com.fenvidor.bus.ksoap.envelop.SerialEnvelop;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.MessageException;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/**
 * 异步发送ClientMessage：每次发送(及每次重试)在一个新线程中进行，响应者也在该线程中被调用(该线程没有Looper)。
 * 回执的code不为"200"时调用onError。响应者依次为：数据包的、所在信封(由内向外)的、本发送者的；
 * onError返回false时交给下一个响应者。cancel()之后，已发出的数据包不再回调，本发送者仍可继续使用。
 */
public class MessageSender implements Sender {
	private static final String TAG = "MessageSender";
	private static final int TIMEOUT = 20000;
	/**
	 * Shared by all instances; a sender is in it while its runningCount is above zero.
	 */
	private static final Vector<MessageSender> runningSenders = new Vector<MessageSender>();

	private MessageSendListener listener;
	private volatile boolean autoRetry;
	private volatile long autoRetryLatency = 3000;
	/** cancel()使其加一；旧的发送不再回调 */
	private volatile int generation;
	private final Vector<HttpTransportSE> transports = new Vector<HttpTransportSE>();
	private int runningCount;
	private int sendedCount;

	public MessageSender() {
	}

	public MessageSender(MessageSendListener listener) {
		this.listener = listener;
	}

	public MessageSendListener getListener() {
		return listener;
	}

	public void setListener(MessageSendListener listener) {
		this.listener = listener;
	}

	/** 网络或回执解析失败时，等待autoRetryLatency毫秒后重新发送，直到成功或cancel() */
	public void setAutoRetry(boolean autoRetry) {
		this.autoRetry = autoRetry;
	}

	public void setAutoRetryLatency(long autoRetryLatency) {
		this.autoRetryLatency = autoRetryLatency;
	}

	public void send(ClientMessage message) {
		// Captures the current generation, so a later cancel() silences this send.
		send(message, null, generation, null);
	}

	/** SerialEnvelop中的项依次发送(前一项回调之后才发送下一项)，其他信封中的项同时发送 */
	public void send(Envelop envelop) {
		send((AbstractEnvelop) envelop, generation, null);
	}

	public synchronized void cancel() {
		generation++;
		for (HttpTransportSE transport : transports.toArray(new HttpTransportSE[0])) {
			transport.reset();
		}
	}

	public synchronized int getRunningSenderNumber() {
		return runningCount;
	}

	public synchronized int getSendedCount() {
		return sendedCount;
	}

	public MessageSender[] getRunningSenders() {
		return runningSenders.toArray(new MessageSender[0]);
	}

	private void send(final AbstractEnvelop envelop, final int gen, final Runnable done) {
		final List<Object> items = envelop.getItems();
		if (envelop instanceof SerialEnvelop) {
			sendFrom(envelop, items, 0, gen, done);
			return;
		}
		// Counts the items still pending; the last one to call back runs done, once.
		final int[] left = { items.size() };
		Runnable one = new Runnable() {
			public void run() {
				synchronized (left) {
					if (--left[0] > 0) {
						return;
					}
				}
				if (done != null) {
					done.run();
				}
			}
		};
		// An empty envelope has nothing to count down, so it completes at once.
		if (items.isEmpty() && done != null) {
			done.run();
		}
		for (Object item : items) {
			sendItem(item, envelop, gen, one);
		}
	}

	private void sendFrom(final AbstractEnvelop envelop, final List<Object> items, final int index,
			final int gen, final Runnable done) {
		if (index == items.size()) {
			if (done != null) {
				done.run();
			}
			return;
		}
		sendItem(items.get(index), envelop, gen, new Runnable() {
			public void run() {
				sendFrom(envelop, items, index + 1, gen, done);
			}
		});
	}

	private void sendItem(Object item, AbstractEnvelop envelop, int gen, Runnable done) {
		if (item instanceof AbstractEnvelop) {
			send((AbstractEnvelop) item, gen, done);
		} else {
			send((ClientMessage) item, envelop, gen, done);
		}
	}

	private void send(ClientMessage message, AbstractEnvelop envelop, int gen, Runnable done) {
		// A cancelled chain stops here, and its done never runs.
		if (gen != generation) {
			return;
		}
		synchronized (this) {
			// The first running request registers this sender in runningSenders.
			if (runningCount++ == 0) {
				runningSenders.add(this);
			}
		}
		post(message, envelop, gen, done);
	}

	private void post(final ClientMessage message, final AbstractEnvelop envelop, final int gen,
			final Runnable done) {
		new Thread(TAG) {
			@Override
			public void run() {
				boolean again = false;
				try {
					// Only failures that deliver marks as retriable are repeated; a SoapFault or
					// an error code is not.
					again = deliver(message, envelop, gen) && autoRetry;
					if (again) {
						Thread.sleep(autoRetryLatency);
						// A cancel() during the sleep ends the retries.
						again = gen == generation;
					}
				} catch (InterruptedException e) {
					again = false;
				} finally {
					if (again) {
						// 新线程重试：响应者可能已在本线程中调用了Looper.prepare()
						post(message, envelop, gen, done);
					} else {
						synchronized (MessageSender.this) {
							sendedCount++;
							if (--runningCount == 0) {
								runningSenders.remove(MessageSender.this);
							}
						}
					}
				}
				// Runs only when not cancelled, and outside the counting block, so the next serial
				// item or the envelope countdown can go on.
				if (!again && done != null && gen == generation) {
					done.run();
				}
			}
		}.start();
	}

	/** @return 网络或回执解析失败(重试可能有用)时为true */
	private boolean deliver(ClientMessage message, AbstractEnvelop envelop, int gen) {
		ServerMessage entity;
		HttpTransportSE transport = new HttpTransportSE(message.getUrl(), TIMEOUT);
		transports.add(transport);
		try {
			// Checked after the transport is registered, so any cancel() from here on can reset
			// it.
			if (gen != generation) {
				return false;
			}
			SoapObject request = new SoapObject(message.getNamespace(), message.getMethodName());
			for (Map.Entry<String, String> e : message.getParameters().entrySet()) {
				request.addProperty(e.getKey(), e.getValue());
			}
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope();
			soapEnvelope.setOutputSoapObject(request);
			// The SOAP action is the namespace and the method name joined with nothing between
			// them.
			transport.call(message.getNamespace() + message.getMethodName(), soapEnvelope);
			Object response = soapEnvelope.getResponse();
			entity = message.getEntityClass().newInstance();
			// A null response becomes an empty anyType object, so processContent always has
			// content to read.
			entity.setSoapContent(response != null ? (SoapObject) response : new SoapObject(message
					.getNamespace(), "anyType"));
			entity.processContent();
		} catch (SoapFault e) {
			// A server fault is reported but not retried; network and parse failures return true
			// so they can be retried.
			handleError(new MessageException(text(e.faultstring, "服务器错误")), message, envelop, gen);
			return false;
		} catch (IOException e) {
			handleError(new MessageException(text(e.getMessage(), e.toString())), message, envelop, gen);
			return true;
		} catch (Exception e) {
			handleError(new MessageException("数据解析错误:" + e), message, envelop, gen);
			return true;
		} finally {
			transports.remove(transport);
		}
		String code = entity.getCode();
		// A missing code counts as success; only a code other than "200" is an error.
		if (code != null && !"200".equals(code)) {
			handleError(new MessageException(text(entity.getMsg(), "错误代码:" + code)), message, envelop, gen);
		} else if (gen == generation) {
			List<MessageSendListener> listeners = getListeners(message, envelop);
			if (!listeners.isEmpty()) {
				// Only the innermost listener that is set gets the reply; there is no fallback
				// chain for success.
				listeners.get(0).onMessageRecieved(entity, this, message);
			}
		}
		return false;
	}

	private void handleError(Exception e, ClientMessage message, AbstractEnvelop envelop, int gen) {
		if (gen != generation) {
			return;
		}
		for (MessageSendListener l : getListeners(message, envelop)) {
			// The first listener that returns true stops the chain; if none does, the error is
			// only logged.
			if (l.onError(e, this, message)) {
				return;
			}
		}
		Log.w(TAG, message.getMethodName() + ": " + e.getMessage());
	}

	private List<MessageSendListener> getListeners(ClientMessage message, AbstractEnvelop envelop) {
		List<MessageSendListener> listeners = new ArrayList<MessageSendListener>();
		listeners.add(message.getListener());
		for (AbstractEnvelop e = envelop; e != null; e = e.getParent()) {
			listeners.add(e.getMessageSendListener());
		}
		listeners.add(listener);
		List<MessageSendListener> distinct = new ArrayList<MessageSendListener>();
		for (MessageSendListener l : listeners) {
			// Drops nulls and repeats, so a listener set at several levels is asked only once.
			if (l != null && !distinct.contains(l)) {
				distinct.add(l);
			}
		}
		return distinct;
	}

	private static String text(String s, String otherwise) {
		// Text that is only whitespace counts as missing.
		return s == null || s.trim().length() == 0 ? otherwise : s;
	}
}
