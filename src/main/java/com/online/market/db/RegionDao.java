/*
 * Answers region lookups with raw SQL against the database file that ImportDB provides; building
 * an instance opens that file, copying the bundled database on first run. Each query stores its
 * cursor in the shared cursor field, replacing the previous one, so closeCursor closes only the
 * cursor of the most recent query. Single-region lookups return a Region with nothing set when no
 * row matches.
 */
package com.online.market.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.online.market.common.entity.Region;

import java.util.ArrayList;

public class RegionDao {
    ImportDB importDB;
    SQLiteDatabase sqLiteDatabase;
    Cursor cursor;

    public RegionDao(Context context) {
        importDB = new ImportDB(context);
        // Holds whatever ImportDB returns, including null after a failed copy; every query below
        // uses this handle.
        sqLiteDatabase = importDB.openDatabase(ImportDB.path);
    }
    public ArrayList<Region> getRegionByPid(Integer pid) {
        ArrayList<Region> regions = new ArrayList<Region>();
        // The pid is passed as a bound argument converted to a string, not spliced into the SQL
        // text.
        cursor = sqLiteDatabase.rawQuery("select * from region where pid=?",
                new String[]{String.valueOf(pid)});
        while ((cursor != null) && cursor.moveToNext()) {
            Region region = new Region();
            // Columns are looked up by name on each row, and each matching row becomes one Region,
            // in cursor order.
            Integer id = cursor.getInt(cursor.getColumnIndex("id"));
            Integer ppid = cursor.getInt(cursor.getColumnIndex("pid"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            Integer type = cursor.getInt(cursor.getColumnIndex("type"));
            Integer code = cursor.getInt(cursor.getColumnIndex("code"));
            region.setId(id);
            region.setPid(ppid);
            region.setName(name);
            region.setType(type);
            region.setCode(code);
            regions.add(region);
        }
        return regions;
    }

    public Region getRegionById(Integer id) {
        Region region = new Region();
        cursor = sqLiteDatabase.rawQuery("select * from region where id=?",
                new String[]{String.valueOf(id)});
        // If several rows match, each pass overwrites the same Region, so the last row wins; with
        // no rows, the fresh Region is returned untouched.
        while (cursor.moveToNext()) {
            Integer idd = cursor.getInt(cursor.getColumnIndex("id"));
            Integer pid = cursor.getInt(cursor.getColumnIndex("pid"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            Integer type = cursor.getInt(cursor.getColumnIndex("type"));
            Integer code = cursor.getInt(cursor.getColumnIndex("code"));
            region.setId(idd);
            region.setPid(pid);
            region.setName(name);
            region.setType(type);
            region.setCode(code);
        }
        return region;
    }

    public Region getRegionByName(String name) {
        Region region = new Region();
        // Matches the name exactly, so a name shared by regions under different parents resolves
        // to the last row returned; getRegionByNameAndPid avoids this by also matching pid.
        cursor = sqLiteDatabase.rawQuery("select * from region where name =?",
                new String[]{name});
        while (cursor.moveToNext()) {
            Integer id = cursor.getInt(cursor.getColumnIndex("id"));
            Integer pid = cursor.getInt(cursor.getColumnIndex("pid"));
            String cname = cursor.getString(cursor.getColumnIndex("name"));
            Integer type = cursor.getInt(cursor.getColumnIndex("type"));
            Integer code = cursor.getInt(cursor.getColumnIndex("code"));
            region.setId(id);
            region.setPid(pid);
            region.setName(cname);
            region.setType(type);
            region.setCode(code);
        }
        return region;
    }
    public Region getRegionByNameAndPid(String name,Integer pid) {
        Region region = new Region();
        // Both arguments are bound, so name and pid together pick the region under a given parent.
        cursor = sqLiteDatabase.rawQuery("select * from region where name =? and pid=?", new String[]{name,String.valueOf(pid)});
        while (cursor.moveToNext()) {
            Integer id = cursor.getInt(cursor.getColumnIndex("id"));
            Integer pd = cursor.getInt(cursor.getColumnIndex("pid"));
            String cname = cursor.getString(cursor.getColumnIndex("name"));
            Integer type = cursor.getInt(cursor.getColumnIndex("type"));
            Integer code = cursor.getInt(cursor.getColumnIndex("code"));
            region.setId(id);
            region.setPid(pd);
            region.setName(cname);
            region.setType(type);
            region.setCode(code);
        }
        return region;
    }

    public void closeCursor() {
        if (cursor != null) {
            cursor.close();
            // Clearing the field makes a second call do nothing.
            cursor = null;
        }
    }
}
