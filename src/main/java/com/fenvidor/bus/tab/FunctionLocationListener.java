package com.fenvidor.bus.tab;

/*******
 * 
 * 定位功能切换事件监听
 * 
 */

public interface FunctionLocationListener {
	/**
	 * 定位功能切换回调事件
	 * 
	 * @param srcPos
	 *            切换之前View在FunctionLocation的注册组中的位置序号
	 * @param tagPos
	 *            已经切换到的View在FunctionLocation的注册组中的位置序号
	 */
	public void functionLocation(int srcPos, int tagPos);
}
