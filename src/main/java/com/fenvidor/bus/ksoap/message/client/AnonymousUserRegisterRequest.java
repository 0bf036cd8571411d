/*
 * Builds the anonymousUserRegister call on the fixed endpoint. It adds no parameters, so the table
 * stays empty and only the method name and the AnonymousUser reply type identify the request.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.AnonymousUser;
import com.fenvidor.bus.ksoap.message.FixAddrClientMessage;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/**
 * 匿名用户注册(用于收藏数据)
 * 
 * 
 */
public class AnonymousUserRegisterRequest extends FixAddrClientMessage {
	private static final Class<AnonymousUser> ENTITY_CLASS = AnonymousUser.class;
	private static final String METHOD_NAME = "anonymousUserRegister";

	@Override
	public Class<? extends ServerMessage> getEntityClass() {
		return ENTITY_CLASS;
	}

	@Override
	public String getMethodName() {
		return METHOD_NAME;
	}
}
