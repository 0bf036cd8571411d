/*
 * Lists the life states of the network UI frame: waiting for a reply, success, error, entering and
 * leaving a second-level page, and initialized. Each constant overrides toString with its own
 * Chinese label ending in "状态".
 */
package com.fenvidor.bus.networkuiframework;

public enum NetworkUIFrameLifeState{
	WaittingResult{
		@Override
		public String toString() {
			return "等待网络数据返回--"+" 状态";
		}
	}, SuccessResult{
		@Override
		public String toString() {
			return "网络数据成功返回--"+" 状态";
		}
	},ErrorResult{
		@Override
		public String toString() {
			return "等待网络数据错误--"+" 状态";
		}
	},EnterSecondLevePage{
		@Override
		public String toString() {
			return "进入二级显示页面--"+" 状态";
		}
	},BackFromSecondLevePage{
		@Override
		public String toString() {
			return "从二级显示页面返回--"+" 状态";
		}
	},Initialized{
		@Override
		public String toString() {
			return "框架初始化状态--"+" 状态";
		}
	};

}
