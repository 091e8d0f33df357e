/*
 * Keeps each user's list of auto-reply questions as JSON in one MMKV store, under keys prefixed
 * with the current user id. There is one eager instance, and reads go through getQuestions.
 * removeQuestion and initDefaultQuestions both write back through saveQuestions, which drops the
 * write unless a phone number is bound. Reads do not make that check.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.manager;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AutoReplyManager {
    private final MMKV store;

    private static final String QUESTIONS_KEY = "auto_reply_questions";
    private static final String INITIALIZED_KEY = "auto_reply_initialize";

    private static final AutoReplyManager INSTANCE = new AutoReplyManager();
    private static final List<String> DEFAULT_QUESTIONS = Arrays.asList(
            "地头价还是上车价？",
            "是代办还是自己种的？",
            "是现货还是预售，何时上市？",
            "还有货吗，每天能供多少斤？",
            "具体位置是哪，能发个地址吗？",
            "保成活率吗，有技术指导吗？",
            "量多大，可以长期供货吗？",
            "加包装怎么收费？",
            "物流费怎么算，能给找车吗？",
            "发什么物流，物流费怎么算？",
            "支持寄样品吗，邮费怎么算？",
            "大量采购还能便宜点吗？",
            "可以到产地看货吗？",
            "做不做一件代发？"
    );

    private AutoReplyManager() {
        store = MMKV.mmkvWithID("auto_reply", 1, null);
    }

    /**
     * For user id 42 this gives "42_auto_reply_initialize". The user id is read on each call, so
     * switching users switches keys.
     */
    private String initializedKey() {
        return UserInfoManager.getInstance().getUserId() + "_" + INITIALIZED_KEY;
    }

    private String questionsKey() {
        return UserInfoManager.getInstance().getUserId() + "_" + QUESTIONS_KEY;
    }

    public static AutoReplyManager getInstance() {
        return INSTANCE;
    }

    /**
     * Removes the first equal entry, then saves even when nothing was removed. When no phone is
     * bound, the save is dropped.
     */
    public void removeQuestion(String str) {
        List<String> strings = getQuestions();
        if (strings != null && !strings.isEmpty()) {
            strings.remove(str);
        }
        saveQuestions(strings);
    }

    public List<String> getQuestions() {
        // A missing or empty stored value gives a new, empty, modifiable list.
        String json = store.getString(questionsKey(), "");
        if (!TextUtils.isEmpty(json)) {
            return JsonHelper.parseList(json, String[].class);
        }
        return new ArrayList<>();
    }

    public void initDefaultQuestions() {
        // The flag is set only when a phone number is bound and the defaults are saved, so
        // defaults are offered only once per user.
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()
                && !store.getBoolean(initializedKey(), false)) {
            saveQuestions(new ArrayList<>(DEFAULT_QUESTIONS));
            store.putBoolean(initializedKey(), true);
        }
    }

    public void saveQuestions(List<String> questions) {
        boolean phone = PhoneNumberManager.getInstance().isPhoneNumberBound();
        if (!phone) {
            return;
        }

        store.putString(questionsKey(), JsonHelper.toJson3(questions));
    }
}
