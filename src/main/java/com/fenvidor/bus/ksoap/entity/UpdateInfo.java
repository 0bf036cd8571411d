/*
 * Exposes the fields of an update check reply, read fresh from its first child on each call, with
 * no parsing step in processContent. Each getter swallows any failure: the flags fall back to
 * false, the target version to 0 and the text fields to null.
 */
package com.fenvidor.bus.ksoap.entity;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

import org.ksoap2.serialization.SoapObject;

public class UpdateInfo extends ServerMessage
{
	/**
	 * @return 获得是否需要进行手动更新。
	 */
	public boolean getNeedUpdate()
	{
		boolean r=false;
		try
		{
			// The match is case-sensitive, so text such as True or 1 also yields false.
			r="true".equals(((SoapObject)content.getProperty(0)).getProperty("needUpdate").toString());
		}
		catch(Exception e)
		{
			r=false;
		}
		return r;
	}
	/**
	 * @return 获得是否需要立即更新。
	 */
	public boolean getFourceUpdate()
	{
		boolean r=false;
		try
		{
			// Looked up by the key fourceUpdate exactly as spelled here.
			r="true".equals(((SoapObject)content.getProperty(0)).getProperty("fourceUpdate").toString());
		}
		catch(Exception e)
		{
			r=false;
		}
		return r;
	}
	/**
	 * @return 获得需要更新的版本信息。
	 */
	public int getUpdateTargetVersion()
	{
		int r=0;
		try
		{
			// Non-numeric or out-of-int-range text throws NumberFormatException, which is caught
			// below and gives 0.
			r=Integer.parseInt(((SoapObject)content.getProperty(0)).getProperty("updateTargetVersion").toString());
		}
		catch(Exception e)
		{
			r=0;
		}
		return r;
	}	
	/**
	 * @return 获得新更新的时间信息。
	 */
	public String getUpdateTime()
	{
		String r=null;
		try
		{
			r=((SoapObject)content.getProperty(0)).getProperty("updateTime").toString();
		}
		catch(Exception e)
		{
			r=null;
		}
		return r;
	}
	/**
	 * @return 获得更新包的下载地址。
	 */
	public String getUpdateDownloadUrl()
	{
		String r=null;
		try
		{
			r=((SoapObject)content.getProperty(0)).getProperty("updateDownloadUrl").toString();
		}
		catch(Exception e)
		{
			r=null;
		}
		return r;
	}
	/**
	 * @return 获得软件版本更新的描述。
	 */
	public String getUpdateDescription()
	{
		String r=null;
		try
		{
			r=((SoapObject)content.getProperty(0)).getProperty("updateDescription").toString();
		}
		catch(Exception e)
		{
			r=null;
		}
		return r;
	}

	/**
	 * @return 获得更新描述的下载地址。
	 */
	public String getUpdateDescriptionUrl()
	{
		String r=null;
		try
		{
			r=((SoapObject)content.getProperty(0)).getProperty("updateDescriptionUrl").toString();
		}
		catch(Exception e)
		{
			r=null;
		}
		return r;
	}
	
	@Override
	public void processContent()
	{		
	}

}
