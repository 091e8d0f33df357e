/*
 * Turns an error code and message into display text: codes in a fixed list come back as the bare
 * message, and any other code as "code:message". A lazily created singleton holds that list, so
 * callers go through getInstance.
 */
package com.lorritor.util;

import com.lorritor.module.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 错误码转换错误信息
 */

public class FormatMessage {
    private static volatile FormatMessage instance;
    /**
     * Literal copies of ErrorCode values (all its 9000xx codes, 90001 and 500016), matched by
     * exact string, so edits in ErrorCode are not picked up here.
     */
    private List<String> errorCodes;
    private FormatMessage(){
        errorCodes = new ArrayList<>();
        errorCodes.add("900001");
        errorCodes.add("900002");
        errorCodes.add("900003");
        errorCodes.add("900004");
        errorCodes.add("900005");
        errorCodes.add("900006");
        errorCodes.add("900007");
        errorCodes.add("900011");
        errorCodes.add("900012");
        errorCodes.add("900013");
        errorCodes.add("900014");
        errorCodes.add("900015");
        errorCodes.add("900016");
        errorCodes.add("900017");
        errorCodes.add("900018");
        errorCodes.add("90001");
        errorCodes.add("500016");
    }
    public String formatMessage(BaseResponse response){
        if (errorCodes.contains(response.getRet_code())){
            return response.getRet_msg();
        }else {
            // For code "200001" and message "x" this gives "200001:x"; a null code is not in the
            // list and yields "null:x".
            return response.getRet_code()+":"+response.getRet_msg();
        }
    }
    public String formatMessage(String errorCode,String errorMessage){
        if (errorCodes.contains(errorCode)){
            return errorMessage;
        }else {
            return errorCode+":"+errorMessage;
        }
    }

    /**
     * Double-checked locking on the volatile field builds the instance once, even when threads
     * race on the first call.
     */
    public static FormatMessage getInstance(){
        if (instance==null){
            synchronized (FormatMessage.class){
                if (instance == null){
                    instance = new FormatMessage();
                }
            }
        }
        return instance;
    }
}
