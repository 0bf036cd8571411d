/*
 * Contract for a version checker: register a result listener, then run the check.
 */
package com.fenvidor.bus.update;

public interface CheckVertion {
	/**
	 * 设置操作结果反馈监听器
	 * @param cvrl
	 */
	void setOnResultListener(CheckVertionReturnListener cvrl);
	/**
	 * 进行检查版本状态
	 * 
	 */
	void checkVertionState();
}
