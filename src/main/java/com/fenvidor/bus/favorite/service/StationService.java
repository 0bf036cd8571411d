package com.fenvidor.bus.favorite.service;

import android.content.Context;

import com.fenvidor.bus.ksoap.entity.Station;

import java.util.List;

/**
 * Holds favourite stations and favourite lines. In DBStationService both go into one table, told
 * apart by dtype "station" or "line".
 */
public interface StationService {

	/**
	 * 添加站点信息
	 * @param stationName
	 * @return 
	 */
	public boolean addStation(String stationName);
	
	/**
	 * 添加站点信息
	 * @param stationName
	 * @return 
	 */
	public boolean addStation(String stationName, Context context);
	
	/**
	 * 删除站点信息
	 * @param stationName
	 */
	public void delStation(String stationName);

	/**
	 * 获取站点的个数
	 * @return
	 */
	public long getStationCount();

	/**
	 * 获取所有站点信息
	 * @return
	 */
	public List<Station> getStations();

	/**
	 * 获取所有站点的名称
	 * @return
	 */
	public List<String> getStationNames();
	
	/**
	 * 获取从offset位置开始的count条站点显示信息
	 * @param offset
	 * @param count
	 * @return
	 */
	public List<String> getStations(int offset, int count);
	
	public void testDelStation(int position);
	
	/**
	 * 添加线路信息
	 * @param lineName
	 * @return
	 */
	public boolean addLine(String lineName);
	
	/**
	 * 添加线路信息
	 * @param lineName
	 * @return
	 */
	public boolean addLine(String lineName, Context context);
}
