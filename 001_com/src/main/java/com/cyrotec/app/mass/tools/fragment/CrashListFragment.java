/*
 * Lists crash records stored as JSON files under external storage, in the directory that the type
 * selects. onCreate resolves that directory and builds the list view. When the tab is visible and
 * the list is empty, loadIfEmpty calls requestData, which runs loadCrashData. That method scans
 * folders on a background thread and posts the result to showCrashList on the UI thread, and
 * showCrashList replaces crashList and refreshes the adapter. crashList is the same instance the
 * adapter reads, so it outlives onDestroyView, which drops only the view references.
 */
package com.cyrotec.app.mass.tools.fragment;

import com.cyrotec.app.mass.tools.R;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.manager.YmtTask;
import com.cyrotec.app.mass.tools.apiEntity.CrashHistoryEntity;
import com.cyrotec.app.mass.view.CommonRecyclerView;
import com.cyrotec.app.persistence.FilePersistenceManager;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.mass.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.mass.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 闪退日志列表Fragment
 */
@PageInfo(business = "jishi", owner = "zhangsan", pageName = "工具-闪退日志列表", pageSubtitle = "")
@NBSInstrumented
public class CrashListFragment extends YmtPluginFragment implements View.OnClickListener {

    /**
     * Null before onCreate and after onDestroyView; background results are dropped when it is
     * null.
     */
    @Nullable
    private CommonRecyclerView recyclerView;
    @Nullable
    private View emptyView;
    private MyClinetListAdapter adapter;

    private int pageOffset = 0;//分页偏移量
    private int pageSize = 20;//一页的数据量
    /**
     * Newest records first; the adapter holds this same instance, so clearing or filling it
     * changes what the adapter shows.
     */
    private ArrayList<CrashHistoryEntity> crashList = new ArrayList<>();//闪退数据列表
    /**
     * Stays empty for a type outside 1 to 3, which makes every load produce an empty list.
     */
    private String crashDirPath = "";//数据文件夹路径
    /**
     * Set at the end of onCreate, so a visibility change that arrives earlier cannot start a load
     * before the directory and view exist.
     */
    private boolean initialized = false;
    /**
     * 0 means no load at all; 1, 2 and 3 choose the dev, test and online crash directories.
     */
    private int type;//类型

    /**
     * The type is set on the field rather than in arguments, so it survives recreation only
     * through onSaveInstanceState and the restore in onCreate.
     */
    public static CrashListFragment newInstance(int type) {
        CrashListFragment crashListFragment = new CrashListFragment();
        crashListFragment.type = type;
        return crashListFragment;
    }

    private Gson gson = new Gson();

