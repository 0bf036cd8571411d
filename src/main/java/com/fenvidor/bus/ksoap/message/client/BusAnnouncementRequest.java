/*
 * Builds the paged getBusAnnouncement call. Page index and size arrive as strings and are sent
 * unchanged, so the caller must format them.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.BusAnnouncement;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/**
 * 公交公告请求
 * 
 *
 */
public class BusAnnouncementRequest extends ClientMessage {
	private static final Class<BusAnnouncement> ENTITY_CLASS = BusAnnouncement.class;
	private static final String METHOD_NAME = "getBusAnnouncement";

	public BusAnnouncementRequest(String pageIndex,String pageSize) {
		// A null page argument leaves that key out after a warning instead of failing.
		addContent("pageIndex", pageIndex);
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
