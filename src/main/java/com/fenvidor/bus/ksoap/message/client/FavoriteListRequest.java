/*
 * Builds the paged getFavoriteList call on the fixed endpoint with the user's credentials. One
 * constructor takes page size and index as ints; the other takes them as strings and also takes a
 * category id.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.FavoriteList;
import com.fenvidor.bus.ksoap.message.FixAddrClientMessage;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/**
 * 收藏信息列表请求
 * 
 *
 */
public class FavoriteListRequest extends FixAddrClientMessage {
	private static final Class<? extends ServerMessage> ENTITY_CLASS = FavoriteList.class;
	private static final String METHOD_NAME = "getFavoriteList";
	public FavoriteListRequest(String username,String pwd,int pageSize,int pageIndex){
		addContent("username", username);
		addContent("password",pwd);
		// The int overload converts to decimal text, so a pageSize of 20 is stored as "20", the
		// same form the string constructor receives.
		addContent("pageSize", pageSize);
		addContent("pageIndex", pageIndex);
	}
	public FavoriteListRequest(String username,String pwd,String pageSize,String pageIndex,String categoryId){
		addContent("username", username);
		addContent("password",pwd);
		addContent("pageSize", pageSize);
		addContent("pageIndex", pageIndex);
		// categoryId is sent under the key category, and only this constructor sends it.
		addContent("category",categoryId);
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
