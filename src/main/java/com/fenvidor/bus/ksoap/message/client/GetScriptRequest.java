/*
 * Builds the getScript call on the fixed endpoint, sending the user id under the key userID and
 * the code under the key extrCode. The reply maps to Script, which is exposed publicly as
 * ENTITY_CLASS.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.Script;
import com.fenvidor.bus.ksoap.message.FixAddrClientMessage;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/**
 * 我取得的码的信息
 * 
 *
 */
public class GetScriptRequest extends FixAddrClientMessage {
	public static final Class<Script> ENTITY_CLASS=Script.class;
	private  static final String METHOD_NAME="getScript";
	public GetScriptRequest(String userId,String extrCode){
		addContent("userID", userId);
		addContent("extrCode",extrCode);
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
