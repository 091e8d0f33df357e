/*
 * Shows a swipeable full-screen preview of pictures and videos passed in as a JSON extra, starting
 * at a given index. onCreate builds one zoom fragment per entry, in the same order as the entries,
 * and wires a pager to them. A page-change listener and the click handlers share the parallel
 * bigPics and fragments lists and use the pager's current index to reach the visible entry. Each
 * non-static method first asks the patch proxy; if it reports the call as supported, the method's
 * own body is skipped.
 */
package com.cyrotec.app.mass.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.activityBase.YmtFragmentPagerAdapter;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.apiEntity.BigPicEntity;
import com.cyrotec.app.mass.fragment.ZoomImageFragment;
import com.cyrotec.app.mass.fragment.ZoomVideoFragment;
import com.cyrotec.app.mass.fragment.ZoomViewFragment;
import com.cyrotec.app.mass.util.JsonHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@PageName("查看大图页")
public class MediaPreviewActivity extends YMTFragmentActivity {
    /**
     * Passed to every PatchProxy.proxy call below together with a per-method number, so the proxy
     * can stand in for that method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    TextView originPicText;
    private ImageView galleryButton;
    private static final int DEFAULT_DELAY_MS = 300;
    private Drawable blackBackground = new ColorDrawable(Color.BLACK);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1378, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            // A ColorDrawable with color 0 is fully transparent, so the window and decor view draw
            // no opaque background of their own.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().getDecorView().setBackground(new ColorDrawable(0));
            setContentView(R.layout.activity_wxbigpic);
            viewPager = (ViewPager) findViewById(R.id.vp_commodity_pic);
            ImageView tv_save = (ImageView) findViewById(R.id.tv_save);
            originPicText = (TextView) findViewById(R.id.tv_origin_pic);
            galleryButton = (ImageView) findViewById(R.id.iv_gallery);

            // The entries come as a JSON array string; a null or empty result closes the screen
            // before any view state is set up.
            bigPics = JsonHelper.fromJsonList(getIntent().getStringExtra("bigPics"), BigPicEntity[].class);
            if (bigPics == null || bigPics.size() == 0) {
                finish();
                return;
            }
            int currentPosition = 0;
            // A missing or non-numeric "currentPosition" extra makes parseInt throw
            // NumberFormatException, so the start index stays 0.
            try {
                currentPosition = Integer.parseInt(getIntent().getStringExtra("currentPosition"));
            } catch (NumberFormatException e) {
                LocalLog.log(e);
            }
            saveable = getIntent().getBooleanExtra("saveable", false);
            // The save button is shown only for entries with file_type 0, because only those get a
            // ZoomImageFragment, which the save handler casts to.
            if (this.saveable && bigPics.get(currentPosition).file_type == 0) {
                findViewById(R.id.tv_save).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tv_save).setVisibility(View.GONE);
            }
            // The page listener is added after setCurrentItem, so the first page's buttons are set
            // here rather than by that listener.
            updateOriginPicButton(bigPics.get(currentPosition));

            // One fragment per entry, in the same order, so fragments.get(i) always belongs to
            // bigPics.get(i); file_type 1 gets a video fragment, and every other value gets an
            // image fragment.
            for (int j = 0; j < bigPics.size(); j++) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("big_pic", bigPics.get(j));
                if (bigPics.get(j).file_type == 1) {
                    ZoomViewFragment zoomViewFragment = new ZoomVideoFragment();
                    zoomViewFragment.setArguments(bundle);
                    fragments.add(zoomViewFragment);
                } else {
                    ZoomViewFragment zoomViewFragment = new ZoomImageFragment();
                    zoomViewFragment.setArguments(bundle);
                    fragments.add(zoomViewFragment);
                }
            }

            galleryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            pagerAdapter = new YmtFragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // After recreation the pager may hand back a restored fragment instead of
                    // calling getItem, so the list is kept pointing at the fragment actually shown.
                    Object item = super.instantiateItem(container, position);
                    fragments.set(position, (ZoomViewFragment) item);
                    return item;
                }
            };
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentPosition);
            // Each page selection refreshes the original-picture label and the save button
            // visibility for the newly selected entry.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int i) {
                    updateOriginPicButton(bigPics.get(i));
                    if (saveable && bigPics.get(i).file_type == 0) {
                        tv_save.setVisibility(View.VISIBLE);
                    } else {
                        tv_save.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            tv_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current item is always an image fragment here, since the button is
                    // hidden on pages whose entry is not file_type 0.
                    ZoomViewFragment selectFragment = fragments.get(viewPager.getCurrentItem());
                    ((ZoomImageFragment) selectFragment).doSave();
                }
            });
        }
    }

    /**
     * Shows the label for loading the full original only when there is one to offer. Entries
     * marked isMine, entries with a size of zero or less, and entries whose original URL is
     * already in the image loader's disk cache keep it hidden.
     */
    private void updateOriginPicButton(final BigPicEntity picEntity) {
        if (PatchProxy.proxy(new Object[]{picEntity}, this, changeQuickRedirect, false, 1379, new Class[]{BigPicEntity.class}, Void.TYPE).isSupported) {
            return;
        }

        if (picEntity.isMine || picEntity.origin_img_size <= 0) {
            originPicText.setVisibility(View.GONE);

        } else {
            File file = ImageLoader.getInstance().getDiskCache().get(picEntity.origin_img_url);
            if (file != null && file.exists()) {
                originPicText.setVisibility(View.GONE);
            } else {
                originPicText.setVisibility(View.VISIBLE);
                // The size is formatted by getDataSize; for example, origin_img_size 2621440 gives
                // 2621440 / 1024 / 1024 = 2.5, shown as "2.50MB".
                originPicText.setText("查看原图（" + getDataSize(picEntity.origin_img_size) + ")");
                originPicText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking loads the original URL into the currently shown image fragment
                        // and then hides the label, so it cannot be pressed again on that page.
                        ZoomViewFragment selectFragment = fragments.get(viewPager.getCurrentItem());
                        ((ZoomImageFragment) selectFragment).refreshImageView(picEntity.origin_img_url);
                        originPicText.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Picks the largest unit below which the size falls and formats it with two decimals. For
     * example, 1536 gives 1536 / 1024 = 1.5, shown as "1.50KB". Values under 1024, negative ones
     * included, are printed as plain bytes.
     */
    public static String getDataSize(long size) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{size}, null, changeQuickRedirect, true, 1380, new Class[]{Long.TYPE}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        DecimalFormat Df1 = new DecimalFormat("####.00");
        if (size < 1024) {
            return size + "bytes";
        } else if (size < 1024 * 1024) {
            return Df1.format(size / 1024f) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return Df1.format(size / 1024f / 1024f) + "MB";
        } else if (size < 1024L * 1024 * 1024 * 1024) {
            return Df1.format(size / 1024f / 1024f / 1024f) + "GB";
        } else {
            return "size: error";
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1381, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Back does not call super. The current fragment's dismiss() handles it instead.
        ZoomViewFragment selectFragment = fragments.get(viewPager.getCurrentItem());
        selectFragment.dismiss();
    }

    boolean saveable = false;
    /**
     * Parallel to fragments: index i in both lists, and in the pager, refers to the same entry.
     */
    List<BigPicEntity> bigPics = new ArrayList<BigPicEntity>();
    YmtFragmentPagerAdapter pagerAdapter;
    List<ZoomViewFragment> fragments = new ArrayList<ZoomViewFragment>();
    ViewPager viewPager;
}
