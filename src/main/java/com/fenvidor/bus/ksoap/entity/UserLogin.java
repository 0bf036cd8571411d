/*
 * Gives the user id from the first child of a login reply, or null when the element or field is
 * absent; processContent does nothing.
 */
package com.fenvidor.bus.ksoap.entity;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

import org.ksoap2.serialization.SoapObject;

public class UserLogin extends ServerMessage
{
	/**
	 * @return 获得用户的UID。如果用户的id无效，那么就返回null。
	 */
	public String getUid()
	{
		try
		{
			return ((SoapObject)content.getProperty(0)).getProperty("userid").toString();
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	@Override
	public void processContent()
	{		
	}
}
