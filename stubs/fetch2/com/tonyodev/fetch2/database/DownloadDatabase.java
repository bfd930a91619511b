// Stand-in for Fetch2's download database (com.tonyodev.fetch2.database): the "requests" table that keeps
// every download of a namespace across app starts.
package com.tonyodev.fetch2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetch2 keeps this table through Room, with more columns per download (headers and namespace
 * among them) and migrations between schema versions. This stub writes only the columns created
 * here, and its version 1 has an empty onUpgrade.
 */
public class DownloadDatabase extends SQLiteOpenHelper {

    /** One row: the request's fields and the download's state, as strings and numbers. */
    public static class Row {
        public String url, file, priority, networkType, tag, status, error;
        public int group, enqueueAction;
        public long downloaded, total, created;
        public Map<String, String> extras = new LinkedHashMap<>();
    }

    public DownloadDatabase(Context context, String namespace) {
        super(context, namespace + ".db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE requests (_id INTEGER PRIMARY KEY NOT NULL, _url TEXT NOT NULL, "
                + "_file TEXT NOT NULL, _group INTEGER NOT NULL, _priority TEXT NOT NULL, "
                + "_network_type TEXT NOT NULL, _tag TEXT, _extras TEXT NOT NULL, _status TEXT NOT NULL, "
                + "_error TEXT NOT NULL, _written_bytes INTEGER NOT NULL, _total_bytes INTEGER NOT NULL, "
                + "_created INTEGER NOT NULL, _enqueue_action INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(int id, Row row) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("_url", row.url);
        values.put("_file", row.file);
        values.put("_group", row.group);
        values.put("_priority", row.priority);
        values.put("_network_type", row.networkType);
        values.put("_tag", row.tag);
        values.put("_extras", new JSONObject(row.extras).toString());
        values.put("_status", row.status);
        values.put("_error", row.error);
        values.put("_written_bytes", row.downloaded);
        values.put("_total_bytes", row.total);
        values.put("_created", row.created);
        values.put("_enqueue_action", row.enqueueAction);
        getWritableDatabase().insertWithOnConflict("requests", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(int id) {
        getWritableDatabase().delete("requests", "_id = ?", new String[]{String.valueOf(id)});
    }

    public List<Row> getAll() {
        List<Row> rows = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("requests", null, null, null, null, null, "_created")) {
            while (c.moveToNext()) {
                Row row = new Row();
                row.url = c.getString(c.getColumnIndexOrThrow("_url"));
                row.file = c.getString(c.getColumnIndexOrThrow("_file"));
                row.group = c.getInt(c.getColumnIndexOrThrow("_group"));
                row.priority = c.getString(c.getColumnIndexOrThrow("_priority"));
                row.networkType = c.getString(c.getColumnIndexOrThrow("_network_type"));
                row.tag = c.getString(c.getColumnIndexOrThrow("_tag"));
                row.status = c.getString(c.getColumnIndexOrThrow("_status"));
                row.error = c.getString(c.getColumnIndexOrThrow("_error"));
                row.downloaded = c.getLong(c.getColumnIndexOrThrow("_written_bytes"));
                row.total = c.getLong(c.getColumnIndexOrThrow("_total_bytes"));
                row.created = c.getLong(c.getColumnIndexOrThrow("_created"));
                row.enqueueAction = c.getInt(c.getColumnIndexOrThrow("_enqueue_action"));
                try {
                    JSONObject json = new JSONObject(c.getString(c.getColumnIndexOrThrow("_extras")));
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        row.extras.put(key, json.getString(key));
                    }
                } catch (JSONException ignored) {
                    // extras written by save() are always valid JSON
                }
                rows.add(row);
            }
        }
        return rows;
    }
}
