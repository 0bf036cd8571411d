/*
 * Holds a message's parameters as string pairs in one Hashtable that subclass constructors fill
 * through addContent. Null keys and null values never reach the table, and a repeated key
 * overwrites the earlier value.
 */
package com.fenvidor.bus.ksoap.message;

import java.util.Hashtable;

/**
 * 
 * 实现对Message的要素操作 加入更多功能向其添加
 * 
 *
 */
public abstract class AbstractMessage {
	protected Hashtable<String, String> body = new Hashtable<String, String>();

	protected void addContent(String key, int value) {
		if (key == null) {
			System.err.println("参数名不能为null");
		} else {
			body.put(key, String.valueOf(value));
		}
	}

	protected void addContent(String key, String value) {
		if (key == null) {
			throw new RuntimeException("参数名不能为null");
		} else if (value == null) {
			// A null value is only reported, so the key is left out of the table; pass an empty
			// string to keep the key with no value.
			System.err.println("请确定参数值是否需要为null,如果为null,则不会传发送此参数,如果值为空，请用\"\"!");
		} else {
			body.put(key, value);
		}
	}
	
	protected String getContent(String key){
		return body.get(key);
	}
	
	/**
	 * Returns the live table, not a copy, so changes made through it alter this message.
	 */
	public Hashtable<String, String> getParameters() {
		return body;
	}
}
