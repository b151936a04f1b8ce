/*
 * Serves a set of SQLite cache tables through one ContentProvider, mapping each content URI under
 * a shared authority to one table name. A static list of ProviderItem entries feeds a UriMatcher.
 * Every CRUD method resolves its table, and an optional row id, through that matcher before using
 * the database from CacheDBHelper. Queries, deletes and updates are narrowed to the current
 * account's rows by appendUser, and every insert and update stamps login_account and a
 * table_version of 100. Writes notify the ContentResolver, and call offers a replace that deletes
 * and then reinserts rows inside one transaction.
 */
package com.taltevo.android.cache.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taltevo.android.preferences.LocalPreferences;

import java.util.ArrayList;

public class CacheProvider extends ContentProvider {

    /**
     * Method name that call routes to deleteTHENbulkInsert; any other name falls through to the
     * ContentProvider default.
     */
    public final static String FUNCTION_CACHE = "function_cache";

    /**
     * Prefix of every CacheUri constant; the matcher registers each table under this prefix's
     * authority and the URI's last path segment.
     */
    private static final String URI_HEAD = "content://com.taltevo.android.zhihuiyinxing.phoenix.cacheprovider/";

    /**
     * Assigned in onCreate; every operation opens its database through this helper.
     */
    private CacheDBHelper cacheDBHelper;

    /**
     * The order of this list matters, because the entry at index i gets matcher codes 2i and 2i+1
     * and the code divided by 2 gives the index back. Appending keeps existing codes, while
     * inserting in the middle shifts every later code. The codes stay inside this class.
     */
    static final ArrayList<ProviderItem> sItems = new ArrayList<>();
    private static final UriMatcher sUriMatcher;

