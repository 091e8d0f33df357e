package com.cyrotec.app.sdk.chat.core.interfaces;

import com.cyrotec.app.push.entity.YmtConversation;

import java.util.ArrayList;

/**
 * Operations on the conversation list: delete, pin, first load and paging from the server and
 * the local database.
 */
public interface IConversionHandle {
    /**
     * 删除会话
     */
    public boolean delConversionSync(String customer_id, int dialog_type);

    /**
     * 置顶或取消置顶会话
     */
    public int setTopConversionSync(String customer_id, int is_top);

    /**
     * 初始化会话列表和序列号
     */
    public void initDialogAndSequence(int dialog_type);

    /**
     * 分页加载更多会话
     */
    public ArrayList<YmtConversation> loadMoreDialogAndSequence(int pages, int pageSize, int dialog_type);

    /**
     * 从数据库分页查询会话
     */
    public ArrayList<YmtConversation> queryDialogsFromDbSync(int page, int pageSize, int dialog_type);
}
