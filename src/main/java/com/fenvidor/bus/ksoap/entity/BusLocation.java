/*
 * Reads a bus-position SOAP response. processContent builds one BusDistance entry per child object
 * from its named primitive fields, leaving out code and msg, and getBusDistance returns the array,
 * which is null before processing. getDistance and getLineNumber read the raw content directly, so
 * they work whether or not processContent has run.
 */
package com.fenvidor.bus.ksoap.entity;

import android.util.Log;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

import java.util.ArrayList;
import java.util.Iterator;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class BusLocation extends ServerMessage {
	private BusDistance[] mainParts;
	
	@Override
	public void processContent() {
		int size=content.getPropertyCount();  
	    boolean isNotNull = false;  
	    ArrayList<BusDistance> list = new ArrayList<BusDistance>();  
	    for(int i=0;i<size;i++){  
	    	BusDistance item = new BusDistance();  
		    SoapObject son=(SoapObject)content.getProperty(i);  
		    int sum=son.getPropertyCount();  
		    Log.v("BusLocation", son.toString());   
		    for(int j=0;j<sum;j++){  
		     PropertyInfo info = null;  
		     SoapPrimitive property =null;  
		     try  
		     {  
		      property = (SoapPrimitive) son.getProperty(j);  
		      info=new PropertyInfo();  
		      son.getPropertyInfo(j, info);  
		      if(info.name==null || info.name.equals("code")
		    		  || info.name.equals("msg")){
		    	  continue;
		      }
		      // Values are stored as their string form; BusDistance converts nothing.
		      item.setContent(info.name, property.toString());  
		      isNotNull=true;  
		     }  
		     catch(Exception ex)  
		     {  
		      Log.v("BusLocation", "有属性为null了!");  
		     }  
		     
		    }  
		    if(isNotNull)   
		    list.add(item);  
	    } 
	    
	   Iterator itr=list.iterator();    
	   mainParts = new BusDistance[list.size()];  
	   int index=0;  
	   while(itr.hasNext()) mainParts[index++]=(BusDistance)itr.next();  
	}
	
	public int getDistance(){
		String temp;
		int ret;
		try{
			// Uses the distance of the first child only. A missing child, a missing field or
			// non-numeric text all give -1: "120" gives 120, but "1.5" gives -1.
			temp = ((SoapObject)content.getProperty(0)).getProperty("distance").toString();
			ret = Integer.parseInt(temp);
		}catch(Exception e){
			e.printStackTrace();
			ret = -1;
		}
		
		return ret;
	}
	
	public String getLineNumber(){
		String ret;
		try{
			// Reads lineNumber at the top level, not inside a child, and gives null if it is
			// absent.
			ret = content.getProperty("lineNumber").toString();
		}catch(Exception e){
			ret = null;
		}
		
		return ret;
	}
	
	public BusDistance[] getBusDistance(){
		return mainParts;
	}
	
	public class BusDistance extends ServerMessage.MainPart{
		public String getDistance(){
			return getContent("distance");
		}
		
		public String getLineNumber(){
			return getContent("lineNumber");
		}
		
	}
}