    static {
        sItems.add(new ProviderItem(CacheUri.CONTENT_NGROUP, "table_neighbor_group"));
        sItems.add(new ProviderItem(CacheUri.CONTENT_DRAFT, "table_draft"));

        sItems.add(new ProviderItem(CacheUri.CONTENT_GROUP_MANAGER_APPLY, "table_group_manager_apply"));
        sItems.add(new ProviderItem(CacheUri.CONTENT_GROUP_MEMBER_APPLY, "table_group_member_apply"));

        sItems.add(new ProviderItem(CacheUri.BASE_MESSAGE, "table_base_message"));
        sItems.add(new ProviderItem(CacheUri.CONVERSATION_MESSAGE, "table_conversation_message"));
        sItems.add(new ProviderItem(CacheUri.SESSION_STORE, "table_session_store"));
        sItems.add(new ProviderItem(CacheUri.MESSAGE_SNAPSHOT, "table_message_snapshot"));
        sItems.add(new ProviderItem(CacheUri.ASSIST_INFO, "table_assist_info"));

        sItems.add(new ProviderItem(CacheUri.CONTENT_POST, "table_post_cache"));
        sItems.add(new ProviderItem(CacheUri.CONTENT_LAUNCHPAD_LAYOUT, "table_launchpad_layout"));
        sItems.add(new ProviderItem(CacheUri.CONTENT_STANDARD_LAUNCHPAD_LAYOUT, "table_standard_launchpad_layout"));
        sItems.add(new ProviderItem(CacheUri.CONTENT_LAUNCHPAD_ITEMS, "table_launchpad_items"));
        sItems.add(new ProviderItem(CacheUri.CONTENT_BANNER, "table_banners"));
        sItems.add(new ProviderItem(CacheUri.CONTENT_STANDARD_BANNER, "table_standard_banners"));
        sItems.add(new ProviderItem(CacheUri.PATH_REFERENCE, "table_path_config"));
        sItems.add(new ProviderItem(CacheUri.QRCODE, "table_qrcode"));
        sItems.add(new ProviderItem(CacheUri.CONTACT, "table_contact"));


        sItems.add(new ProviderItem(CacheUri.CONTENT_TOPIC_QUERY_FILTER, "table_topic_query_filter"));
        sItems.add(new ProviderItem(CacheUri.CONTENT_TOPIC_SEND_SCOPE, "table_topic_send_scope"));


        sItems.add(new ProviderItem(CacheUri.CONTENT_BULLETIN_FILTER_CACHE, "table_bulletin_filter_cache"));

        sItems.add(new ProviderItem(CacheUri.ACTIVITY, "table_activity"));
        sItems.add(new ProviderItem(CacheUri.CONTENT_WIFI_SETTING_LIST_CACHE, "table_wifi_setting_list_cache"));
        sItems.add(new ProviderItem(CacheUri.CONTENT_NEWS_CACHE, "table_news_cache"));
        sItems.add(new ProviderItem(CacheUri.ACLINK_LOG_CACHE, "table_aclink_log"));
        sItems.add(new ProviderItem(CacheUri.ACTIVITY_CATEGORY_CACHE, "table_activity_category"));
        sItems.add(new ProviderItem(CacheUri.SERVICE_ALLIANCE_CACHE, "table_service_alliance"));
        sItems.add(new ProviderItem(CacheUri.APARTMENT_CACHE, "table_apartment"));
        sItems.add(new ProviderItem(CacheUri.APPROVAL_CACHE, "table_approval"));
        sItems.add(new ProviderItem(CacheUri.GROUP_MEMBERS_CACHE, "table_group_members"));
        sItems.add(new ProviderItem(CacheUri.PROMOTION_ENTITIES_CACHE, "table_promotion_entities"));
        sItems.add(new ProviderItem(CacheUri.COMMUNITY_MAP_CACHE, "table_map"));
        sItems.add(new ProviderItem(CacheUri.PUNCH_MONTH_STATUS_CACHE, "table_punch_month_status"));
        sItems.add(new ProviderItem(CacheUri.PUNCH_DAY_STATUS_CACHE, "table_punch_day_status"));

        sItems.add(new ProviderItem(CacheUri.ORGANIZATION_CACHE, "table_organization"));
        sItems.add(new ProviderItem(CacheUri.SCENCE_CONTACT_V2_CACHE, "table_scene_contact_v2"));
        sItems.add(new ProviderItem(CacheUri.WORKFLOW_SEAERCH, "table_workflow_search"));

        sItems.add(new ProviderItem(CacheUri.ENTERPRISE_DETAIL_CACHE, "table_enterprise"));

        sItems.add(new ProviderItem(CacheUri.LAUNCHPAD_OPPUSH_CACHE, "table_launchpad_oppush"));

        sItems.add(new ProviderItem(CacheUri.LAUNCHPAD_APPS_CACHE, "table_launchpad_apps"));

        sItems.add(new ProviderItem(CacheUri.COMMUNITY, "table_communities"));
        sItems.add(new ProviderItem(CacheUri.ADDRESS, "table_address"));
        sItems.add(new ProviderItem(CacheUri.LAUNCHPAD_MORE_ACTION, "table_launchpad_more_action"));
        sItems.add(new ProviderItem(CacheUri.COMMUNITY_BIZ, "table_community_biz"));
        sItems.add(new ProviderItem(CacheUri.LAUNCHPAD_APP_CATEGORY_CACHE, "table_launchpad_app_category"));
        sItems.add(new ProviderItem(CacheUri.AUTH_COMMUNITY_CACHE, "table_auth_community"));
        sItems.add(new ProviderItem(CacheUri.AUTH_BUILDING_CACHE, "table_auth_building"));
        sItems.add(new ProviderItem(CacheUri.STANDARD_BULLETINS_CACHE, "table_standard_bulletins"));
        sItems.add(new ProviderItem(CacheUri.BULLETIN_CACHE, "table_bulletin_cache"));

        sItems.add(new ProviderItem(CacheUri.ACCOUNT_ORGANIZATION_CACHE, "table_account_organization"));

        // Even codes match the table URI, odd codes match a single row ("/#")
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // For example, draft sits at index 1, so ".../draft" matches code 2 and ".../draft/7"
        // matches code 3, and both resolve to sItems.get(1). The "#" wildcard matches only a
        // numeric segment, so the row segment is always digits.
        int size = sItems.size();
        for (int i = 0; i < size; i++) {
            ProviderItem item = sItems.get(i);
            sUriMatcher.addURI(item.uri.getAuthority(), item.uri.getLastPathSegment(), i * 2);
            sUriMatcher.addURI(item.uri.getAuthority(), item.uri.getLastPathSegment() + "/#", i * 2 + 1);
        }
    }

