/*
 * Callback that MainBottomLayout invokes with the tapped cell's index, 0 to 2.
 */
package com.fenvidor.bus.bottom;

public interface OnMainMenuClickListener {
	public void onMainMenuClick(int index);
}
