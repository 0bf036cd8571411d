/*
 * Reads a station's GPS value, description and alias from the first child of a reply on each call,
 * returning an empty string on any failure; processContent does nothing.
 */
package com.fenvidor.bus.ksoap.entity;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

import org.ksoap2.serialization.SoapObject;

public class translateToGPS extends ServerMessage
{
	/**
	 * @return 获得本虚站的GPS值。如果GPS值is null，那么就返回""。
	 */
	public String getGPS()
	{
		String r="";
		try
		{
			r=((SoapObject)content.getProperty(0)).getProperty("GPS").toString();
		}
		catch(Exception e)
		{
			r="";
		}
		return r;
	}
	/**
	 * @return 获得该虚站的描述称。如果该虚站的描述称is null，那么就返回""。
	 */
	public String getStation()
	{
		String r="";
		try
		{
			r=((SoapObject)content.getProperty(0)).getProperty("station").toString();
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
			// Reads the key alia, while the station translation reply uses alias.
			r=((SoapObject)content.getProperty(0)).getProperty("alia").toString();
			// In ksoap2 an element with no text converts to the string anyType{}, so that form is
			// turned into an empty alias.
			if("anyType{}".equals(r))
			{
				r="";
			}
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
