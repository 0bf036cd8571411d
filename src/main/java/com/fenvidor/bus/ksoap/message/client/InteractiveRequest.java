/*
 * Builds the Execute_Interact_Ds query on NetWorkConfig's backup URL, filtering by name, phone,
 * group, text and a date range. Every parameter is always present: null arguments are first turned
 * into empty strings, so addContent never sees a null value and never prints its warning.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.config.NetWorkConfig;
import com.fenvidor.bus.ksoap.entity.BusInteractive;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/**
 * 交互信息请求
 * 
 * 
 */
public class InteractiveRequest extends ClientMessage {

	private static final Class<BusInteractive> ENTITY_CLASS = BusInteractive.class;
	private final static String METHOD_NAME = "Execute_Interact_Ds";

	public InteractiveRequest(String name, String tel, String group, String context, String strBegin_date, String strBegin_end) {
		// This is the same backup URL that the add-interactive request sets, so queries and posts
		// go to the same address.
		setConectionProperty(NetWorkConfig.WEB_SERVICE_NAMESPACE, NetWorkConfig.WEB_SERVICE_URL_BAK);
		// An empty string keeps the key with no value, which the table accepts; a null would drop
		// the key.
		if (name == null)
			name = "";
		if (tel == null)
			tel = "";
		if (group == null)
			group = "";
		if (context == null)
			context = "";
		if (strBegin_date == null)
			strBegin_date = "";
		if (strBegin_end == null)
			strBegin_end = "";
		addContent("name", name);
		addContent("tel", tel);
		addContent("group", group);
		addContent("context", context);
		addContent("strBegin_date", strBegin_date);
		addContent("strBegin_end", strBegin_end);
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
