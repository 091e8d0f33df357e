/*
 * Holds one entry of a voice search conversation: a conversation id, an optional pulled message
 * id, a numeric type code, text, a duration string, a timestamp, an upload-failed flag and search
 * info. Each static factory fixes the type code and fills only the fields that kind of entry uses,
 * leaving the rest null. equals and hashCode both cover all eight fields and treat null as a
 * value, so two entries built from the same arguments match as map keys or set members. toString
 * prints the same eight fields.
 */
package com.cyrotec.app.mass.database.entity;

import java.util.Date;

public class Chatting {

    public static final String USER_INPUT_TEXT_IDENTIFIER = "UIT";
    /**
     * Type codes 0 to 5; each factory below sets exactly one of them in the type field.
     */
    public static final int CHAT_RECORD_TYPE_USER_INPUT = 0;
    public static final int CHAT_RECORD_TYPE_SYSTEM_FEEDBACK = 1;
    public static final int CHAT_RECORD_TYPE_SEARCH_RESULT = 2;
    public static final int CHAT_RECORD_TYPE_PUBLISHED_NOTIFY = 3;
    public static final int CHAT_RECORD_TYPE_BID_TO_DELEGATE_OR_RECOMMEND = 4;
    public static final int CHAT_RECORD_TYPE_USER_INPUT_TEXT = 5;
    /**
     * Prefixes paired by name with the published notify, search result and bid record types.
     */
    public static final String SYS_INFO_PREFIX_PUBLISHED_NOTIFY = "PN:";
    public static final String SYS_INFO_PREFIX_SEARCH_RESULT = "SR:";
    public static final String SYS_INFO_PREFIX_BID_TO_DELEGATE_OR_RECOMMEND = "BR:";

    /**
     * Every factory takes this as its first argument and stores it unchanged.
     */
    private Integer voiceSearchChatId;
    /**
     * Null in entries from the two user-side factories; the other four factories take it as an
     * argument.
     */
    private Integer pulledMsgId;
    private Integer type;
    private String text;
    /**
     * Kept as a String, not a number, and only createVoiceSearchChatUserInput sets it.
     */
    private String voiceRecordDuration;
    private Date recordTime;
    /**
     * An Integer flag rather than a boolean: the two user-side factories set 1, and the other four
     * set 0.
     */
    private Integer isAudioFileUploadFailed;
    /**
     * Of the factories, only the system feedback one leaves this null.
     */
    private String voiceSearchInfo;

    /**
     * Leaves every field null, for the setters to fill.
     */
    public Chatting() {

    }

    /**
     * In the parameter order, type comes before pulledMsgId, unlike the field order, so callers
     * passing two Integers here must keep that order; the type code is not checked.
     */
    public Chatting(Integer voiceSearchChatId,
                          Integer type,
                          Integer pulledMsgId,
                          String text,
                          String voiceRecordDuration,
                          Date recordTime,
                          Integer isAudioFileUploadFailed,
                          String voiceSearchInfo) {
        this.voiceSearchChatId = voiceSearchChatId;
        this.type = type;
        this.pulledMsgId = pulledMsgId;
        this.text = text;
        this.voiceRecordDuration = voiceRecordDuration;
        this.recordTime = recordTime;
        this.isAudioFileUploadFailed = isAudioFileUploadFailed;
        this.voiceSearchInfo = voiceSearchInfo;
    }

    /**
     * 创建用户语音搜索输入记录
     */
    public static Chatting createVoiceSearchChatUserInput(Integer voiceSearchChatId,
                                                                String voiceRecordDuration,
                                                                Date recordTime,
                                                                String voiceSearchInfo) {
        // A voice input entry carries no text and no pulled message id; it holds the duration and
        // the search info instead.
        return new Chatting(voiceSearchChatId,
                CHAT_RECORD_TYPE_USER_INPUT,
                null,
                null,
                voiceRecordDuration,
                recordTime,
                1,
                voiceSearchInfo);
    }

