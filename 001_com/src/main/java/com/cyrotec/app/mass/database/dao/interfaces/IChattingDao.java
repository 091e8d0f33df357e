package com.cyrotec.app.mass.database.dao.interfaces;

import com.cyrotec.app.mass.database.entity.Chatting;

import java.util.List;

// 定义操作所需要的方法
public interface IChattingDao {

    // 插入一条聊天记录
    void insert(Chatting chatting);

    // 查询所有的VoiceSearchChatHistory数据
    List<Chatting> queryAllVoiceSearchChatHistory();

    // 根据时间戳设置音频文件的上传状态
    void setIsAudioFileUploadStatusByTimeStamp(String timeStamp, int status);

    // 根据偏移和限定数量查出相应的聊天记录
    List<Chatting> queryVoiceSearchChatHistoryLimitedWith(int offset, int limit);

    // 查询所有聊天记录的数量
    Integer getNumberOfAllChattingHistory();

    // 查询最后一条聊天记录
    Chatting getLastMsg();
}
