/*
 * Disk key-value cache with one instance per directory and process, each value stored in its own
 * file. putString and putBytes replace the file and register it with FileSizeLimiter, which tracks
 * total bytes, file count and last-use times and evicts the least recently used files when a limit
 * is exceeded. Reads refresh the use time and check CacheCodec for an optional header of save time
 * and lifetime. An entry that has expired is deleted and reported as null.
 */
package com.quavitec.ag.a03.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;

@NBSInstrumented
public class DataCache {
	/**
	 * Keyed by absolute path plus "_" and the process id; the map itself is not synchronized.
	 */
	private static Map<String, DataCache> instances = new HashMap();
	private FileSizeLimiter diskCache;

	public static DataCache getInstance(Context context) {
		return getInstance(context, "ACache");
	}

	public static DataCache getInstance(Context context, String cacheName) {
		File f;
		// API 21 and later use the files directory, older versions the cache directory. The
		// default limits are 50,000,000 bytes and a count of Integer.MAX_VALUE.
		if (Build.VERSION.SDK_INT >= 21) {
			f = new File(context.getFilesDir().getAbsolutePath(), cacheName);
		} else {
			f = new File(context.getCacheDir().getAbsolutePath(), cacheName);
		}

		return openCache(f, 50000000L, Integer.MAX_VALUE);
	}

	public static DataCache openCache(File file, long max_size, int max_count) {
		// The string form of getAbsoluteFile() equals getAbsolutePath(), so lookup and insert use
		// the same key.
		DataCache cache = instances.get(file.getAbsoluteFile() + getProcessSuffix());
		if (cache == null) {
			cache = new DataCache(file, max_size, max_count);
			instances.put(file.getAbsolutePath() + getProcessSuffix(), cache);
		}

		return cache;
	}

	private static String getProcessSuffix() {
		return "_" + android.os.Process.myPid();
	}

	private DataCache(File dir, long max_size, int max_count) {
		// Throws RuntimeException when the directory is absent and cannot be created.
		if (!dir.exists() && !dir.mkdirs()) {
			throw new RuntimeException("can\'t make dirs in " + dir.getAbsolutePath());
		} else {
			this.diskCache = new FileSizeLimiter(dir, max_size, max_count);
		}
	}

