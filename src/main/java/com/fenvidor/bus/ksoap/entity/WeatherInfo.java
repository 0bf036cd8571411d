/*
 * Reads the weather text and icon address from the first child of a weather reply on each call,
 * printing the stack trace and returning null on any failure.
 */
package com.fenvidor.bus.ksoap.entity;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

import org.ksoap2.serialization.SoapObject;

public class WeatherInfo extends ServerMessage
{
	/**
	 * @return 获得天气的描述。如果天气描述is null，那么就返回null。
	 */
	public String getWeatherInfo()
	{
		try
		{
			return ((SoapObject)content.getProperty(0)).getProperty("weatherInfo").toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * @return 获得图标的地址。如果图标的地址is null，那么就返回null。
	 */
	public String getImageUrl()
	{
		try
		{
			// The key is ImageUrl with a capital I, unlike the other field names.
			return ((SoapObject)content.getProperty(0)).getProperty("ImageUrl").toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public void processContent()
	{		
	}
}
