/*
 * Registration reply type with no parsing step or accessors of its own.
 */
package com.fenvidor.bus.ksoap.entity;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

public class UserRegister extends ServerMessage
{

	// 用户注册相应
	@Override
	public void processContent()
	{
	}
}
