/*
 * Shows a full-screen, swipeable set of intro images, then routes the user onward. onCreate picks
 * the image set in initPageView before attaching mPagerAdapter, because the adapter's page count
 * reads mIntroduces. Tapping a page moves to the next one, and a tap on the last page calls
 * finishIntroActitivy. That method either opens the main screen and records that the intro was
 * shown, or opens the user-info form and leaves this page open.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.util.DisplayUtil;

import java.util.ArrayList;

@PageName("引导页|引导页")
public class IntroduceActivity extends YMTActivity implements View.OnClickListener {
    private ViewPager viewpager;

    int pageSize = 3;

    ArrayList<View> listPage;

    int[] mIntroduce4_3 = {
            R.drawable.introduce_4_3_page1,
            R.drawable.introduce_4_3_page2,
            R.drawable.introduce_4_3_page3,
    };
    int[] mIntroduce16_9 = {
            R.drawable.introduce_4_3_page1,
            R.drawable.introduce_4_3_page2,
            R.drawable.introduce_4_3_page3,
    };

    int[] mIntroduces ;

    /**
     * Builds a fresh ImageView per page from mIntroduces and removes it in destroyItem;
     * isViewFromObject compares by identity because instantiateItem returns the view itself.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return mIntroduces.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            final ImageView img = new ImageView(getBaseContext());
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            img.setBackgroundResource(mIntroduces[position]);

            container.addView(img);

            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);

                    onPageClick();
                }

            });

            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    };

    PagerAdapter MyAdpter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return pageSize;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(listPage.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(listPage.get(position));
            return listPage.get(position);
        }

    };

    public void onPageClick() {
        int currentItem = viewpager.getCurrentItem();
        // With three images, a tap on index 2 gives nextItem 3, equal to the count, so the intro
        // ends instead of paging.
        int nextItem = currentItem + 1;

        if(nextItem==mPagerAdapter.getCount()){
            finishIntroActitivy();
        }else{
            viewpager.setCurrentItem(nextItem);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_introduce);



        viewpager = (ViewPager) findViewById(R.id.viewpager);

        initPageView();

        // The adapter is set only after initPageView; while mIntroduces is still null, getCount
        // would throw NullPointerException.
        viewpager.setAdapter(mPagerAdapter);

    }

    private void initPageView(){
        int screenWidth = DisplayUtil.getScreenWidth();

        int screenHeight = DisplayUtil.getScreenHeight();

        float ratio = (float)screenHeight/screenWidth;

        // ratio is height over width, and the set is chosen by whether 0.75 or 0.5625 is nearer. A
        // 1920-wide, 1080-high screen gives 0.5625 and the 16:9 set; a 1080-wide, 1920-high screen
        // gives about 1.78, nearer 0.75, so it gets the 4:3 set.
        if(Math.abs(ratio-0.75f)>Math.abs(ratio-0.5625f)){ //16:9
            mIntroduces = mIntroduce16_9;
        }else{
            mIntroduces = mIntroduce4_3;
        }

    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.introduce_view1:
                viewpager.setCurrentItem(1);
                break;
            case R.id.introduce_view2:
                viewpager.setCurrentItem(2);
                break;
            case R.id.btn_finsh:
                finishIntroActitivy();
                break;

            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1215 with RESULT_OK opens the behavior selection page; this activity is
            // not finished here.
            if (requestCode == 1215) {
                startActivity(SelectBehaviorActivity.getIntent2me(this));
            }

        }
    }
    private void finishIntroActitivy(){

        // The main screen opens when any one holds: no bound phone, a non-empty user name, or a
        // user id of 0 or less. Only a bound phone with an empty name and a positive id leads to
        // the user-info form.
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()
                || !TextUtils.isEmpty(UserInfoManager.getInstance().getUserName())
                || UserInfoManager.getInstance().getUserId()<=0) {
            // Only this branch saves the intro version and finishes; the user-info branch leaves
            // this activity open beneath the form.
            startActivity(MainActivity.createIntent(this));

            //设置版本已经显示引导图片
            YMTApp.getApp().getAppPrefs().saveIntroduceVersion();
            finish();
        }else{
            startActivity(WriteUserInfoActivity.getIntent2me(this, false));
        }
    }

    public static Intent getIntent2Me(Context context) {
        Intent intent = new Intent(context, IntroduceActivity.class);

        return intent;
    }

}
