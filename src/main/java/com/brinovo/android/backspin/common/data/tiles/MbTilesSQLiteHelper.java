/*
 * Reads map tiles from an SQLite database file opened by name, whose tiles table stores column,
 * row, zoom level and image data. Each query method opens a readable database, builds its SQL by
 * joining the integer arguments into the text, and walks the cursor. It then closes both cursor
 * and database before returning, so calls do not depend on one another. onCreate and onUpgrade are
 * empty, so the tiles table has to already exist in the file.
 */
package com.brinovo.android.backspin.common.data.tiles;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brinovo.android.backspin.common.utils.StringUtil;

import java.util.LinkedList;
import java.util.List;

public class MbTilesSQLiteHelper extends SQLiteOpenHelper
{

    public MbTilesSQLiteHelper(Context context, String dbName)
    {
        // Schema version is fixed at 1 with no cursor factory.
        super(context, dbName, null, 1);
    }

    public boolean hasTileBytes(int tile_column, int tile_row, int zoom_level)
    {
        String query = "SELECT EXISTS( SELECT tile_column, tile_row, zoom_level, tile_data FROM tiles where tile_column = "
            + tile_column + " and       tile_row = " + tile_row + " and       zoom_level = " + zoom_level + ");";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[0]);

        // EXISTS yields one row holding 1 or 0, so the loop reads that single value. If the cursor
        // has no rows, result stays 0 and the method returns false.
        cursor.moveToFirst();
        int result = 0;
        // Loop through all Results
        while (!cursor.isAfterLast())
        {
            result = cursor.getInt(0);
            cursor.moveToNext();
        }

        cursor.close();

        db.close();

        return result > 0;
    }

    public List<MbTile> getTiles()
    {
        return getTiles(null);
    }

    public List<MbTile> getTiles(String where)
    {
        String query = "SELECT tile_column, tile_row, zoom_level FROM tiles";
        // A null or empty filter returns every row. Otherwise the text is appended verbatim after
        // WHERE, so the caller must pass valid SQL condition syntax.
        if (!StringUtil.isNullOrEmpty(where))
        {
            query += " where " + where + ";";
        }

        // Tiles are added in cursor order. An empty table gives an empty list, not null.
        List<MbTile> result = new LinkedList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, new String[0]);

        cursor.moveToFirst();
        // Loop through all Results
        while (!cursor.isAfterLast())
        {
            result.add(new MbTile(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2)));
            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        return result;
    }

    public byte[] getTileBytes(int tile_column, int tile_row, int zoom_level)
    {
        String query = "SELECT tile_column, tile_row, zoom_level, tile_data FROM tiles where tile_column = " + tile_column
            + " and       tile_row = " + tile_row + " and       zoom_level = " + zoom_level + ";";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, new String[0]);

        cursor.moveToFirst();
        // Stays null when no row matches. If several rows match, the blob of the last one is
        // returned.
        byte[] result = null;
        // Loop through all Results
        while (!cursor.isAfterLast())
        {
            result = cursor.getBlob(cursor.getColumnIndex("tile_data"));
            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        return result;
    }

    /**
     * Left empty, so a newly created database file gets no tiles table.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }
}