    @Override
    public boolean onCreate() {
        // Returning true reports a successful start; the database is opened later, by each
        // operation.
        cacheDBHelper = CacheDBHelper.getInstance(getContext());
        return true;
    }

    private void notifyUriChange(Uri uri) {
        // A null observer excludes no one, so every observer registered for this URI is told.
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public String getType(Uri uri) {
        int code = sUriMatcher.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unsupported URI " + uri);
        }
        // The row bit is dropped by code / 2, so a row URI gets the same directory type as its
        // table.
        return sItems.get(code / 2).getMimeType();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = cacheDBHelper.getWritableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // An odd code is a row URI. Its path segments are, for example, ["draft", "7"], so get(1)
        // is the id, and the builder ANDs "_id=7" with the selection.
        if (sUriMatcher.match(uri) % 2 != 0) {
            qb.appendWhere("_id=" + uri.getPathSegments().get(1));
        }
        qb.setTables(getTableName(uri));

        // Rows of other accounts never reach the cursor, because the account filter wraps the
        // caller's selection.
        selection = appendUser(selection);
        // The "limit" query parameter becomes the LIMIT clause, so "?limit=20" returns at most 20
        // rows. Without the parameter the limit is null and no limit applies.
        return qb.query(db, projection, selection, selectionArgs, null,
                null, sortOrder, uri.getQueryParameter("limit"));
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = cacheDBHelper.getWritableDatabase();
        int count = 0;
        try {
            db.beginTransaction();
            // The table name is resolved first, so an unmatched URI throws
            // IllegalArgumentException before any row is touched. The finally block then ends the
            // transaction without committing.
            String tableName = getTableName(uri);
            if (sUriMatcher.match(uri) % 2 != 0) {
                // The row id is combined with any caller selection, for example "_id=7 AND
                // (type=?)".
                String where = "_id="
                        + uri.getPathSegments().get(1)
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")"
                        : "");
                selection = where;
            }
            // A null selection becomes "1". With uid 42 the final clause is "login_account=42 AND
            // (1)", which removes all of that account's rows in the table and leaves other
            // accounts' rows in place.
            selection = selection == null ? "1" : selection;
            selection = appendUser(selection);

            count = db.delete(tableName, selection, selectionArgs);
            db.setTransactionSuccessful();
            // Observers hear about the delete only when at least one row was removed.
            if (count > 0)
                notifyUriChange(uri);
        } finally {
            db.endTransaction();
        }
        return count;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = cacheDBHelper.getWritableDatabase();
        // Failure to open the database is reported with the URI that was being written.
        if (db == null) {
            throw new IllegalStateException("Couldn't open database for " + uri);
        }
        String tableName = getTableName(uri);
        db.beginTransaction();

        int ret = 0;
        // The uid is read once, so every row in the batch gets the same account even if the login
        // changes during the loop.
        long account = LocalPreferences.getUid(getContext());
        try {
            // The returned count is the array length. Null slots are skipped in the loop but still
            // counted.
            ret = values.length;
            for (int i = 0; i < ret; i++) {
                if (values[i] != null) {
                    // These puts change the caller's own ContentValues objects, so the caller sees
                    // the stamped columns afterwards.
                    values[i].put("login_account", account);
                    values[i].put("table_version", 100);
                    db.insert(tableName, null, values[i]);
                }
            }

            // All inserts commit together. SQLiteDatabase.insert returns -1 for a row it cannot
            // insert instead of throwing, so one bad row does not roll back the others.
            db.setTransactionSuccessful();

            if (ret > 0) {
                notifyUriChange(uri);
            }
        } finally {
            db.endTransaction();
        }

