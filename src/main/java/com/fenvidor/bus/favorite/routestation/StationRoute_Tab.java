/*
 * Tab header for the line/station favourites, marked as clicked and given its title as soon as it
 * is built.
 */
package com.fenvidor.bus.favorite.routestation;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvidor.bus.tab.ItemTitleLayout;

public class StationRoute_Tab extends ItemTitleLayout {

	public StationRoute_Tab(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnClickStatus(true);
		this.setTitleText("线路/站点");
	}


}
