/*
 * Shows locally stored crash records from one of three crash directories in a refreshable list.
 * The type given to newInstance, or restored from saved state, picks the directory in onCreate. A
 * visibility change or a pull gesture calls getData. getData may show a progress dialog, then
 * either reports an empty result at once or starts a background thread that reads the files.
 * refreshData then dismisses the dialog, replaces the list on refresh and rebinds the adapter.
 * Each row summarises the device info and the crash stack lines.
 */
package com.cyrotec.app.mass.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.apm.ymtinternal.CrashEntity;
import com.cyrotec.app.manager.FilePersistenceManager;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.manager.ymtinternal.entity.DeviceEntity;
import com.cyrotec.app.mass.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.mass.util.RecyclerViewHolderUtil;
import com.cyrotec.app.mass.view.CommonRecyclerView;
import com.cyrotec.app.persistence.FileStorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CrashListFragment extends BaseFragment implements View.OnClickListener {
    private Gson gson;
    private View view_my_home_no_data;
    /**
     * The adapter is built with this same list object, so refreshData clears and refills it in
     * place rather than assigning a new list.
     */
    private ArrayList<CrashEntity> list = new ArrayList<CrashEntity>();
    CommonRecyclerView mainView;
    private MyClinetListAdapter adapter;
    /**
     * Offset for the next load: 0 on refresh, or the current list size on load-more.
     */
    private int start = 0;
    private int page_size = 20;
    /**
     * 0 means unset, and getData then does nothing; 1, 2 and 3 select the dev, test and online
     * crash paths.
     */
    private int type;
    /**
     * Directory read by getCrashData; it stays empty for any other type, which yields an empty
     * list.
     */
    private String dir = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment recreated by the system goes through the default constructor, so type is read
        // back from the key written in onSaveInstanceState.
        if (type == 0 && savedInstanceState != null) {
            this.type = savedInstanceState.getInt("type", 0);
        }
        if (type > 0) {
            if (type == 1) {
                dir = FilePersistenceManager.devCrashPath;
            } else if (type == 2) {
                dir = FilePersistenceManager.testCrashPath;
            } else if (type == 3) {
                dir = FilePersistenceManager.onlineCrashPath;
            }
        }
        // The list view is built once here and returned again by every onCreateView call.
        mainView = new CommonRecyclerView(getNotNullActivity());
        mainView.setRefreshListener(new CrashListFragment$1(this));
        adapter = new MyClinetListAdapter(getNotNullActivity(), list);
        mainView.setAdapter(adapter, initEmptyView());
        isFirst = true;
        gson = new Gson();
        // The pager may have made the page visible before this ran, with no path or list view yet.
        if (getUserVisibleHint()) {
            refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Detaches the kept view from its earlier parent, because a view can have only one parent.
        if (mainView.getParent() != null)
            ((ViewGroup) mainView.getParent()).removeView(mainView);
        return mainView;
    }

    @Override
    public void initName4Stat() {

    }

    private boolean isFirst = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible it loads, unless records are already present.
        if (isVisibleToUser) {
            refresh();
        }
    }

    public void refresh() {
        // Loads only while the list is empty, so returning to the page keeps the records already
        // shown; pulling to refresh is what reloads them.
        if (list.size() > 0) {
            return;
        }
        getData(true, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    final void getData(boolean isRefresh, boolean showProgress) {
        // With no type there is no directory to read, so nothing is loaded and no dialog is shown.
        if (type == 0) {
            return;
        }
        if (isRefresh) {
            start = 0;
        } else {
            // Load-more starts after the records already listed: 20 listed gives a start of 20.
            if (list != null) {
                start = list.size();
            } else {
                start = 0;
            }
        }
        if (showProgress) {
            showProgressDialog();
        }
        getCrashData(isRefresh);

    }

    /**
     * 获取本地日志
     *
     * @param isRefresh
     */
    private void getCrashData(final boolean isRefresh) {
        final List<CrashEntity> entities = new ArrayList<CrashEntity>();
        // No directory for this type: an empty result is reported synchronously on the calling
        // thread.
        if (TextUtils.isEmpty(dir)) {
            refreshData(isRefresh, entities);
        } else {
            final File root = new File(dir);
            // A missing root, or one that is a plain file, also yields an empty result without
            // starting the thread.
            if (root == null || !root.exists() || root.isFile()) {
                refreshData(isRefresh, entities);
                return;
            }

            // 启动线程进行读取
            new CrashListFragment$2(this, root, entities, isRefresh).start();
        }
    }

    /**
     * Orders files by the first three dash-separated numbers of their names, compared in turn. The
     * loader thread uses it for both directories and files.
     */
    class FileDirComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareFiles((File) lhs, (File) rhs);
        }

        public int compareFiles(File lhs, File rhs) {
            int[] i = parseNameParts(lhs);
            int[] j = parseNameParts(rhs);
            // Example: {3,7,12} against {3,9,1} ties on the first part, then gives 7 - 9 = -2, so
            // the first file sorts earlier.
            int a = i[0] - j[0];
            if (a == 0) {
                a = i[1] - j[1];
                if (a == 0) {
                    a = i[2] - j[2];
                }
            }
            return a;
        }

        private int[] parseNameParts(File f) {
            // Names that do not split into at least three parts compare as 0-0-0.
            int[] ret = new int[]{0, 0, 0};
            if (f == null || f.getName() == null) {
                return ret;
            }

            String name = f.getName();
            // Everything from the first dot on is dropped, so "3-7-12.log" becomes "3-7-12".
            if (name.contains(".")) {
                name = name.substring(0, name.indexOf("."));
            }

            String[] bb = name.split("-");
            if (bb != null && bb.length >= 3) {
                for (int i = 0; i < 3; i++) {
                    // A part that is not an integer stays 0, so "3-x-12" gives {3,0,12}; parts
                    // after the third are ignored.
                    try {
                        ret[i] = Integer.parseInt(bb[i]);
                    } catch (Exception e) {
                    }
                }
            }
            return ret;
        }
    }

    /**
     * Returns null for a missing path, a directory, unreadable content or content that fails to
     * parse; the loader skips those files.
     */
    final CrashEntity file2Entity(File f) {
        if (f != null && f.exists() && f.isFile()) {
            try {
                byte[] b = FileStorageUtil.readFileToBytes(f);
                if (b != null) {
                    // The file content is decoded as UTF-8 JSON.
                    String ret = new String(b, "utf-8");
                    CrashEntity crashEntity = (CrashEntity) NBSGsonInstrumentation.fromJson(gson, ret, CrashEntity.class);
                    // The file holds the DeviceEntity the crash was saved with; read it back as one.
                    if (crashEntity != null) {
                        crashEntity.devEntity = gson.fromJson(gson.toJsonTree(crashEntity.devEntity), DeviceEntity.class);
                    }
                    return crashEntity;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    public void refreshData(boolean isRefresh, List<CrashEntity> crashRecords) {
        // The dialog is dismissed first so that it closes even when there is no list view yet.
        dismissProgressDialog();
        // The pager may make the page visible before onCreate built the list view: nothing to show yet.
        if (mainView == null) {
            return;
        }
        mainView.setRefreshing(false);
        // Only a refresh replaces the contents; load-more leaves the list as it is before
        // rebinding.
        if (isRefresh) {
            list.clear();
            list.addAll(crashRecords);
        }
        adapter.updateData(list);

    }

    private String getStr(int resId) {
        return YMTApp.getApp().getMutableString(resId);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
    }

    /**
     * type is set directly on the instance, and onSaveInstanceState carries it across recreation.
     */
    public static CrashListFragment newInstance(int type) {
        CrashListFragment f = new CrashListFragment();
        f.type = type;
        return f;
    }

    /**
     * Builds the empty-state view once and reuses it, showing only the message and hiding the
     * button. It is inflated without a parent, so its layout params are set by hand.
     */
    private View initEmptyView() {
        if (view_my_home_no_data == null) {
            view_my_home_no_data = LayoutInflater.from(YMTApp.getContext()).inflate(
                    R.layout.view_client_no_data, null);
            view_my_home_no_data.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView tv1 = (TextView) view_my_home_no_data.findViewById(R.id.tv_no_data);
        TextView tv2 = (TextView) view_my_home_no_data.findViewById(R.id.btn_no_data);
        tv2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        tv2.getPaint().setAntiAlias(true);// 抗锯齿
        tv2.setVisibility(View.GONE);
        tv1.setText("没有发现什么bug");
        tv1.setTextColor(YMTApp.getContext().getResources().getColor(R.color.text_999));

        return view_my_home_no_data;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate restore type after the system recreates the fragment.
        outState.putInt("type", this.type);
    }

    /**
     * Renders one CrashEntity per row from the list object it was given, which is the fragment's
     * list.
     */
    private class MyClinetListAdapter extends CommonRecyclerAdapter {
        public List<CrashEntity> list;

        public MyClinetListAdapter(Context mContext, List<CrashEntity> list) {
            super(mContext);
            this.list = list;
        }

        @Override
        protected int getLayouId() {
            return R.layout.crash_list_item;
        }

        @Override
        protected void getItemView(RecyclerViewHolderUtil holder, int position) {
            CrashEntity record = list.get(position);
            ((TextView) holder.findCachedView(R.id.tv_msg)).setText(record.crash_msg);
            TextView tvTitle = ((TextView) holder.findCachedView(R.id.tv_title));
            // The title joins the 1-based position, the loader's time label, the API level, the
            // CPU cores and the memory in MB; a memory of 8388608 shows as 8MB.
            tvTitle.setText(position + 1 + ".  时间：" + ((DeviceEntity) record.devEntity).code + " API:"
                    + ((DeviceEntity) record.devEntity).api + "  CPU:" + ((DeviceEntity) record.devEntity).cpu_core + " 内存: "
                    + ((DeviceEntity) record.devEntity).memory / 1024 / 1024 + "MB");
            TextView tvCrash = ((TextView) holder.findCachedView(R.id.tv_crash));
            if (!TextUtils.isEmpty(record.crash_cause)) {
                // Stack lines are joined with the full-width dollar sign, and each one becomes a
                // separate line of text.
                String[] bb = record.crash_cause.split("＄");
                StringBuilder acc = new StringBuilder();
                StringBuilder all = new StringBuilder();
                if (bb != null && bb.length > 0) {
                    for (String b : bb) {
                        all.append(b).append("\r\n");
                        // Lines that mention the app's own package are also collected separately.
                        if (b.contains("com.cyrotec.app.mass")) {
                            acc.append(b).append("\r\n");
                        }
                    }
                }
                // Shows only the app's own frames when any exist, otherwise the whole trace.
                if (!TextUtils.isEmpty(acc.toString())) {
                    tvCrash.setText(acc.toString());
                } else {
                    tvCrash.setText(all.toString());
                }
            } else {
                tvCrash.setText("");
            }

        }

    }
}
