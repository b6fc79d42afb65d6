/*
 * Shows network images through the shared Universal Image Loader instance and evicts images from
 * its caches. Each display method builds a fresh DisplayImageOptions from its flags and passes the
 * URL, target view and options to displayImage. The flags choose memory and disk caching,
 * placeholder images, and circular or rounded-corner drawing. All display paths decode to RGB_565
 * and follow EXIF orientation.
 */
package com.online.market.common.constants;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public class ImgHelper {
	//清除全部的图片缓存
	public static void clearCache(){
	     // Empties the memory cache and then the disk cache, so every image is fetched again on
	     // its next display.
	     ImageLoader.getInstance().clearMemoryCache();
	     ImageLoader.getInstance().clearDiskCache();
	}

	//清除某一个特定URL 的图片缓存
	public static void clearImageLoaderURLCache(String url,boolean mCircleImage){
		// Deletes this URL's file from the disk cache and drops its memory-cache entries, so the
		// next display fetches it again.
		DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
	   	MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
	}

	//清除某一个特定URL 的图片缓存
	public static void clearBgImageLoaderURLCache(String url,boolean mCircleImage){
		// Performs the same eviction as clearImageLoaderURLCache.
		DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
	   	MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
	}
	
	//网络加载图片
	public static void startRoundedWork(String url, ImageView imageView,boolean mCacheInMemory,boolean mCacheOnDisk,int round) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		    .cacheInMemory(mCacheInMemory)
		    .cacheOnDisk(mCacheOnDisk)
		    .considerExifParams(true)
		    .displayer(new RoundedBitmapDisplayer(round)) // 设置成圆角图片
		    .bitmapConfig(Bitmap.Config.RGB_565).build();
		
	    ImageLoader.getInstance().displayImage(url, imageView, options);  
	}
	
	//网络加载图片
	public static void startNetWork(String url, int imageResource, ImageView imageView,
			boolean mCacheInMemory,boolean mCacheOnDisk,boolean mCircleImage) {
		DisplayImageOptions options;

		// Only the circle branch uses imageResource, for an empty URI, while loading and on
		// failure. The other branch sets no placeholders and no displayer, so the bitmap is shown
		// unshaped.
		if(mCircleImage) {
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(imageResource)
					.showImageOnLoading(imageResource)
					.showImageOnFail(imageResource)
			    .cacheInMemory(mCacheInMemory)
			    .cacheOnDisk(mCacheOnDisk)
			    .considerExifParams(true)
			    .displayer(new CircleBitmapDisplayer()) // 设置成圆角图片
			    .bitmapConfig(Bitmap.Config.RGB_565).build();
		} else {
			options = new DisplayImageOptions.Builder()
			    .cacheInMemory(mCacheInMemory)
			    .cacheOnDisk(mCacheOnDisk)
			    .considerExifParams(true)
			    .bitmapConfig(Bitmap.Config.RGB_565).build();
		}
	    ImageLoader.getInstance().displayImage(url, imageView, options);  
	}
	
	//网络加载图片
	public static void startBgNetWork(String url,boolean mLoading, int imageResource, ImageView imageView,
			boolean mCacheInMemory,boolean mCacheOnDisk,boolean mCircleImage) {
		DisplayImageOptions options;

		// Both branches show imageResource while loading and on failure but set none for an empty
		// URI. The circle flag picks a circular crop; otherwise corners are rounded with a fixed
		// radius of 10 pixels.
		if(mCircleImage) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(imageResource)
					.showImageOnFail(imageResource)
			    .cacheInMemory(mCacheInMemory)
			    .cacheOnDisk(mCacheOnDisk)
			    .considerExifParams(true)
			    .displayer(new CircleBitmapDisplayer()) // 设置成圆角图片
			    .bitmapConfig(Bitmap.Config.RGB_565).build();
		} else {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(imageResource)
					.showImageOnFail(imageResource)
			    .cacheInMemory(mCacheInMemory)
			    .cacheOnDisk(mCacheOnDisk)
			    .considerExifParams(true)
			    .displayer(new RoundedBitmapDisplayer(10)) // 设置成圆角图片
			    .bitmapConfig(Bitmap.Config.RGB_565).build();
		}
	    ImageLoader.getInstance().displayImage(url, imageView, options);  
	}
	
}
