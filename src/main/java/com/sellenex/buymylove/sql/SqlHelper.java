/*
 * Opens the app's SQLite database at version 1 and creates its two tables when the database file
 * is first created: an address book and the shopping cart that LookUpDB reads.
 */
package com.sellenex.buymylove.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.easeui.utils.DemoApplication;

public class SqlHelper extends SQLiteOpenHelper {
    
    public SqlHelper() {
        // Uses DemoApplication.getInstance() as the Context, so that instance must exist before
        // this constructor runs.
        super(DemoApplication.getInstance(), "SQL_gouwoai", null, 1);
	}
    public SqlHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {  
        super(context, name, factory, version);  
    } 
	@Override
	public void onCreate(SQLiteDatabase db) {      
        db.execSQL("CREATE TABLE sql_address_book (home Integer primary key autoincrement,name text,number text)");
        db.execSQL("CREATE TABLE sql_shoppingcar (id text primary key ,name text,img text,price text,standard text,unit text,number Integer,repertory text,expiration_date text,isselect text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
