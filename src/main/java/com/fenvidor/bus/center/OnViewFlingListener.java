/*
 * Receives the gallery page index after each processed fling gesture.
 */
package com.fenvidor.bus.center;

/**
 * @类名:OnViewFlingListener.java
 * @功能：当屏幕滑动页面改变时监听接口
 */
public interface OnViewFlingListener {
	public void onViewFling(int position);
}
