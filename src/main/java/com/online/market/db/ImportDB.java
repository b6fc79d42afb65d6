/*
 * Makes a prebuilt SQLite database available: on first use the bundled raw resource is copied into
 * the app's databases directory, and later calls open the existing file directly. openDatabase()
 * keeps the handle in a field for closeDatabase, while openDatabase(String) only returns it and
 * leaves closing to the caller.
 */
package com.online.market.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.online.market.R;
import com.online.market.util.NSLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImportDB {

	public Context context;
	private SQLiteDatabase database;
	/**
	 * Chunk size in bytes; the copy loop reads up to this much of the resource at a time.
	 */
	private final int BUFFER_SIZE = 400000;
	public static final String PACKAGE_NAME = "com.online.market";
	public static final String DB_NAME = "market.db";
	public static final String DB_PATH = "/data/data/"+PACKAGE_NAME+"/databases";
	/**
	 * Full path of the database file; RegionDao opens it through openDatabase(String).
	 */
	public static String path = "/data/data/"+ PACKAGE_NAME + "/databases/"+DB_NAME;
	
	public ImportDB(Context context)
	{
		this.context = context;
	}

	public void openDatabase()
	{
		this.database = this.openDatabase(path);
	}

	public SQLiteDatabase openDatabase(String dbfile) {

		try {
			if (!(new File(dbfile).exists())) {
				// 判断数据库文件是否存在，若不存在则执行导入，否则直接打开数据库
				File file = new File(DB_PATH);
			    if (!file.exists()) {
			    	// mkdir creates only the last directory level, so the package's data directory
			    	// must already exist.
			    	file.mkdir();
			    }   
				InputStream is = this.context.getResources().openRawResource(R.raw.market);
				// The copy goes to a side file that is renamed to dbfile only once complete, so an
				// interrupted copy never leaves a partial database at dbfile.
				File tmp = new File(dbfile + ".tmp");
				FileOutputStream fos = new FileOutputStream(tmp);
				try {
					byte[] buffer = new byte[BUFFER_SIZE];
					int count = 0;
					// The loop ends when read returns -1 at the end of the stream.
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
				} finally {
					fos.close();
					is.close();
				}
				if (!tmp.renameTo(new File(dbfile)))
					throw new IOException("rename failed");
		}

		// Reached both after a fresh copy and when the file already existed.
		return SQLiteDatabase.openOrCreateDatabase(dbfile, null);

		} catch (FileNotFoundException e) {
			NSLog.d(Log.ERROR, "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			NSLog.d(Log.ERROR, "IO exception");
			e.printStackTrace();
		}
		// Any copy or rename failure ends here, so the caller gets null instead of a handle.
		return null;
	}

	public void closeDatabase() {
		if (this.database != null) {
			this.database.close();
		}
	}
}
