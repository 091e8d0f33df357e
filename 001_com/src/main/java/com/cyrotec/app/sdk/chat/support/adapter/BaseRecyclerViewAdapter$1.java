package com.cyrotec.app.sdk.chat.support.adapter;
