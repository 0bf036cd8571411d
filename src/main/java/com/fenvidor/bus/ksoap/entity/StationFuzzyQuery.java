/*
 * Turns a fuzzy station query reply into an array of Store entries, each holding the named text
 * fields of one reply element. processContent must run before getStores, which returns null until
 * then. getTotalNum reads the first element directly and does not depend on that step.
 */
package com.fenvidor.bus.ksoap.entity;

import android.util.Log;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

import java.util.ArrayList;
import java.util.Iterator;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class StationFuzzyQuery extends ServerMessage
{
	/**
	 * 一个子类的基类，用于存储存储商家信息的一个单元。
	 */
	public class Store extends MainPart
	{
		/**
		 * @return 本商家的GPS值。
		 */
		public String getGPS()
		{
			return getContent("GPS");
		}
		
		/**
		 * @return 该商家的描述。
		 */
		public String getStation()
		{
			return getContent("station");
		}
	}
	
	private Store[] mainParts;

	/**
	 * @return 获得商家列表的数组。
	 */
	public Store[] getStores()
	{
		return mainParts;
	}
	/**
	 * @return 获得商家总共的数量。
	 */
	public int getTotalNum()
	{	
		// Reads totalNum from the first child element; a missing element or non-numeric text
		// throws rather than giving a default.
		return Integer.parseInt(((SoapObject)this.content.getProperty(0)).getProperty("totalNum").toString());
	}	
	
	@Override
	public void processContent()
	{
		int count=content.getPropertyCount();// 商家的数量。
		
		ArrayList<Store> stores=new ArrayList<Store>();// 用来暂时保存数据的列表。		
		// 标志在所有商家之间共用，一旦有内容进来，之后的商家都会被保存。
		boolean flag=false;
		for(int i=0; i<count;i++)
		{			
			Store store=new Store();		
			// This cast is not guarded, so a child that is not an object ends processing with a
			// ClassCastException.
			SoapObject part=(SoapObject)(this.content.getProperty(i));
			
			int mainPartCount=part.getPropertyCount();	

			Log.v("StationFuzzyQuery", part.toString());	
			PropertyInfo info=null;
			for(int j=0;j<mainPartCount;j++)
			{
				try
				{
					
					// Nested children fail this cast and are skipped through the catch, so only
					// flat text fields are stored.
					SoapPrimitive p=(SoapPrimitive)part.getProperty(j);					
					
					info=new PropertyInfo();
					part.getPropertyInfo(j, info);
					
					if((info.name==null))
					{						
						continue;
					}					
					if(!(info.name.equals("code")||info.name.equals("msg")))
					{
						
						store.setContent(info.name,p.toString());
						flag=true;//只要有商家内容进来则成立。
					}
				}
				catch(Exception e)
				{
					Log.v("StationFuzzyQuery", "有属性为null了!");
					continue;
				}
				
			}
			
			if(flag)
			{
				stores.add(store);//把商家保存起来。
			}
		}
		
		Iterator<Store> it=stores.iterator();
		mainParts=new Store[stores.size()];
		int index=0;
		while(it.hasNext())
		{
			mainParts[index++]=it.next();
		}
	}
		
	
}
