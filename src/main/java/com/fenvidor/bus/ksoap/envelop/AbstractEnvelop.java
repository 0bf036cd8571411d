package com.fenvidor.bus.ksoap.envelop;

import java.util.ArrayList;
import java.util.List;

import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;

/**
 * 信封的公共实现：按添加顺序保存数据包和子信封。
 */
public abstract class AbstractEnvelop implements Envelop {
	private final List<Object> items = new ArrayList<Object>();
	private MessageSendListener listener;

	public boolean addEnvelop(Envelop envelop) {
		return envelop != null && items.add(envelop);
	}

	public <T extends ClientMessage> boolean addMessage(T ms) {
		return ms != null && items.add(ms);
	}

	public int getMessageCount() {
		int count = 0;
		for (Object item : items) {
			if (item instanceof ClientMessage) {
				count++;
			}
		}
		return count;
	}

	public int getAllMessageCount() {
		int count = 0;
		for (Object item : items) {
			count += item instanceof Envelop ? ((Envelop) item).getAllMessageCount() : 1;
		}
		return count;
	}

	public MessageSendListener getMessageSendListener() {
		return listener;
	}

	public void setMessageSendListener(MessageSendListener listener) {
		this.listener = listener;
	}
}
