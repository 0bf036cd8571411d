/*
 * Builds the Execute_Interact_Add call, which posts a message with name, phone, sex, group and
 * text. Unlike most requests here, it sets its own connection to NetWorkConfig's backup URL.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.config.NetWorkConfig;
import com.fenvidor.bus.ksoap.entity.AddBusInteractive;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/**
 * 发送信息
 * 
 *
 */
public class AddInteractiveRequest extends ClientMessage{
	private static final Class<AddBusInteractive> ENTITY_CLASS =AddBusInteractive.class;
	private static final String METHOD_NAME ="Execute_Interact_Add";
	
	public AddInteractiveRequest(String name,String tel,String sex,String group,String context){
		// Uses the shared namespace with the backup URL instead of a fixed or inherited address.
		setConectionProperty(NetWorkConfig.WEB_SERVICE_NAMESPACE, NetWorkConfig.WEB_SERVICE_URL_BAK);
		
		// Null arguments are skipped, so the request carries only the fields that were supplied.
		if(name!=null){
			addContent("name",name);
		}
		if(sex!=null){
			addContent("sex",sex);
		}
		if(tel!=null){
			addContent("tel",tel);
		}
		if(group!=null){
			addContent("group",group);
		}
		if(context!=null){
			addContent("context",context);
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
