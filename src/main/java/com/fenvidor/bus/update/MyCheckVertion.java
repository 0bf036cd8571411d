/*
 * A fixed-answer version checker: checkVertionState contacts no server and reports whatever
 * outcome currentState holds. It always uses target version "2", a hard-coded download URL and a
 * fixed description. Call setOnResultListener first, and optionally setCurrentState, before the
 * check.
 */
package com.fenvidor.bus.update;

import java.net.MalformedURLException;
import java.net.URL;

public class MyCheckVertion implements CheckVertion {
	/**
	 * This is never assigned in this class, so listeners receive null as the current version
	 * unless code in the same package sets it.
	 */
	String currentVertionCode;
	private String targetVertionCode="2";
	private URL downloadUrl;
	/**
	 * The default of 1 (NOTNEEDUPDATE) makes an unconfigured check report that no update is
	 * needed.
	 */
	int currentState = 1;
	
	public static final int UNKNOWNSTATE = -1;
	public static final int NOTNEEDUPDATE = 1;
	public static final int SELECTUPDATE = 2;
	public static final int MUSTUPDATE = 3;
	private CheckVertionReturnListener checkVertionReturnListener;

	public MyCheckVertion() {
		// If parsing fails, downloadUrl stays null and is passed as null to the update callbacks.
		try {
			downloadUrl = new URL(
					"http://203.0.113.10:800/imgWall/7.jpg");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void setCurrentState(int state){
		currentState=state;
	}
	
	@Override
	public void setOnResultListener(CheckVertionReturnListener checkVertionReturnListener) {
		this.checkVertionReturnListener =  checkVertionReturnListener;
	}
	@Override
	public void checkVertionState() {
		process(currentState);
	}

	private void process(int state) {
		currentState = state;
		switch (currentState) {
		// 返回码:不知道的状态
		case UNKNOWNSTATE:
			checkVertionReturnListener.onError(currentVertionCode,
			new RuntimeException("版本检查过程发生异常。"));
			break;
		// 返回码:不需要升级
		case NOTNEEDUPDATE:
			checkVertionReturnListener.onNotUpdate(currentVertionCode);
			break;
		// 返回码:可以选择升级
		case SELECTUPDATE:
			checkVertionReturnListener.onSelectUpdate(currentVertionCode,
					targetVertionCode, downloadUrl,
					"测试使用的升级描述！");
			break;
		// 返回码:必须升级
		case MUSTUPDATE:
			checkVertionReturnListener.onMustBeUpdated(currentVertionCode,
					targetVertionCode, downloadUrl,
					"测试使用的升级描述！");
			break;
		// Any value other than the four constants, for example 0 or 4, ends in onError naming this
		// class.
		default:
			checkVertionReturnListener.onError(currentVertionCode, new RuntimeException(
					"未知返回状态,请检查:"+getClass().getName()));
			break;
		}
	}


}