        return ret;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle res = null;
        if (FUNCTION_CACHE.equals(method)) {
            // The extras must carry these four keys and must not be null. The method then returns
            // null, because res is only set on the fall-through path.
            Uri uri = extras.getParcelable("uri");
            String selection = extras.getString("selection");
            String[] selectionArgs = extras.getStringArray("selectionArgs");
            ContentValues[] contentValues = (ContentValues[]) extras.getParcelableArray("contentValues");
            deleteTHENbulkInsert(uri, selection, selectionArgs, contentValues);
        } else {
            res = super.call(method, arg, extras);
        }

        return res;
    }

    /**
     * The delete and the inserts share one transaction, so an exception between them rolls back
     * both, and readers see either the old row set or the new one. Because the method is
     * synchronized, like delete, insert and update, those calls cannot interleave with it on this
     * provider instance.
     */
    public synchronized void deleteTHENbulkInsert(Uri uri, String selection, String[] selectionArgs, ContentValues[] values) {
        SQLiteDatabase db = cacheDBHelper.getWritableDatabase();
        if (db == null) {
            throw new IllegalStateException("Couldn't open db for " + uri);
        }
        String tableName = getTableName(uri);
        long account = LocalPreferences.getUid(getContext());
        try {
            db.beginTransaction();
            // A row URI narrows the delete in the same way as in delete, for example "_id=7 AND
            // (selection)".
            if (sUriMatcher.match(uri) % 2 != 0) {
                String where = "_id="
                        + uri.getPathSegments().get(1)
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")"
                        : "");
                selection = where;
            }
            // As in delete, a null selection means every row of the current account in this table
            // is replaced.
            selection = selection == null ? "1" : selection;
            selection = appendUser(selection);

            int deleted = db.delete(tableName, selection, selectionArgs);

            // ret is the array length, including null slots, and is used both as the loop bound
            // and in the notification check.
            int ret = values.length;
            for (int i = 0; i < ret; i++) {
                if (values[i] != null) {
                    values[i].put("login_account", account);
                    values[i].put("table_version", 100);
                    db.insert(tableName, null, values[i]);
                }
            }
            db.setTransactionSuccessful();

            // A single notification covers the whole replace. For example, 3 rows deleted and 0
            // values gives 3 + 0 > 0, so observers are still told that the table was emptied.
            if (deleted + ret > 0) {
                notifyUriChange(uri);
            }
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        Uri newUri = null;
        SQLiteDatabase db = cacheDBHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            String tableName = getTableName(uri);

            long account = LocalPreferences.getUid(getContext());
            // The account is written into the caller's ContentValues, so a later query through
            // appendUser finds this row.
            values.put("login_account", account);
            values.put("table_version", 100);
            long id = db.insert(tableName, null, values);//插入 并返回ID
            db.setTransactionSuccessful();

            // SQLiteDatabase.insert returns -1 on failure. In that case no URI is built, no one is
            // notified, and null is returned.
            if (id > -1) {
                // getUri gives the table URI, so inserting through ".../draft" or ".../draft/7"
                // both yield ".../draft/<new id>". The notification goes to that row URI.
                newUri = ContentUris.withAppendedId(getUri(uri), id);// 补在uri后面
                notifyUriChange(newUri);
            }
        } finally {
            db.endTransaction();
        }

        return newUri;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection,
                                   String[] selectionArgs) {
        SQLiteDatabase db = cacheDBHelper.getWritableDatabase();
        int count = 0;
        try {
            db.beginTransaction();
            String tableName = getTableName(uri);
            // A row URI restricts the update to that _id, ANDed with any caller selection.
            if (sUriMatcher.match(uri) % 2 != 0) {
                String where = "_id="
                        + uri.getPathSegments().get(1)
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")"
                        : "");
                selection = where;
            }

            // A null selection is not replaced by "1" here; appendUser alone yields
            // "login_account=42", so every row of that account in the table is updated.
            selection = appendUser(selection);
            long account = LocalPreferences.getUid(getContext());
            // The stamps overwrite any login_account or table_version the caller put into values,
            // and they change the caller's object.
            values.put("login_account", account);
            values.put("table_version", 100);
            count = db.update(tableName, values, selection, selectionArgs);
            // The notification is sent inside the transaction, before setTransactionSuccessful and
            // the commit in endTransaction.
            if (count > 0) {
                notifyUriChange(uri);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return count;
    }

    /**
     * Builds the account filter. With uid 42, "type=?" becomes "login_account=42 AND (type=?)",
     * and a null or empty selection becomes "login_account=42". The parentheses keep an OR in the
     * caller's selection from escaping the account check.
     */
    private String appendUser(String selection) {
        StringBuilder append = new StringBuilder();
        append.append("login_account");
        append.append('=');
        append.append(LocalPreferences.getUid(getContext()));
        if (selection != null && selection.length() > 0) {
            append.append(" AND ");
            append.append('(');
            append.append(selection);
            append.append(')');
        }
        return append.toString();
    }

    /**
     * Table URIs and row URIs resolve to the same table, because code / 2 drops the row bit.
     */
    private String getTableName(Uri uri) {
        int code = sUriMatcher.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unsupported URI " + uri);
        }
        return sItems.get(code / 2).tableName;
    }

    /**
     * Returns the registered table URI, without any row id, for building row URIs after an insert.
     */
    private Uri getUri(Uri uri) {
        int code = sUriMatcher.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unsupported URI " + uri);
        }

        return sItems.get(code / 2).uri;
    }

    /**
     * Pairs a content URI with its SQLite table name. The URI's authority and last path segment
     * are what the matcher registers.
     */
    static class ProviderItem {
        String tableName;
        Uri uri;

        public ProviderItem(Uri uri, String tableName) {
            this.tableName = tableName;
            this.uri = uri;
        }

        /**
         * The type is built from the URI's last path segment, for example
         * "vnd.android.cursor.dir/vnd.taltevo.phenix.draft".
         */
        public String getMimeType() {
            return "vnd.android.cursor.dir/vnd.taltevo.phenix." + uri.getLastPathSegment();
        }

    }


    /**
     * A constant here can be served by the provider only after an entry in sItems pairs it with a
     * table; any other URI makes getTableName throw IllegalArgumentException.
     */
    public interface CacheUri {

        Uri CONTENT_USER_URI = Uri.parse(URI_HEAD + "user");

        Uri CONTENT_NGROUP = Uri.parse(URI_HEAD + "neighbor_group");
        Uri CONTENT_DRAFT = Uri.parse(URI_HEAD + "draft");

        Uri BASE_MESSAGE = Uri.parse(URI_HEAD + "base_message");
        Uri CONVERSATION_MESSAGE = Uri.parse(URI_HEAD + "conversation_message");
        Uri SESSION_STORE = Uri.parse(URI_HEAD + "session_store");
        Uri MESSAGE_SNAPSHOT = Uri.parse(URI_HEAD + "message_snapshot");
        Uri ASSIST_INFO = Uri.parse(URI_HEAD + "assist_info");

        Uri CONTENT_POST = Uri.parse(URI_HEAD + "post");
        Uri CONTENT_GROUP_MANAGER_APPLY = Uri.parse(URI_HEAD + "group_manager_apply");
        Uri CONTENT_GROUP_MEMBER_APPLY = Uri.parse(URI_HEAD + "group_member_apply");
        Uri CONTENT_LAUNCHPAD_LAYOUT = Uri.parse(URI_HEAD + "launchpad_layout");
        Uri CONTENT_STANDARD_LAUNCHPAD_LAYOUT = Uri.parse(URI_HEAD + "standard_launchpad_layout");
        Uri CONTENT_LAUNCHPAD_ITEMS = Uri.parse(URI_HEAD + "launchpad_items");
        Uri CONTENT_BANNER = Uri.parse(URI_HEAD + "banner");
        Uri CONTENT_STANDARD_BANNER = Uri.parse(URI_HEAD + "standard_banner");
        Uri PATH_REFERENCE = Uri.parse(URI_HEAD + "path_reference");
        Uri QRCODE = Uri.parse(URI_HEAD + "qrcode");
        Uri CONTACT = Uri.parse(URI_HEAD + "contact");

        Uri CONTENT_TOPIC_QUERY_FILTER = Uri.parse(URI_HEAD + "topic_query_filter");
        Uri CONTENT_TOPIC_SEND_SCOPE = Uri.parse(URI_HEAD + "topic_send_scope");

        Uri CONTENT_BULLETIN_FILTER_CACHE = Uri.parse(URI_HEAD + "bulletin_filter_cache");
        Uri ACTIVITY = Uri.parse(URI_HEAD + "activity");
        Uri CONTENT_WIFI_SETTING_LIST_CACHE = Uri.parse(URI_HEAD + "wifi_setting_list_cache");
        Uri CONTENT_NEWS_CACHE = Uri.parse(URI_HEAD + "news_cache");
        Uri ACLINK_LOG_CACHE = Uri.parse(URI_HEAD + "aclink_log_cache");
        Uri ACTIVITY_CATEGORY_CACHE = Uri.parse(URI_HEAD + "activity_category_cache");
        Uri SERVICE_ALLIANCE_CACHE = Uri.parse(URI_HEAD + "service_alliance_cache");
        Uri APARTMENT_CACHE = Uri.parse(URI_HEAD + "apartment_cache");
        Uri APPROVAL_CACHE = Uri.parse(URI_HEAD + "approval_cache");
        Uri GROUP_MEMBERS_CACHE = Uri.parse(URI_HEAD + "group_members");
        Uri PROMOTION_ENTITIES_CACHE = Uri.parse(URI_HEAD + "promotion_entities_cache");
        Uri COMMUNITY_MAP_CACHE = Uri.parse(URI_HEAD + "community_map_cache");
        Uri PUNCH_MONTH_STATUS_CACHE = Uri.parse(URI_HEAD + "punch_month_status_cache");
        Uri PUNCH_DAY_STATUS_CACHE = Uri.parse(URI_HEAD + "punch_day_status_cache");

        Uri WORKFLOW_SEAERCH = Uri.parse(URI_HEAD + "workflow_search");
        Uri ORGANIZATION_CACHE = Uri.parse(URI_HEAD + "organization");
        Uri SCENCE_CONTACT_V2_CACHE = Uri.parse(URI_HEAD + "scene_contact_v2");
        Uri ENTERPRISE_DETAIL_CACHE = Uri.parse(URI_HEAD + "enterprise_detail_cache");

        Uri LAUNCHPAD_OPPUSH_CACHE = Uri.parse(URI_HEAD + "launchpad_oppush");

        Uri LAUNCHPAD_APPS_CACHE = Uri.parse(URI_HEAD + "launchpad_apps");

        Uri LAUNCHPAD_APP_CATEGORY_CACHE = Uri.parse(URI_HEAD + "launchpad_app_category_cache");
        Uri COMMUNITY = Uri.parse(URI_HEAD + "community");
        Uri ADDRESS = Uri.parse(URI_HEAD + "address");
        Uri LAUNCHPAD_MORE_ACTION = Uri.parse(URI_HEAD + "launchpad_more_action");
        Uri COMMUNITY_BIZ = Uri.parse(URI_HEAD + "community_biz");
        Uri AUTH_COMMUNITY_CACHE = Uri.parse(URI_HEAD + "auth_community_cache");
        Uri AUTH_BUILDING_CACHE = Uri.parse(URI_HEAD + "auth_building_cache");
        Uri STANDARD_BULLETINS_CACHE = Uri.parse(URI_HEAD + "standard_bulletins_cache");
        Uri BULLETIN_CACHE = Uri.parse(URI_HEAD + "bulletin_cache");

        Uri ACCOUNT_ORGANIZATION_CACHE = Uri.parse(URI_HEAD + "account_organization");
    }

}
