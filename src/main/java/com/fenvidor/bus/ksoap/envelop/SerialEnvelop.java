package com.fenvidor.bus.ksoap.envelop;

/**
 * 该信像队列发送的。信体系里面的内容将像队列一样进行发送，靠前的发送数据将优先被发送，发送的结果也将按照队列进行响应。
 *
 */
public class SerialEnvelop extends AbstractEnvelop 
{

}