	/**
	 * Deletes the old file first so its size and count leave the totals before the new file is
	 * counted. A null value is stored as an empty string.
	 */
	public void putString(String key, String value) {
		File file = this.diskCache.fileFor(key);
		this.diskCache.deleteFile(key);
		BufferedWriter out = null;

		try {
			if (value == null) {
				value = "";
			}

			out = new BufferedWriter(new FileWriter(file), 1024);
			out.write(value);
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}

			// Runs in finally, so the file is registered even when the write failed.
			this.diskCache.registerFile(file);
		}
	}

	public String getString(String key) {
		// touchFile refreshes the use time, so reads also count as recent use for eviction.
		File file = this.diskCache.touchFile(key);
		if (file.exists()) {
			String valueStr = "";
			BufferedReader in = null;
			boolean expired = false;

			String value;
			try {
				in = new BufferedReader(new FileReader(file));
				StringBuilder sb = new StringBuilder();
				char[] buf = new char[1024];
				int n;
				while((n = in.read(buf)) != -1) {
					sb.append(buf, 0, n);
				}
				valueStr = sb.toString();

				// An expired entry returns null here; the finally block then deletes it after the
				// reader is closed.
				if (CacheCodec.isExpiredString(valueStr)) {
					expired = true;
					return null;
				}

				value = CacheCodec.stripExpiryString(valueStr);
			} catch (IOException e) {
				ThrowableExtension.printStackTrace(e);
				return null;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						ThrowableExtension.printStackTrace(e);
					}
				}

				// an expired entry is removed once its reader is closed
				if (expired) {
					this.remove(key);
				}
			}

			return value;
		} else {
			return null;
		}
	}

	public void putJSONArray(String key, JSONArray value) {
		String str = !(value instanceof JSONArray) ? value.toString() : NBSJSONArrayInstrumentation.toString(value);
		this.putString(key, str);
	}

	/**
	 * Same delete, write and register order as putString, with raw bytes and no null handling of
	 * the data.
	 */
	public void putBytes(String key, byte[] data) {
		File file = this.diskCache.fileFor(key);
		this.diskCache.deleteFile(key);
		FileOutputStream out = null;

		try {
			out = new FileOutputStream(file);
			out.write(data);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}

			this.diskCache.registerFile(file);
		}
	}

	public byte[] getBytes(String key) {
		RandomAccessFile RAFile = null;
		boolean expired = false;

		try {
			File file = this.diskCache.touchFile(key);
			if (file.exists()) {
				RAFile = new RandomAccessFile(file, "r");
				// The whole file is read into one array sized by its length, cast to int.
				byte[] byte_data = new byte[(int)RAFile.length()];
				RAFile.read(byte_data);
				if (!CacheCodec.isExpired(byte_data)) {
					return CacheCodec.stripExpiryBytes(byte_data);
				}

				expired = true;
				return null;
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);

			return null;
		} finally {
			if (RAFile != null) {
				try {
					RAFile.close();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}

			// an expired entry is removed once its file is closed
			if (expired) {
				this.remove(key);
			}
		}

		return null;
	}

	public void putBitmap(String key, Bitmap bitmap) {
		this.putBytes(key, CacheCodec.toBytes(bitmap));
	}

	public Bitmap getBitmap(String key) {
		return this.getBytes(key) == null ? null : CacheCodec.toBitmap(this.getBytes(key));
	}

	/**
	 * Returns false when no file was deleted, including when the key has no file.
	 */
	public boolean remove(String key) {
		return this.diskCache.deleteFile(key);
	}

	@NBSInstrumented
	private static class CacheCodec {
		private static boolean isExpiredString(String data) {
			return isExpired(data.getBytes());
		}

		/**
		 * A missing header or unparsable numbers count as not expired. Example: "0000000001000-60
		 * abc" has save time 1000 ms and lifetime 60 s, so it expires once the clock passes 61000
		 * ms.
		 */
		private static boolean isExpired(byte[] data) {
			String[] times = splitExpiryHeader(data);

			if (times != null && times.length == 2) {
				String saveTimeStr = times[0];

				// Leading zeros are stripped before parsing; an all-zero time becomes empty and
				// fails parsing, which counts as not expired.
				while(saveTimeStr.startsWith("0")) {
					saveTimeStr = saveTimeStr.substring(1, saveTimeStr.length());
				}

				long saveTime;
				long deleteAfter;
				try {
					saveTime = Long.valueOf(saveTimeStr).longValue();
					deleteAfter = Long.valueOf(times[1]).longValue();
				} catch (NumberFormatException e) {
					return false;
				}
				if (System.currentTimeMillis() > saveTime + deleteAfter * 1000L) {
					return true;
				}
			}

			return false;
		}

		private static String stripExpiryString(String data) {
			if (data != null) {
				byte[] result = data.getBytes();
				if (hasExpiryHeader(result)) {
					// 32 is the space character; everything after the first space is the value.
					int firstSpace = data.indexOf(32);
					data = data.substring(firstSpace + 1, data.length());
				}
			}

			return data;
		}

		private static byte[] stripExpiryBytes(byte[] data) {
			if (hasExpiryHeader(data)) {
				int firstSpace = indexOfChar(data, ' ');
				data = copyRange(data, firstSpace + 1, data.length);
			}

			return data;
		}

		/**
		 * A header needs more than 15 bytes, a '-' (45) at index 13 and the first space after
		 * index 14. In "0000000001000-60 abc" the hyphen is at 13 and the space at 16.
		 */
		private static boolean hasExpiryHeader(byte[] data) {
			if (data != null && data.length > 15) {
				int firstHypen = 13;
				return data[firstHypen] == 45 && indexOfChar(data, ' ') > 14;
			} else {
				return false;
			}
		}

		private static String[] splitExpiryHeader(byte[] data) {
			if (hasExpiryHeader(data)) {
				int firstHypen = 13;
				String timeStr = new String(copyRange(data, 0, firstHypen));
				String expiryStr = new String(copyRange(data, firstHypen + 1, indexOfChar(data, ' ')));
				return new String[]{timeStr, expiryStr};
			} else {
				return null;
			}
		}

		private static int indexOfChar(byte[] input, char ch) {
			for(int i = 0; i < input.length; ++i) {
				if (input[i] == ch) {
					return i;
				}
			}

			return -1;
		}

		/**
		 * Throws when from is greater than to. A source shorter than the range leaves zero bytes
		 * at the end of the copy.
		 */
		private static byte[] copyRange(byte[] orig, int from, int to) {
			int newLength = to - from;
			if (newLength < 0) {
				throw new IllegalArgumentException(from + " > " + to);
			} else {
				byte[] copy = new byte[newLength];
				System.arraycopy(orig, from, copy, 0, Math.min(orig.length - from, newLength));
				return copy;
			}
		}

		private static byte[] toBytes(Bitmap bitmap) {
			if (bitmap == null) {
				return null;
			} else {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				return baos.toByteArray();
			}
		}

		private static Bitmap toBitmap(byte[] data) {
			// An empty array gives null instead of a decode.
			return data.length == 0 ? null : NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length);
		}
	}

	public class FileSizeLimiter {
		/**
		 * Synchronized map; evictOldest also holds its lock while iterating, as iteration of a
		 * synchronized map requires.
		 */
		private final Map<File, Long> fileTimes = Collections.synchronizedMap(new HashMap());
		private final long maxSize;
		private final int maxFileCount;
		private final AtomicLong totalSize;
		private final AtomicInteger fileCount;
		protected File cacheDir;

		private FileSizeLimiter(File cacheDir, long maxSize, int maxFileCount) {
			this.cacheDir = cacheDir;
			this.maxSize = maxSize;
			this.maxFileCount = maxFileCount;
			this.totalSize = new AtomicLong();
			this.fileCount = new AtomicInteger();
			this.scanExistingFiles();
		}

		/**
		 * The scan runs on a background thread, so writes right after construction may see totals
		 * without the existing files. Sizes are summed in an int.
		 */
		private void scanExistingFiles() {
			(new Thread(new Runnable() {
				@Override
				public void run() {
					File[] files = FileSizeLimiter.this.cacheDir.listFiles();
					if (files != null) {
						int size = 0;
						int count = 0;
						int length = files.length;

						for(int index = 0; index < length; ++index) {
							File file = files[index];
							size = (int)(size + FileSizeLimiter.this.fileSize(file));
							++count;
							FileSizeLimiter.this.fileTimes.put(file, file.lastModified());
						}

						FileSizeLimiter.this.totalSize.addAndGet(size);
						FileSizeLimiter.this.fileCount.addAndGet(count);
					}

				}
			})).start();
		}

		private void registerFile(File file) {
			// Evicts until one more file fits under the count limit, decrementing the count for
			// each eviction.
			for(int curFileCount = this.fileCount.get(); curFileCount + 1 > this.maxFileCount; curFileCount = this.fileCount.addAndGet(-1)) {
				long freedSize = this.evictOldest();
				this.totalSize.addAndGet(-freedSize);
			}

			this.fileCount.addAndGet(1);
			long valueSize = this.fileSize(file);

			long curTotalSize;
			long freedSize;
			// Evicts oldest files until the new size fits. Example: with a 50,000,000 limit,
			// 49,990,000 used and a 20,000-byte file, evicting a 30,000-byte file leaves
			// 49,960,000, and adding 20,000 fits. The new file is not yet in fileTimes, so it
			// cannot evict itself.
			for(curTotalSize = this.totalSize.get(); curTotalSize + valueSize > this.maxSize; curTotalSize = this.totalSize.addAndGet(-freedSize)) {
				freedSize = this.evictOldest();
			}

			this.totalSize.addAndGet(valueSize);
			Long currentTime = System.currentTimeMillis();
			// Storing the time on the file lets the startup scan rebuild the same use order.
			file.setLastModified(currentTime.longValue());
			this.fileTimes.put(file, currentTime);
		}

		private File touchFile(String key) {
			File file = this.fileFor(key);
			if (file.exists()) {
				Long time = System.currentTimeMillis();
				file.setLastModified(time.longValue());
				this.fileTimes.put(file, time);
			}
			return file;
		}

		private File fileFor(String key) {
			// The file name is the decimal hashCode of the key, so keys with equal hash codes
			// share one file.
			return new File(this.cacheDir, "" + key.hashCode());
		}

		private boolean deleteFile(String key) {
			File f = this.fileFor(key);
			// The size is read before deleting, since the length of a deleted file is 0.
			long size = this.fileSize(f);
			boolean deleted = f.delete();
			if (deleted) {
				this.totalSize.addAndGet(-size);
				this.fileCount.addAndGet(-1);
				this.fileTimes.remove(f);
			}
			return deleted;
		}

		/**
		 * Linear scan for the smallest use time. The size is returned even if the delete fails.
		 */
		private long evictOldest() {
			if (this.fileTimes.isEmpty()) {
				return 0L;
			} else {
				Set<Map.Entry<File, Long>> entries = this.fileTimes.entrySet();

				File oldestFile;
				synchronized(this.fileTimes) {
					oldestFile = null;
					Long oldestTime = null;

					for (Map.Entry<File, Long> entry : entries) {
						if (oldestFile == null) {
							oldestFile = entry.getKey();
							oldestTime = entry.getValue();
						} else {
							Long filetime = entry.getValue();
							if (filetime.longValue() < oldestTime.longValue()) {
								oldestFile = entry.getKey();
								oldestTime = filetime;
							}
						}
					}
				}

				long fileSize = this.fileSize(oldestFile);
				if (oldestFile.delete()) {
					this.fileTimes.remove(oldestFile);
				}

				return fileSize;
			}
		}

		private long fileSize(File file) {
			return file.length();
		}
	}
}
