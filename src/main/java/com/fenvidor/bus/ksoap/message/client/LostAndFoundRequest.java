/*
 * Builds the paged getLostAndFound call from page index and size strings. A null one is reported
 * and left out of the table instead of being sent.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.LostAndFound;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/**
 * 失物招领请求
 * 
 *
 */
public class LostAndFoundRequest extends ClientMessage {
	private static final Class<LostAndFound> ENTITY_CLASS=LostAndFound.class;
	private static final String METHOD_NAME="getLostAndFound";
	
	public LostAndFoundRequest(String pageIndex,String pageSize){
		addContent("pageIndex",pageIndex);
		addContent("pageSize",pageSize);
	}
	
	@Override
	public Class<? extends ServerMessage> getEntityClass() {
		return ENTITY_CLASS;
	}

	@Override
	public String getMethodName() {
		return METHOD_NAME;
	}
}
