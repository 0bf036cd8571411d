package com.fenvidor.bus.favorite.service;

import com.fenvidor.bus.ksoap.entity.Line;

import java.util.List;

/**
 * Favourite lines, addressed only by name: adding and deleting both take just the line name.
 */
public interface LineService {

	/**
	 * 添加线路信息(收藏)
	 * @param lineName
	 * @return 
	 */
	public boolean addLine(String lineName);
	
	/**
	 * 删除线路信息(删除收藏)
	 * @param lineName
	 */
	public void delLine(String lineName);
	
	/**
	 * 获取收藏线路的个数
	 * @return
	 */
	public long getLineCount();
	
	/**
	 * 获取线路
	 * @return
	 */
	public List<Line> getLines();
	
	/**
	 * 获取从offset开始的count条线路信息
	 * @param offset
	 * @param count
	 * @return
	 */
	public List<Line> getLines(int offset,int count);
	
	
	/**
	 * 获取所有收藏线路的名称
	 * @return
	 */
	public List<String> getLinesName();
	
	
	/**
	 * 获取从offset开始的count个线路名称
	 * @param offset
	 * @param count
	 * @return
	 */
	public List<String> getLinesName(int offset,int count);
}
