/*
 * Turns a SOAP response of question-and-reply records into an array of Interactive entries.
 * processContent walks each child object of the inherited content, copies every named primitive
 * field except code and msg into a new Interactive through setContent, and collects the entries.
 * getInteractives then returns that array. The array field is null until processContent has run,
 * so callers must process the message first.
 */
package com.fenvidor.bus.ksoap.entity;

import android.util.Log;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

import java.util.ArrayList;
import java.util.Iterator;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class BusInteractive extends ServerMessage  {
	private Interactive[] mainParts;
	public Interactive[] getInteractives(){
		return mainParts;
	}
	@Override
	public void processContent(){
		   int size=content.getPropertyCount();   
		   boolean isNotNull = false;   
		   ArrayList<Interactive> list = new ArrayList<Interactive>();   
		   for(int i=0;i<size;i++){   
		    Interactive item = new Interactive();   
		    // This cast is outside the try, so a child that is not a SoapObject stops the whole
		    // pass with a ClassCastException.
		    SoapObject son=(SoapObject)content.getProperty(i);   
		    int sum=son.getPropertyCount();   
		    Log.v("test","so.tostring"+son.toString());
		    for(int j=0;j<sum;j++){   
		     PropertyInfo info = null;   
		     SoapPrimitive property =null;   
		     try   
		     {   
		      // A nested value that is not a SoapPrimitive fails this cast and goes to the catch,
		      // so only that field is skipped.
		      property = (SoapPrimitive) son.getProperty(j);   
		      info=new PropertyInfo();   
		      son.getPropertyInfo(j, info);   
		      // Unnamed fields and the code and msg status fields are not stored in the entry.
		      if(info.name==null || info.name.equals("code")
		    		  || info.name.equals("msg")){
		    	  continue;
		      }
		      item.setContent(info.name, property.toString());
		      isNotNull=true;   
		     }   
		     catch(Exception ex)   
		     {   
		      Log.v("FavoriteList", "有属性为null了!");   
		     }   
		     
		    }   
		    if(isNotNull)   
		    list.add(item);   
		   }   
		      if(list.size()>0)  {
		    	  for(Interactive entity:list){
		    		  Log.d("test",  "QuestionContent: "+entity.getQuestionContent());   
		    		  Log.d("test",  "QuestionGroup: "+entity.getQuestionGroup());  
		    		  Log.d("test",  "QuestionDate: "+entity.getQuestionDate());  
		    		  Log.d("test",  "ReplayContent: "+entity.getReplayContent()); 
		    		  Log.d("test",  "ReplayGroup: "+entity.getReplayGroup());  
		    		  Log.d("test",  "getReplayGroup: "+entity.getReplayGroup());  
		    		  Log.d("test",  "getReplayDate: "+entity.getReplayDate()); 
		    		   
		    	  }
		       }      
		      // Copies the list into the array in response order; an empty response gives a
		      // zero-length array, not null.
		      Iterator itr=list.iterator();  
		      mainParts = new Interactive[list.size()];  
		      int index=0;  
		      while(itr.hasNext()) mainParts[index++]=(Interactive)itr.next();  		   
	}
	public class Interactive extends ServerMessage.MainPart{
		/**
		 * Each getter reads the value stored under that exact response key.
		 */
		public String getQuestionContent(){
			return getContent("QuestionContent");
		}
		
		public String getQuestionDate(){
			return getContent("QuestionDate");
		}
		
		public String getQuestionGroup(){
			return getContent("QuestionGroup");
		}
		
		public String getReplayContent(){
			return getContent("ReplayContent");
		}
		public String getReplayDate(){
			return getContent("ReplayDate");
		}
		public String getReplayGroup(){
			return getContent("ReplayGroup");
		}
	}
}
