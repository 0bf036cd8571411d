/*
 * Holds the station list of each direction of a bus line, which direction is shown, the bus's
 * current station and the user's station, and pushes every change to registered listeners.
 * setBusLineRoutes turns each Line into a list of stations indexed by position and selects
 * currentLine, which initCurrentLineNumber may preset; switchToSpecifyDir changes it later.
 * Lookups such as getNextStation and getStationCount work on positions in the current list.
 * sendLineOrStationChanged and getCurrentOriginalLine read originalLines, so setBusLineRoutes has
 * to run before them.
 */
package com.fenvidor.bus.trafficorbus.buslocation;

import android.util.Log;

import com.fenvidor.bus.ksoap.entity.BusLineRoute;
import com.fenvidor.bus.ksoap.entity.Station;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个表示整条公交线路站点信息的类
 * 
 */
public class GoFowordMap {
	/**
	 * After setCurrentLine this is the very list stored in lineInfors, so addStation,
	 * removeStation and clear change that stored line too.
	 */
	private List<Station> stations;

	private Station currentStation;// 当前所在站点

	private Station userStation;// 用户所在站点

	/**
	 * One station list per Line, in the same order as originalLines; currentLine indexes both.
	 */
	private List<List<Station>> lineInfors;

	private int currentLine;

	private BusLineRoute.Line[] originalLines;

	/**
	 * This is only ever raised, never lowered, so after line switches it holds the longest name
	 * seen on any line shown so far.
	 */
	private int stationNameMaxLength;// 站名的最大长度

	public GoFowordMap() {
		lineInfors = new ArrayList<List<Station>>();
		stations = new ArrayList<Station>();
		currentLine = 0;
		stationNameMaxLength = 0;
		lineOrStationChangedLiseners = new ArrayList<RealtimeStationsLayout.LineOrStationChangedLisener>();
	}

	/**
	 * 设置当前线路,索引按线路数取模
	 * 
	 * @param index
	 * @return 线路不存在或线路中没有站点时返回false
	 */
	private boolean setCurrentLine(int index) {
		if (index < 0) {
			return false;
		}
		int len = lineInfors.size();
		if (len < 1) {
			return false;
		}
		index = index % len;
		currentLine = index;
		stations = lineInfors.get(currentLine);

		if (stations == null || stations.size() == 0) {
			new Exception("站点数组中没有站点,或者线路为null").printStackTrace();
			return false;
		}

		// 切换了线路后调整用户所在站点
		if (stations.contains(userStation)) {
			int userIndex = stations.indexOf(userStation);
			// indexOf uses equals, so the old user station is swapped for the equal object of the
			// new line, whose getIndex is its position there.
			userStation = stations.get(userIndex);// 换成当前线路中的站点对象
		} else {
			userStation = null;
		}

		// 直接显示最新数据,站点设置为null,
		currentStation = null;
		// Listeners are notified before the maximum name length is recomputed below, so during the
		// callback they still see the old value.
		sendLineOrStationChanged();

		// 重新计算站名的最大长度
		for (Station station : stations) {
			int length = station.getName().length();
			if (length > stationNameMaxLength) {
				stationNameMaxLength = length;
			}
		}
		return true;
	}

	public void addOnLineOrStationChangedLisener(RealtimeStationsLayout.LineOrStationChangedLisener lisener) {
		lineOrStationChangedLiseners.add(lisener);
	}

	/**
	 * 向当前线路末尾添加站点
	 * 
	 * @param station
	 * @return 站点已存在则返回false
	 */
	public boolean addStation(Station station) {
		if (stations.indexOf(station) != -1) {
			return false;
		}
		// The new station's index is the list size before adding; with 40 stations it gets 40,
		// matching its position.
		station.setIndex(stations.size());
		stations.add(station);
		return true;
	}

	/**
	 * 清除站点信息,用于重新设置信息
	 */
	public void clear() {
		stations.clear();
	}

	/**
	 * 获取当前公交线路
	 * 
	 * @return
	 */
	public BusLineRoute.Line getCurrentOriginalLine() {
		return originalLines[currentLine];
	}

	public Station getCurrentStation() {
		return currentStation;
	}

	/**
	 * 获取当前所在站索引
	 * 
	 * @return 返回-1代表currentStation 为null
	 */
	public int getCurrentStationIndex() {
		if (currentStation == null) {
			Log.w(TAG, "当前所在站点为null");
			return -1;
		} else
			return currentStation.getIndex();
	}

	public Station getEndStation() {
		// Returns null for an empty line instead of throwing.
		return stations.size() > 0 ? stations.get(stations.size() - 1) : null;
	}

	public Station getHomeStation() {
		return stations.size() > 0 ? stations.get(0) : null;
	}

	/**
	 * 获取当前所在站的下一站信息,即currentStation的下一站
	 * 
	 * @return 如果参数站点是终点站,返回null
	 */
	public Station getNextStation() {
		return getNextStation(currentStation);
	}

	/**
	 * 获取参数所在站的下一站信息
	 * 
	 * @return 如果参数站点是终点站,返回null
	 */
	public Station getNextStation(Station station) {
		// indexOf gives -1 for null or a station absent from the line; the last station returns
		// null, even on a circle line.
		int index = stations.indexOf(station);
		if (index == -1) {
			return null;
		} else if (index == stations.size() - 1) {// 已没有下一站
			return null;
		}

		Station nextStation = stations.get(++index);
		return nextStation;
	}

