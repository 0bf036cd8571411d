/*
 * Base for reply entities: the sender stores the reply with setSoapContent and then calls
 * processContent so the subclass can parse it. The status lookups read only the first record and
 * never throw.
 */
package com.fenvidor.bus.ksoap.message.server;

import java.util.Hashtable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * 服务器回执的实体。content为回执的Result元素，其每个子元素是一条记录，每条记录带有code和msg。
 */
public abstract class ServerMessage {
	protected SoapObject content;

	public void setSoapContent(SoapObject content) {
		this.content = content;
	}

	/** 由content解析出实体的数据 */
	public abstract void processContent();

	/** @return 第一条记录的code("200"为成功)，没有时为null */
	public String getCode() {
		return getStatus("code");
	}

	/** @return 第一条记录的msg，没有时为null */
	public String getMsg() {
		return getStatus("msg");
	}

	private String getStatus(String name) {
		try {
			Object value = ((SoapObject) content.getProperty(0)).getProperty(name);
			// A missing record, a missing field or a field that is not a primitive all give null.
			return value instanceof SoapPrimitive ? value.toString() : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** 一条记录：字段名到字段值 */
	public static class MainPart {
		private Hashtable<String, String> fields = new Hashtable<String, String>();

		public void setContent(String name, String value) {
			fields.put(name, value);
		}

		/** @return 字段值，没有该字段时为null */
		public String getContent(String name) {
			return fields.get(name);
		}
	}
}
