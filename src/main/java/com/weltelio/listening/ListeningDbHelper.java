/*
 * Creates the local SQLite schema on the first open. SCB is keyed by eword, and OfflineRes is
 * keyed by id. Coll links a cid to rid entries, each with a position.
 */
package com.weltelio.listening;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ListeningDbHelper extends SQLiteOpenHelper {

	public ListeningDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists SCB(eword varchar(60) primary key,cntxt nvarchar(200),createddt TIMESTAMP)");
		// Coll has no key, so repeated inserts of the same pair are all kept; ResListLoader
		// deletes a collection's rows before it writes them again.
		db.execSQL("create table if not exists Coll(cid varchar(32),rid varchar(32),position integer)");
		db.execSQL("create table if not exists OfflineRes(id varchar(32) primary key,type char(1),title nvarchar(60),desc nvarchar(200),pic nvarchar(200),createddt TIMESTAMP)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
