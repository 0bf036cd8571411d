/*
 * Builds the DelFavorite call on the fixed endpoint from username, password and item id.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.DelFavorite;
import com.fenvidor.bus.ksoap.message.FixAddrClientMessage;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/**
 * 收藏信息删除请求
 * 
 *
 */
public class DelFavoriteRequest extends FixAddrClientMessage {
	public static final Class<DelFavorite> ENTITY_CLASS=DelFavorite.class;
	private  static final String METHOD_NAME="DelFavorite";
	public DelFavoriteRequest(String username,String pwd,String id){
		// Unlike the add request, arguments are not screened here. A null one reaches addContent,
		// which reports it and leaves the key out.
		addContent("username", username);
		addContent("password",pwd);
		addContent("id", id);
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
