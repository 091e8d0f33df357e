package com.cyrotec.app.mass.ymt_main.fragment;

import com.cyrotec.app.mass.flutter.FlutterPageFragment;
import com.cyrotec.app.stat.annotation.PageInfo;

/**
 * 首页买家页，由 Flutter 实现。
 */
@PageInfo(owner = "王小明", pageName = "首页-首页tab-买家首页", business = "jishi", pageSubtitle = "")
public class BuyerMainFragment extends FlutterPageFragment {

}
