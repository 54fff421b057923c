package com.gallemex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Two level picture cache: an LruCache in memory and one PNG file per key in a folder under the
 * app's cache folder. The instance is kept in a retained fragment, so it outlives a configuration
 * change of the activity that created it.
 */
public class ImageCache {
	private static final String TAG = "ImageCache";

	private ImageCacheParams cacheParams;
	private LruCache<String, BitmapDrawable> memoryCache;
	private final Object diskCacheLock = new Object();
	private boolean diskCacheReady;

	public static class ImageCacheParams {
		/** Memory cache size in kilobytes. */
		public int memCacheSize = 1024 * 5;
		public File diskCacheDir;
		public boolean memoryCacheEnabled = true;
		public boolean diskCacheEnabled = true;
		public boolean initDiskCacheOnCreate = false;

		public ImageCacheParams(Context context, String diskCacheDirectoryName) {
			diskCacheDir = new File(context.getCacheDir(), diskCacheDirectoryName);
		}

		/** Sets the memory cache size to this share of the VM's maximum memory. */
		public void setMemCacheSizePercent(float percent) {
			// Takes a fraction, not a percentage. For example, 0.25 with a 64 MB heap gives 0.25 *
			// 67108864 / 1024 = 16384 KB, in the kilobyte unit that sizeOf uses.
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}

	private ImageCache(ImageCacheParams cacheParams) {
		this.cacheParams = cacheParams;
		if (cacheParams.memoryCacheEnabled) {
			// The maximum size and sizeOf must stay in the same unit (kilobytes), or the cache
			// holds far more or far less than intended.
			memoryCache = new LruCache<String, BitmapDrawable>(cacheParams.memCacheSize) {
				@Override
				protected int sizeOf(String key, BitmapDrawable value) {
					// size in kilobytes, at least 1 so every entry counts
					int kb = value.getBitmap().getByteCount() / 1024;
					return kb == 0 ? 1 : kb;
				}
			};
		}
		// Without this, the disk folder is created on the first disk read or write.
		if (cacheParams.initDiskCacheOnCreate)
			initDiskCache();
	}

	/**
	 * Returns the ImageCache held by the retained fragment of this FragmentManager, creating it
	 * (and the fragment) with the given params the first time.
	 */
	public static ImageCache getInstance(FragmentManager fragmentManager,
			ImageCacheParams cacheParams) {
		// The cache is found by TAG, so there is one cache per FragmentManager. Once a cache
		// exists, the params of later calls are ignored.
		RetainFragment retainFragment = (RetainFragment) fragmentManager.findFragmentByTag(TAG);
		if (retainFragment == null) {
			retainFragment = new RetainFragment();
			// This commit is allowed even after the activity saved its state. The cache is stored
			// on the fragment object right away, so it does not wait for the transaction to run.
			fragmentManager.beginTransaction().add(retainFragment, TAG).commitAllowingStateLoss();
		}
		// The retained fragment outlives a configuration change, so a recreated activity gets back
		// the same cache with its memory entries.
		ImageCache imageCache = retainFragment.imageCache;
		if (imageCache == null) {
			imageCache = new ImageCache(cacheParams);
			retainFragment.imageCache = imageCache;
		}
		return imageCache;
	}

	private void initDiskCache() {
		// All disk state is read and changed under diskCacheLock, so no read or write runs while
		// another thread is creating the folder.
		synchronized (diskCacheLock) {
			if (!diskCacheReady && cacheParams.diskCacheEnabled) {
				File dir = cacheParams.diskCacheDir;
				// isDirectory is checked first because mkdirs returns false when the folder
				// already exists.
				diskCacheReady = dir.isDirectory() || dir.mkdirs();
				// After a failure diskCacheReady stays false, so every later disk call tries to
				// create the folder again.
				if (!diskCacheReady)
					Log.e(TAG, "cannot create disk cache folder " + dir);
			}
		}
	}

	/** Adds the picture to memory and, if the key has no file yet, to disk. */
	public void addBitmapToCache(String key, BitmapDrawable value) {
		addBitmapOnlyToMemoryCache(key, value);
		addToDiskCache(key, value, false);
	}

	/** Like addBitmapToCache, but replaces a file already stored for the key. */
	public void addToDiskCacheEvenIfExist(String key, BitmapDrawable value) {
		addBitmapOnlyToMemoryCache(key, value);
		addToDiskCache(key, value, true);
	}

	public void addBitmapOnlyToMemoryCache(String key, BitmapDrawable value) {
		// A null key or value is dropped here, because LruCache.put throws on null.
		if (key == null || value == null)
			return;
		if (memoryCache != null)
			memoryCache.put(key, value);
	}

	public BitmapDrawable getBitmapFromMemCache(String key) {
		if (memoryCache == null)
			return null;
		// A null key throws NullPointerException from LruCache.get.
		return memoryCache.get(key);
	}

	/** Reads the stored picture of this key from disk; null when there is none. */
	public Bitmap getBitmapFromDiskCache(String key) {
		// This is checked before initDiskCache, so a disabled disk cache never creates the folder.
		if (!cacheParams.diskCacheEnabled)
			return null;
		initDiskCache();
		synchronized (diskCacheLock) {
			if (!diskCacheReady)
				return null;
			File file = fileForKey(key);
			if (!file.exists())
				return null;
			// decodeFile returns null for a file it cannot decode, as it does for a missing file.
			return BitmapFactory.decodeFile(file.getPath());
		}
	}

	private void addToDiskCache(String key, BitmapDrawable value, boolean overwrite) {
		if (key == null || value == null || !cacheParams.diskCacheEnabled)
			return;
		initDiskCache();
		synchronized (diskCacheLock) {
			if (!diskCacheReady)
				return;
			File file = fileForKey(key);
			// Without overwrite, the first file stored for a key stays, so addBitmapToCache never
			// replaces it.
			if (file.exists() && !overwrite)
				return;
			OutputStream out = null;
			try {
				out = new FileOutputStream(file);
				// PNG is lossless, so the quality value of 100 has no effect.
				value.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				// Write errors are only logged; the caller gets no result either way.
				Log.e(TAG, "addToDiskCache", e);
			} finally {
				try {
					if (out != null)
						out.close();
				} catch (IOException e) {
					Log.e(TAG, "addToDiskCache", e);
				}
			}
		}
	}

	/** One file per key, named by the MD5 of the key so any key is a safe file name. */
	private File fileForKey(String key) {
		String name;
		try {
			// Each byte becomes two hex digits, so the 16-byte MD5 gives a 32-character file name.
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			name = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// The fallback name is the key's hashCode, so two different keys can share one file.
			name = String.valueOf(key.hashCode());
		} catch (IOException e) {
			name = String.valueOf(key.hashCode());
		}
		return new File(cacheParams.diskCacheDir, name);
	}

	/** Headless fragment that keeps the cache across configuration changes. */
	public static class RetainFragment extends Fragment {
		private ImageCache imageCache;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// With this, the fragment and the cache it holds are kept when the activity is
			// recreated.
			setRetainInstance(true);
		}
	}
}
