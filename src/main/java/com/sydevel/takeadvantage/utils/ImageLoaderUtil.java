/*
 * Each display call picks the Universal Image Loader singleton or Glide. Loader() guarantees the
 * singleton is ready. DefaultOptions() and NoDefaultOptions() build the two shared option sets
 * once and reuse them. Both sets cache in memory and on disk, follow EXIF orientation and decode
 * to RGB_565, which halves per-pixel memory compared with ARGB_8888 and has no alpha.
 * CheckMemoryGC is separate and only frees the library's memory cache.
 */
package com.sydevel.takeadvantage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

//图片显示：网络、本地文件、assets 图片用 Universal Image Loader，GIF 动图用 Glide。
//若 Application 还没有初始化 Universal Image Loader，第一次显示时用默认配置初始化。
public class ImageLoaderUtil {

	/**
	 * Built once on first use and shared by every later call.
	 */
	private static DisplayImageOptions moDefaultOptions = null;
	private static DisplayImageOptions moNoDefaultOptions = null;

	/** 网络图片，加载中与失败时显示浅灰底 */
	public static void loadImage(String astrUrl, ImageView aoView) {
		Loader(aoView.getContext()).displayImage(astrUrl, aoView, DefaultOptions());
	}

	/** 资源图片 */
	public static void loadImage(int aiResId, ImageView aoView) {
		aoView.setImageResource(aiResId);
	}

	/** 网络图片，不显示占位图 */
	public static void loadImageNoDefault(String astrUrl, ImageView aoView) {
		Loader(aoView.getContext()).displayImage(astrUrl, aoView, NoDefaultOptions());
	}

	/** GIF 动图 */
	public static void loadGifImage(Context aoContext, String astrUrl, ImageView aoView) {
		// SOURCE keeps the downloaded original on disk, so later loads at any size read it from
		// there instead of the network.
		Glide.with(aoContext).load(astrUrl).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(aoView);
	}

	/** assets 中的图片 */
	public static void loadAssetImage(Context aoContext, String astrName, ImageView aoView) {
		Loader(aoContext).displayImage("assets://" + astrName, aoView, NoDefaultOptions());
	}

	/** assets 中的图片 */
	public static void LoadLocalImg(ImageView aoView, Context aoContext, String astrName) {
		loadAssetImage(aoContext, astrName, aoView);
	}

	/** 本地文件图片 */
	public static void loadLocalImage(String astrPath, ImageView aoView) {
		Loader(aoView.getContext()).displayImage("file://" + astrPath, aoView, NoDefaultOptions());
	}

	/** 内存占用超过可用内存的七成时清掉图片内存缓存 */
	public static void CheckMemoryGC() {
		Runtime loRuntime = Runtime.getRuntime();
		long llUsed = loRuntime.totalMemory() - loRuntime.freeMemory();
		// Example: a 256 MB maximum sets the threshold near 179 MB; System.gc is only a request to
		// the VM.
		if (llUsed > loRuntime.maxMemory() * 0.7) {
			com.nostra13.universalimageloader.core.ImageLoader loLoader = com.nostra13.universalimageloader.core.ImageLoader
					.getInstance();
			if (loLoader.isInited())
				loLoader.clearMemoryCache();
			System.gc();
		}
	}

	private static com.nostra13.universalimageloader.core.ImageLoader Loader(Context aoContext) {
		com.nostra13.universalimageloader.core.ImageLoader loLoader = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();
		if (!loLoader.isInited())
			loLoader.init(ImageLoaderConfiguration.createDefault(aoContext.getApplicationContext()));
		return loLoader;
	}

	private static DisplayImageOptions DefaultOptions() {
		if (moDefaultOptions == null) {
			// The same light grey fill serves as the loading, empty-URI and failure image.
			ColorDrawable loPlace = new ColorDrawable(Color.rgb(0xE0, 0xE0, 0xE0));
			moDefaultOptions = new DisplayImageOptions.Builder().showImageOnLoading(loPlace)
					.showImageForEmptyUri(loPlace).showImageOnFail(loPlace).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return moDefaultOptions;
	}

	private static DisplayImageOptions NoDefaultOptions() {
		if (moNoDefaultOptions == null) {
			moNoDefaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return moNoDefaultOptions;
	}
}
