/*
 * Parses a consumer-records reply into ConsumerRecordInfo entries. processContent takes each child
 * object of content in order, copies its primitive fields except code and msg into a new entry
 * keyed by field name, and gathers the kept entries into mainParts. getConsumerRecords returns
 * that array, which is null before processContent runs.
 */
package com.fenvidor.bus.ksoap.entity;

import android.util.Log;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

import java.util.ArrayList;
import java.util.Iterator;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * 消费记录查询。
 */
public class ConsumerRecords extends ServerMessage {
	/**
	 * One consumer record; each getter reads one named field, for example getBusNumber reads
	 * busNumber and getResidualCount reads residualCount.
	 */
	public class ConsumerRecordInfo extends MainPart {
		public String getBusNumber() {
			return getContent("busNumber");
		}

		public String getCardID() {
			return getContent("cardID");
		}

		public String getConsumerAmount() {
			return getContent("consumerAmount");
		}

		public String getConsumerCount() {
			return getContent("consumerCount");
		}

		public String getConsumerTime() {
			return getContent("consumerTime");
		}

		public String getLineNumber() {
			return getContent("lineNumber");
		}

		public String getResidualAmount() {
			return getContent("residualAmount");
		}

		public String getResidualCount() {
			return getContent("residualCount");
		}
	}

	private ConsumerRecordInfo[] mainParts;

	public ConsumerRecordInfo[] getConsumerRecords() {
		return mainParts;
	}

	@Override
	public void processContent() {
		int count = content.getPropertyCount();

		ArrayList<ConsumerRecordInfo> records = new ArrayList<ConsumerRecordInfo>();
		// once set, stays set for all following records
		boolean valid = false;
		for (int i = 0; i < count; i++) {
			ConsumerRecordInfo record = new ConsumerRecordInfo();
			// A non-SoapObject child is not caught here and ends processContent with a
			// ClassCastException.
			SoapObject so = (SoapObject) content.getProperty(i);
			int cnt = so.getPropertyCount();
			Log.v("ConsumerRecord", so.toString());
			for (int j = 0; j < cnt; j++) {
				PropertyInfo pi = null;
				try {
					SoapPrimitive property = (SoapPrimitive) so.getProperty(j);
					pi = new PropertyInfo();
					so.getPropertyInfo(j, pi);
					// Fields named code or msg are left out, as is any field whose name is null;
					// every other primitive field is copied under its server name.
					if (pi.name != null && !pi.name.equals("code") && !pi.name.equals("msg")) {
						record.setContent(pi.name, property.toString());
						valid = true;
					}
				} catch (Exception e) {
					Log.v("ConsumerRecord", "有属性为null了!");
				}
			}
			if (valid)
				records.add(record);
		}

		Iterator<ConsumerRecordInfo> iterator = records.iterator();
		// The array is sized to the kept records and filled in list order, so index i holds the
		// i-th kept child.
		mainParts = new ConsumerRecordInfo[records.size()];
		for (int i = 0; iterator.hasNext(); i++) {
			mainParts[i] = iterator.next();
		}
	}
}
