/*
 * Robolectric checks of CacheProvider through the app's ContentResolver: inserts stamp the
 * signed-in account, queries, updates and deletes reach only that account's rows, and bulk insert
 * and the cache call replace rows in one go. MIME types, rejected URIs, change notifications and
 * the group cache helper built on the provider are covered too. The signed-in account is switched
 * by writing its uid through TestData.signIn; setUp empties the draft and group tables for
 * accounts 7 and 42 and ends signed in as 42.
 */
package com.taltevo.android.cache;

import static com.taltevo.android.TestData.app;
import static com.taltevo.android.cache.provider.CacheProvider.CacheUri.CONTENT_DRAFT;
import static com.taltevo.android.cache.provider.CacheProvider.CacheUri.CONTENT_NGROUP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.taltevo.android.TestData;
import com.taltevo.android.cache.provider.CacheDBHelper;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.rest.group.GroupDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CacheProviderTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = app().getContentResolver();
        // the cache database outlives each test's app, as it outlives a screen
        for (long uid : new long[]{7, 42}) {
            // Deletes reach only the signed-in account, so each uid has to be signed in to clear
            // its rows; 42 comes last and stays signed in.
            TestData.signIn(uid, "t");
            resolver.delete(CONTENT_DRAFT, null, null);
            resolver.delete(CONTENT_NGROUP, null, null);
        }
    }

    /**
     * A row holding only the key column; the provider adds account and version itself.
     */
    private static ContentValues row(String key) {
        ContentValues values = new ContentValues();
        values.put(CacheDBHelper.COLUMN_KEY, key);
        return values;
    }

    /** The current account's keys, with account and version checked, in insert order. */
    private List<String> keys(Uri uri, String selection, String... args) {
        List<String> keys = new ArrayList<>();
        // Sorting by _id gives insert order; account and table_version are read so every row can
        // be checked.
        try (Cursor c = resolver.query(uri, new String[]{CacheDBHelper.COLUMN_KEY, "login_account", "table_version"},
                selection, args, "_id")) {
            while (c.moveToNext()) {
                // Every row must belong to account 42 and carry table version 100, compared as the
                // string "42/100".
                assertEquals(42 + "/100", c.getLong(1) + "/" + c.getInt(2));
                keys.add(c.getString(0));
            }
        }
        return keys;
    }

    @Test
    public void insertReturnsRowUriAndStampsAccount() {
        // Insert returns the collection URI with the new row id appended.
        Uri uri = resolver.insert(CONTENT_DRAFT, row("a"));
        assertEquals(CONTENT_DRAFT + "/" + ContentUris.parseId(uri), uri.toString());
        // Inserting at a row URI ignores its id 99: the row gets the next id, one above the first.
        Uri fromRowUri = resolver.insert(ContentUris.withAppendedId(CONTENT_DRAFT, 99), row("b"));
        assertEquals(CONTENT_DRAFT + "/" + (ContentUris.parseId(uri) + 1), fromRowUri.toString());
        assertEquals("[a, b]", keys(CONTENT_DRAFT, null).toString());
        // Querying a row URI returns only that row.
        assertEquals("[b]", keys(fromRowUri, null).toString());
    }

    @Test
    public void queryUpdateDeleteSeeOnlyTheCurrentAccount() {
        // A row for account 7 that account 42 must never see.
        TestData.signIn(7, "other");
        resolver.insert(CONTENT_DRAFT, row("other"));
        TestData.signIn(42, "t");
        long a = ContentUris.parseId(resolver.insert(CONTENT_DRAFT, row("a")));
        resolver.insert(CONTENT_DRAFT, row("b"));
        assertEquals("[a, b]", keys(CONTENT_DRAFT, null).toString());

        // a row URI is ANDed with the selection
        Uri rowA = ContentUris.withAppendedId(CONTENT_DRAFT, a);
        // The row URI and the selection both apply: row a's key is not b, so nothing is updated.
        assertEquals(0, resolver.update(rowA, row("x"), CacheDBHelper.COLUMN_KEY + "=?", new String[]{"b"}));
        assertEquals(1, resolver.update(rowA, row("a2"), null, null));
        // Empty values still count each matched row: account 42's two rows, not account 7's.
        assertEquals(2, resolver.update(CONTENT_DRAFT, new ContentValues(), null, null));
        assertEquals("[a2, b]", keys(CONTENT_DRAFT, null).toString());
        // an OR in the selection stays inside the account filter
        assertEquals(2, resolver.delete(CONTENT_DRAFT, CacheDBHelper.COLUMN_KEY + "=? OR 1", new String[]{"b"}));
        resolver.insert(CONTENT_DRAFT, row("c"));
        // Only c is left for account 42.
        assertEquals(1, resolver.delete(CONTENT_DRAFT, null, null));

        // Back as account 7, its one row is still there.
        TestData.signIn(7, "other");
        try (Cursor c = resolver.query(CONTENT_DRAFT, null, null, null, null)) {
            c.moveToFirst();
            assertEquals(1, c.getCount());
            assertEquals("other", c.getString(c.getColumnIndex(CacheDBHelper.COLUMN_KEY)));
        }
    }

    @Test
    public void bulkInsertAndCallReplaceInOneGo() {
        // The count includes the null entry, yet only a and b become rows.
        assertEquals(3, resolver.bulkInsert(CONTENT_DRAFT, new ContentValues[]{row("a"), null, row("b")}));
        assertEquals("[a, b]", keys(CONTENT_DRAFT, null).toString());

        // FUNCTION_CACHE deletes the rows matching the selection at uri, then inserts the given
        // values, so a goes and c follows b.
        Bundle extras = new Bundle();
        extras.putParcelable("uri", CONTENT_DRAFT);
        extras.putString("selection", CacheDBHelper.COLUMN_KEY + "=?");
        extras.putStringArray("selectionArgs", new String[]{"a"});
        extras.putParcelableArray("contentValues", new ContentValues[]{row("c")});
        resolver.call(CONTENT_DRAFT, CacheProvider.FUNCTION_CACHE, null, extras);
        assertEquals("[b, c]", keys(CONTENT_DRAFT, null).toString());
    }

    @Test
    public void typesUnsupportedUrisAndObservers() {
        String type = "vnd.android.cursor.dir/vnd.taltevo.phenix.draft";
        assertEquals(type, resolver.getType(CONTENT_DRAFT));
        // A row URI reports the same directory type as the collection.
        assertEquals(type, resolver.getType(ContentUris.withAppendedId(CONTENT_DRAFT, 3)));
        try {
            // Called on the provider itself; the user URI is rejected with
            // IllegalArgumentException.
            resolver.acquireContentProviderClient(CONTENT_DRAFT).getLocalContentProvider()
                    .getType(CacheProvider.CacheUri.CONTENT_USER_URI);
            fail();
        } catch (IllegalArgumentException expected) {
        }

        // An array so the anonymous observer can change the count.
        final int[] changes = {0};
        resolver.registerContentObserver(CONTENT_DRAFT, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        });
        Uri uri = resolver.insert(CONTENT_DRAFT, row("a"));
        resolver.update(uri, row("b"), null, null);
        resolver.delete(uri, null, null);
        resolver.bulkInsert(CONTENT_DRAFT, new ContentValues[]{row("c")});
        Bundle extras = new Bundle();
        extras.putParcelable("uri", CONTENT_DRAFT);
        extras.putParcelableArray("contentValues", new ContentValues[]{row("d")});
        resolver.call(CONTENT_DRAFT, CacheProvider.FUNCTION_CACHE, null, extras);
        // One notification for each of the five operations: insert, update, delete, bulk insert
        // and the cache call.
        assertEquals(5, changes[0]);
    }

    @Test
    public void groupCacheReplacesAndReadsBack() {
        Gson gson = new Gson();
        // Two updates of group 5: the second replaces the first, leaving one cached row that reads
        // back with the newer fields.
        GroupCacheSupport.update(app(), gson.fromJson("{id:5,name:'n',memberStatus:1}", GroupDTO.class));
        GroupCacheSupport.update(app(), gson.fromJson("{id:5,name:'m',memberStatus:3}", GroupDTO.class));
        assertEquals("{\"id\":5,\"name\":\"m\",\"memberStatus\":3}", gson.toJson(GroupCacheSupport.getByGroupId(app(), 5)));
        assertEquals(1, keys(CONTENT_NGROUP, null).size());
        // An id that was never cached gives null.
        assertNull(GroupCacheSupport.getByGroupId(app(), 6));
    }
}
