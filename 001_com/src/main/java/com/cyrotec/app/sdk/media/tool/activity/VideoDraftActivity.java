/*
 * Shows locally saved video drafts in a two-column staggered grid and lets the user select and
 * delete them. Each resume reloads all drafts from PRUploaderManager on an io thread, then redraws
 * on the main thread, which also drops selection mode. The title bar button and the "event_edit"
 * bus event switch selection mode on or off. "event_selected_change" refreshes the selected id
 * list and the delete button label. Confirming the delete dialog removes those ids and reloads the
 * list. The ids field is the state shared between selection updates and deletion.
 */
package com.cyrotec.app.sdk.media.tool.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.YMTStaggeredGridLayoutManager;
import com.cyrotec.app.plugin.common.ui.bar.TitleBar;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.sdk.media.improve.PRUploaderManager;
import com.cyrotec.app.sdk.media.improve.database.entry.Draft;
import com.cyrotec.app.sdk.media.tool.adapter.WaterFullAdapter;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@NBSInstrumented
@Router(path = "video_draft")
public class VideoDraftActivity extends YmtPluginActivity {
    private RecyclerView rv_draft;
    private TitleBar tb;
    private WaterFullAdapter waterFullAdapter;
    private YMTStaggeredGridLayoutManager gridLayoutManager;
    /**
     * Replaced as a whole by getData on an io thread, then read on the main thread by refreshUI.
     */
    private List<Draft> drafts = new ArrayList<>();
    /**
     * Snapshot from the adapter's getSelectedIds, updated only on "event_selected_change".
     * Deletion uses whatever the last such event captured.
     */
    private List<Integer> ids = new ArrayList<>();
    private TextView tv_del;
    /**
     * Builds the centered grey tip row that is added as the grid's header view, with bottom
     * padding from px_20 separating it from the drafts.
     */
    private View createHeaderView() {
        TextView tips = new TextView(this);
        tips.setText("卸载应用后草稿箱的内容将会消失; 本地草稿仅对自己可见");
        tips.setTextSize(getResources().getDimensionPixelSize(R.dimen.px_8));
        tips.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_20));
        tips.setTextColor(Color.parseColor("#999999"));
        tips.setGravity(Gravity.CENTER);
        return tips;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.act_video_draft);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void getData() {
        // just("") only starts the chain. map runs queryAll on the io scheduler and emits null,
        // and the hop back to the main thread lets refreshUI touch views.
        Observable.just("").observeOn(Schedulers.io()).map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                drafts = PRUploaderManager.queryAll();
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                refreshUI();
            }
        });
    }


    /**
     * Leaves selection mode and rewires the same title button to call showEdit(""). Because
     * showEdit and hideEdit each replace this listener, one button toggles between the two modes.
     */
    private void hideEdit() {
        tb.setButtonText("选择");
        tb.getActionButton().setVisibility(View.VISIBLE);
        tb.getActionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //快速双击检验
                if(XClickUtil.isFastDoubleClick(hashCode(),v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/media/tool/activity/VideoDraftActivity$5");
                showEdit("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The full notifyDataSetChanged lets every visible cell redraw in non-selecting state.
        waterFullAdapter.setEdit(false);
        waterFullAdapter.notifyDataSetChanged();
        tv_del.setVisibility(View.GONE);
    }


    private void initView() {
        rv_draft = (RecyclerView) findViewById(R.id.rv_draft);
        // Two spans, vertical: drafts flow in two columns of varying height.
        gridLayoutManager = new YMTStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        waterFullAdapter = new WaterFullAdapter(getActivity(),new LinearLayoutManager(getActivity()));
        rv_draft.setLayoutManager(gridLayoutManager);
        rv_draft.setAdapter(waterFullAdapter);
        // Spacing between grid cells comes from the adapter's decoration, built from the px_24
        // dimension.
        rv_draft.addItemDecoration(waterFullAdapter.getItemDecoration(getResources().getDimensionPixelSize(R.dimen.px_24)));
        waterFullAdapter.addHeaderView(createHeaderView());
        tb = (TitleBar) findViewById(R.id.tb);
        tv_del = (TextView) findViewById(R.id.tv_del);
        // The delete button only opens a confirmation dialog; nothing is removed until the user
        // confirms there.
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //快速双击检验
                if(XClickUtil.isFastDoubleClick(hashCode(),v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/media/tool/activity/VideoDraftActivity$1");
                showGiveUpDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void refreshUI() {
        // hideEdit runs before updateData, so freshly loaded drafts always appear outside
        // selection mode.
        hideEdit();
        waterFullAdapter.updateData(drafts);
    }


    private void showGiveUpDialog() {
        // On confirm, deleteAll runs on an io thread. Its subscriber has no observeOn, so getData
        // is called from that io thread, and getData switches to the main thread itself before
        // calling refreshUI. Cancel only dismisses the dialog.
        YMTDialogUtil.createNormDialog(this,
                "是否删除选中的视频？","", "删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface v, int which) {
                v.dismiss();
                Observable.just("").observeOn(Schedulers.io()).map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        PRUploaderManager.deleteAll(ids);
                        return null;
                    }
                }).subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                                 getData();
                        }
                    });
                }

        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface v, int which) {
                v.dismiss();
            }
        }).showHorizontalButton(true).show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Reloading on every resume, not only in onCreate, means the grid reflects drafts saved or
        // removed while this screen was in the background.
        getData();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // While selecting, back only leaves selection mode instead of closing the
        // screen.
        if(waterFullAdapter != null && waterFullAdapter.isEdit()) {
            hideEdit();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Tag must match the string the event binder subscribes with. The argument is unused; the
     * title bar click passes "".
     */
    @Receive(tag = "event_edit")
    public void showEdit(String s) {
        tb.setButtonText("取消");
        tb.getActionButton().setVisibility(View.VISIBLE);
        tv_del.setVisibility(View.VISIBLE);
        waterFullAdapter.setEdit(true);
        waterFullAdapter.notifyDataSetChanged();
        // Replaces the listener installed by hideEdit, so a second press leaves selection mode.
        tb.getActionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //快速双击检验
                if(XClickUtil.isFastDoubleClick(hashCode(),v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/media/tool/activity/VideoDraftActivity$4");
                hideEdit();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Receive(tag = "event_selected_change")
    public void showDelNum(String s) {
        // Reads the current selection from the adapter rather than the event value. For example, 3
        // selected ids label the button 删除(3), and an empty list restores the plain label.
        ids = waterFullAdapter.getSelectedIds();
        if (ids.size() > 0) {
            tv_del.setText("删除(" + ids.size() +")");
        } else {
            tv_del.setText("删除");
        }
    }

}
