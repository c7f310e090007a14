/*
 * Shows remote images in ImageViews. DisplayImage serves a cached bitmap at once, or else sets the
 * placeholder, queues load on the shared pool and posts the result to the main thread. The
 * requested map remembers the latest URL for each view, so a late download never replaces a newer
 * image.
 */
package com.event.oifc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their URL off the UI thread, keeps them in memory, and sets them on the view
 * as a BitmapDrawable. Until an image arrives the view shows the noimage placeholder.
 */
public class ImageLoader {

	/**
	 * Static, so every loader shares at most three download threads.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let views that are gone drop out of the map.
	 */
	private final Map<ImageView, String> requested = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before the cache check, so even a cache hit marks this URL as the one the view
		// wants, and an older pending download for the view then skips it.
		requested.put(imageView, url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
			return;
		}
		imageView.setImageResource(R.drawable.noimage);
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap loaded = load(url);
				// After a failed download nothing is cached and the view keeps the placeholder.
				if (loaded == null) {
					return;
				}
				cache.put(url, loaded);
				handler.post(new Runnable() {
					public void run() {
						if (url.equals(requested.get(imageView))) {
							imageView.setImageDrawable(new BitmapDrawable(context.getResources(), loaded));
						}
					}
				});
			}
		});
	}

	private static Bitmap load(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			try (InputStream in = connection.getInputStream()) {
				return BitmapFactory.decodeStream(in);
			}
		} catch (Exception e) {
			return null;
		}
	}

	public void clearCache() {
		cache.clear();
	}
}