    /**
     * 创建语音搜索系统反馈记录
     */
    public static Chatting createVoiceSearchChatSystemFeedback(Integer voiceSearchChatId,
                                                                     Integer pulledMsgId,
                                                                     String systemFeedback,
                                                                     Date recordTime) {
        // The only factory that stores no search info.
        return new Chatting(voiceSearchChatId,
                CHAT_RECORD_TYPE_SYSTEM_FEEDBACK,
                pulledMsgId,
                systemFeedback,
                null,
                recordTime,
                0,
                null);
    }

    /**
     * 创建语音搜索结果集记录
     */
    public static Chatting createVoiceSearchChatSearchResult(Integer voiceSearchChatId,
                                                                   Integer pulledMsgId,
                                                                   String searchResultText,
                                                                   Date recordTime,
                                                                   String voiceSearchInfo) {
        // The search result, published notification and bid factories fill the same fields and
        // differ only in the type code: 2, 3 or 4.
        return new Chatting(voiceSearchChatId,
                CHAT_RECORD_TYPE_SEARCH_RESULT,
                pulledMsgId,
                searchResultText,
                null,
                recordTime,
                0,
                voiceSearchInfo);
    }

    /**
     * 创建已发布的语音搜索需求通知记录
     */
    public static Chatting createVoiceSearchChatPublishedNotification(Integer voiceSearchChatId,
                                                                            Integer pulledMsgId,
                                                                            String sysNotifyText,
                                                                            Date recordTime,
                                                                            String voiceSearchInfo) {
        return new Chatting(voiceSearchChatId,
                CHAT_RECORD_TYPE_PUBLISHED_NOTIFY,
                pulledMsgId,
                sysNotifyText,
                null,
                recordTime,
                0,
                voiceSearchInfo);
    }

    /**
     * 创建被报价到委托求购或推荐 的录音记录
     */
    public static Chatting createVoiceSearchChatBidToDelegatedPurchase(Integer voiceSearchChatId,
                                                                             Integer pulledMsgId,
                                                                             String sysNotifyText,
                                                                             Date recordTime,
                                                                             String voiceSearchInfo) {
        return new Chatting(voiceSearchChatId,
                CHAT_RECORD_TYPE_BID_TO_DELEGATE_OR_RECOMMEND,
                pulledMsgId,
                sysNotifyText,
                null,
                recordTime,
                0,
                voiceSearchInfo);
    }

    /**
     * 创建用户语音搜索输入文本记录
     */
    public static Chatting createVoiceSearchChatUserInputText(Integer voiceSearchChatId,
                                                                    String inputText,
                                                                    Date recordTime,
                                                                    String voiceSearchInfo) {
        // The typed counterpart of the voice input factory: the input goes into text and the
        // duration stays null.
        return new Chatting(voiceSearchChatId,
                CHAT_RECORD_TYPE_USER_INPUT_TEXT,
                null,
                inputText,
                null,
                recordTime,
                1,
                voiceSearchInfo);
    }

    public Integer getVoiceSearchChatId() {
        return voiceSearchChatId;
    }

    public void setVoiceSearchChatId(Integer voiceSearchChatId) {
        this.voiceSearchChatId = voiceSearchChatId;
    }

    public Integer getPulledMsgId() {
        return pulledMsgId;
    }

