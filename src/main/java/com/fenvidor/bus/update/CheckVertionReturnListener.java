/*
 * Callbacks that report one of four check outcomes. Each gets the current version as text, and the
 * two update cases also receive the target version, download URL and description.
 */
package com.fenvidor.bus.update;

import java.net.URL;

public interface CheckVertionReturnListener {
	
	/**
	 * 当版本检查过程中发生错误时，返回此方法。
	 */
	void onError(String currentVersion,Exception e);
	/**
	 * 不需要进行版本升级，当检测到当前版本是最新版本时，调用此方法。
	 */
	void onNotUpdate(String currentVersion);
	/**
	 * 需要选择是否进行版本升级，当检测到当前版本旧的版本时，调用此方法。
	 */
	void onSelectUpdate(String currentVersion,String targetVersion,URL downloadUrl,String updateDescription);
	/**
	 * 必须进行版本升级，当检测到当前版本旧版本或是升级不是充分时，调用此方法。
	 */
	void onMustBeUpdated(String currentVersion,String targetVersion,URL downloadUrl,String updateDescription);
}
