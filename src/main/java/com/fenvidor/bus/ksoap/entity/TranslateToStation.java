/*
 * Reads a converted station's name, direction and alias from the first child of the reply on each
 * call, with no work in processContent. Every getter returns an empty string when the element or
 * field is missing or the cast fails.
 */
package com.fenvidor.bus.ksoap.entity;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

import org.ksoap2.serialization.SoapObject;

/**
 * 获得转换后的虚站。
 *
 */
public class TranslateToStation extends ServerMessage
{
	
	/**
	 * @return 该站点名称。
	 */
	public String getStationName()
	{
		String r="";
		try
		{
			r=((SoapObject)content.getProperty(0)).getProperty("stationName").toString();
		}
		catch(Exception e)
		{
			r="";
		}
		return r;
	}
	/**
	 * @return 线路的方向。
	 */
	public String getLineType()
	{
		String r="";
		try
		{
			r=((SoapObject)content.getProperty(0)).getProperty("direction").toString();
		}
		catch(Exception e)
		{
			r="";
		}
		return r;
	}
	
	/**
	 * @return 当前的别名。
	 */
	public String getAlia()
	{
		String r="";
		try
		{
			r=((SoapObject)content.getProperty(0)).getProperty("alias").toString();
		}
		catch(Exception e)
		{
			r="";
		}
		return r;
	}

	@Override
	public void processContent()
	{
	}
}
