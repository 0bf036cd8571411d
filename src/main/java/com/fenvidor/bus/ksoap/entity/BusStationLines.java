/*
 * Parses a SOAP list of stations and the lines that serve them. processContent turns each child
 * object into a StationInfo holding its named primitive fields except code and msg. It keeps only
 * children that gave at least one field. getStationInfoes returns that array, which is null before
 * processing, and getTotalNum reads a count straight from the top-level content.
 */
package com.fenvidor.bus.ksoap.entity;

import android.util.Log;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

import java.util.ArrayList;
import java.util.Iterator;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class BusStationLines extends ServerMessage {
	
	private StationInfo[] mainParts;
	@Override
	public void processContent() {
    	int size=content.getPropertyCount();  
        boolean isNotNull = false;  
        ArrayList<StationInfo> list = new ArrayList<StationInfo>();  
        for(int i=0;i<size;i++){  
        	StationInfo item = new StationInfo();  
        	// Reset for each child, so a child with no usable field is dropped instead of being
        	// added empty.
        	isNotNull = false;
    	    SoapObject son=(SoapObject)content.getProperty(i);  
    	    int sum=son.getPropertyCount();  
    	    Log.v("BusStationLines", son.toString());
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
    	      item.setContent(info.name, property.toString());  
    	      isNotNull=true;  
    	     }  
    	     catch(Exception ex)  
    	     {  
    	      Log.v("BusStationLines", "有属性为null了!");  
    	     }  
    	     
    	    }  
    	    if(isNotNull)   
    	    list.add(item);  
        } 
       Iterator itr=list.iterator();  
       mainParts = new StationInfo[list.size()];  
       int index = 0;  
       while(itr.hasNext()) {
    	   mainParts[index++]=(StationInfo)itr.next();   
       }  
	}
	
	public int getTotalNum(){
		int ret;
		try{
			// Returns 0 when totalNum is missing or is not an integer.
			ret = Integer.parseInt(content.getProperty("totalNum").toString());
		}catch(Exception e){
			ret = 0;
		}
		
		return ret;
	}
	
	public StationInfo[] getStationInfoes(){
		return mainParts;
	}
	public class StationInfo extends ServerMessage.MainPart{
		
		public String getStationAlias(){
			String alias;
			try{
				alias = getContent("stationAlias");
			}catch(Exception e){
				alias = null;
			}
			
			return alias;
		}
		
		public String getStationGPS(){
			return getContent("stationGPS");
		}
		
		/**
		 * The station name is stored under the key station, not stationName.
		 */
		public String getStationName(){
			String stationName;
			try{
				stationName = getContent("station");
			}catch(Exception e){
				stationName = null;
			}
			
			return stationName;
		}
		
		public String[] getLineName(){
			String lineName = getContent("lineName");
			
			// Splits the comma list, so "1,12" gives ["1","12"]. String.split drops trailing empty
			// items, so "1,12," gives the same two items. A missing value gives an empty array
			// rather than null.
			return lineName != null ? lineName.split(","):new String[0];
		}
	}

}
