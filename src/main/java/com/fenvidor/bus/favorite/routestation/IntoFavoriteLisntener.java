/*
 * Callback contract: intoFavorite receives the FavoriteLayout tab being entered.
 */
package com.fenvidor.bus.favorite.routestation;

import com.fenvidor.bus.tab.FavoriteLayout;

public interface IntoFavoriteLisntener {

	public void intoFavorite(FavoriteLayout whichTab);

}
