/*
 * Enumerates the three roles a bus stop can have in location display, and each constant overrides
 * toString to return its Chinese label.
 */
package com.fenvidor.bus.trafficorbus.buslocation;

/**
 * 站点类型
 */
public enum StationType {

	/**
	 * 用户所在站
	 */
	USERSTATION {
		@Override
		public String toString() {
			return "用户所在站";
		}
	},
	/**
	 * 公交车当前所在站
	 */
	CURRENTSTATION {
		@Override
		public String toString() {
			return "公交车当前所在站";
		}
	},

	/**
	 * 一般站点
	 */
	NOMALSTATION {
		@Override
		public String toString() {
			return "一般站点";
		}
	}
}
