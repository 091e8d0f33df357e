package com.cyrotec.app.plugin.common.view.litepager;

public class LitePager extends android.view.ViewGroup {

}
