/*
 * Reply to a delete-favorite request; processContent parses nothing from it.
 */
package com.fenvidor.bus.ksoap.entity;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/**
 * 删除收藏。
 */
public class DelFavorite extends ServerMessage {

	@Override
	public void processContent() {
	}

}
