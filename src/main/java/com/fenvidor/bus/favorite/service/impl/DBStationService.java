/*
 * Stores favourite stations and favourite lines together in the one "station" table, told apart by
 * a dtype of "station" or "line". Every row also carries a name and a date string in the
 * yyyy-MM-dd HH:mm:ss pattern. The add methods return whether the insert worked; when they are
 * given a Context, they also post a toast to the main thread. Reads use a readable database, and
 * every method closes its cursor and database before returning.
 */
package com.fenvidor.bus.favorite.service.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenvidor.bus.favorite.db.StationDBOpenHelper;
import com.fenvidor.bus.favorite.service.StationService;
import com.fenvidor.bus.ksoap.entity.Station;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBStationService implements StationService {

	private StationDBOpenHelper stationDBOpenHelper;
	private static List<Station> list = new ArrayList<Station>();

	public DBStationService(Context context) {
		super();
		stationDBOpenHelper = new StationDBOpenHelper(context);
	}

	@Override
	public boolean addStation(String stationName) {
		// Passing a null context means no toast is shown.
		return addStation(stationName, null);
	}

	@Override
	public boolean addStation(final String stationName, final Context context) {
		// Starts true and turns false if insert returns -1 or throws; the finally block closes the
		// database on every path.
		boolean result = true;
		SQLiteDatabase db = stationDBOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("name", stationName);
		values.put("dtype", "station");
		// Written in the same pattern getStations parses, so the stored text survives the round
		// trip to the second.
		values.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		try {
			long count = db.insert("station", null, values);
			if (count == -1) {
				result = false;
			}
		} catch (Exception e) {
			result = false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
		if (context != null) {
			// Copied into a final local so the anonymous Runnable can read it.
			final boolean temp = result;
			// Posting to the main looper lets callers on a worker thread still show a toast.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// Any failed insert, not only a duplicate name, shows the second message.
					if(temp){
						Toast.makeText(context, stationName + "收藏成功", 1000).show();
					}else{
						Toast.makeText(context, stationName + "已存在", 1000).show();
					}
				}
			});
		}
		return result;
	}
	

	@Override
	public void delStation(String stationName) {
		SQLiteDatabase db = stationDBOpenHelper.getWritableDatabase();
		// Removes every row with this name, whether its dtype is station or line.
		db.delete("station", "name=?", new String[] { stationName });
		db.close();
	}

	@Override
	public long getStationCount() {
		SQLiteDatabase db = stationDBOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from station", null);
		cursor.moveToFirst();
		long result = cursor.getLong(0);
		cursor.close();
		db.close();
		return result;
	}

	@Override
	public List<String> getStationNames() {
		SQLiteDatabase db = stationDBOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select name from station", null);
		List<String> result = new ArrayList<String>();
		while (cursor.moveToNext()) {
			result.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return result;
	}

	@Override
	public List<Station> getStations() {
		SQLiteDatabase db = stationDBOpenHelper.getReadableDatabase();
		// Columns are read by position: 0 as name, 1 as date and 2 as dtype, which follows the
		// order the table declares them in.
		Cursor cursor = db.rawQuery("select * from station", null);
		List<Station> result = new ArrayList<Station>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		while (cursor.moveToNext()) {
			Station station = new Station();
			station.setName(cursor.getString(0));
			try {
				station.setDate(sdf.parse(cursor.getString(1)));
			} catch (ParseException e) {
				e.printStackTrace();
				station.setDate(null);
			}
			station.setType(cursor.getString(2));
			result.add(station);
		}
		cursor.close();
		db.close();
		return result;
	}

	@Override
	public List<String> getStations(int offset, int count) {
		SQLiteDatabase db = stationDBOpenHelper.getReadableDatabase();
		// As with lines, offset 10 and count 5 return the 11th to 15th names.
		Cursor cursor = db.rawQuery("select name from station limit ?, ?",
				new String[] { offset + "", count + "" });
		List<String> result = new ArrayList<String>();
		while (cursor.moveToNext()) {
			result.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return result;
	}

	@Override
	public void testDelStation(int position) {
		list.remove(position);
	}

	@Override
	public boolean addLine(String lineName) {
		return addLine(lineName, null);
	}

	@Override
	public boolean addLine(final String lineName, final Context context) {
		boolean result = true;
		SQLiteDatabase db = stationDBOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("name", lineName);
		values.put("dtype", "line");
		values.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		try {
			long count = db.insert("station", null, values);
			if (count == -1) {
				result = false;
			}
		} catch (Exception e) {
			result = false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
		if (context != null) {
			final boolean temp = result;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if(temp){
						Toast.makeText(context, lineName + "路收藏成功", 1000).show();
					}else{
						Toast.makeText(context, lineName + "路已存在", 1000).show();
					}
				}
			});
		}
		return result;
	}
}
