/*
 * Parses a system announcement reply into SystemAnnounceMentInfo entries, each keyed by the
 * element names of one reply child, with code and msg left out. processContent fills the array
 * that getSystemAnnouncementInfoes returns; before it runs, that getter returns null. Each info
 * getter returns null when getContent throws.
 */
package com.fenvidor.bus.ksoap.entity;

import android.util.Log;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

import java.util.ArrayList;
import java.util.Iterator;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SystemAnnounceMent extends ServerMessage
{
	/**
	 * 用来存储系统公告信息的子类。
	 *
	 */
	public class SystemAnnounceMentInfo extends MainPart
	{
		/**
		 * @return 获得公告的正文内容。
		 */
		public String getInfoContent()
		{
			try
			{
				return getContent("infoContent");
			}
			catch(Exception e)
			{
				return null;
			}
		}
		
		/**
		 * @return 获得公告的摘要/预览。
		 */
		public String getInfoPrev()
		{
			try
			{
				return getContent("infoPrev");
			}
			catch(Exception e)
			{
				return null;
			}
		}
		/**
		 * @return 获得公告的发出时间。
		 */
		public String getInfoTime()
		{
			try
			{
				return getContent("infoTime");
			}
			catch(Exception e)
			{
				return null;
			}
		}
		/**
		 * @return 获得公告的标题。
		 */
		public String getInfoTitle()
		{
			try
			{
				return getContent("infoTitle");
			}
			catch(Exception e)
			{
				return null;
			}
		}
	}
	
	private SystemAnnounceMentInfo[] mainParts;
	
	/**
	 * 获取系统公告的信息数组
	 * @return 返回信息的数组。
	 */
	public SystemAnnounceMentInfo[] getSystemAnnouncementInfoes()
	{
		return mainParts;
	}
	
	@Override
	public void processContent()
	{
		int count=content.getPropertyCount();

		ArrayList<SystemAnnounceMentInfo> infoes=new ArrayList<SystemAnnounceMentInfo>();
		
		// 标志在所有公告之间共用，一旦有内容进来，之后的公告都会被保存。
		boolean flag=false;
		for(int i=0; i<count;i++)
		{
			SystemAnnounceMentInfo info=new SystemAnnounceMentInfo();		
			SoapObject part=(SoapObject)(this.content.getProperty(i));
			
			int mainPartCount=part.getPropertyCount();	

			Log.v("SytemAnnounceMent", part.toString());	
			PropertyInfo pinfo=null;
			for(int j=0;j<mainPartCount;j++)
			{
				try
				{
					
					// Complex child values fail this cast and land in the catch, so they are
					// skipped and only primitive fields are copied.
					SoapPrimitive p=(SoapPrimitive)part.getProperty(j);			
					
					pinfo=new PropertyInfo();
					part.getPropertyInfo(j, pinfo);
					
					if((pinfo.name==null))
					{						
						continue;
					}			
					// code and msg are left out of the stored fields; every other named primitive
					// becomes a key of the entry.
					if(!(pinfo.name.equals("code")||pinfo.name.equals("msg")))
					{
						Log.v("SytemAnnounceMent", "SystemAnnounceMent:"+pinfo.name+":"+p.toString());
						info.setContent(pinfo.name, p.toString());
						flag=true;//只要有返回内容进来则成立。
					}
				}
				catch(Exception e)
				{
					Log.v("SytemAnnounceMent", "有属性为null了!");
					continue;
				}
				
			}
			
			if(flag)
			{
				infoes.add(info);
			}
		}
		
		// Copies in list order; with no kept elements the result is a zero-length array, not null.
		Iterator<SystemAnnounceMentInfo> it=infoes.iterator();
		mainParts=new SystemAnnounceMentInfo[infoes.size()];
		int index=0;
		while(it.hasNext())
		{
			mainParts[index++]=it.next();
		}
		
	}

}
