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

import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.MessageException;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/**
 * 异步发送ClientMessage：每次发送(及每次重试)在一个新线程中进行，响应者也在该线程中被调用(该线程没有Looper)。
 * 回执的code不为"200"时调用onError。响应者依次为：数据包的、本发送者的；
 * onError返回false时交给下一个响应者。cancel()之后，已发出的数据包不再回调，本发送者仍可继续使用。
 */
public class MessageSender {
	private static final String TAG = "MessageSender";
	private static final int TIMEOUT = 20000;

	private MessageSendListener listener;
	private volatile boolean autoRetry;
	private volatile long autoRetryLatency = 3000;
	/** cancel()使其加一；旧的发送不再回调 */
	private volatile int generation;
	private final Vector<HttpTransportSE> transports = new Vector<HttpTransportSE>();

	public MessageSender() {
	}

	public MessageSender(MessageSendListener listener) {
		this.listener = listener;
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
		post(message, generation);
	}

	public synchronized void cancel() {
		generation++;
		for (HttpTransportSE transport : transports.toArray(new HttpTransportSE[0])) {
			transport.reset();
		}
	}

	private void post(final ClientMessage message, final int gen) {
		new Thread(TAG) {
			@Override
			public void run() {
				try {
					if (deliver(message, gen) && autoRetry) {
						Thread.sleep(autoRetryLatency);
						if (gen == generation) {
							// 新线程重试：响应者可能已在本线程中调用了Looper.prepare()
							post(message, gen);
						}
					}
				} catch (InterruptedException e) {
				}
			}
		}.start();
	}

	/** @return 网络或回执解析失败(重试可能有用)时为true */
	private boolean deliver(ClientMessage message, int gen) {
		ServerMessage entity;
		HttpTransportSE transport = new HttpTransportSE(message.getUrl(), TIMEOUT);
		transports.add(transport);
		try {
			if (gen != generation) {
				return false;
			}
			SoapObject request = new SoapObject(message.getNamespace(), message.getMethodName());
			for (Map.Entry<String, String> e : message.getParameters().entrySet()) {
				request.addProperty(e.getKey(), e.getValue());
			}
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope();
			soapEnvelope.setOutputSoapObject(request);
			transport.call(message.getNamespace() + message.getMethodName(), soapEnvelope);
			Object response = soapEnvelope.getResponse();
			entity = message.getEntityClass().newInstance();
			entity.setSoapContent(response != null ? (SoapObject) response : new SoapObject(message
					.getNamespace(), "anyType"));
			entity.processContent();
		} catch (SoapFault e) {
			handleError(new MessageException(text(e.faultstring, "服务器错误")), message, gen);
			return false;
		} catch (IOException e) {
			handleError(new MessageException(text(e.getMessage(), e.toString())), message, gen);
			return true;
		} catch (Exception e) {
			handleError(new MessageException("数据解析错误:" + e), message, gen);
			return true;
		} finally {
			transports.remove(transport);
		}
		String code = entity.getCode();
		if (code != null && !"200".equals(code)) {
			handleError(new MessageException(text(entity.getMsg(), "错误代码:" + code)), message, gen);
		} else if (gen == generation) {
			List<MessageSendListener> listeners = getListeners(message);
			if (!listeners.isEmpty()) {
				listeners.get(0).onMessageRecieved(entity, this, message);
			}
		}
		return false;
	}

	private void handleError(Exception e, ClientMessage message, int gen) {
		if (gen != generation) {
			return;
		}
		for (MessageSendListener l : getListeners(message)) {
			if (l.onError(e, this, message)) {
				return;
			}
		}
		Log.w(TAG, message.getMethodName() + ": " + e.getMessage());
	}

	private List<MessageSendListener> getListeners(ClientMessage message) {
		List<MessageSendListener> listeners = new ArrayList<MessageSendListener>();
		for (MessageSendListener l : new MessageSendListener[] { message.getListener(), listener }) {
			if (l != null && !listeners.contains(l)) {
				listeners.add(l);
			}
		}
		return listeners;
	}

	private static String text(String s, String otherwise) {
		return s == null || s.trim().length() == 0 ? otherwise : s;
	}
}
