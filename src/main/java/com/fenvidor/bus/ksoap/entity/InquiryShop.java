/*
 * Parses a shop-query reply into ShopEntry items, each holding an extrCode and a title.
 * processContent casts each child of content to SoapObject, copies its primitive fields except
 * code and msg into a new entry, and collects the kept entries into mainParts, which getShopEntrys
 * returns once processContent has run.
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
 * 商店查询。
 */
public class InquiryShop extends ServerMessage {
	public class ShopEntry extends MainPart {
		public String getExtraCode() {
			return getContent("extrCode");
		}

		public String getTitle() {
			return getContent("title");
		}
	}

	private ShopEntry[] mainParts;

	public ShopEntry[] getShopEntrys() {
		return mainParts;
	}

	@Override
	public void processContent() {
		int count = content.getPropertyCount();

		ArrayList<ShopEntry> shops = new ArrayList<ShopEntry>();
		// once set, stays set for all following records
		boolean valid = false;
		for (int i = 0; i < count; i++) {
			ShopEntry shopEntry = new ShopEntry();
			SoapObject so = (SoapObject) content.getProperty(i);
			int cnt = so.getPropertyCount();

			Log.v("InquiryShop", so.toString());
			for (int j = 0; j < cnt; j++) {
				PropertyInfo pi = null;
				try {
					// A field that is itself an object fails this cast; the catch logs it and the
					// entry just lacks that field.
					SoapPrimitive property = (SoapPrimitive) so.getProperty(j);
					pi = new PropertyInfo();
					so.getPropertyInfo(j, pi);
					if (pi.name != null && !pi.name.equals("code") && !pi.name.equals("msg")) {
						shopEntry.setContent(pi.name, property.toString());
						valid = true;
					}
				} catch (Exception e) {
					Log.v("InquiryShop", "有属性为null了!");
				}
			}

			if (valid)
				shops.add(shopEntry);
		}

		Iterator<ShopEntry> iterator = shops.iterator();
		mainParts = new ShopEntry[shops.size()];
		// Copies in list order, the same result as shops.toArray(mainParts).
		for (int i = 0; iterator.hasNext(); i++) {
			mainParts[i] = iterator.next();
		}
	}
}
