/*
 * Builds the getPicWall call on the fixed endpoint from a user name and the screen size. Width and
 * height use the int overload of addContent, so a 720 by 1280 screen sends "720" and "1280".
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.PicWall;
import com.fenvidor.bus.ksoap.message.FixAddrClientMessage;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/**
 * 图集请求
 * 
 * 
 */
public class PicWallRequest extends FixAddrClientMessage {
	private static final Class<PicWall> ENTITY_CLASS = PicWall.class;
	private static final String METHOD_NAME = "getPicWall";

	public PicWallRequest(String username, int screenWidth, int screenHeight) {
		addContent("username", username);
		addContent("screenWidth", screenWidth);
		addContent("screenHeight", screenHeight);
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
