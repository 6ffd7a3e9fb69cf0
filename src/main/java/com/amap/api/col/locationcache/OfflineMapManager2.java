/*
 * Manages offline map data: a singleton wraps a static city database, and copy routines restore
 * bundled map files when a file on disk is missing or stale. downloadIfNeeded checks a task's vmap
 * and map files and the file named by its URL, then either completes and possibly resumes the
 * task's downloader or passes the task's current state to it. The city save, delete and lookup
 * methods first call isDatabaseReady, which retries opening the database while the static field is
 * null. Most of them are synchronized on the instance.
 */
package com.amap.api.col.locationcache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 离线地图下载管理。
 *
 */
public class OfflineMapManager2 {
	/**
	 * Volatile so the double-checked locking in getInstance sees a fully built instance.
	 */
	public static volatile OfflineMapManager2 instance = null;
	/**
	 * Static, so every instance shares it; it stays null if createDatabase failed.
	 */
	public static OfflineDatabase database = null;
	public static OfflineMapManager2 backupInstance = null;
	public Context context = null;

	// Types 1 and 2 only keep the context; any other type also opens the database.
	public OfflineMapManager2(Context context, int type) {
		switch (type) {
			case 1:
				this.context = context;
				break;
			case 2:
				this.context = context;
				break;
			default:
				this.context = context;
				database = createDatabase(context);
				break;
		}
	}

	/**
	 * Any Throwable is logged and swallowed, so callers must handle a null result.
	 */
	public static OfflineDatabase createDatabase(Context context) {
		OfflineDatabase db = null;
		try {
			db = new OfflineDatabase(context, DatabaseHolder.getInstance());
		} catch (Throwable t) {
			ErrorLogger.logError(t, "OfflineDB", "getDB");
			t.printStackTrace();
		}
		return db;
	}

