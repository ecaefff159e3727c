package com.lanreren.weitongnian.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Shows local image files in ImageViews. Files are decoded on a pool of threads, scaled down to
 * about the view's width, and kept in a memory cache. With LIFO the latest request is decoded
 * first, so a fast-scrolled grid fills the rows on screen before the ones scrolled past.
 */
public class CommonImageLoader {

	public enum Type {
		FIFO, LIFO
	}

	private static CommonImageLoader instance;

	private final Type type;
	private final ExecutorService pool;
	private final LinkedBlockingDeque<Runnable> tasks = new LinkedBlockingDeque<Runnable>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private CommonImageLoader(int threadCount, Type type) {
		this.type = type;
		this.pool = Executors.newFixedThreadPool(threadCount);
	}

	/**
	 * The thread count and type of the first call hold for the whole process.
	 */
	public static synchronized CommonImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new CommonImageLoader(threadCount, type);
		}
		return instance;
	}

	/**
	 * Must be called on the main thread. The view keeps whatever it shows until the file is
	 * decoded; a recycled view that was given another path meanwhile is left alone.
	 */
	public void displayImage(final String path, final ImageView imageView) {
		imageView.setTag(path);
		Bitmap cached = cache.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		final int width = imageView.getWidth() > 0 ? imageView.getWidth()
				: imageView.getResources().getDisplayMetrics().widthPixels;
		tasks.add(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(path, width);
				if (bitmap == null) {
					return;
				}
				cache.put(path, bitmap);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
		// one pool job per queued task; each job takes the newest (LIFO) or oldest (FIFO) task
		pool.execute(new Runnable() {
			@Override
			public void run() {
				Runnable task = type == Type.LIFO ? tasks.pollLast() : tasks.pollFirst();
				if (task != null) {
					task.run();
				}
			}
		});
	}

	private static Bitmap decode(String path, int width) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= width) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

}
