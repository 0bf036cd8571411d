/*
 * Carries a per-request namespace, URL and listener on top of the parameters from AbstractMessage;
 * subclasses supply the method name and the reply class. The getters fall back to NetWorkConfig
 * each time they are called.
 */
package com.fenvidor.bus.ksoap.message;

import com.fenvidor.bus.config.NetWorkConfig;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/**
 * 发往服务器的请求：方法名、参数(AbstractMessage)、回执的实体类型和响应者。
 * 未设置连接属性时使用NetWorkConfig中的命名空间和地址(发送时读取)。
 */
public abstract class ClientMessage extends AbstractMessage {
	private String namespace;
	private String url;
	private MessageSendListener listener;

	protected void setConectionProperty(String namespace, String url) {
		this.namespace = namespace;
		this.url = url;
	}

	public String getNamespace() {
		return namespace != null ? namespace : NetWorkConfig.WEB_SERVICE_NAMESPACE;
	}

	public String getUrl() {
		// The chosen URL, whether its own or the default, always goes through
		// NetWorkConfig.onServer.
		return NetWorkConfig.onServer(url != null ? url : NetWorkConfig.WEB_SERVICE_URL);
	}

	public MessageSendListener getListener() {
		return listener;
	}

	public void setListener(MessageSendListener listener) {
		this.listener = listener;
	}

	public abstract String getMethodName();

	public abstract Class<? extends ServerMessage> getEntityClass();
}
