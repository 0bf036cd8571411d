/*
 * Parses the route reply into an array of Line objects, one for each top-level record in content,
 * in record order. The array always has at least two entries, and missing ones keep the Line
 * defaults, so callers can index 0 and 1 without a bounds check. Each Line reads its fields
 * through text(), which falls back to a default instead of throwing when a property is missing.
 */
package com.fenvidor.bus.ksoap.entity;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/**
 * 公交线路的站点。每条记录为一个方向(上行在前，下行在后)：lineName、type、isCircle、departureTime、
 * closeOffTime，以及stations(其中每个Station元素有name、alias)。少于两个方向时补上没有站点的方向。
 */
public class BusLineRoute extends ServerMessage {
	/** 空元素的值 */
	private static final String EMPTY = "anyType{}";

	private Line[] lines = new Line[0];

	@Override
	public void processContent() {
		int count = content.getPropertyCount();
		// With one record the length is 2, and lines[1] keeps a null name and type, the EMPTY
		// times and no stations.
		lines = new Line[Math.max(2, count)];
		for (int i = 0; i < lines.length; i++) {
			lines[i] = new Line();
			if (i < count) {
				lines[i].read((SoapObject) content.getProperty(i));
			}
		}
	}

	public Line[] getLines() {
		return lines;
	}

	/**
	 * Any exception, including one from a missing property or a null value, gives otherwise.
	 */
	private static String text(SoapObject so, String name, String otherwise) {
		try {
			return so.getProperty(name).toString();
		} catch (Exception e) {
			return otherwise;
		}
	}

	/** 线路的一个方向 */
	public class Line {
		private String lineName;
		private String type;
		private boolean circle;
		private String departureTime = EMPTY;
		private String closeOffTime = EMPTY;
		private Station[] stations = new Station[0];

		void read(SoapObject so) {
			lineName = text(so, "lineName", null);
			type = text(so, "type", null);
			// Anything other than the exact text "true", including a missing element, reads as not
			// circular.
			circle = "true".equals(text(so, "isCircle", null));
			departureTime = text(so, "departureTime", EMPTY);
			closeOffTime = text(so, "closeOffTime", EMPTY);
			ArrayList<Station> list = new ArrayList<Station>();
			try {
				SoapObject ss = (SoapObject) so.getProperty("stations");
				for (int i = 0; i < ss.getPropertyCount(); i++) {
					SoapObject s = (SoapObject) ss.getProperty(i);
					Station station = new Station(text(s, "name", null));
					String alias = text(s, "alias", "");
					// An empty alias element comes back as the EMPTY text and is stored as "", the
					// same as a missing one.
					station.setAlias(EMPTY.equals(alias) ? "" : alias);
					station.setLineName(lineName);
					list.add(station);
				}
			} catch (Exception e) {
				// 没有站点
			}
			stations = list.toArray(new Station[list.size()]);
		}

		public Station[] getStations() {
			return stations;
		}

		public String[] getStationNames() {
			Station[] ss = getStations();
			String[] names = new String[ss.length];
			for (int i = 0; i < ss.length; i++) {
				names[i] = ss[i].getName();
			}
			return names;
		}

		public String getLineName() {
			return lineName;
		}

		/** @return "上行"或"下行" */
		public String getType() {
			return type;
		}

		public boolean isCircle() {
			return circle;
		}

		/** @return 首班时间，未知时为"anyType{}" */
		public String getDepartureTime() {
			return departureTime;
		}

		/** @return 末班时间，未知时为"anyType{}" */
		public String getCloseOffTime() {
			return closeOffTime;
		}
	}
}
