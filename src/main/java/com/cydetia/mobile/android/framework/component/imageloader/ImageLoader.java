package com.cydetia.mobile.android.framework.component.imageloader;

import com.cydetia.mobile.android.base.cache.BaseApplication;
import java.io.File;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载（Universal Image Loader），首次使用时初始化
 */
public class ImageLoader {

	private static com.nostra13.universalimageloader.core.ImageLoader instance() {
		com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(BaseApplication.getInstance()));
		}
		return loader;
	}

	public static void loadImage(String url, ImageLoadingListener listener) {
		instance().loadImage(url, listener);
	}

	public static void clearCache() {
		instance().clearMemoryCache();
		instance().clearDiskCache();
	}

	public static File getCacheDirectory() {
		return instance().getDiskCache().getDirectory();
	}
}
