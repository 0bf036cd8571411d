package com.fenvidor.bus.ksoap.envelop;

import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;

/**
 * 这是一个用来放置Message的信封。
 *
 */
public interface Envelop
{
	/**
	 * 添加一个子信封。当该信中有信封的时候，将会触发内部信封事件响应机制。
	 * @param envelop 添加到该信中的信封对象
	 * @return 是否信封已经添加到执行列表中了。
	 */
	boolean addEnvelop(Envelop envelop);
	
	/**
	 * 添加一个数据包。数据报的发送将会被安排在该信体系下的其他数据包之后。
	 * @param <T> 数据应该继承自ClientMessage子类，但不能是主类本身。
	 * @param ms 需要发送的数据。
	 * @return true表示该数据包添加成功，false操作未成功。
	 */
	<T extends ClientMessage> boolean addMessage(T ms);
	
	/**
	 * @return 获取本信体系下，当前信封包含的Message的个数，注意子包内的数据个数将不会被统计。
	 */
	int getMessageCount();
	
	/**
	 * @return 获取本信体系下，Message的个数总和。如果信封里面有子信封的话，那么就会继续向下统计Message的个数总和。
	 */
	int getAllMessageCount();
	
	/**
	 * @return 获取响应该信封的信封响应Listener。
	 */
	MessageSendListener getMessageSendListener();
	
	/**
	 * 设置响应该信封的响应Listener对象。
	 * @param listener 用户自定义的消息响应者。
	 */
	void setMessageSendListener(MessageSendListener listener);
}
