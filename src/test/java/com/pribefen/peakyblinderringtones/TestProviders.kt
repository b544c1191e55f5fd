/*
 * Gives the app a media store and a contacts provider, each backed by one table in an in-memory
 * SQLite database and registered by Robolectric under the real authority, so the app's
 * ContentResolver calls reach it. Rows are addressed as <uri>/<_id>, and the bytes written for a
 * row go to a file in the cache directory. Tests seed rows through db, check results through
 * rows(), which returns every value as a string ordered by _id, and set failInserts to make the
 * next inserts fail.
 */
package com.pribefen.peakyblinderringtones

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import org.robolectric.Robolectric
import java.io.File

/**
 * A device's content provider for the tests: one SQLite table, its rows addressed as
 * <uri>/<_id>, each row with a file for its content.
 */
open class TableProvider(private val columns: String) : ContentProvider() {
    /**
     * Set only in onCreate, so the provider must go through setupContentProvider before anything
     * touches db.
     */
    lateinit var db: SQLiteDatabase
    /**
     * When true, insert returns null and adds no row, which is how tests make a save fail.
     */
    var failInserts = false

    override fun onCreate(): Boolean {
        // A null path opens an in-memory database, so every provider, and so every test, starts
        // with empty tables.
        db = SQLiteDatabase.create(null)
        // _id INTEGER PRIMARY KEY aliases the rowid, so rows in an empty table get ids 1, 2, 3 in
        // order; columns is pasted into the SQL as it stands.
        db.execSQL("CREATE TABLE t (_id INTEGER PRIMARY KEY, $columns)")
        return true
    }

    /** The selection, narrowed to the row that the uri names, if it names one. */
    private fun where(uri: Uri, selection: String?, args: Array<String>?): Pair<String?, Array<String>?> {
        val id = uri.lastPathSegment?.toLongOrNull() ?: return selection to args
        // Example: uri .../3 with "title = ?" and ["x"] gives "_id = ? AND (title = ?)" with ["3",
        // "x"]. The id comes first in the arguments because its placeholder comes first, and the
        // brackets stop an OR in the selection from escaping the id filter.
        return "_id = ?" + (selection?.let { " AND ($it)" } ?: "") to arrayOf("$id") + (args ?: arrayOf())
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        where(uri, selection, args).let { (s, a) -> db.query("t", projection, s, a, null, null, sort) }

    /**
     * Returns the collection uri with the new row id appended, so the first insert into
     * .../audio/media gives .../audio/media/1.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? =
        if (failInserts) null else ContentUris.withAppendedId(uri, db.insert("t", null, values))

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) =
        where(uri, selection, args).let { (s, a) -> db.update("t", values, s, a) }

    /**
     * Removes nothing and reports no rows deleted, so every row the app inserted stays visible to
     * rows().
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

    override fun getType(uri: Uri) = "audio/mpeg"

    /**
     * A row's content lives in cacheDir/row-<last segment>, so row 1 is row-1. Opening a row whose
     * file was never written for reading fails, because the file doesn't exist yet.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(
        File(context!!.cacheDir, "row-${uri.lastPathSegment}"),
        ParcelFileDescriptor.parseMode(mode)
    )

    /** Every row, as column to value. */
    fun rows(): List<Map<String, String?>> = db.query("t", null, null, null, null, null, "_id").use { c ->
        generateSequence { if (c.moveToNext()) c.columnNames.associateWith { c.getString(c.getColumnIndex(it)) } else null }.toList()
    }
}

class MediaProvider : TableProvider(
    "title, _size INTEGER, _display_name, is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER, " +
        "is_music INTEGER, writer, author, album, artist, composer, genre, relative_path, _data"
)

class ContactsProvider : TableProvider("display_name, custom_ringtone")

fun setUpMediaStore(): MediaProvider = Robolectric.setupContentProvider(MediaProvider::class.java, "media")

fun setUpContacts(): ContactsProvider = Robolectric.setupContentProvider(ContactsProvider::class.java, "com.android.contacts")