	public Station getStation(int index) {
		if (stations == null) {
			return null;
		}

		Station s = null;
		// An out-of-range index is caught and printed, and null is returned.
		try {
			s = stations.get(index);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 获取参数站点和用户所在站点之间的站点数
	 * 
	 * @param station
	 * @return
	 */
	public int getStationCount(Station station) {
		return getStationCount(station, userStation);
	}

	/**
	 * 获取两站点之间的站点数
	 * 
	 * @param from
	 * @param to
	 * @return 如果参数from和to有任何一个不被包含在当前线路中,则返回-1
	 */
	public int getStationCount(Station from, Station to) {
		int index1 = stations.indexOf(from);
		int index2 = stations.indexOf(to);
		if (index1 == -1 || index2 == -1) {
			Log.w(TAG, "参与计算的站点至少有一个不被包含在当前线路中：from=" + from + ",to=" + to);
			return -1;
		} else {
			// The result is signed: from at 5 and to at 2 gives -3; on a circle line the count goes
			// on round the circle, so with 8 stations it gives 5.
			if (index2 < index1 && getCurrentOriginalLine().isCircle()) {
				// This adds the station count only on circle lines; on other lines a negative
				// difference is returned unchanged.
				return index2 - index1 + stations.size();
			}
			return index2 - index1;
		}

	}

	/**
	 * 获取站名的最大长度
	 * 
	 * @return
	 */
	public int getStationNameMaxLength() {
		return stationNameMaxLength;
	}

	public List<Station> getStations() {
		return stations;
	}

	public Station getUserStation() {
		return userStation;
	}

	/**
	 * 获取用户所在站索引
	 * 
	 * @return 返回-1代表userStation 为null
	 */
	public int getUserStationIndex() {
		if (userStation == null) {
			Log.w(TAG, "用户站点为null");
			return -1;
		} else {
			return userStation.getIndex();
		}
	}

	public void initCurrentLineNumber(int currentLine) {
		this.currentLine = currentLine;
	}

	/**
	 * 解析站点类
	 * 
	 * @param line
	 * @return
	 */
	protected List<Station> praseLineToStations(BusLineRoute.Line line) {
		Station[] ss = line.getStations();
		List<Station> sl = new ArrayList<Station>();
		for (int i = 0; i < ss.length; i++) {
			Station station = ss[i];
			// Assigning the array position keeps getIndex equal to the list position; the Station
			// objects returned by the Line are changed in place.
			station.setIndex(i);
			sl.add(station);
		}

		return sl;
	}

	public void removeOnLineOrStationChangedLisener(RealtimeStationsLayout.LineOrStationChangedLisener lisener) {
		lineOrStationChangedLiseners.remove(lisener);
	}

	public void removeStation(Station station) {
		// The remaining stations keep their stored index values.
		stations.remove(station);
	}

	/**
	 * 将当前站点、用户站点、终点站点和当前线路通知所有监听器
	 */
	public void sendLineOrStationChanged() {
		// The values are read once, so every listener in the loop receives the same snapshot.
		Station currentStation = this.currentStation;
		Station userStation = this.userStation;
		Station endStation = getEndStation();
		BusLineRoute.Line currentLine = originalLines[this.currentLine];
		for (int i = 0; i < lineOrStationChangedLiseners.size(); i++) {
			RealtimeStationsLayout.LineOrStationChangedLisener observer = lineOrStationChangedLiseners.get(i);
			observer.onDataChanged(currentStation, userStation, endStation, currentLine, this.currentLine);
		}
	}

	List<RealtimeStationsLayout.LineOrStationChangedLisener> lineOrStationChangedLiseners;

	public void setBusLineRoutes(BusLineRoute.Line[] lines) {
		this.originalLines = lines;
		int len = lines.length;
		lineInfors.clear();
		List<Station> line = null;
		// Every Line is parsed in order, so lineInfors.get(i) belongs to lines[i].
		for (int i = 0; i < len; i++) {
			line = praseLineToStations(lines[i]);
			lineInfors.add(line);
		}

		// 初始化线路,切换了线路后调整用户所在站点
		setCurrentLine(currentLine);
	}

	public void setCurrentStation(Station currentStation) {
		if (stations.contains(currentStation)) {
			this.currentStation = currentStation;
			sendLineOrStationChanged();
		}
	}

	/**
	 * 
	 * @param stationName
	 *            不存在则不处理
	 */
	public void setCurrentStation(String stationName) {
		// The name is turned into a probe Station for indexOf, and the list's own object is stored
		// instead of the probe.
		int stationIndex = stations.indexOf(new Station(stationName));
		if (stationIndex != -1) {
			currentStation = stations.get(stationIndex);
			sendLineOrStationChanged();
		}
	}

	public void setUserStation(Station userStation) {
		if (stations.contains(userStation)) {
			this.userStation = userStation;
			sendLineOrStationChanged();
		}
	}

	/**
	 * 
	 * @param stationName
	 *            不存在则不处理
	 */
	public void setUserStation(String stationName) {
		int stationIndex = stations.indexOf(new Station(stationName));
		if (stationIndex != -1) {
			userStation = stations.get(stationIndex);
			sendLineOrStationChanged();
		}
	}

	/**
	 * 
	 * @param dir
	 * @return 已处于该方向时返回false
	 */
	public boolean switchToSpecifyDir(String dir) {
		int whichLine = 0;
		if (dir.equals("上行")) {
			whichLine = 0;
		} else if (dir.equals("下行")) {
			whichLine = 1;
		}
		if (currentLine == whichLine) {
			return false;
		}
		setCurrentLine(whichLine);
		return true;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("起点::");
		for (Station station : stations) {
			sb.append(station.getName()).append("--->");
		}
		if (!stations.isEmpty()) {
			// Removes the trailing arrow; for stations A and B the result is "起点::A--->B::终点", and
			// for an empty line it is "起点::::终点".
			sb.setLength(sb.length() - "--->".length());
		}
		sb.append("::终点");
		return sb.toString();
	}

	static final String TAG = "GOFOWORDMAP";

}
