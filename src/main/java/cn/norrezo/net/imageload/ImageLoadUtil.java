/*
 * Builds xUtils ImageOptions. Every option set starts from the same builder settings: one drawable
 * for both loading and failure, and CENTER_CROP scaling.
 */
package cn.norrezo.net.imageload;

import android.widget.ImageView;

import cn.norrezo.R;

import org.xutils.image.ImageOptions;

/**
 * 图片显示参数：加载中和失败时显示默认图
 */
public class ImageLoadUtil {

    public static ImageOptions getDefaultDisplayImageOptions() {
        return builder().build();
    }

    /**
     * 正方形裁剪，用于头像
     */
    public static ImageOptions getSquareDisplayImageOptions() {
        return builder().setSquare(true).build();
    }

    /**
     * A new Builder on each call, so setSquare in one option set never leaks into the default set.
     */
    private static ImageOptions.Builder builder() {
        return new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.icon_tb_default)
                .setFailureDrawableId(R.mipmap.icon_tb_default)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
