/*
 * Base for requests sent to one fixed endpoint: the constructor sets the shared namespace and a
 * hard-coded service address before the subclass constructor runs.
 */
package com.fenvidor.bus.ksoap.message;

import com.fenvidor.bus.config.NetWorkConfig;

/**
 * 
 * 固定地址的请求
 * 
 *
 */
public abstract class FixAddrClientMessage extends ClientMessage{
	public FixAddrClientMessage() {
		setConectionProperty(NetWorkConfig.WEB_SERVICE_NAMESPACE, "http://client.traffic.example:4800/TrafficService.asmx");
	}
}
