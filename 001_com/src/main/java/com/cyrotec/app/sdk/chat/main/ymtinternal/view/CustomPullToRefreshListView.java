package com.cyrotec.app.sdk.chat.main.ymtinternal.view;

public class CustomPullToRefreshListView {
}