    /**
     * 解析闪退日志文件
     */
    @Nullable
    private CrashHistoryEntity parseCrashFile(File root) {
        // Returns null when the path is missing, is a directory, cannot be read, or does not
        // parse; parse exceptions are logged and swallowed, so one bad file skips only that
        // record.
        CrashHistoryEntity temp;
        if (root != null && root.exists() && root.isFile()) { //是文件
            //有文件,取里面的内容
            try {
                byte[] bytes = FileStorageUtil.readFileToBytes(root);
                if (bytes != null) {
                    // The file bytes are decoded as UTF-8 before being handed to Gson.
                    String json = new String(bytes, "utf-8");
                    temp = gson.fromJson(json, CrashHistoryEntity.class);
                    if (temp != null) {
                        return temp;
                    }
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/tools/fragment/CrashListFragment");
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 获取数据
     *
     * @param isRefresh 是否刷新
     */
    private void loadCrashData(final boolean isRefresh) {
        final List<CrashHistoryEntity> list = new ArrayList<>();
        if (TextUtils.isEmpty(crashDirPath)) {
            showCrashList(isRefresh, list);
            return;
        }
        // crashDirPath is taken relative to the external storage root.
        final File root = new File(Environment.getExternalStorageDirectory(), crashDirPath);
        // Scans only when the path exists and is not a file; otherwise an empty list is shown at
        // once on the calling thread.
        if (root.exists() && !root.isFile()) {
            // The directory walk and file parsing run off the UI thread, and the result returns
            // through the view's message queue.
            YMTExecutors.getNewThreadExecutor().execute(new YmtTask("CashListFragment-getCrashData") {

                @Override
                public void execute() {
                    File[] folders = root.listFiles();//列出根目录下的文件夹
                    if (folders != null && folders.length > 0) {
                        // Folders and then files are sorted ascending by their first three
                        // dash-separated numbers. Because each record is then inserted at index 0,
                        // the finished list runs in descending order. Example: folders "1-2-3" and
                        // "1-10-0" are scanned in that order, so records from "1-10-0" end up on
                        // top.
                        Arrays.sort(folders, new FileDirComparator());//按名称升序排列
                        for (File childFolder : folders) { //遍历子目录
                            if (childFolder != null && childFolder.isDirectory()) {
                                String dir = childFolder.getName();
                                File[] files = childFolder.listFiles();
                                if (files != null && files.length > 0) {
                                    Arrays.sort(files, new FileDirComparator());//按名称升序排列
                                    for (File file : files) {//循环文件，取文件名称
                                        CrashHistoryEntity crashHistoryEntity = parseCrashFile(file);
                                        if (crashHistoryEntity != null) {
                                            String fileName = file.getName();
                                            // Strips everything from the first dot. Example: a
                                            // file "10-05-30.json" in folder F gives the time "F
                                            // 10:05:30".
                                            if (fileName.contains(".")) {//去除扩展名
                                                fileName = fileName.substring(0, fileName.indexOf("."));
                                            }
                                            crashHistoryEntity.time = dir + " " + fileName.replaceAll("-", ":");//当成时间
                                            list.add(0, crashHistoryEntity);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The field is copied to a local because onDestroyView can null it on the UI
                    // thread while this scan is still running.
                    final CommonRecyclerView rv = recyclerView;
                    if (rv != null) {
                        rv.post(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                showCrashList(isRefresh, list);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });
                    }
                }
            });
        } else {
            showCrashList(isRefresh, list);
        }
    }

    /**
     * 请求闪退日志
     *
     * @param isRefresh    是否刷新
     * @param showLoadView 是否显示小菊花
     */
    private void requestData(final boolean isRefresh, final boolean showLoadView) {

        // Type 0 loads nothing, and no progress dialog is shown for it.
        if (type == 0) {
            return;
        }

        if (isRefresh) {
            pageOffset = 0;
        } else {
            pageOffset = crashList != null ? crashList.size() : 0;
        }

        // The dialog shown here is dismissed in showCrashList, which every path through
        // loadCrashData that reaches the UI ends in.
        if (showLoadView) {
            DialogHelper.showProgressDialog(getAttachActivity());
        }
        loadCrashData(isRefresh);
    }

    /**
     * 空页面
     */
    private View createEmptyView() {
        // The empty view is inflated once and kept until onDestroyView; the text and link settings
        // are applied again on each call.
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getAttachActivity()).inflate(R.layout.layout_nocontent, null);
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView message = (TextView) emptyView.findViewById(R.id.text_message);
        TextView link = (TextView) emptyView.findViewById(R.id.btn_link);
        link.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        link.getPaint().setAntiAlias(true);
        link.setVisibility(View.GONE);
        message.setText("没有发现什么bug");
        message.setTextColor(getResources().getColor(R.color.main_color_80));
        return emptyView;
    }

    public void onPageReady() {
    }

    /**
     * 列表为空时加载数据
     */
    public void loadIfEmpty() {
        // Only an empty list triggers a scan, so showing the tab again does not rescan; a scan
        // that found nothing is repeated the next time.
        if (crashList.size() <= 0) {
            requestData(true, true);
        }
    }

    public void showCrashList(boolean isRefresh, List<CrashHistoryEntity> list) {

        // The dialog is dismissed before the null check, so it closes even when the view is
        // already gone.
        DialogHelper.dismissProgressDialog();
        if (recyclerView == null) {
            return;
        }
        recyclerView.setRefreshing(false);
        // Only a refresh replaces the contents; a load-more call (isRefresh false) discards the
        // scanned list and keeps crashList unchanged.
        if (isRefresh) {
            crashList.clear();
            crashList.addAll(list);
        }
        adapter.updateData(crashList);
    }


    @Override
    public void onClick(View v) {
        // Clicks only pass the double-tap guard and are logged; no other action is taken.
        if (XClickUtil.isFastDoubleClick(hashCode(), v))
            return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/tools/fragment/CrashListFragment");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 初始化各种控件
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the default constructor leaves type at 0, so the value saved under
        // "type" is read back; an explicitly set type is kept.
        if (type == 0 && null != savedInstanceState) {
            type = savedInstanceState.getInt("type", 0);
        }
        if (type > 0) {
            if (type == 1) {
                crashDirPath = FilePersistenceManager.devCrashDir;
            } else if (type == 2) {
                crashDirPath = FilePersistenceManager.testCrashDir;
            } else if (type == 3) {
                crashDirPath = FilePersistenceManager.onlineCrashDir;
            }
        }

        // The list view is created here, in onCreate, and again in onCreateView after its view was
        // destroyed. It is returned from onCreateView.
        initRecyclerView();

        initialized = true;
        // Inside a pager only the tab visible at creation loads here; the other tabs load later
        // through setUserVisibleHint.
        if (getUserVisibleHint()) {
            loadIfEmpty();
        }
    }

    private void initRecyclerView() {
        // The list view is built in code with no layout file. Pull-to-refresh reloads from the
        // start, and load-more asks for more; neither shows the progress dialog.
        recyclerView = new CommonRecyclerView(getAttachActivity());
        recyclerView.setRefreshListener(new CommonRecyclerView.onRefreshListener() {
            @Override
            public void onRefreshing() {//刷新
                requestData(true, false);
            }

            @Override
            public void onLoadMore() {//加载更多
                requestData(false, false);
            }
        });

        // The adapter receives the crashList reference itself, which is why showCrashList can
        // refill that list and pass it back to updateData.
        adapter = new MyClinetListAdapter(getAttachActivity(), crashList);
        recyclerView.setAdapter(adapter, createEmptyView());
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This will be called between {@link #onCreate(Bundle)} and
     * {@link #onActivityCreated(Bundle)}.
     * <p/>
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // After onDestroyView nulled the view, a new one is built and filled from the retained
        // crashList without rescanning.
        if (recyclerView == null) {
            initRecyclerView();
            adapter.updateData(crashList);
        }
        // The view is detached from any earlier parent because a view that still has a parent
        // cannot be added to the new container.
        if (recyclerView.getParent() != null) {
            ((ViewGroup) recyclerView.getParent()).removeView(recyclerView);
        }
        View view = recyclerView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references makes a scan that finishes later skip its UI update, and the
        // next onCreateView builds fresh views.
        recyclerView = null;
        emptyView = null;
    }


    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves type so that onCreate can restore it when the fragment is recreated without
        // newInstance.
        outState.putInt("type", type);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads on becoming visible, but only after onCreate has set the directory and built the
        // list.
        if (isVisibleToUser && initialized) {
            loadIfEmpty();
        }
    }

    /**
     * 按名称中以"-"分隔的前三个数字升序排列
     */
    private class FileDirComparator implements Comparator<File> {

        /**
         * Reads the first three dash-separated integers of the name, ignoring everything from the
         * first dot. Example: "12-3-7.log" gives {12, 3, 7}. A name with fewer than three parts
         * gives {0, 0, 0}, and any part that is not a number stays 0.
         */
        private int[] convertVersion(File file) {
            int[] versionValueInt = {0, 0, 0};
            if (file != null && file.getName() != null) {
                String versionValue = file.getName();

                //去掉扩展名
                String[] s = null;
                if (versionValue.contains(".")) {
                    s = versionValue.substring(0, versionValue.indexOf(".")).split("-");
                } else {
                    s = versionValue.split("-");
                }

                if (s != null && s.length >= 3) {
                    //把文件名转为int数组
                    for (int i = 0; i < 3; i++) {
                        try {
                            versionValueInt[i] = Integer.parseInt(s[i]);
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/tools/fragment/CrashListFragment$FileDirComparator");
                        }
                    }
                }
            }
            return versionValueInt;
        }

        @Override
        public int compare(File lhs, File rhs) {
            // Compares the three numbers in order and lets the first difference decide. Example:
            // {1, 2, 3} against {1, 10, 0} returns 2 - 10 = -8, so the first file sorts earlier.
            int[] version_lhs = convertVersion(lhs);
            int[] version_rhs = convertVersion(rhs);
            int ret = version_lhs[0] - version_rhs[0];
            if (ret == 0) {
                ret = version_lhs[1] - version_rhs[1];
                if (ret == 0) {
                    ret = version_lhs[2] - version_rhs[2];
                }
            }
            return ret;
        }
    }

    /**
     * Reads the fragment's crashList through entities, so each position maps directly to a record.
     */
    private class MyClinetListAdapter extends CommonRecyclerAdapter {
        public List<CrashHistoryEntity> entities;

        public MyClinetListAdapter(Context context, List<CrashHistoryEntity> entities) {
            super(context);
            this.entities = entities;
        }

        @Override
        protected void getItemView(RecyclerViewHolderUtil viewHolder, int position) {
            CrashHistoryEntity entity = entities.get(position);
            TextView tv_crash_msg = (TextView) viewHolder.getView(R.id.tv_crash_msg);
            tv_crash_msg.setText(entity.crash_msg);

            TextView tv_crash_time = (TextView) viewHolder.getView(R.id.tv_crash_time);
            // Numbering starts at 1. Example: position 0 shows "1.  时间：" followed by the record's
            // time.
            tv_crash_time.setText((position + 1) + ".  时间：" + entity.time);

            TextView tv_crash_cause = (TextView) viewHolder.getView(R.id.tv_crash_cause);
            if (!TextUtils.isEmpty(entity.crash_cause)) {
                // Stack lines are joined with the full-width "＄". Lines containing com.cyrotec.app
                // are shown on their own; all lines are shown only when none of them match.
                String[] crash_causes = entity.crash_cause.split("＄");

                StringBuilder sb_project = new StringBuilder();//项目相关的闪退信息
                StringBuilder sb_all = new StringBuilder();//所有闪退信息

                if (crash_causes != null && crash_causes.length > 0) {
                    for (String cc : crash_causes) {
                        sb_all.append(cc).append("\r\n");
                        if (cc.contains("com.cyrotec.app")) {//显示com.ymt360.app相关的堆栈信息
                            sb_project.append(cc).append("\r\n");
                        }
                    }
                }
                // When no line matched, the full stack is shown instead, so a crash cause is never
                // shown blank while the field has text.
                if (!TextUtils.isEmpty(sb_project.toString())) {
                    tv_crash_cause.setText(sb_project.toString());
                } else {
                    tv_crash_cause.setText(sb_all.toString());
                }
            } else {
                // An empty cause clears the text, so a recycled row does not keep the previous
                // record's stack.
                tv_crash_cause.setText("");
            }
        }

        @Override
        protected int getLayouId() {
            return R.layout.item_crash_list_fragment;
        }
    }
}
