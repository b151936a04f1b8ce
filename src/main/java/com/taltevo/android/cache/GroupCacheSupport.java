/*
 * Reads and writes cached groups by group id. Each group is one row: the key column holds the id
 * as decimal text, and the JSON column holds the Gson form of the GroupDTO. Reads use a plain
 * provider query. Writes go through the provider's call function with a bundle of uri, selection,
 * arguments and values, so both paths use the same key form.
 */
package com.taltevo.android.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.google.gson.Gson;
import com.taltevo.android.cache.provider.CacheDBHelper;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.rest.group.GroupDTO;

/**
 * The signed-in user's groups, cached through CacheProvider.
 */
public class GroupCacheSupport {
    /**
     * The argument must be the id as String.valueOf writes it, e.g. 42 becomes "42", or no row
     * matches.
     */
    private static final String SELECTION_GROUP = CacheDBHelper.COLUMN_KEY + " = ?";

    public static GroupDTO getByGroupId(Context context, long groupId) {
        Cursor cursor = context.getContentResolver().query(CacheProvider.CacheUri.CONTENT_NGROUP,
                new String[]{CacheDBHelper.COLUMN_JSON}, SELECTION_GROUP, new String[]{String.valueOf(groupId)}, null);
        // A null cursor is treated as a cache miss.
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first matching row is read. The finally block closes the cursor on every
            // path, including when Gson fails to parse the stored JSON.
            return cursor.moveToFirst() ? new Gson().fromJson(cursor.getString(0), GroupDTO.class) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Replaces the group's row: delete and insert in one transaction of the provider.
     */
    public static void update(Context context, GroupDTO group) {
        String key = String.valueOf(group.getId());
        ContentValues values = new ContentValues();
        values.put(CacheDBHelper.COLUMN_KEY, key);
        values.put(CacheDBHelper.COLUMN_JSON, new Gson().toJson(group));
        Bundle extras = new Bundle();
        extras.putParcelable("uri", CacheProvider.CacheUri.CONTENT_NGROUP);
        extras.putString("selection", SELECTION_GROUP);
        // The same key string serves as the selection argument and the inserted key, so the
        // removed row and the written row share one key.
        extras.putStringArray("selectionArgs", new String[]{key});
        extras.putParcelableArray("contentValues", new ContentValues[]{values});
        context.getContentResolver().call(CacheProvider.CacheUri.CONTENT_NGROUP, CacheProvider.FUNCTION_CACHE, null, extras);
    }
}
