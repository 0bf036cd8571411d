/*
 * Keeps messages and child envelopes in one ordered list and links each child to its parent, which
 * forms a tree with no cycles. The counting methods walk this list, and getItems hands out a copy,
 * so later additions do not change a list that is already being sent.
 */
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
	private AbstractEnvelop parent;
	private MessageSendListener listener;

	/** 不能添加null、已在别的信封中的信封、自身或上级信封 */
	public boolean addEnvelop(Envelop envelop) {
		if (!(envelop instanceof AbstractEnvelop) || ((AbstractEnvelop) envelop).parent != null) {
			return false;
		}
		// Walks from this envelope up through its parents; adding any of them would create a
		// cycle.
		for (AbstractEnvelop e = this; e != null; e = e.parent) {
			if (e == envelop) {
				return false;
			}
		}
		((AbstractEnvelop) envelop).parent = this;
		return items.add(envelop);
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
			// Recurses into child envelopes: one message plus a child holding two messages counts
			// 3.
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

	/** @return 包含该信封的信封，没有时为null */
	public AbstractEnvelop getParent() {
		return parent;
	}

	/** @return 数据包(ClientMessage)和子信封，按添加顺序 */
	public List<Object> getItems() {
		return new ArrayList<Object>(items);
	}
}
