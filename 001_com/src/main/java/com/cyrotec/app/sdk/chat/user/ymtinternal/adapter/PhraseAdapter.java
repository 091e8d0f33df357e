/*
 * ListView adapter for saved quick phrases held in an in-memory list. addPhrase puts one phrase at
 * the top and addPhrases appends a batch, and both redraw the list. Each row's delete button asks
 * for confirmation, then sends a delete request by phrase id. The progress listener hears when the
 * request starts and finishes. On a successful response, the first phrase with the same id is
 * removed from the list.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.PhraseEntity;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

/**
 * 快捷短语列表的适配器
 */
public class PhraseAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Owned by the adapter and returned live by getPhrases.
     */
    private final List<PhraseEntity> phrases;
    @Nullable
    private OnPhraseProgressListener progressListener;

    public PhraseAdapter(Context context) {
        this.context = context;
        this.phrases = new ArrayList<>();
    }

    /**
     * A null phrase is ignored. A new phrase goes in at index 0, so the newest shows first, and an
     * add event is logged with its text.
     */
    public void addPhrase(@Nullable PhraseEntity phrase) {
        if (phrase != null) {
            phrases.add(0, phrase);
            StatServiceUtil.trackEvent("native_chat_page", "function", "添加快捷短语", "source", phrase.phrase);
            notifyDataSetChanged();
        }
    }

    public List<PhraseEntity> getPhrases() {
        return phrases;
    }

    /**
     * The batch is appended at the end in its given order, after any existing phrases.
     */
    public void addPhrases(@Nullable List<PhraseEntity> phrases) {
        if (phrases != null) {
            this.phrases.addAll(phrases);
            // refresh UI
            notifyDataSetChanged();
        }
    }

    public void setProgressListener(OnPhraseProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public int getCount() {
        return phrases.size();
    }

    @Override
    public Object getItem(int position) {
        return phrases.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not stable across inserts and removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given one, in which case the holder comes back from the view's
        // tag.
        View view = convertView;
        ViewHolder vh;
        final PhraseEntity phrase = phrases.get(position);
        // we check whether the convertView is null
        if (view == null) {
            view = LayoutInflater.from(context).inflate(2131493585, parent, false);
            vh = new ViewHolder();
            vh.deleteButton = view.findViewById(2131297461);
            vh.phraseText = view.findViewById(2131300758);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        if (vh != null && vh.phraseText != null) {
            // The phrase may contain markup, so it is rendered through Html.fromHtml.
            vh.phraseText.setText(Html.fromHtml(phrases.get(position).phrase));
        }

        if (vh != null && vh.deleteButton != null) {
            // A new listener is set on every getView call, so the delete button always refers to
            // the phrase this row currently shows.
            vh.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeat taps return before the enter call, so those clicks also skip the
                    // matching exit call. hashCode here is the listener's own.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/PhraseAdapter$1");
                    try {
                        // The dialog is shown on the current activity. Any exception while
                        // building or showing it is logged and swallowed.
                        YMTDialogUtil.createNormDialog(BaseYMTApp.getInstance().getCurrentActivity(),
                                "确定删除该快捷回复吗", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // onDeleteStarted fires only after the user confirms, not
                                        // when the button is tapped.
                                        if (progressListener != null) {
                                            progressListener.onDeleteStarted();
                                        }
                                        API.fetchInView(new NativeChatUserApi.DelPhraseRequest(phrase.id),
                                                new APICallback<NativeChatUserApi.DelPhraseResponse>() {
                                                    @Override
                                                    public void completedResponse(IAPIRequest request, NativeChatUserApi.DelPhraseResponse response) {
                                                        // onDeleteFinished fires before the status check, so
                                                        // the listener hears it whether the server reports
                                                        // an error or success.
                                                        if (progressListener != null) {
                                                            progressListener.onDeleteFinished();
                                                        }
                                                        // On a status-error response, nothing is removed and
                                                        // no toast is shown.
                                                        if (!response.isStatusError()) {
                                                            // Removes only the first phrase with the same id,
                                                            // then stops. For example, with ids [5, 3, 5],
                                                            // deleting 5 removes index 0 only. Using the
                                                            // iterator's remove avoids changing the list
                                                            // mid-loop.
                                                            for (Iterator<PhraseEntity> it = phrases.iterator(); it.hasNext();) {
                                                                PhraseEntity entity = it.next();
                                                                if (entity.id == phrase.id) {
                                                                    StatServiceUtil.trackEvent("native_chat_page", "function", "删除快捷短语", "source", entity.phrase);
                                                                    it.remove();
                                                                    break;
                                                                }
                                                            }
                                                            notifyDataSetChanged();
                                                        }
                                                    }

                                                    @Override
                                                    public void failedResponse(int statusCode, String responseString, Header[] headers) {
                                                        // On a failed request, the listener is told the
                                                        // delete finished and a toast is shown, while the
                                                        // list stays unchanged.
                                                        super.failedResponse(statusCode, responseString, headers);
                                                        if (progressListener != null) {
                                                            progressListener.onDeleteFinished();
                                                        }
                                                        ToastUtil.showInCenter("删除失败");
                                                    }
                                                }, v);
                                    }
                                }).showHorizontalButton().setOnCancelDialogClickListener((dialogInterface, i) -> dismissDialog(dialogInterface, i)).show();
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/PhraseAdapter$1");
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }

                private void dismissDialog(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
        }
        return view;
    }

    private static class ViewHolder {
        @Nullable
        ImageView deleteButton;
        @Nullable
        TextView phraseText;
    }

    /**
     * Called in a start-then-finish pair around each confirmed delete request.
     */
    public interface OnPhraseProgressListener {
        void onDeleteStarted();

        void onDeleteFinished();
    }
}
