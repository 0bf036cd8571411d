package com.fenvidor.bus.ksoap.sender;

import com.fenvidor.bus.ksoap.envelop.Envelop;
import com.fenvidor.bus.ksoap.message.ClientMessage;

/**
 * Dispatches ClientMessage or Envelop objects and tracks the MessageSender instances still
 * running.
 */
public interface Sender
{
    /**
     * Begin send
     * @param message ClientMessage object, which will be send
     */
    public void send(ClientMessage message);

    /**
     * Overload for an Envelop; implementers must support both send forms.
     */
    public void send(Envelop envelop);

    /**
     * 获取当前还有多少个message正在发送中
     * @return 当前正在发送消息的数量
     */
    public int getRunningSenderNumber();

    public int getSendedCount();

    /**
     * get all sender array which are sending messages
     */
    public MessageSender[] getRunningSenders();

    public void cancel();
}
