/*
 * Builds two fixed test routes, with index 0 the upward line and index 1 the downward line, each
 * of whose getStations generates 40 new Station objects on every call. A station's name is "公交站"
 * after a random run of "差", and its alias is the same number of "别". The index-12 station always
 * gets an empty prefix, so its name is plain "公交站". Because the prefixes are re-drawn on each
 * call, two calls return different objects and usually different names.
 */
package com.fenvidor.bus.trafficorbus.buslocation;

import com.fenvidor.bus.ksoap.entity.BusLineRoute;
import com.fenvidor.bus.ksoap.entity.Station;

import java.util.Random;

public class DataOffer {

	public static BusLineRoute.Line[] getLines() {
		BusLineRoute br = new BusLineRoute();
		// The "br. new Line()" form is needed because Line is an inner class that must be tied to
		// an enclosing BusLineRoute instance.
		BusLineRoute.Line line1 = br. new Line() {
			@Override
			public Station[] getStations() {
				int stationCount = 40;// 每条测试线路固定40个站点
				Station[] stations = new Station[stationCount];

				for (int i = 0; i < stationCount; i++) {
					StringBuilder sb = new StringBuilder();
					StringBuilder sb2 = new StringBuilder();
					Station s = new Station();

					Random r = new Random();
					// nextInt(6) yields 0 to 5; for example, 3 gives the name "差差差公交站" and the
					// alias "别别别", while 0 gives "公交站" with an empty alias.
					int prefixLength = r.nextInt(6);

					// 随机前缀长度为0~5,用于区分站名
					if (i != 12) {// 索引为12的站点不加前缀
						for (int j = 0; j < prefixLength; j++) {
							sb.append("差");
							sb2.append("别");
						}
					}

					String name = sb.toString() + "公交站";
					s.setName(name);
					s.setAlias(sb2.toString());
					stations[i] = s;
				}

				return stations;
			}

			@Override
			public String getType() {
				return "上行";
			}
		};

		BusLineRoute.Line line2 = br. new Line() {

			@Override
			public Station[] getStations() {
				int stationCount = 40;// 每条测试线路固定40个站点
				Station[] stations = new Station[stationCount];

				// Filling from the last index down only changes the order in which random lengths
				// are drawn; the result still has one station in each of the 40 slots.
				for (int i = stationCount - 1; i >= 0; i--) {
					StringBuilder sb = new StringBuilder();
					StringBuilder sb2 = new StringBuilder();
					Station s = new Station();

					Random r = new Random();
					int prefixLength = r.nextInt(6);

					// 随机前缀长度为0~5,用于区分站名
					if (i != 12) {// 索引为12的站点不加前缀
						for (int j = 0; j < prefixLength; j++) {
							sb.append("差");
							sb2.append("别");
						}
					}

					String name = sb.toString() + "公交站";
					s.setName(name);
					s.setAlias(sb2.toString());
					stations[i] = s;
				}

				return stations;
			}

			@Override
			public String getType() {
				return "下行";
			}
		};
		// The order matters: GoFowordMap.switchToSpecifyDir maps "上行" to index 0 and "下行" to index
		// 1.
		BusLineRoute.Line[] lines = new BusLineRoute.Line[2];
		lines[0] = line1;
		lines[1] = line2;
		return lines;
	}
}
