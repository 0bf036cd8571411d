/*
 * Shows the saved favourites, both stations and lines, as a ListView built from the local station
 * database rather than from a server reply. doSend reports success straight away, and
 * getNetworkResultSuccessView reads every stored row into a FavoriteListAdapter. Tapping a row
 * opens FunctionJumper with the row's name as a line or a station, depending on its stored type.
 * Long-pressing offers a delete: the row is removed from the adapter and from the database, and
 * then SendToServer rebuilds the whole list.
 */
package com.fenvidor.bus.favorite.routestation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvidor.bus.R;
import com.fenvidor.bus.favorite.service.StationService;
import com.fenvidor.bus.favorite.service.impl.DBStationService;
import com.fenvidor.bus.interactive.FunctionJumper;
import com.fenvidor.bus.ksoap.entity.Station;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;
import com.fenvidor.bus.networkuiframework.SimpleNetworkUI;
import com.fenvidor.bus.user.service.ServiceFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StationRouteLayout extends SimpleNetworkUI{

	/**
	 * Holds the adapter from the latest successful result; it is replaced on every rebuild.
	 */
	FavoriteListAdapter fla = null;

	public StationRouteLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StationRouteLayout(Context context) {
		super(context);
	}

	@Override
	protected View getNetworkResultSuccessView(ServerMessage serverMessage, MessageSender sender, ClientMessage clientMessage) {
		// A fresh adapter on each call means a refresh replaces the rows instead of appending to
		// the old ones.
		fla = new FavoriteListAdapter();
		ListView listView = new ListView(getContext());

		StationService stationService = new DBStationService(getContext());
		List<Station> stations = stationService.getStations();
		Log.i(TAG, stations.toString());
		// Uses the same pattern DBStationService writes and parses, so the text shown matches the
		// stored format.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (int i = 0; i < stations.size(); i++) {
			// Null entries are skipped and get no row.
			if (stations.get(i) != null) {
				// The id slot is always null here, and the type comes from the row's dtype value,
				// which later decides the click target.
				fla.addItem(stations.get(i).getName(), sdf.format(stations.get(i).getDate()), null, stations.get(i).getType());
			}
			listView.setAdapter(fla);

		}
		Log.i(TAG, fla.getCount() + "");
		return listView;
	}

	@Override
	public void doSend() {
		// No request is made: success is reported with null message, sender and request, and the
		// success view ignores all three.
		onSuccessResult(null, null, null);
	}

	@Override
	protected View getSecondLeveBottomView(final AdapterView<?> parent, final View view, final int position, final long id,
			final int second_position) {
		return null;
	}

	/**
	 * 实现数据刷新
	 */
	public void update() {
		Log.i(TAG, "刷新本地收藏夹");
		// Rebuilds the list through the base class's SendToServer, which ends in a fresh read of
		// the database.
		SendToServer();
	}

	class FavoriteListAdapter extends BaseAdapter {

		/**
		 * One map per row, with keys topic, datetime, id and type.
		 */
		List<Map<String, String>> datas = new ArrayList<Map<String, String>>();

		public void addItem(String topic, String datetime, String id, String type) {
			Map<String, String> data = new HashMap<String, String>();
			data.put("topic", topic);
			data.put("datetime", datetime);
			data.put("id", id);
			data.put("type", type);
			datas.add(data);
			super.notifyDataSetChanged();
		}

		// 重写getCount
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids shift after a row is deleted.
			return position;
		}

		// 重写很重要
		// return View,必须要实例化一个View(即可添加到ListView中的一个组件)
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A new row is inflated only when no recycled view is offered.
				convertView = View.inflate(getContext(), R.layout.favorite_item, null);
			}
			final TextView topicTV = (TextView) convertView.findViewById(R.id.topicTV);
			final TextView dateTimeTV = (TextView) convertView.findViewById(R.id.dateTimeTV);
			topicTV.setText(datas.get(position).get("topic"));
			dateTimeTV.setText(datas.get(position).get("datetime"));
			final String type = datas.get(position).get("type");
			// Listeners are reattached on every call; otherwise a recycled view would keep acting
			// on the position it was first bound to.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setTitle("请选择操作").setItems(new String[] { "删除", "取消" }, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								// The position is the one captured when this row was bound, and
								// the removed map's topic is the name deleted from the database.
								Map<String, String> item = datas.remove(position);
								StationService stationService = ServiceFactory.getStationService(getContext());
								stationService.delStation(item.get("topic"));
								// Rebuilding from the database makes the visible rows match what
								// remains stored.
								SendToServer();
								Log.i(TAG, "点删除了");
							} else {
								dialog.cancel();
							}
						}
					}).show();
					return true;
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					FunctionJumper functionJumper = new FunctionJumper(getContext());
					// Only the type "line" opens a line; any other type, null included, opens a
					// station.
					if ("line".equals(type)) {
						// The name comes from topicTV, which this same getView call filled from
						// this position's topic.
						functionJumper.setLineName(topicTV.getText().toString());
					} else {
						functionJumper.setStationName(topicTV.getText().toString());
					}
					functionJumper.setInFavorList(true);
					functionJumper.go();
				}
			});
			return convertView;
		}
	}
}
