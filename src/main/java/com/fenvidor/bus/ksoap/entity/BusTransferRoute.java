/*
 * Parses a SOAP answer to a transfer-route query into Line legs and groups them into Program
 * alternatives. processContent builds one Line per child object from its named primitive fields
 * except code and msg, and drops children that have none. getProgram then groups those lines by
 * their program value. Each Program is one way to travel, and its line count gives how many
 * changes it needs.
 */
package com.fenvidor.bus.ksoap.entity;

import android.util.Log;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeMap;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class BusTransferRoute extends ServerMessage{
	private Line[] mainParts;
	@Override
	public void processContent() {
    	int size=content.getPropertyCount();  
        boolean isNotNull = false;  
        ArrayList<Line> list = new ArrayList<Line>();  
        for(int i=0;i<size;i++){  
        	Line item = new Line();  
        	// Reset for each child, so a child whose fields were all skipped or failed is not
        	// kept.
        	isNotNull = false;
    	    SoapObject son=(SoapObject)content.getProperty(i);  
    	    int sum=son.getPropertyCount();  
    	    Log.v("BusTransferRoute", son.toString());   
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
    	      Log.v("BusTransferRoute", "有属性为null了!");  
    	     }  
    	     
    	    }  
    	    if(isNotNull)   
    	    list.add(item);  
        } 
        
       Iterator itr=list.iterator();  
       mainParts = new Line[list.size()];  
       int index = 0;  
       while(itr.hasNext()) {
    	   mainParts[index++]=(Line)itr.next();   
       }  
		
	}
	
	public Line[] getLines(){
		return mainParts;
	}
	
	/**
	 * processContent must run first: getLines returns null before then, and the loop would throw.
	 */
	public Program[] getProgram(){
		Line[] lines = getLines();
		Program temp;
		// The TreeMap returns programs sorted by name, and within a program the lines keep
		// response order. For legs with programs A, B, A the result is [A with two lines, B with
		// one line].
		TreeMap<String, Program> programeMap = new TreeMap<String, Program>();
		
		for(Line line:lines){
			// With natural ordering, the TreeMap throws a NullPointerException if getProgramName
			// returns null.
			String name = line.getProgramName();
			if(!programeMap.containsKey(name)){
				programeMap.put(name, new Program());
			}
			temp = programeMap.get(name);
			temp.addLine(line);
		}
		Program[] programes = new Program[programeMap.size()];
		int i = 0;
		for(String key:programeMap.keySet()){
			programes[i++] = programeMap.get(key);
		}
		return programes;
	}
	
	public class Line extends ServerMessage.MainPart {
		public String getProgramName(){
			return getContent("program");
		}
		
		public String getDestination(){
			return getContent("destination");
		}
		
		public String getDestinationAlias(){
			return getContent("destinationAlias");
		}
		
		public String getDestinationGPS(){
			return getContent("destinationGPS");
		}
		
		public String getStarting(){
			return getContent("starting");
		}
		
		public String getStartingAlias(){
			return getContent("startingAlias");
		}
		
		public String getStartingGPS(){
			return getContent("startingGPS");
		}
		
		public String getLineName(){
			return getContent("lineName");
		}
		
	}
	
	public class Program {
		LinkedList<Line> lines = new LinkedList<Line>();
		
		public void addLine(Line line){
			if(line != null)
				lines.add(line);
		}
		
		public Line[] getLines(){
			// Returns a new array on each call, so callers cannot change the stored list through
			// it.
			return lines.toArray(new Line[lines.size()]);
		}
		
		/**
		 * One line means a direct trip: three lines give 2 changes, and one line gives 0.
		 */
		public int changeCount(){
			return lines.size() - 1;
		}
	}

}
