/*
 * Shows two lists of station names, for the up and down directions, in one frame, with two buttons
 * that make one list visible and hide the other. Tapping a name passes that string to the
 * ListOnClickListener given to the constructor. The constructor runs init, which inflates
 * match_station2 into this frame and then finds the lists and buttons by id, so those ids must
 * exist in that layout.
 */
package com.fenvidor.bus.trafficorbus.buslocation;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.fenvidor.bus.R;

public class MatchStationTab extends FrameLayout {

	private Button upBotton;
	private Button downBotton;
	private ListView up;
	private ListView down;

	public MatchStationTab(Context context, String[] upStations, String[] downStations, ListOnClickListener listener) {
		super(context);
		init(upStations, downStations, listener);
	}

	public void init(final String[] upString, final String[] downString, final ListOnClickListener listener) {
		// Passing this as the root attaches the inflated views to this frame, which lets the
		// findViewById calls below locate them.
		View.inflate(getContext(), R.layout.match_station2, this);

		up = (ListView) findViewById(R.id.up);
		down = (ListView) findViewById(R.id.down);

		up.setCacheColorHint(Color.TRANSPARENT);
		up.setBackgroundColor(Color.WHITE);
		down.setCacheColorHint(Color.TRANSPARENT);
		down.setBackgroundColor(Color.WHITE);

		// A null array leaves that list with no adapter and no click handler, so it stays empty
		// and taps do nothing.
		if (upString != null) {
			up.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.my_simple_list_item, upString));
			up.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes straight into the same array the adapter shows, so the
					// string passed matches the tapped row.
					listener.listBeClick(upString[position]);
				}
			});
		}
		if (downString != null) {
			down.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.my_simple_list_item, downString));
			down.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					listener.listBeClick(downString[position]);
				}
			});
		}

		upBotton = (Button) findViewById(R.id.upButton);
		downBotton = (Button) findViewById(R.id.downButton);

		upBotton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// INVISIBLE keeps the hidden list's space in the layout, unlike GONE.
				down.setVisibility(View.INVISIBLE);
				up.setVisibility(View.VISIBLE);
			}
		});

		downBotton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				up.setVisibility(View.INVISIBLE);
				down.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Receives only the tapped station name; the caller cannot tell from it which list was tapped.
	 */
	public interface ListOnClickListener {
		public void listBeClick(String station);

	}

}
