/*
 * Parses a favorites-list reply into Favorite entries and exposes the server's Total count.
 * processContent skips primitive children, copies each object child's primitive fields other than
 * code and msg into a Favorite, and keeps it only if at least one field was copied. The kept
 * entries go into mainParts, which getFavorites returns and which is null before processContent
 * runs. getTotal reads Total straight from content on each call.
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
 * 收藏列表。
 */
public class FavoriteList extends ServerMessage {
		public class Favorite extends MainPart {
			public String getCategory() {
				return getContent("category");
			}

			public String getId() {
				// The id comes from the field named extrCode, not from a field named id.
				return getContent("extrCode");
			}

			public String getTime() {
				return getContent("time");
			}

			public String getTitile() {
				return getContent("title");
			}
		}
		
		private Favorite[] mainParts;
	public int getTotal() {
		// Integer.parseInt throws NumberFormatException when Total is not a decimal int, and
		// nothing here catches it.
		return Integer.parseInt(content.getProperty("Total").toString());
	}
	public Favorite[] getFavorites() {
		return mainParts;
	}

	@Override
	public void processContent() {
		int count = content.getPropertyCount();

		ArrayList<Favorite> favorites = new ArrayList<Favorite>();
		boolean valid = false;
		for (int i = 0; i < count; i++) {
			Favorite favorite = new Favorite();
			// Reset for each child, so a child whose fields were all skipped is not added.
			valid = false;
			// A primitive child, such as the Total that getTotal reads, is no record.
			if (!(content.getProperty(i) instanceof SoapObject))
				continue;
			SoapObject so = (SoapObject) content.getProperty(i);
			int cnt = so.getPropertyCount();

			Log.v("FavoriteList", so.toString());
			for (int j = 0; j < cnt; j++) {
				PropertyInfo pi = null;
				try {
					SoapPrimitive property = (SoapPrimitive) so.getProperty(j);
					pi = new PropertyInfo();
					so.getPropertyInfo(j, pi);
					if (pi.name != null && !pi.name.equals("code") && !pi.name.equals("msg")) {
						favorite.setContent(pi.name, property.toString());
						valid = true;
					}
				} catch (Exception e) {
					Log.v("FavoriteList", "有属性为null了!");
				}
			}

			if (valid)
				favorites.add(favorite);
		}

		Iterator<Favorite> iterator = favorites.iterator();
		mainParts = new Favorite[favorites.size()];
		for (int i = 0; iterator.hasNext(); i++) {
			mainParts[i] = iterator.next();
		}
	}
}
