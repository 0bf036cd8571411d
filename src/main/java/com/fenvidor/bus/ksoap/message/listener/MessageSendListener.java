package com.fenvidor.bus.ksoap.message.listener;

import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;

/**
 * Callback pair for one send: onError when sending fails, onMessageRecieved when a reply arrives.
 * Implementers must keep that method spelling to override it.
 */
public interface MessageSendListener
{
    /**
     * 当消息发送过程出现错误时触发<br>
     * @param exception -exception<br>
     * @param messageSender - MessageSender 引用<br>
     * @param message - The ClientMessage message instance of exception<br>
     * @return Whether the exception be handled<br>
     */
    boolean onError(Exception exception, MessageSender messageSender, ClientMessage message);

    /**
     * 当消息发送成功并且收到回执消息时触发<br>
     * @param response - Response entity
     * @param messageSender - MessageSender 引用<br>
     * @param message - The ClientMessage message instance of response<br>
     */
    void onMessageRecieved(ServerMessage response, MessageSender messageSender, ClientMessage message);
}
