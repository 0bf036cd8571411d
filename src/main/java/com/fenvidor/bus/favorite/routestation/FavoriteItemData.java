/*
 * Plain holder for one favorite's title, time and extrCode strings; every field starts null and is
 * set and read only through its accessors, with no checks.
 */
package com.fenvidor.bus.favorite.routestation;

/**
 * 服务器收藏夹中的一条收藏：标题、时间和附加码(extrCode)
 */
public class FavoriteItemData {

	private String title;
	private String time;
	private String extrCode;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getExtrCode() {
		return extrCode;
	}

	public void setExtrCode(String extrCode) {
		this.extrCode = extrCode;
	}
}
