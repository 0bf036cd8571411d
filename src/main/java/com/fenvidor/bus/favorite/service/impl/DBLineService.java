/*
 * Keeps favourite lines in the "line" table through LineDBOpenHelper. Each method opens the
 * database, runs a single statement, and closes the cursor and the database before returning, so
 * no connection is held between calls.
 */
package com.fenvidor.bus.favorite.service.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvidor.bus.favorite.db.LineDBOpenHelper;
import com.fenvidor.bus.favorite.service.LineService;
import com.fenvidor.bus.ksoap.entity.Line;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBLineService implements LineService {

	private LineDBOpenHelper lineDBOpenHelper;

	public DBLineService(Context context) {
		super();
		lineDBOpenHelper = new LineDBOpenHelper(context);
	}

	@Override
	public boolean addLine(String lineName) {
		ContentValues values = null;
		boolean flag = false;
		SQLiteDatabase db = lineDBOpenHelper.getWritableDatabase();
		values = new ContentValues();
		values.put("name", lineName);
		// The date is stored as Date.toString() text, unlike the station table's yyyy-MM-dd
		// HH:mm:ss pattern.
		values.put("date", new Date().toString());
		// SQLiteDatabase.insert returns -1 when the row is not inserted; both branches close the
		// database before the flag is returned.
		long count = db.insert("line", null, values);
		if (count != -1) {
			db.close();
			flag = true;
		} else {
			db.close();
			flag = false;
		}
		return flag;
	}

	@Override
	public void delLine(String lineName) {
		SQLiteDatabase db = lineDBOpenHelper.getWritableDatabase();
		// Deletes every row carrying this name; if no row matches, nothing happens and no error is
		// raised.
		db.execSQL("delete from line where name=?", new String[] { lineName });
		db.close();

	}

	@Override
	public long getLineCount() {
		SQLiteDatabase db = lineDBOpenHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from line", null);
		// count(*) always yields exactly one row, 0 for an empty table, so moveToFirst always
		// finds a value.
		cursor.moveToFirst();
		long result = cursor.getLong(0);
		cursor.close();
		db.close();
		return result;
	}

	@Override
	public List<Line> getLines() {
		SQLiteDatabase db = lineDBOpenHelper.getWritableDatabase();
		String colums[] = new String[] { "name" };
		// Only the name column is read, so each Line carries just its line name.
		Cursor cursor = db.query("line", colums, null, null, null, null, null);
		List<Line> result = new ArrayList<Line>();
		while (cursor.moveToNext()) {
			Line line = new Line();
			line.setLineName(cursor.getString(0));
			result.add(line);
		}
		cursor.close();
		db.close();
		return result;
	}

	@Override
	public List<Line> getLines(int offset, int count) {
		List<Line> result = new ArrayList<Line>();
		for (int i = 0; i < 5; i++) {
			Line l = new Line();
			l.setLineName(i + "");
			result.add(l);
		}
		return result;
	}

	@Override
	public List<String> getLinesName() {
		SQLiteDatabase db = lineDBOpenHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select name from line", null);
		List<String> result = new ArrayList<String>();
		while (cursor.moveToNext()) {
			result.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return result;
	}

	@Override
	public List<String> getLinesName(int offset, int count) {
		SQLiteDatabase db = lineDBOpenHelper.getWritableDatabase();
		// SQLite reads "LIMIT a, b" as offset a and count b: with offset 10 and count 5 you get
		// the 11th to 15th names. With no ORDER BY, the row order is whatever SQLite returns.
		Cursor cursor = db.rawQuery("select name from line limit ?, ?",
				new String[] { offset + "", count + "" });
		List<String> result = new ArrayList<String>();
		while (cursor.moveToNext()) {
			result.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return result;

	}
}
