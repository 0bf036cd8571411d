package com.fenvidor.bus.trafficorbus.buslocation;

import android.widget.EditText;

/**
 * 一个用户输入完成事件的监听器
 */
public interface InputOverListener {

	/**
	 * 输入完成并确认后执行
	 * 
	 * @param inputInfor
	 * @param et
	 */
	public void inputOverAndSure(String inputInfor, EditText et);
}
