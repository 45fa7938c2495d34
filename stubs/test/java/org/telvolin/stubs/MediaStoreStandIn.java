/*
 * Stand-in for the device's media store (its "media" content provider), which Robolectric does
 * not have: a picture inserted into it gets an id and a file of its own, which the inserter writes,
 * and an update of a stored picture counts one row. It serves no other operation.
 * Register it with Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").
 */
package org.telvolin.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {
	/** The files of the pictures stored so far. */
	public static final List<File> stored = new ArrayList<File>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		synchronized (stored) {
			stored.add(new File(getContext().getCacheDir(), "media-" + (stored.size() + 1)));
			return ContentUris.withAppendedId(uri, stored.size());
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file;
		synchronized (stored) {
			file = stored.get((int) ContentUris.parseId(uri) - 1);
		}
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		synchronized (stored) {
			long id = ContentUris.parseId(uri);
			return id >= 1 && id <= stored.size() ? 1 : 0;
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("delete");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Always null here, while the device's media store answers a query with a cursor.
		return null;
	}

	@Override
	public String getType(Uri uri) {
		throw new UnsupportedOperationException("getType");
	}
}
