package com.cyrotec.app.sdk.media.tool.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContentResolverCompat;
import androidx.core.os.OperationCanceledException;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * Loader that queries a content URI one page at a time, newest date_modified first, and keeps its
 * last cursor so it can deliver it again.
 */
public class CursorLoader extends AsyncTaskLoader<Cursor> {

    /**
     * Registered on every loaded cursor so that a change in the underlying data starts a fresh
     * load.
     */
    final Loader<Cursor>.ForceLoadContentObserver mObserver = new ForceLoadContentObserver();

    //目录Uri路径
    Uri mUri;
    //页码，从1开始
    int mLimit;
    //每页条数
    int mOffset;
    /**
     * 查询的列
     */
    String[] mProjection;
    /**
     * WHERE clause セレクション 查询语句
     */
    String mSelection;
    /**
     * selection 中 ? 对应的参数
     */
    String[] mSelectionArgs;

    Cursor mCursor;

    CancellationSignal mAndroidCancellationSignal;
    /**
     * 异步取消信号
     */
    androidx.core.os.CancellationSignal mCancellationSignal;

    /**
     * The query uses limit as the 1-based page number and offset as the page size, so page 3 with
     * size 60 reads rows 120 to 179.
     */
    public CursorLoader(@NonNull Context context, @NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, int limit,int offset) {
        super(context);
        mUri = uri;
        mProjection = projection;
        mSelection = selection;
        mSelectionArgs = selectionArgs;
        mLimit = limit;
        mOffset = offset;
    }

    /**
     * Leaves the URI and query unset, so setUri and the other setters must be called before a load
     * starts.
     */
    public CursorLoader(@NonNull Context context) {
        super(context);
    }

    @Override
    public void cancelLoadInBackground() {
        super.cancelLoadInBackground();
        // This runs on a different thread from loadInBackground. The shared lock means it either
        // cancels live signals or arrives before they exist, and then the canceled check at the
        // start of loadInBackground stops the query.
        synchronized (this) {
            if (mCancellationSignal != null) {
                mCancellationSignal.cancel();
            }
            if (mAndroidCancellationSignal != null) {
                mAndroidCancellationSignal.cancel();
            }
        }
    }

    /**
     * Returns the columns to be queried.
     *
     * @return The query projection.
     */
    @Nullable
    public String[] getProjection() {
        return mProjection;
    }

    /**
     * Returns the selection clause for the query.
     *
     * @return The query selection clause.
     */
    @Nullable
    public String getSelection() {
        return mSelection;
    }

    /**
     * Returns the selection arguments for the query.
     *
     * @return The query selection arguments.
     */
    @Nullable
    public String[] getSelectionArgs() {
        return mSelectionArgs;
    }

    /**
     * Returns the content URI associated with this {@link CursorLoader}.
     *
     * @return The associated content URI.
     */
    @NonNull
    public Uri getUri() {
        return mUri;
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Cancel any running load before the cached cursor is closed.
        onStopLoading();
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        mCursor = null;
    }

    @Override
    protected void onStartLoading() {
        // Deliver the cached cursor right away, then reload only if the content changed meanwhile
        // or nothing is cached.
        if (mCursor != null) {
            deliverResult(mCursor);
        }
        if (takeContentChanged() || mCursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    /**
     * Sets the columns to be queried.
     *
     * @param projection The given query projection; this value may be {@code null}.
     */
    public void setProjection(@Nullable String[] projection) {
        mProjection = projection;
    }

    /**
     * Sets the selection clause for the query.
     *
     * @param selection The given query selection clause; this value may be {@code null}.
     */
    public void setSelection(@Nullable String selection) {
        mSelection = selection;
    }

    /**
     * Sets the selection arguments for the query.
     *
     * @param selectionArgs The given query selection arguments; this value may be {@code null}.
     */
    public void setSelectionArgs(@Nullable String[] selectionArgs) {
        mSelectionArgs = selectionArgs;
    }

    /**
     * Sets the content URI for this {@link CursorLoader}.
     *
     * @param uri The content URI to be associated.
     */
    public void setUri(@NonNull Uri uri) {
        mUri = uri;
    }

    @Override
    public void deliverResult(Cursor cursor) {
        // Results are not delivered after a reset, so the incoming cursor is closed here.
        if (isReset()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }

        Cursor oldCursor = mCursor;
        mCursor = cursor;

        if (isStarted()) {
            super.deliverResult(cursor);
        }

        // The previous cursor is closed only after the new one is delivered, and never when it is
        // the same instance, so the consumer never holds a closed cursor.
        if (oldCursor != null && oldCursor != cursor && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }

    //加载逻辑， Asyntask里的doInbackgrouond, 调用 loadInbackground()
    //然后onLoadFinished(loader,data)接受
    @Override
    public Cursor loadInBackground() {
        synchronized (this) {
            if (isLoadInBackgroundCanceled()) {
                throw new OperationCanceledException();
            }
            mCancellationSignal = new androidx.core.os.CancellationSignal();
            mAndroidCancellationSignal = new CancellationSignal();
        }
        Cursor cursor;
        try {
            // Before API 30, paging, when set, is appended to the sort-order string. Page 2 of size 60 gives
            // "date_modified DESC limit 60 offset 60".
            if (Build.VERSION.SDK_INT < 30) {            // Callback Cursor Less Than Android 11
                cursor = ContentResolverCompat.query(
                        getContext().getContentResolver(), mUri, mProjection, mSelection,
                        mSelectionArgs, mLimit > 0 ? "date_modified DESC limit " + mOffset + " offset " + (mLimit - 1) * mOffset : "date_modified DESC",  mCancellationSignal);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, mSelection);
                bundle.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, mSelectionArgs);
                bundle.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{MediaStore.MediaColumns.DATE_MODIFIED});
                bundle.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
                //分页
                if (mLimit > 0) {
                    bundle.putInt(ContentResolver.QUERY_ARG_LIMIT, mOffset);
                    bundle.putInt(ContentResolver.QUERY_ARG_OFFSET, (mLimit - 1) * mOffset);
                }
                cursor = getContext().getContentResolver().query(mUri,mProjection,bundle,mAndroidCancellationSignal);
            }
            // Ensure the cursor window is filled.
            if (cursor != null) {
                try {
                    cursor.getCount();
                    // If either call fails, the cursor is closed before the exception is rethrown
                    // so it does not leak.
                    cursor.registerContentObserver(mObserver);
                } catch (RuntimeException ex) {
                    LocalLog.log(ex, "com/ymt360/app/sdk/media/tool/gallery/CursorLoader");
                    cursor.close();
                    throw ex;
                }
            }
        } finally {
            // The signals are cleared after every attempt, so a later cancel cannot reach a
            // finished query.
            synchronized (this) {
                mCancellationSignal = null;
                mAndroidCancellationSignal = null;
            }
        }
        return cursor;
    }

    @Override
    public void onCanceled(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

}
