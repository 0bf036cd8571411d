/*
 * Builds the getConsumerRecords call for a card id and a record count, and checks the card id
 * format first.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.ConsumerRecords;
import com.fenvidor.bus.ksoap.message.ClientMessage;

/**
 * 消费记录请求
 * 
 *
 */
public class ConsumerRecordsRequest extends ClientMessage{
	private static final Class<ConsumerRecords> ENTITY_CLASS=ConsumerRecords.class;
	private static final String METHOD_NAME="getConsumerRecords";
	
	public ConsumerRecordsRequest(String cardId,int num){
		// A non-null id that is not exactly eight digits, such as "1234567", only prints a warning
		// and is still added. A null id skips the check and is then dropped by addContent.
		if(cardId!=null&&!cardId.matches("[0-9]{8}")){
			System.err.println("不要乱搞，卡号只能是8位数字");
		}
		addContent("cardID", cardId);
		addContent("count", num);
	}
	
	@Override
	public Class<ConsumerRecords> getEntityClass() {
		return ENTITY_CLASS;
	}

	@Override
	public String getMethodName() {
		return METHOD_NAME;
	}
}
