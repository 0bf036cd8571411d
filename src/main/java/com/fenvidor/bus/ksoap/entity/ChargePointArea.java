/*
 * Turns a SOAP list of charge-point areas into an array of Area entries. processContent walks each
 * child object, copies its named primitive fields except code and msg into an Area through
 * setContent, and collects the results. getAreas returns the array, which stays null until
 * processContent runs.
 */
package com.fenvidor.bus.ksoap.entity;

import android.util.Log;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

import java.util.ArrayList;
import java.util.Iterator;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ChargePointArea extends ServerMessage {

	private Area[] mainParts;
	@Override
	public void processContent() {
    	int size=content.getPropertyCount();  
        boolean isNotNull = false;  
        ArrayList<Area> list = new ArrayList<Area>();  
        for(int i=0;i<size;i++){  
        	Area item = new Area();  
    	    SoapObject son=(SoapObject)content.getProperty(i);  
    	    int sum=son.getPropertyCount();  
    	    Log.v("ChargePointArea", son.toString());   
    	    for(int j=0;j<sum;j++){  
    	     PropertyInfo info = null;  
    	     SoapPrimitive property =null;  
    	     try  
    	     {  
    	      // A field that is not a SoapPrimitive throws here and is only logged; the other
    	      // fields of that child are still stored.
    	      property = (SoapPrimitive) son.getProperty(j);  
    	      info=new PropertyInfo();  
    	      son.getPropertyInfo(j, info);  
    	      if(info.name==null || info.name.equals("code")
    	    		  || info.name.equals("msg")){
    	    	  // The code and msg status fields and unnamed fields are not stored.
    	    	  continue;
    	      }
    	      item.setContent(info.name, property.toString());  
    	      isNotNull=true;  
    	     }  
    	     catch(Exception ex)  
    	     {  
    	      Log.v("ChargePointArea", "有属性为null了!");  
    	     }  
    	     
    	    }  
    	    if(isNotNull)   
    	    list.add(item);  
        } 
        
       // List order is kept, so areas appear in the order the server sent them.
       Iterator itr=list.iterator();  
       mainParts = new Area[list.size()];  
       int index=0;  
       while(itr.hasNext()) mainParts[index++]=(Area)itr.next(); 
	}
	
	public Area[] getAreas(){
		return mainParts;
	}
	public class Area extends ServerMessage.MainPart{
		/**
		 * Reads the value stored under the key name.
		 */
		public String getName(){
			return getContent("name");
		}
	}

}
