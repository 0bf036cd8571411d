/*
 * Parses a reroute-notice reply into entries with infoContent, infoPrev, infoTime and infoTitle
 * fields. processContent copies each child object's primitive fields other than code and msg into
 * a new entry and keeps the collected entries in mainParts, which getLines returns after
 * processContent has run. The whole class is marked @Deprecated.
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
 * 线路改道信息。
 */
@Deprecated
public class RerouteInfo extends ServerMessage {
	/**
	 * This inner Line shadows the package's top-level Line class, so inside RerouteInfo the name
	 * Line means this entry type, in mainParts and getLines too.
	 */
	public class Line extends MainPart {
		public String getInfoContent() {
			return getContent("infoContent");
		}

		public String getInfoPrev() {
			return getContent("infoPrev");
		}

		public String getInfoTime() {
			return getContent("infoTime");
		}

		public String getInfoTitle() {
			return getContent("infoTitle");
		}

	}

	private Line[] mainParts;

	public Line[] getLines() {
		return mainParts;
	}

	@Override
	public void processContent() {
		int count = content.getPropertyCount();

		ArrayList<Line> lines = new ArrayList<Line>();
		// once set, stays set for all following records
		boolean valid = false;
		for (int i = 0; i < count; i++) {
			Line line = new Line();
			SoapObject so = (SoapObject) content.getProperty(i);
			int cnt = so.getPropertyCount();

			Log.v("RerouteInfo", so.toString());
			for (int j = 0; j < cnt; j++) {
				PropertyInfo pi = null;
				try {
					SoapPrimitive property = (SoapPrimitive) so.getProperty(j);
					pi = new PropertyInfo();
					so.getPropertyInfo(j, pi);
					if (pi.name != null && !pi.name.equals("code") && !pi.name.equals("msg")) {
						line.setContent(pi.name, property.toString());
						valid = true;
					}
				} catch (Exception e) {
					Log.v("RerouteInfo", "有属性为null了!");
				}
			}

			if (valid)
				lines.add(line);
		}

		Iterator<Line> iterator = lines.iterator();
		mainParts = new Line[lines.size()];
		for (int i = 0; iterator.hasNext(); i++) {
			mainParts[i] = iterator.next();
		}
	}
}
