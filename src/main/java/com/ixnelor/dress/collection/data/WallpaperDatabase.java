/*
 * Stores favourite wallpaper items in one SQLite table, walpapers, inside the database
 * BeautifulWallpapers at schema version 1. save turns a FavouriteItem into a row and writes the
 * generated id back onto the item. deleteById removes a row by that id, and getAll reads every row
 * back into FavouriteItem objects. Each method opens the database itself and closes it before
 * returning, so callers hold no connection between calls.
 */
package com.ixnelor.dress.collection.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class WallpaperDatabase extends SQLiteOpenHelper {

	public WallpaperDatabase(Context context){		
		super(context,"BeautifulWallpapers",null,1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {		
		String sql="CREATE TABLE walpapers("
					+"id INTEGER PRIMARY KEY,"
					+"im_name TEXT,"
					+"full_im_path TEXT,"
					+"thumbpath TEXT,"
					+" TEXT,"
					+"favorite INTEGER,"
					+"fav_id TEXT )";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, with every saved favourite in it, and recreates it
		// empty.
		db.execSQL("DROP TABLE IF EXISTS walpapers");
		onCreate(db);
	}

	
	
	/**
	 * Inserts a new row. SQLite assigns the id, which the item then takes, and saving the same
	 * item twice stores two rows.
	 */
	public void save(FavouriteItem item){
		SQLiteDatabase db=this.getWritableDatabase();
		
		String imageName=item.getTitle();
		String imagePath=item.getImagePath();
		String thumbPath=item.getThumbnailPath();
		String favId=item.getKey();
		int favorite=item.getFavourite();
		
		ContentValues values=new ContentValues();
		
		values.put("im_name", imageName);
		values.put("full_im_path", imagePath);
		values.put("thumbpath", thumbPath);
		values.put("favorite", favorite);
		values.put("fav_id", favId);
		
		// insert returns the new row id, or -1 on failure, and that value is stored on the item;
		// the long is narrowed to int.
		item.setId((int) db.insert("walpapers", null, values));
		db.close();
	}
	
	public void deleteById(int id){
		SQLiteDatabase db=this.getWritableDatabase();
	     
	    db.delete("walpapers", "id = ?",
	            new String[] { String.valueOf(id) });
	    db.close(); // Closing database connection
		
	}
	
	/**
	 * Returns a raw List of FavouriteItem in whatever order the unsorted query yields rows; an
	 * empty table gives an empty list.
	 */
	public List getAll(){
		
		List  list=new ArrayList();
		
		SQLiteDatabase db=this.getWritableDatabase();
		
		String[] cols_names={"id","im_name","full_im_path","thumbpath","favorite","fav_id"};
		
		Cursor cursor=db.query("walpapers", cols_names, null, null, null, null, null);
		
		if(cursor.moveToFirst()){
			do{
				String imageName=cursor.getString(cursor.getColumnIndex("im_name"));
				String fullImagePath=cursor.getString(cursor.getColumnIndex("full_im_path"));
				String thumbPath=cursor.getString(cursor.getColumnIndex("thumbpath"));
				String favId=cursor.getString(cursor.getColumnIndex("fav_id"));
				// id and favorite are read as strings and then parsed, so a null value in either
				// column makes parseInt throw NumberFormatException.
				int id=Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
				
				int favorite=Integer.parseInt(cursor.getString(cursor.getColumnIndex("favorite")));
				
				FavouriteItem item=new FavouriteItem(id,imageName,fullImagePath,thumbPath,favorite,favId);
				list.add(item);
			}while(cursor.moveToNext());
		}
		
		cursor.close();
		db.close();
		
		return list;
		
	}
}
