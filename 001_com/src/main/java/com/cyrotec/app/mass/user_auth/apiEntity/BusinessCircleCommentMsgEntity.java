package com.cyrotec.app.mass.user_auth.apiEntity;

public class BusinessCircleCommentMsgEntity {
}
