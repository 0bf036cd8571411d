/*
 * Reads charge-point data from the first child of a SOAP response. getPoints and getPointAddress
 * each split one comma-separated field, so processContent has nothing to prepare.
 */
package com.fenvidor.bus.ksoap.entity;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

import org.ksoap2.serialization.SoapObject;

public class ChargePoint extends ServerMessage {

	@Override
	public void processContent() {

	}
	
	public String[] getPoints(){
		String[] ret = null;
		String temp = null;
		
		SoapObject obj = (SoapObject)content.getProperty(0);
		try{
			temp = obj.getProperty("info").toString();
		}catch(Exception e){
			e.printStackTrace();
			temp = null;
		}
		
		if(temp != null){
			// Trailing empty items are dropped: "a,b," gives ["a","b"].
			ret =  temp.split(",");
		}
		
		return ret;
	}
	
	public String[] getPointAddress(){
		String[] ret = null;
		String temp = null;
		
		SoapObject obj = (SoapObject)content.getProperty(0);
		try{
			temp = obj.getProperty("address").toString();
		}catch(Exception e){
			e.printStackTrace();
			temp = null;
		}
		
		if(temp != null){
			// The added sentinel keeps trailing empty items through the split and is then cut off.
			// For example, "a,b," becomes "a,b,,temp", splits into four items, and gives
			// ["a","b",""].
			String[] formartTemp = (temp + ",temp").split(",");
			ret = new String[formartTemp.length - 1];
			 
			for(int i = 0; i < formartTemp.length - 1; i++){
				ret[i] = formartTemp[i];
			}
		}
		
		return ret;
	}
}
