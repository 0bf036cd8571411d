/*
 * Parses a lost-and-found reply into LostAndFoundEntry items with content, pubDate, title and
 * totalNum fields. processContent copies each child object's non-empty primitive fields, except
 * code and msg, into a new entry, logs each copied name and value, and collects the kept entries
 * into mainParts for getLostAndFoundEntrys. The entry getters wrap each lookup in a try and return
 * null if it throws.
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
 * 失物招领。
 */
public class LostAndFound extends ServerMessage {
	public class LostAndFoundEntry extends MainPart {
		/**
		 * This no-argument method sits beside the inherited getContent(String); the call inside
		 * resolves to the one-argument version by overload resolution, so it does not recurse.
		 */
		public String getContent() {
			String value = null;
			try {
				value = getContent("content");
			} catch (Exception e) {
			}
			return value;
		}

		public String getPubDate() {
			String value = null;
			try {
				value = getContent("pubDate");
			} catch (Exception e) {
			}
			return value;
		}

		public String getTitle() {
			String value = null;
			try {
				value = getContent("title");
			} catch (Exception e) {
			}
			return value;
		}

		public String getTotalNum() {
			String value = null;
			try {
				value = getContent("totalNum");
			} catch (Exception e) {
			}
			return value;
		}
	}

	private LostAndFoundEntry[] mainParts;

	public LostAndFoundEntry[] getLostAndFoundEntrys() {
		return mainParts;
	}

	@Override
	public void processContent() {
		int count = content.getPropertyCount();

		ArrayList<LostAndFoundEntry> lostAndFounds = new ArrayList<LostAndFoundEntry>();
		// once set, stays set for all following records
		boolean valid = false;
		for (int i = 0; i < count; i++) {
			LostAndFoundEntry lostAndFoundEntry = new LostAndFoundEntry();
			SoapObject so = (SoapObject) content.getProperty(i);
			int cnt = so.getPropertyCount();

			Log.v("LostAndFound", so.toString());
			for (int j = 0; j < cnt; j++) {
				PropertyInfo pi = null;
				try {
					SoapPrimitive property = (SoapPrimitive) so.getProperty(j);
					pi = new PropertyInfo();
					so.getPropertyInfo(j, pi);
					// Unlike the other parsers here, empty values are skipped as well, so a field
					// sent as an empty string is never stored and does not by itself set valid.
					if (pi.name != null && property.toString().length() != 0 && !pi.name.equals("code")
							&& !pi.name.equals("msg")) {
						Log.i("LostAndFound", pi.name);
						Log.i("LostAndFound", property.toString());
						lostAndFoundEntry.setContent(pi.name, property.toString());
						valid = true;
					}
				} catch (Exception e) {
					Log.v("LostAndFound", "有属性为null了!");
				}
			}

			if (valid)
				lostAndFounds.add(lostAndFoundEntry);
		}

		Iterator<LostAndFoundEntry> iterator = lostAndFounds.iterator();
		mainParts = new LostAndFoundEntry[lostAndFounds.size()];
		for (int i = 0; iterator.hasNext(); i++) {
			mainParts[i] = iterator.next();
		}
	}
}
