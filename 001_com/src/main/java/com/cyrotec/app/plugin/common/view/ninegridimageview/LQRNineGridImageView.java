package com.cyrotec.app.plugin.common.view.ninegridimageview;

public class LQRNineGridImageView extends android.view.ViewGroup {

}
