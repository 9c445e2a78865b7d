package com.eldalia.animephotowallpapers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The database ships in assets as data.db and is copied into the app's database path on first run.
 * onCreate and onUpgrade do nothing, so the schema comes only from that file.
 */
public class DbHelper extends SQLiteOpenHelper {
	private static String DB_NAME = "data.db";
	private SQLiteDatabase mDatabase;
	private final Context mContext;
	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 * @param context
	 */
	public DbHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.mContext = context;
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own database.
	 * */
	public void CreateDataBase() throws IOException{
		// Copies only when the file is missing, so saved favorites survive later launches.
		Boolean dbExist = checkDataBase();
		if(!dbExist){
			//By calling this method and empty database will be created into the default system path
			//of your application so we are gonna be able to overwrite that database with our database.
			this.getReadableDatabase();
			// Closed before the copy so no open handle stays on the file being overwritten.
			this.close();
			try {
				copyDataBase();
			} catch (IOException e) {
				// The IOException is rethrown as an Error, so callers that catch IOException will
				// not catch it.
				throw new Error("Error copying database");
			}
		}
	}
public void deleteDatabase()
{
	// Removes the file; the next CreateDataBase copies it fresh from assets.
	mContext.deleteDatabase(DB_NAME);
}
	/**
	 * Check if the database already exist to avoid re-copying the file each time you open the application.
	 * @return true if it exists, false if it doesn't
	 */
	public boolean checkDataBase(){
		File dbFile = mContext.getDatabasePath(DB_NAME);
		return dbFile.exists();
	}
	public void copyDataBase() throws IOException{
		//Open your local db as the input stream
		InputStream inStream = mContext.getAssets().open(DB_NAME);
		// Path to the just created empty db
		String outFileName = mContext.getDatabasePath(DB_NAME).toString();
		//Open the empty db as the output stream
		OutputStream outStream = new FileOutputStream(outFileName);
		//transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		while ((length = inStream.read(buffer))>0){
			outStream.write(buffer, 0, length);
		}
		//Close the streams
		outStream.flush();
		outStream.close();
		inStream.close();
	}

	public void openDataBase() throws IOException {
		//Open the database
		String myPath = mContext.getDatabasePath(DB_NAME).toString();
		// Must run before any query method; mDatabase stays null until then.
		mDatabase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close() {
		if (mDatabase != null)
			mDatabase.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertLink(ImageItem item) {
		ContentValues initialValues = new ContentValues();
		// URLs are stored through FlickrHelper.Encode and turned back with Decode when read.
		initialValues.put("url", FlickrHelper.Encode(item.getUrl()));
		initialValues.put("urlthumb", FlickrHelper.Encode(item.getUrlDetail()));
		initialValues.put("width", item.getWidth());
		initialValues.put("height", item.getHeight());
		initialValues.put("title", item.getTitle());
		try {
			mDatabase.insert("tblfavorite", null, initialValues);
		} catch (SQLException e) {
			Log.d("TAG","insertLink = "+ e.getMessage());
		}
	}
	public int getSumLink() {
		String STR_SQL = "SELECT Count(*) FROM tblLink";
		int sum = 0;
		Cursor cursor = mDatabase.rawQuery(STR_SQL, null);
		cursor.moveToFirst();
		sum = cursor.getInt(0);
		cursor.close();
		return sum;
	}
	public ArrayList<ImageItem> getLinkFavorite() {
		ArrayList<ImageItem> listLink = new ArrayList<ImageItem>();
		String STR_SQL = "SELECT * FROM tblfavorite";
		Cursor cursor = mDatabase.rawQuery(STR_SQL, null);
		cursor.moveToFirst();
		// Reads by column position: 0 id, 1 url, 2 width, 3 height, 4 title, 5 urlthumb. An empty
		// table skips the loop and returns an empty list.
		for (int i = 0; i < cursor.getCount(); i++) {
			ImageItem mItemLink = new ImageItem();
			mItemLink.setId(cursor.getInt(0));
			mItemLink.setUrl(FlickrHelper.Decode(cursor.getString(1)));
			mItemLink.setUrlDetail(FlickrHelper.Decode(cursor.getString(5)));
			mItemLink.setWidth(cursor.getInt(2));
			mItemLink.setHeight(cursor.getInt(3));
			mItemLink.setTitleDatabase(cursor.getString(4));
			listLink.add(mItemLink);
			cursor.moveToNext();
		}
		cursor.close();
		return listLink;
	}public ArrayList<ImageItem> getLinkFavoriteVersion0() {
		ArrayList<ImageItem> listLink = new ArrayList<ImageItem>();
		String STR_SQL = "SELECT * FROM tblfavorite";
		Cursor cursor = mDatabase.rawQuery(STR_SQL, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			ImageItem mItemLink = new ImageItem();
			mItemLink.setId(cursor.getInt(0));
			mItemLink.setUrl(FlickrHelper.Decode(cursor.getString(1)));
			mItemLink.setWidth(cursor.getInt(2));
			mItemLink.setHeight(cursor.getInt(3));
			mItemLink.setTitleDatabase(cursor.getString(4));
			listLink.add(mItemLink);
			cursor.moveToNext();
		}
		cursor.close();
		return listLink;
	}
	public int checkLink(String title) {
		// There are no wildcards unless the title itself holds % or _. Returns the id of the first
		// match, or -1 when nothing matches.
		String STR_SQL = "SELECT * FROM tblfavorite WHERE title LIKE ?";
		int id = -1;
		Cursor cursor = mDatabase
				.rawQuery(STR_SQL, new String[] { title });
		cursor.moveToFirst();
		if (cursor.getCount() > 0)
			id = cursor.getInt(0);
		cursor.close();
		return id;
	}

	public void deleteLink(String title) {
		// LIKE NULL matches no row
		if (title == null)
			return;
		// Deletes every row whose title matches, not just the first.
		mDatabase.delete("tblfavorite", "title LIKE ?", new String[] { title });
	}public void deleteLink(int id) {
	mDatabase.delete("tblfavorite", "id = " + id, null);
}
}
