/*
 * Builds one video album from a media cursor on whatever thread runs it, then hands the album to a
 * listener. run reads each row's path (column 0), id (column 1), date token (column 4) and length
 * in milliseconds (column 5), and turns the path into a media URI string. It keeps only rows that
 * last at least one whole second. The first row's id and path become the album cover.
 * UpdateAibumList is called once at the end, and not at all if the cursor is null or closed or a
 * step throws; run never closes the cursor.
 */
package com.cyrotec.app.sdk.media.tool.utils;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.persistence.ymtinternal.impl.mediastore.MediaStoreHelper;
import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.sdk.media.tool.bean.PhotoAlbum;
import com.cyrotec.app.sdk.media.tool.linstener.AlumbCursorListener;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class AlumbCursorThread implements Runnable {

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    private Cursor mCursor;
    private AlumbCursorListener alumbCursorListener;

    public AlumbCursorThread(Cursor cursor, AlumbCursorListener alumbCursorListener, Fragment fragment) {
        this.mCursor = cursor;
        this.alumbCursorListener = alumbCursorListener;
    }


    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (mCursor != null && !mCursor.isClosed()) {
            try {
                PhotoAlbum pa = new PhotoAlbum();
                pa.setAlbumType(1);

                while (mCursor.moveToNext()) {
                    String id = mCursor.getString(1);
                    String path = mCursor.getString(0);
                    Log.e("zkh", "耗时操作完成开始--");

                    long c = 0;
                    for (int i = 0; i < 21474836; i++) {
                        c = c + i;
                    }

                    Log.e("zkh", "耗时操作完成--" + c);
                    try {
                        // If the conversion throws, the raw path from column 0 is kept.
                        path = MediaStoreHelper.getMediaUriString(Long.parseLong(id), "video", path);
                    } catch (Exception e) {
                        LocalLog.log(e, "com/ymt360/app/sdk/media/tool/utils/AlumbCursorThread");
                    }

                    long date_token = mCursor.getLong(4);
                    int millis = mCursor.getInt(5);
                    // Integer.valueOf is outside the inner try, so a non-numeric id reaches the
                    // outer catch, which ends the loop, and no album is delivered.
                    PhotoItem pb = new PhotoItem(Integer.valueOf(id).intValue(), path);
                    pb.setAlbumType(1);
                    pb.setDate_token(date_token);
                    pb.setMillis(millis);
                    // Integer division, so 1500 ms gives 1 and is kept, while 999 ms gives 0 and
                    // the item is dropped below.
                    pb.setDuration(millis / 1000);
                    if (!TextUtils.isEmpty(pb.getPath())) {
                        // The cover comes from the first row even when its duration is zero, but
                        // only if its path is not empty.
                        if (mCursor.isFirst()) {
                            pa.setBitmap(Integer.parseInt(id));
                            pa.setPath(path);
                        }
                        if (pb.getDuration() > 0) {
                            pb.setPath(path);
                            pa.getBitList().add(pb);
                        }
                    }
                }
                // Count is the number of kept items, not the number of cursor rows.
                pa.setCount(pa.getBitList().size());
                Log.e("zkh", "相册查询结束--");
                alumbCursorListener.UpdateAibumList(pa);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/media/tool/utils/AlumbCursorThread");
                e.printStackTrace();
            }
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
