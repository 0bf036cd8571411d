/*
 * Password change reply type with no parsing step or accessors of its own.
 */
package com.fenvidor.bus.ksoap.entity;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

public class UserPasswordChange extends ServerMessage
{
    // 用户修改密码
	@Override
	public void processContent()
	{
	}
}
