/*
 * Holds app-wide constants: the shared database file name, the client type and the app version
 * number.
 */
package com.fenvidor.bus.config;

public class AppConfig {
	
	/**
	 * database name
	 */
	public static final String DB_NAME = "infiniteBus.db";
	
	public static final String CLIENT_TYPE = "android";

	/**
	 * app version
	 */
	public static final int APP_VERSION = 1;

}
