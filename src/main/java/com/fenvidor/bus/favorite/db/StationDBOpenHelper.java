/*
 * Opens the shared app database and makes sure a station table exists, keyed by name, with date
 * and dtype text columns.
 */
package com.fenvidor.bus.favorite.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvidor.bus.config.AppConfig;

public class StationDBOpenHelper extends SQLiteOpenHelper {

	public StationDBOpenHelper(Context context) {
		super(context, AppConfig.DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because of "if not exists", running this again from onOpen on every open leaves an
		// existing table and its rows untouched.
		db.execSQL("create table if not exists station" + "("
				+ "name varchar(5) primary key, " + "date varchar(30), "
				+ "dtype varchar(30)" + ")");
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// LineDBOpenHelper keeps its table in the same file and version; if it made the file,
		// onCreate never ran here.
		onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
