package com.cyrotec.app.mass.user.util;

/**
 * Identity input checks for the face-auth form. Each returns an empty string when the value is
 * valid, else the reason it is not; the checks themselves are com.lorritor.util.IDCard's.
 */
public class IDCard {

    public String validateIdNo(String idNo) {
        if (idNo == null || !com.lorritor.util.IDCard.isValidate(idNo)) {
            return "身份证号码无效";
        }
        return "";
    }

    public String validateUserName(String userName) {
        if (!com.lorritor.util.IDCard.isChinaName(userName)) {
            return "姓名无效";
        }
        return "";
    }
}
