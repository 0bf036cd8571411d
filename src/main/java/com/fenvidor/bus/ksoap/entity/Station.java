/*
 * Holds a stop's name and an optional alias, line name, index, date and type. Only the name is
 * used for equality and hashing, so two stops with the same name on different lines are equal in
 * sets and maps.
 */
package com.fenvidor.bus.ksoap.entity;

import java.util.Date;

/**
 * 站点。两个站点名称相同即相等。
 */
public class Station {
	private String name;

	private String alias;

	private String lineName;

	private int index;

	private Date date;

	/** "station"或"line"(收藏表中) */
	private String type;

	public Station() {
	}

	public Station(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object o) {
		// Two stations with null names are equal; a null argument fails instanceof and gives
		// false.
		return o instanceof Station && (name == null ? ((Station) o).name == null : name.equals(((Station) o).name));
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
