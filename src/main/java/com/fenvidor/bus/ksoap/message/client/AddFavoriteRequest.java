/*
 * Builds the AddFavorite call on the fixed endpoint. The constructor copies the credentials, the
 * item id and a favourite name into the parameter table, and the overrides supply the remote
 * method name and the reply's entity class.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.AddFavorite;
import com.fenvidor.bus.ksoap.message.FixAddrClientMessage;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/**
 * 收藏信息添加请求
 * 
 *
 */
public class AddFavoriteRequest extends FixAddrClientMessage{
	public static final Class<AddFavorite> ENTITY_CLASS=AddFavorite.class;
	private  static final String METHOD_NAME="AddFavorite";
	public AddFavoriteRequest(String username,String pwd,String id,String categoryName){
		// Each argument is added only when it is non-null, so a null one is omitted silently
		// instead of triggering the warning in addContent.
		if(username!=null){
			addContent("username", username);
		}
		if(pwd!=null){
			addContent("password",pwd);
		}
		if(id!=null){
			addContent("id", id);
		}
		// The categoryName argument is sent under the key favoriteName.
		if(categoryName!=null){
			addContent("favoriteName", categoryName);
		}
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
