package com.cyrotec.app.mass.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.mass.R;

import java.io.File;

/**
 * Image page of the zoom viewer. It shows picEntity's picture in bgImage and makes that view the
 * zoom target.
 */
public class ZoomImageFragment extends ZoomViewFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    ImageView bgImage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // If the patch proxy reports the call as supported, that handling replaces this whole
        // body, including the super call.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1798, new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1799,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = inflater.inflate(R.layout.fragment_zoomimage, null);
        bgImage = (ImageView) view.findViewById(R.id.iv_bg);
        // img_url is shown at once. The second display below sets the same view again, either to
        // img_url or to the original.
        ImageLoader.getInstance().displayImage(picEntity.img_url, bgImage);

        // img_url must not be null, or startsWith below throws.
        String path = picEntity.img_url;

        // Local file URLs are shown as they are. An original is looked for only for remote images
        // whose origin_img_size is above zero.
        if (picEntity.img_url.startsWith("file://")) {
            path = picEntity.img_url;
        } else {
            if (picEntity.origin_img_size <= 0) {
                path = picEntity.img_url;
            } else {
                File file = ImageLoader.getInstance().f().a(picEntity.origin_img_url);
                // The original is used only if the returned file exists. A null or missing file
                // falls back to img_url.
                if (file == null || !file.exists()) {
                    path = picEntity.img_url;//查看是否有原图缓存，否则显示中图压缩图
                } else {
                    path = picEntity.origin_img_url;//查看原图
                }
            }
        }

        ImageLoader.getInstance().displayImage(path, bgImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The computeYVelocity hook runs only after a successful load. Failure and cancel
                // do nothing.
                computeYVelocity();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        setZoomTarget(bgImage);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag goes into the proxy argument array as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1800,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page also runs the hook, so subclasses get it both after a load and on hide.
        if (!isVisibleToUser) {
            computeYVelocity();
        }
    }

    // Does nothing here; subclasses may override it.
    public void computeYVelocity() {

    }

    /**
     * Shows url (the original picture) in place of the picture shown now.
     */
    public void refreshImageView(String url) {
        if (bgImage != null) {
            ImageLoader.getInstance().displayImage(url, bgImage);
        }
    }

    /**
     * Saves the picture shown now to the phone's album; nothing happens before it has loaded.
     */
    public void doSave() {
        if (bgImage != null && bgImage.getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
            Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) bgImage.getDrawable()).getBitmap();
            com.cyrotec.app.mass.util.BitmapUtil.saveImageToGallery(getActivity(), bitmap);
        }
    }
}
