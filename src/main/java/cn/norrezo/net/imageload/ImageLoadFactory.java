/*
 * One shared loader, created when the class loads. It hands each url and ImageView to xUtils
 * through x.image().bind. The two-argument loadImage uses the default options from ImageLoadUtil.
 */
package cn.norrezo.net.imageload;

import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 图片加载，交给 xUtils 的图片加载器
 */
public class ImageLoadFactory {

    private static final ImageLoadFactory INSTANCE = new ImageLoadFactory();

    private ImageLoadFactory() {
    }

    public static ImageLoadFactory getInstance() {
        return INSTANCE;
    }

    public void loadImage(String url, ImageView imageView) {
        loadImage(url, imageView, ImageLoadUtil.getDefaultDisplayImageOptions());
    }

    public void loadImage(String url, ImageView imageView, ImageOptions options) {
        x.image().bind(imageView, url, options);
    }
}