	public void downloadIfNeeded(DownloadTask task) {
		if (task == null) return;
		String pinyin = task.getPinyin();
		boolean vmapNeeded = unpackIfMissing(pinyin, context, "vmap/");
		// The rename affects only the map/ check below; the vmap/ check above already used the
		// original name.
		if (pinyin.equals("quanguogaiyaotu")) {
			pinyin = "quanguo";
		}
		String mapPinyin = pinyin;
		boolean mapNeeded = unpackIfMissing(mapPinyin, context, "map/");
		boolean anyNeeded = vmapNeeded || mapNeeded;

		String extraData = task.getUrl();
		// An empty file name skips this check, leaving bres false.
		String fileName = CryptoUtil.getFileNameFromUrl(extraData);
		boolean bres = false;
		Context ctx = context;
		if (!TextUtils.isEmpty(fileName)) {
			String dir = CameraUtil.getMapDir(ctx);
			try {
				// Uses getMapDir and the bare file name, unlike unpackIfMissing, which uses
				// getMapDataDir and appends .dat.
				File f = new File(dir + "map/" + fileName);
				boolean needUnpack = !f.exists() || CryptoUtil.isStale(f);
				if (needUnpack) {
					CryptoUtil.prepareDir(dir + "map/");
					CryptoUtil.copyAsset(fileName, ctx);
					bres = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		anyNeeded = anyNeeded || bres;
		MapDownloader dl = task.downloader;
		// If any of the three checks copied a file, the downloader is completed; resumePending is
		// cleared only on this path.
		if (anyNeeded) {
			dl.complete();
			if (task.resumePending) {
				dl.resume();
			}
			task.resumePending = false;
		} else {
			// Nothing was copied, so the downloader is only synced to the task's current status.
			int state = task.status.getState();
			dl.updateState(state);
		}
	}

	public void saveCity(CityInfo city) {
		synchronized (this) {
			if (!isDatabaseReady()) return;
			// The main record is matched by URL, while entries are keyed by city name.
			String key1 = CityKey.buildUrlSelection(city.url);
			database.update(city, key1);
			String extra = city.entries;
			String spiderFileName = city.cityName;
			if (extra != null && extra.length() > 0) {
				String key = CityEntry.buildSelection(spiderFileName);
				@SuppressWarnings("unchecked")
				ArrayList<CityEntry> old = (ArrayList<CityEntry>) database.query(key, CityEntry.class);
				// Old entries are deleted before insert, so saving twice does not duplicate rows.
				if (old.size() > 0) {
					database.delete(key, CityEntry.class);
				}
				// For example, "a;b;" gives two items, because split drops trailing empty strings.
				String[] items = extra.split(";");
				ArrayList<CityEntry> ents = new ArrayList<CityEntry>();
				for (String item : items) {
					ents.add(new CityEntry(spiderFileName, item));
				}
				database.insert(ents);
			}
		}
	}

	public synchronized void deleteCity(CityInfo city) {
		if (!isDatabaseReady()) return;
		// The key is built from the URL here, whereas deleteByName builds it from a name.
		String key = CityKey.buildUrlSelection(city.url);
		database.delete(key, CityKey.class);
		String entryKey = CityEntry.buildSelection(city.cityName);
		database.delete(entryKey, CityEntry.class);
		String extraKey = CityExtra.buildSelection(city.cityName);
		database.delete(extraKey, CityExtra.class);
	}

	public synchronized String queryFileName(String name) {
		if (!isDatabaseReady()) return null;
		// The argument is matched as a URL; the first match's file name wins.
		String key = CityKey.buildUrlSelection(name);
		@SuppressWarnings("unchecked")
		ArrayList<CityKey> keys = (ArrayList<CityKey>) database.query(key, CityKey.class);
		if (keys.size() > 0) {
			return keys.get(0).fileName;
		}
		return null;
	}

	public static OfflineMapManager2 getInstance(Context context) {
		if (instance == null) {
			synchronized (OfflineMapManager2.class) {
				if (instance == null) {
					// Type 0 takes the default branch and opens the database; the context from the
					// first call is kept and later ones are ignored.
					instance = new OfflineMapManager2(context, 0);
				}
			}
		}
		return instance;
	}

	// Copies the bundled file into place when its .dat file is missing or stale.
	public static boolean unpackIfMissing(String pinyin, Context context, String subDir) {
		// A null or empty name returns false without touching disk.
		if (TextUtils.isEmpty(pinyin)) return false;
		boolean result = false;
		String baseDir = CameraUtil.getMapDataDir(context);
		try {
			File f = new File(baseDir + subDir + pinyin + ".dat");
			boolean needUnpack = !f.exists() || CryptoUtil.isStale(f);
			if (needUnpack) {
				CryptoUtil.prepareDir(baseDir + subDir);
				CryptoUtil.copyAsset(pinyin, context);
				// Reached only if the copy did not throw, so true means the copy finished.
				result = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public synchronized CityInfo getCity(String name) {
		if (!isDatabaseReady()) return null;
		String key = CityKey.buildSelection(name);
		@SuppressWarnings("unchecked")
		ArrayList<CityInfo> cities = (ArrayList<CityInfo>) database.query(key, CityInfo.class);
		if (cities.size() > 0) {
			return cities.get(0);
		}
		return null;
	}

	/**
	 * Not synchronized, unlike the other database methods; returns an empty list when no database
	 * is available.
	 */
	public ArrayList<CityInfo> getAllCities() {
		ArrayList<CityInfo> all = new ArrayList<CityInfo>();
		if (!isDatabaseReady()) return all;
		@SuppressWarnings("unchecked")
		ArrayList<CityInfo> cities = (ArrayList<CityInfo>) database.query("", CityInfo.class);
		for (CityInfo city : cities) {
			all.add(city);
		}
		return all;
	}

	public InputStream openAsset(String path) {
		try {
			return context.getAssets().open(path);
		} catch (IOException e) {
			e.printStackTrace();
			// Callers get null rather than an exception when the asset cannot be opened.
			return null;
		}
	}

	public boolean isDatabaseReady() {
		// Each call retries creation while the database is null; this check is not locked.
		if (database == null) {
			database = createDatabase(context);
		}
		return database != null;
	}

	public synchronized void deleteByName(String nameOrPinyin) {
		if (!isDatabaseReady()) return;
		String key = CityKey.buildSelection(nameOrPinyin);
		database.delete(key, CityKey.class);
		String entryKey = CityEntry.buildSelection(nameOrPinyin);
		database.delete(entryKey, CityEntry.class);
		String extraKey = CityExtra.buildSelection(nameOrPinyin);
		database.delete(extraKey, CityExtra.class);
	}

}
