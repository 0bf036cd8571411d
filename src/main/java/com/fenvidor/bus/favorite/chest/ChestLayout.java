/*
 * A LinearLayout built from XML attributes that inflates the favorite_waitting_item layout into
 * itself as its children.
 */
package com.fenvidor.bus.favorite.chest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvidor.bus.R;

public class ChestLayout extends LinearLayout {

	public ChestLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(getContext(), R.layout.favorite_waitting_item, this);
	}
}
