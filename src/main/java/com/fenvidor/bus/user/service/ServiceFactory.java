/*
 * Lazily builds one shared StationService and one shared UserService, each guarded by a check, a
 * lock on the class and a second check. Only the Context passed on the first call is kept; later
 * calls ignore their argument.
 */
package com.fenvidor.bus.user.service;

import android.content.Context;

import com.fenvidor.bus.favorite.service.StationService;
import com.fenvidor.bus.favorite.service.impl.DBStationService;
import com.fenvidor.bus.user.UserService;

public class ServiceFactory {
	private static StationService stationService;
	private static UserService userService;
	public static StationService getStationService(Context context) {
		if(stationService==null){
			synchronized (ServiceFactory.class) {
				if(stationService==null)
					stationService = new DBStationService(context);
			}
		}
		return stationService;
	}
	public static UserService getUserService(Context context) {
		if(userService==null){
			synchronized (ServiceFactory.class) {
				if(userService==null)
					userService = new UserService(context);
			}
		}
		return userService;
	}
}