    public void setPulledMsgId(Integer pulledMsgId) {
        this.pulledMsgId = pulledMsgId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getVoiceSearchInfo() {
        return voiceSearchInfo;
    }

    /**
     * Sets voiceSearchInfo, the field that getVoiceSearchInfo returns.
     */
    public void setVoiceVoiceSearchInfo(String voiceSearchInfo) {
        this.voiceSearchInfo = voiceSearchInfo;
    }

    public String getVoiceRecordDuration() {
        return voiceRecordDuration;
    }

    public void setVoiceRecordDuration(String voiceRecordDuration) {
        this.voiceRecordDuration = voiceRecordDuration;
    }

    public Date getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(Date recordTime) {
        this.recordTime = recordTime;
    }

    public Integer getIsAudioFileUploadFailed() {
        return isAudioFileUploadFailed;
    }

    public void setIsAudioFileUploadFailed(Integer isAudioFileUploadFailed) {
        this.isAudioFileUploadFailed = isAudioFileUploadFailed;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and folds in each field as 31 * result plus the field's hash, with null
        // counting as 0, over the same fields that equals compares; int arithmetic wraps on
        // overflow. Example: two entries that differ only in type, 1 versus 2, get hashes 31^3 =
        // 29791 apart (modulo wrap-around), because three more fields are folded in after type.
        int result = 1;
        result = 31 * result + ((isAudioFileUploadFailed == null) ? 0 : isAudioFileUploadFailed.hashCode());
        result = 31 * result + ((pulledMsgId == null) ? 0 : pulledMsgId.hashCode());
        result = 31 * result + ((recordTime == null) ? 0 : recordTime.hashCode());
        result = 31 * result + ((text == null) ? 0 : text.hashCode());
        result = 31 * result + ((type == null) ? 0 : type.hashCode());
        result = 31 * result + ((voiceRecordDuration == null) ? 0 : voiceRecordDuration.hashCode());
        result = 31 * result + ((voiceSearchChatId == null) ? 0 : voiceSearchChatId.hashCode());
        result = 31 * result + ((voiceSearchInfo == null) ? 0 : voiceSearchInfo.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity, null and exact class are checked first; comparing getClass means an instance
        // of a subclass never equals a plain Chatting, even when all values match.
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        } else {
            Chatting other = (Chatting) obj;
            // Each field follows the same pattern: both null, or non-null and equal by equals; the
            // first mismatch returns false.
            if (isAudioFileUploadFailed == null) {
                if (other.isAudioFileUploadFailed != null) {
                    return false;
                }
            } else if (!isAudioFileUploadFailed.equals(other.isAudioFileUploadFailed)) {
                return false;
            }
            if (pulledMsgId == null) {
                if (other.pulledMsgId != null) {
                    return false;
                }
            } else if (!pulledMsgId.equals(other.pulledMsgId)) {
                return false;
            }
            // Two dates are equal under Date.equals when they hold the same millisecond time.
            if (recordTime == null) {
                if (other.recordTime != null) {
                    return false;
                }
            } else if (!recordTime.equals(other.recordTime)) {
                return false;
            }
            if (text == null) {
                if (other.text != null) {
                    return false;
                }
            } else if (!text.equals(other.text)) {
                return false;
            }
            if (type == null) {
                if (other.type != null) {
                    return false;
                }
            } else if (!type.equals(other.type)) {
                return false;
            }
            if (voiceRecordDuration == null) {
                if (other.voiceRecordDuration != null) {
                    return false;
                }
            } else if (!voiceRecordDuration.equals(other.voiceRecordDuration)) {
                return false;
            }
            if (voiceSearchChatId == null) {
                if (other.voiceSearchChatId != null) {
                    return false;
                }
            } else if (!voiceSearchChatId.equals(other.voiceSearchChatId)) {
                return false;
            }
            if (voiceSearchInfo == null) {
                if (other.voiceSearchInfo != null) {
                    return false;
                }
            } else if (!voiceSearchInfo.equals(other.voiceSearchInfo)) {
                return false;
            }
            // Reached only when all eight fields match.
            return true;
        }
    }

    @Override
    public String toString() {
        // Prints all eight fields; null fields appear as the word null, and recordTime uses
        // Date.toString.
        return "Chatting ["
                + "voiceSearchChatId=" + voiceSearchChatId
                + ", pulledMsgId=" + pulledMsgId
                + ", type=" + type
                + ", text=" + text
                + ", voiceRecordDuration=" + voiceRecordDuration
                + ", recordTime=" + recordTime
                + ", isAudioFileUploadFailed=" + isAudioFileUploadFailed
                + ", voiceSearchInfo=" + voiceSearchInfo
                + "]";
    }
}
