/*
 * Turns a charge-records reply into an array of ChargeRecordInfo entries. processContent walks
 * each child object of content, copies its primitive fields other than code and msg into a new
 * entry under their server names, and stores the kept entries in mainParts. getChargeRecordInfoes
 * returns that array, which stays null until processContent has run.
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
 * 充值记录。
 */
public class ChargeRecords extends ServerMessage {
	/**
	 * One charge record as a store of named values filled by processContent; the getters differ
	 * only in the field name they read.
	 */
	public class ChargeRecordInfo extends MainPart {
		public String getCardID() {
			return getContent("cardID");
		}

		public String getCardType() {
			return getContent("cardType");
		}

		public String getChargeAmount() {
			return getContent("chargeAmount");
		}

		public String getChargeCount() {
			return getContent("chargeCount");
		}

		public String getChargeTime() {
			return getContent("chargeTime");
		}

		public String getChargeType() {
			return getContent("chargeType");
		}

		public String getResidualAmount() {
			return getContent("residualAmount");
		}
	}

	private ChargeRecordInfo[] mainParts;

	public ChargeRecordInfo[] getChargeRecordInfoes() {
		return mainParts;
	}

	@Override
	public void processContent() {
		int count = content.getPropertyCount();

		ArrayList<ChargeRecordInfo> records = new ArrayList<ChargeRecordInfo>();
		// once set, stays set for all following records
		boolean valid = false;
		for (int i = 0; i < count; i++) {
			ChargeRecordInfo record = new ChargeRecordInfo();
			// The cast sits outside the try, so a child that is not a SoapObject stops
			// processContent with a ClassCastException.
			SoapObject so = (SoapObject) content.getProperty(i);
			int cnt = so.getPropertyCount();

			Log.v("ChargeRecords", so.toString());
			for (int j = 0; j < cnt; j++) {
				PropertyInfo pi = null;
				try {
					// A field that is itself an object fails this cast and lands in the catch, so
					// only primitive fields are copied and the loop moves on to the next field.
					SoapPrimitive property = (SoapPrimitive) so.getProperty(j);
					pi = new PropertyInfo();
					so.getPropertyInfo(j, pi);
					if (pi.name != null && !pi.name.equals("code") && !pi.name.equals("msg")) {
						record.setContent(pi.name, property.toString());
						valid = true;
					}
				} catch (Exception e) {
					Log.v("ChargeRecords", "有属性为null了!");
				}
			}

			if (valid)
				records.add(record);
		}

		Iterator<ChargeRecordInfo> iterator = records.iterator();
		mainParts = new ChargeRecordInfo[records.size()];
		for (int i = 0; iterator.hasNext(); i++) {
			mainParts[i] = iterator.next();
		}
	}
}
