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

	public InteractiveRequest(String key, String tel, String userid, String sno, String strBegin_date, String strBegin_end) {
		setConectionProperty(NetWorkConfig.WEB_SERVICE_NAMESPACE, NetWorkConfig.WEB_SERVICE_URL_BAK);
		if (key == null)
			key = "";
		if (tel == null)
			tel = "";
		if (userid == null)
			userid = "";
		if (sno == null)
			sno = "";
		if (strBegin_date == null)
			strBegin_date = "";
		if (strBegin_end == null)
			strBegin_end = "";
		addContent("name", key);
		addContent("tel", tel);
		addContent("group", userid);
		addContent("context", sno);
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
