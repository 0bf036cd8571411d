/*
 * Builds the deprecated getAnnouncement call, which sends only a count; the reply maps to
 * Announcement.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.Announcement;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/**
 * 限行通知
 * 
 */
@Deprecated 
public class AnnouncementRequest extends ClientMessage{

	private static final Class<? extends ServerMessage> ENTITY_CLASS = Announcement.class;
	private final static String METHOD_NAME = "getAnnouncement";
	/**
	 * The count goes through the int overload of addContent, so 5 is stored as "5".
	 */
	public AnnouncementRequest(  int count) {
		addContent("count", count);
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
