/*
 * Plain holder for one line: a Station array plus names, aliases and GPS text for the start and
 * destination stops, a line name and a type. Each field has a getter and a setter that store or
 * return the value as given, with no parsing or checks, so every field is null until set.
 */
package com.fenvidor.bus.ksoap.entity;

public class Line {
	/**
	 * setStations keeps the caller's array reference, so later changes to that array show through
	 * getStations.
	 */
	private Station[] stations;

	private String destinationStopAlias;

	private String destinationStopName;

	private String type;

	private String destinatoinStopGPS;

	private String lineName;

	/**
	 * GPS positions are kept as raw strings; nothing here splits them into coordinates.
	 */
	private String startStopGPS;

	private String startStopAlias;

	private String startStopName;

	public String getDestinationStopAlias() {
		return destinationStopAlias;
	}

	public String getDestinationStopName() {
		return destinationStopName;
	}

	public String getDestinatoinStopGPS() {
		return destinatoinStopGPS;
	}

	public String getLineName() {
		return lineName;
	}

	public String getStartStopAlias() {
		return startStopAlias;
	}

	public String getStartStopGPS() {
		return startStopGPS;
	}

	public String getStartStopName() {
		return startStopName;
	}

	public Station[] getStations() {
		return stations;
	}

	public String getType() {
		return type;
	}

	public void setDestinationStopAlias(String destinationStopAlias) {
		this.destinationStopAlias = destinationStopAlias;
	}

	public void setDestinationStopName(String destinationStopName) {
		this.destinationStopName = destinationStopName;
	}

	public void setDestinatoinStopGPS(String destinatoinStopGPS) {
		this.destinatoinStopGPS = destinatoinStopGPS;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public void setStartStopAlias(String startStopAlias) {
		this.startStopAlias = startStopAlias;
	}

	public void setStartStopGPS(String startStopGPS) {
		this.startStopGPS = startStopGPS;
	}

	public void setStartStopName(String startStopName) {
		this.startStopName = startStopName;
	}

	public void setStations(Station[] stations) {
		this.stations = stations;
	}

	public void setType(String type) {
		this.type = type;
	}
}
