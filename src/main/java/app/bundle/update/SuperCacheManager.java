/*
 * Manages cached resource bundles kept on disk. Downloaded zip archives are unpacked into
 * directories under dataPath, and a BundleInfo is built for each from its manifest.json and
 * checked file by file against md5 hashes. The set of BundleInfo records is saved as
 * bundleinfos.json. Records live in two concurrent maps, one keyed by module and one keyed by
 * domain, and are loaded from disk lazily on the first query; a separate debug set is built by
 * scanning the directories under debugDataPath. Unpacking, removing and disabling change the
 * in-memory maps and then save them, either at once or through a save task posted to the
 * CacheThread handler. setDataPath must run before loading or unpacking, because bundleinfos.json
 * and the unpacked bundles are located under dataPath.
 */
package app.bundle.update;

import app.config.ConfigReader;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.uc.sdk.supercache.bundle.ApiInfo;
import com.uc.sdk.supercache.bundle.BundleInfo;
import com.uc.sdk.supercache.bundle.BundleManifest;
import com.uc.sdk.supercache.bundle.BundleMeta;
import com.uc.sdk.supercache.bundle.FileInfo;
import com.uc.sdk.supercache.interfaces.IMonitor;

import app.util2.AppUtils;
import app.cache.thread.CacheThread;
import app.cache.thread.MainHandler;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SuperCacheManager {

	/**
	 * Set inside loadBundleInfos as soon as bundleinfos.json proves readable, before parsing. It
	 * is volatile so that ensureBundleInfosLoaded can test it without taking the lock. When the
	 * file is missing it stays false, so each later query tries the load again.
	 */
	public volatile boolean bundleInfosLoaded = false;
	/**
	 * Set only at the end of a successful directory scan in loadDebugBundleInfos.
	 */
	public volatile boolean debugBundleInfosLoaded = false;

	// bundles keyed by module
	public final Map<String, BundleInfo> bundleInfos;
	/**
	 * Filled only by loadDebugBundleInfos, keyed by the module named in each debug directory's
	 * manifest.
	 */
	public final Map<String, BundleInfo> debugBundleInfos;
	// bundles keyed by domain
	public final Map<String, List<BundleInfo>> domainBundleInfos;
	/**
	 * Per-domain lists are CopyOnWriteArrayList instances created in addToDomainMap. Only valid
	 * bundles whose cacheType is not -1 are ever added, and a domain whose list has been emptied
	 * keeps its key.
	 */
	public final Map<String, List<BundleInfo>> debugDomainBundleInfos;
	/**
	 * This class only reads entries and removes entries from this cache; it never puts entries
	 * into it.
	 */
	public LruCache<String, BundleInfo> bundleLruCache;

	/**
	 * After setDataPath this is the given path plus "supercache" and a trailing separator; until
	 * then it is null. It holds bundleinfos.json and one directory per module.
	 */
	public String dataPath;
	public String debugDataPath;
	/**
	 * Read from the config key super_cache_max_size, with 60 as the default.
	 */
	public int cacheSize;

	public static String getTag() {
		return "d";
	}

	public SuperCacheManager() {
		Logger.Holder.INSTANCE.info("h.c.j.a.d", "==SuperCacheManager, initializing...");
		bundleInfos = new ConcurrentHashMap<>();
		debugBundleInfos = new ConcurrentHashMap<>();
		domainBundleInfos = new ConcurrentHashMap<>();
		debugDomainBundleInfos = new ConcurrentHashMap<>();
		// LruCache rejects a maximum size that is not positive, so a configured 0 or -5 is clamped
		// to a capacity of 1.
		cacheSize = ConfigReader.getInt("super_cache_max_size", 60);
		this.bundleLruCache = new LruCache<>(cacheSize > 0 ? cacheSize : 1);
	}

	/**
	 * Receives the bundle list on the main thread through onBundleInfoListReturn.
	 */
	public interface BundleInfoListCallback {

		void onBundleInfoList(List<BundleInfo> bundleInfoList);
	}

	/**
	 * Triggers the lazy load, then returns a new list built from the map's values, so callers can
	 * change the result without touching the map. Bundles disabled with cacheType -1 are included,
	 * because disabling does not remove them from bundleInfos.
	 */
	public List<BundleInfo> getBundleInfoList() {
		Logger.Holder.INSTANCE.info(getTag(), "==getBundleInfoListSync");
		ensureBundleInfosLoaded();
		return new ArrayList<>(bundleInfos.values());
	}

	/**
	 * Loads the bundle list on the work thread and hands it to the callback on the main thread.
	 */
	public void getBundleInfoListAsync(final BundleInfoListCallback callback) {
		Logger.Holder.INSTANCE.info(getTag(), "==getBundleInfoListAsync, getter: " + callback);

		CacheThread.getInstance().handler.post(new Runnable() {
			@Override
			public void run() {
				// The disk load and parse happen here on the CacheThread; only the delivery hops
				// back to the main thread.
				final List<BundleInfo> list = getBundleInfoList();
				onBundleInfoListReturn(callback, list);
			}
		});
	}

	/**
	 * Posts the delivery to the main handler. A null getter is checked there and the result is
	 * dropped; an empty list is still delivered.
	 */
	public final void onBundleInfoListReturn(final BundleInfoListCallback getter, final List<BundleInfo> bundleInfoList) {
		Logger.Holder.INSTANCE.info(getTag(), "==onBundleInfoListReturn, getter: " + getter + " list: " + bundleInfoList);

		MainHandler.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getter != null) {
					getter.onBundleInfoList(bundleInfoList);
				}
			}
		});
	}

	/**
	 * Returns null when the module is unknown or when the load from disk failed.
	 */
	public BundleInfo getBundleInfo(String module) {
		Logger.Holder.INSTANCE.info(getTag(), "==getBundleInfoSync, module: " + module);
		ensureBundleInfosLoaded();
		return bundleInfos.get(module);
	}

	/**
	 * Always returns a copy and never null, so an unknown domain yields an empty list. Invalid and
	 * disabled bundles are absent, because addToDomainMap skips them and disableBundle takes them
	 * out.
	 */
	public List<BundleInfo> getBundleInfoListByDomain(String domain) {
		Logger.Holder.INSTANCE.info(getTag(), "==getBundleInfoListSync, domain: " + domain);
		ensureBundleInfosLoaded();
		final List<BundleInfo> list = domainBundleInfos.get(domain);
		return list != null ? new ArrayList<>(list) : new ArrayList<BundleInfo>();
	}

	/**
	 * The debug set is scanned from disk once; later calls reuse it until a scan succeeds.
	 */
	public List<BundleInfo> getDebugBundleInfoList() {
		Logger.Holder.INSTANCE.info(getTag(), "==getDebugBundleInfoListSync");
		ensureDebugBundleInfosLoaded();
		return new ArrayList<>(debugBundleInfos.values());
	}

	public BundleInfo getDebugBundleInfo(String module) {
		Logger.Holder.INSTANCE.info(getTag(), "==getDebugBundleInfoSync, module: " + module);
		ensureDebugBundleInfosLoaded();
		return debugBundleInfos.get(module);
	}

	public List<BundleInfo> getDebugBundleInfoListByDomain(String domain) {
		Logger.Holder.INSTANCE.info(getTag(), "==getDebugBundleInfoListSync, domain: " + domain);
		ensureDebugBundleInfosLoaded();
		final List<BundleInfo> list = debugDomainBundleInfos.get(domain);
		return list == null ? new ArrayList<BundleInfo>() : new ArrayList<>(list);
	}

	/**
	 * A burst of calls, for example three removals in a row, leaves one queued save. That save
	 * writes the maps as they are when it runs, not as they were at each call.
	 */
	public void saveBundleInfos() {
		Logger.Holder.INSTANCE.info(getTag(), "==saveBundleInfos, post to work thread...");
		// drop a pending save so that only one runs
		CacheThread.getInstance().handler.removeCallbacks(saveTask);
		CacheThread.getInstance().handler.post(saveTask);
	}

	/**
	 * Kept as a single shared instance because removeCallbacks matches runnables by identity. A
	 * fresh Runnable per call would never be found and dropped.
	 */
	public final Runnable saveTask = new Runnable() {
		@Override
		public void run() {
			runSaveBundleInfos(SuperCacheManager.this);
		}
	};

	/**
	 * Returns whether the write of bundleinfos.json succeeded.
	 */
	public static boolean runSaveBundleInfos(final SuperCacheManager manager) {
		return manager.saveBundleInfosSync();
	}

	/**
	 * Checks every resource file of the bundle against the md5 stored as its name.
	 * @param info the bundle to check
	 * @return true if all files match
	 */
	public final boolean checkBundleMd5(final BundleInfo info) {
		Logger.Holder.INSTANCE.info("h.c.j.a.d", "==checkBundleMd5, module: " + info.module + " md5: " + info.md5);

		// A bundle with no resource map counts as invalid.
		final Map<String, FileInfo> resMap = info.resMap;
		if (resMap == null) {
			return false;
		}
		final String pathParent = info.path;

		for (FileInfo fileInfo : resMap.values()) {
			if (fileInfo == null) {
				continue;
			}
			final String md5Expected = fileInfo.name;
			// Entries with an empty name are skipped, so they can never fail the check.
			if (TextUtils.isEmpty(md5Expected)) {
				continue;
			}

			// The file is resolved inside the bundle's own directory.
			final File file = new File(pathParent, md5Expected);
			boolean match = true;
			if(file.exists() && file.isFile() && !TextUtils.isEmpty(md5Expected)) {
				String md5Actual = "";
				try {
					md5Actual = AppUtils.computeFileMd5(file, 5000L);
					if(!TextUtils.isEmpty(md5Actual)) {
						// The expected value is trimmed and lower-cased before the comparison, so
						// a name " ABC123 " matches a computed "abc123". The computed value is
						// compared exactly as returned.
						match = md5Expected.trim().toLowerCase(Locale.ENGLISH).equals(md5Actual);
					}else{
						match = false;
					}
				} catch (IOException e) {
					e.printStackTrace();
					match = md5Expected.trim().toLowerCase(Locale.ENGLISH).equals(md5Actual);
				}
			}else{
				// A missing file, or a directory at that path, counts as a mismatch.
				match = false;
			}

			// The first mismatch ends the check. VALIDATE_FAILED is reported with that file's
			// path, and the remaining files are not hashed.
			if (!match) {
				Logger.Holder.INSTANCE.info("h.c.j.a.d", "match failed @file: " + file.getAbsolutePath());
				Bundle param = new Bundle();
				param.putString("file", file.getAbsolutePath());
				Monitor.Holder.INSTANCE.reportBundleStatus(info, IMonitor.BundleStatus.VALIDATE_FAILED, param);
				return false;
			}
		}

		Logger.Holder.INSTANCE.info("h.c.j.a.d", "matched!");
		// Also reached when every entry was skipped or the map is empty.
		return true;
	}

	/**
	 * Returns null after a Monitor report when manifest.json cannot be read, cannot be parsed, or
	 * has no res list. The meta argument is used only for those reports and may be null, as
	 * loadDebugBundleInfos passes. The downloadUrl, md5, cacheType and valid fields are left for
	 * the caller to fill.
	 */
	public final BundleInfo buildBundleInfo(final String bundleDirPath, final BundleMeta meta) {
		Logger.Holder.INSTANCE.info("h.c.j.a.d", "==buildBundleInfo, bundleDirPath: " + bundleDirPath);

		final File mFile = new File(bundleDirPath, "manifest.json");
		final byte[] mData = AppUtils.readFileBytes(mFile);
		if (mData == null) {
			Bundle param = new Bundle();
			param.putString("path", bundleDirPath);
			Monitor.Holder.INSTANCE.reportBundleStatus(meta, IMonitor.BundleStatus.BUILD_FAILED_READ, param);
			return null;
		}

		BundleManifest manifest = null;
		// The bytes are decoded with the platform default charset.
		String mDataStr = new String(mData);
		try {
			manifest = JSON.parseObject(mDataStr, BundleManifest.class);
		} catch (final Throwable e) {
			Logger logger = Logger.Holder.INSTANCE;
			if (logger.isEnabled()) {
				logger.delegate.error("h.c.j.a.d", "json parse error!", e);
				logger.log("h.c.j.a.d", "json parse error!", e);
			}
			Bundle param = new Bundle();
			param.putString("msg", e.getMessage());
			param.putString("path", bundleDirPath);
			Monitor.Holder.INSTANCE.reportBundleStatus(meta, IMonitor.BundleStatus.BUILD_FAILED_WITH_EXCEPTION, param);
		}
		if (manifest == null || manifest.res == null) {
			Bundle param = new Bundle();
			param.putString("path", bundleDirPath);
			Monitor.Holder.INSTANCE.reportBundleStatus(meta, IMonitor.BundleStatus.BUILD_FAILED_PARSE, param);
			return null;
		}

		final BundleInfo bundleInfo = new BundleInfo();
		// The value 2 marks a record in the current layout; convertBundleInfos rebuilds any stored
		// record whose dataVer differs.
		bundleInfo.dataVer = 2;
		bundleInfo.module = manifest.module;
		bundleInfo.version = manifest.version;
		bundleInfo.path = bundleDirPath;
		// The manifest file's modification time in milliseconds, stored as a string.
		bundleInfo.lastModified = String.valueOf(mFile.lastModified());

		// Starts from the domains the manifest declares and is extended with the host of each
		// resource URL.
		final Set<String> domainSet = manifest.domains != null ? new HashSet<>(manifest.domains) : new HashSet<>();
		final List<FileInfo> fileInfos = manifest.res;
		final Map<String, FileInfo> resMap = new HashMap<>(fileInfos.size());
		for (final FileInfo f : fileInfos) {
			f.mimeType = f.mimeType;
			f.encoding = f.encoding;
			f.headers = f.headers;

			final String domain = Uri.parse(f.url).getHost();
			// Resources with matchType 2 do not add their host. A relative URL has no host, so it
			// adds nothing either.
			if(f.matchType != 2 && domain != null) {
				domainSet.add(domain);
			}

			// flag bundles that have resources without a scheme
			if(TextUtils.isEmpty(AppUtils.getScheme(f.url))) {
				// The bits are OR-ed across all resources. For example, a bundle holding one
				// matchType 1 resource, one matchType 2 resource and one URL without a scheme ends
				// with resFlag 7.
				bundleInfo.resFlag |= 4;
			}

			// key of the resource in the map
			final String url;
			// matchType 1 keys the resource by the URL returned from
			// AppUtils.stripQueryAndFragment and sets bit 1. matchType 2 keeps the full URL and
			// sets bit 2. Any other matchType keeps the full URL and sets no bit.
			if(f.matchType == 1) {
				bundleInfo.resFlag |= 1;
				url = AppUtils.stripQueryAndFragment(f.url);
			}else{
				if(f.matchType == 2) {
					bundleInfo.resFlag |= 2;
				}
				url = f.url;
			}
			// When two resources produce the same key, the later one replaces the earlier one in
			// resMap.
			resMap.put(url, f);
		}

		bundleInfo.domains = domainSet;
		bundleInfo.resMap = resMap;

		// turn a plain apiList into ApiInfo entries
		for(FileInfo fileInfo : fileInfos) {
			// Runs only when apiInfoList is still null, so an explicit list in the manifest wins.
			// Each plain URL becomes an ApiInfo with type 0, matchType 0 and the resource's
			// apiTimeout.
			if(fileInfo.apiList != null && fileInfo.apiInfoList == null) {
				List<ApiInfo> list = new ArrayList<>();
				for(String url : fileInfo.apiList) {
					ApiInfo apiInfo = new ApiInfo();
					apiInfo.url = url;
					apiInfo.type = 0;
					apiInfo.matchType = 0;
					apiInfo.apiTimeout = fileInfo.apiTimeout;
					list.add(apiInfo);
				}
				fileInfo.apiInfoList = list;
			}
		}

		return bundleInfo;
	}

	/**
	 * A null version matches any stored version; a different version returns false and changes
	 * nothing. The bundle stays in bundleInfos and on disk.
	 */
	public boolean disableBundle(String module, String version, boolean doSave) {
		final BundleInfo bundleInfo = bundleInfos.get(module);
		if (bundleInfo != null) {
			if (version != null && !TextUtils.equals(version, bundleInfo.version)) {
				return false;
			}
			// This call must come before cacheType is set to -1, because removeFromDomainMap
			// ignores bundles that are already disabled and would leave this one listed.
			removeFromDomainMap(domainBundleInfos, bundleInfo);
			bundleInfo.cacheType = -1;
			if (doSave) {
				saveBundleInfos();
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns a one-element list, or null rather than an empty list when nothing usable is cached.
	 * A disabled entry found here is evicted on read.
	 */
	public List<BundleInfo> getCachedBundleInfoList(String module) {
		BundleInfo bundleInfo = bundleLruCache.get(module);
		if (bundleInfo != null) {
			if (bundleInfo.cacheType != -1) {
				List<BundleInfo> list = new ArrayList<>();
				list.add(bundleInfo);
				return list;
			} else {
				// disabled bundles leave the cache
				bundleLruCache.remove(module);
			}
		}

		return null;
	}

	/**
	 * Returns false when the module is unknown or the version does not match. Otherwise the bundle
	 * is taken out of the domain map, the LRU cache and bundleInfos, in that order, and its
	 * directory is deleted either inline or by a runnable posted to the CacheThread.
	 */
	public final boolean removeBundle(String module, String version, boolean saveAfter, boolean removeAsync) {
		Logger.Holder.INSTANCE.info(getTag(), "==removeBundle, module: " + module);
		boolean success = false;
		BundleInfo bundleInfo = bundleInfos.get(module);
		if (bundleInfo != null) {
			if(version != null) {
				// only remove the given version
				if(!TextUtils.equals(version, bundleInfo.version)) {
					return false;
				}
			}
			removeFromDomainMap(domainBundleInfos, bundleInfo);
			// The cache is searched by identity over a snapshot, so the removals below do not
			// disturb the iteration. Every key that points at this instance is evicted.
			Set<Map.Entry<String, BundleInfo>> entries = bundleLruCache.snapshot().entrySet();
			for(Map.Entry<String, BundleInfo> entry : entries) {
				if(entry.getValue() == bundleInfo) {
					bundleLruCache.remove(entry.getKey());
				}
			}
			bundleInfos.remove(module);

			final String dirPath = bundleInfo.path;
			if (removeAsync) {
				Logger.Holder.INSTANCE.info("h.c.j.a.d", "==deleteFilesAsync, dir: " + dirPath);
				CacheThread.getInstance().handler.post(new DeleteFilesRunnable(this, dirPath));
			} else {
				AppUtils.deleteFile(dirPath);
			}
			if (saveAfter) {
				saveBundleInfos();
			}
			success = true;
		}
		return success;
	}

	/**
	 * Removes the given bundles and saves once afterwards.
	 * @param bundles the bundles to remove
	 */
	public void removeBundles(List<BundleInfo> bundles) {
		Logger.Holder.INSTANCE.info(getTag(), "==removeBundles");
		for (BundleInfo bundle : bundles) {
			// Each removal still checks the stored version and defers file deletion to the work
			// thread. The single save happens after the loop.
			removeBundle(bundle.module, bundle.version, false, true);
		}
		saveBundleInfos();
	}

	/**
	 * Flow: unzip into the temporary directory, build the info from its manifest, copy the
	 * download data from the meta, verify md5, replace any installed bundle, rename the directory,
	 * register the bundle and save. The failure branches after the existence check delete the zip,
	 * and those after the build also delete the temporary directory. An exception only reports and
	 * returns false.
	 */
	public boolean unpackBundleSync(final BundleMeta bundle, final String filePath) {
		Logger.Holder.INSTANCE.info("h.c.j.a.d", "==unpackBundleSync, bundle: " + bundle + " filePath: " + filePath);
		Monitor.Holder.INSTANCE.reportBundleStatus(bundle, IMonitor.BundleStatus.UNPACK_START, null);

		ensureBundleInfosLoaded();

		final String module = bundle.module;

		File zipFile = new File(filePath);
		if(!zipFile.exists()) {
			Logger.Holder.INSTANCE.info("h.c.j.a.d", "zip file not exist!, filePath: " + filePath);
			Monitor.Holder.INSTANCE.reportBundleStatus(bundle, IMonitor.BundleStatus.UNZIP_FILE_NOT_EXIST, null);
			return false;
		}

		// unzip into a temporary directory first, then rename it to the module name
		final File fileNew = new File(dataPath, module + "_new");
		final String pathNew = fileNew.getAbsolutePath();

		BundleInfo bundleInfoLoaded = null;

		try {
			// Refuses a module name that resolves outside dataPath. For example, "../x" gives
			// "x_new" beside the supercache directory.
			if (!isInDataPath(fileNew)) {
				Logger.Holder.INSTANCE.error("h.c.j.a.d", "invalid module name, module: " + module);
				zipFile.delete();
				return false;
			}

			AppUtils.unzip(zipFile.getAbsolutePath(), fileNew.getAbsolutePath());

			if (!fileNew.exists()) {
				Logger.Holder.INSTANCE.info("h.c.j.a.d", "unzip file failed!, filePath: " + filePath);
				Monitor.Holder.INSTANCE.reportBundleStatus(bundle, IMonitor.BundleStatus.UNZIP_FAILED, null);
				zipFile.delete();
				return false;
			}

			// UNPACK_BUILD is reported whether the build succeeded or not, with the result in the
			// success parameter.
			bundleInfoLoaded = buildBundleInfo(pathNew, bundle);
			Bundle param = new Bundle();
			param.putString("success", String.valueOf(bundleInfoLoaded != null));
			Monitor.Holder.INSTANCE.reportBundleStatus(bundle, IMonitor.BundleStatus.UNPACK_BUILD, param);
			if (bundleInfoLoaded == null) {
				Logger.Holder.INSTANCE.error("h.c.j.a.d", "error when building bundle info,  bundle dir: " + fileNew.getAbsolutePath());
				zipFile.delete();
				AppUtils.deleteRecursively(fileNew);
				return false;
			}

			// buildBundleInfo does not fill these fields, so they come from the download meta.
			bundleInfoLoaded.downloadUrl = bundle.downloadUrl;
			bundleInfoLoaded.md5 = bundle.md5;
			bundleInfoLoaded.cacheType = bundle.cacheType;
			// The valid flag must be stored because addToDomainMap ignores bundles that are not
			// valid.
			bundleInfoLoaded.valid = checkBundleMd5(bundleInfoLoaded);
			if (!bundleInfoLoaded.valid) {
				Logger.Holder.INSTANCE.error("h.c.j.a.d", "new bundle is NOT VALID! bundle: " + bundleInfoLoaded);
				zipFile.delete();
				AppUtils.deleteRecursively(fileNew);
				return false;
			}

			// The final directory uses the module named in the manifest, which can differ from the
			// meta's module, so the path is checked against dataPath again.
			final File moduleFile = new File(dataPath, bundleInfoLoaded.module);
			if (TextUtils.isEmpty(bundleInfoLoaded.module) || !isInDataPath(moduleFile)) {
				Logger.Holder.INSTANCE.error("h.c.j.a.d", "invalid module name in manifest, module: " + bundleInfoLoaded.module);
				zipFile.delete();
				AppUtils.deleteRecursively(fileNew);
				return false;
			}

			// Installed records under both the manifest's module and the meta's module are
			// removed, each with its own stored version so the version always matches. Files are
			// deleted inline so the directory is free before the rename. The save is left to the
			// end.
			final BundleInfo oldBundleLoaded = bundleInfos.get(bundleInfoLoaded.module);
			if(oldBundleLoaded != null) {
				removeBundle(oldBundleLoaded.module, oldBundleLoaded.version, false, false);
			}
			final BundleInfo oldBundle = bundleInfos.get(bundle.module);
			if (oldBundle != null) {
				removeBundle(oldBundle.module, oldBundle.version, false, false);
			}

			// Only a bundle already installed under the manifest's module counts as an upgrade.
			boolean isUpgrade = oldBundleLoaded != null;
			if (isUpgrade) {
				Bundle upgradeParam = new Bundle();
				upgradeParam.putString("oldVer", oldBundleLoaded.version);
				upgradeParam.putString("oldMd5", oldBundleLoaded.md5);
				Monitor.Holder.INSTANCE.reportBundleStatus(bundle, IMonitor.BundleStatus.UNPACK_REPLACE, upgradeParam);
			}

			// A leftover directory with no record is deleted so the rename has a free target.
			if (moduleFile.exists()) {
				AppUtils.deleteRecursively(moduleFile);
			}
			boolean renameR = fileNew.renameTo(moduleFile);
			// If the rename fails, the bundle is still registered below, with its path pointing at
			// the temporary directory.
			if (renameR) {
				bundleInfoLoaded.path = moduleFile.getAbsolutePath();
			}

			Bundle renameParam = new Bundle();
			renameParam.putString("isUpgrade", String.valueOf(isUpgrade));
			renameParam.putString("success", String.valueOf(renameR));
			Monitor.Holder.INSTANCE.reportBundleStatus(bundle, IMonitor.BundleStatus.UNZIP_RENAME, renameParam);

			zipFile.delete();

		} catch (final Throwable e) {
			Logger logger = Logger.Holder.INSTANCE;
			String message = "error when unzipping!, filePath: " + filePath;
			if (logger.isEnabled()) {
				logger.delegate.error("h.c.j.a.d", message, e);
				logger.log("h.c.j.a.d", message, e);
			}
			Bundle param = new Bundle();
			param.putString("msg", e.getMessage());
			Monitor.Holder.INSTANCE.reportBundleStatus(bundle, IMonitor.BundleStatus.UNZIP_FAILED_WITH_EXCEPTION, param);
			return false;
		}

		// Registration happens only on the success path, after the try block.
		bundleInfos.put(bundleInfoLoaded.module, bundleInfoLoaded);
		addToDomainMap(domainBundleInfos, bundleInfoLoaded);

		Bundle resultParam = new Bundle();
		resultParam.putString("success", String.valueOf(bundleInfoLoaded.valid));
		Monitor.Holder.INSTANCE.reportBundleStatus(bundle, IMonitor.BundleStatus.UNPACK_FINISHED, resultParam);

		// A failed write returns false even though the bundle is already registered in memory.
		return saveBundleInfosSync();
	}

	private boolean isInDataPath(File file) throws IOException {
		// An empty dataPath falls back to the current directory.
		final File base = TextUtils.isEmpty(dataPath) ? new File("") : new File(dataPath);
		String basePath = base.getCanonicalPath();
		// Canonical paths drop the trailing separator, so one is added back. Without it,
		// "/data/supercache2/m" would count as inside "/data/supercache".
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * The result is discarded; the outcome is visible only through the Monitor reports.
	 */
	public void unpackBundleAsync(final BundleMeta bundle, final String filePath) {
		Logger.Holder.INSTANCE.info(getTag(), "==unpackBundleAsync, bundle: " + bundle);

		CacheThread.getInstance().handler.post(new Runnable() {
			@Override
			public void run() {
				unpackBundleSync(bundle, filePath);
			}
		});
	}

	/**
	 * For example, "/d/supercache/m" becomes "/d/supercache/m.zip".
	 */
	public String getZipPath(String currentDirPath) {
		return currentDirPath + ".zip";
	}

	/**
	 * Synchronized on the manager, the same lock that loading and saving use. The map argument
	 * selects the regular or the debug index. Calling it twice for one bundle lists that bundle
	 * twice under each of its domains.
	 */
	public final synchronized void addToDomainMap(Map<String, List<BundleInfo>> domainBundleInfos, BundleInfo bundleInfo) {
		if (!bundleInfo.valid || bundleInfo.cacheType == -1) {
			return;
		}
		Set<String> domains = bundleInfo.domains;
		if (domains == null) {
			return;
		}
		for (String domain : domains) {
			List<BundleInfo> list = domainBundleInfos.get(domain);
			if (list == null) {
				list = new CopyOnWriteArrayList<>();
				domainBundleInfos.put(domain, list);
			}
			list.add(bundleInfo);
		}
	}

	/**
	 * The skip condition mirrors addToDomainMap, since such bundles were never listed. Removal
	 * relies on the list's remove, one occurrence per call.
	 */
	public final synchronized void removeFromDomainMap(Map<String, List<BundleInfo>> domainBundleInfos, BundleInfo bundleInfo) {
		if (!bundleInfo.valid || bundleInfo.cacheType == -1) {
			return;
		}
		Set<String> domains = bundleInfo.domains;
		if (domains == null) {
			return;
		}
		for (String domain : domains) {
			List<BundleInfo> list = domainBundleInfos.get(domain);
			if (list != null) {
				list.remove(bundleInfo);
			}
		}
	}

	public final boolean loadBundleInfos() {
		// The lock keeps concurrent first queries from parsing and indexing the file twice. The
		// flag checked here covers callers that waited on the lock.
		synchronized (this) {
			if (bundleInfosLoaded) {
				return true;
			}
			final File bundleInfoFile = new File(dataPath, "bundleinfos.json");
			Logger.Holder.INSTANCE.info(getTag(), "==loadBundleInfosSync, file: " + bundleInfoFile.getAbsolutePath());
			if (!bundleInfoFile.exists() || !bundleInfoFile.isFile() || !bundleInfoFile.canRead()) {
				Logger.Holder.INSTANCE.error(getTag(), "load failed! file not exist / not readable");
				Bundle param = new Bundle();
				param.putString("exist", String.valueOf(bundleInfoFile.exists()));
				param.putString("isFile", String.valueOf(bundleInfoFile.isFile()));
				param.putString("canRead", String.valueOf(bundleInfoFile.canRead()));
				Monitor.Holder.INSTANCE.reportSdkStatus(IMonitor.SDKStatus.MANAGER_READ_FAILED, param);
				return false;
			}
			bundleInfosLoaded = true;
			boolean clear = false;
			// When the read returns null, failure is reported and false returned, but the loaded
			// flag is already set, so the load is not retried.
			final byte[] data = AppUtils.readFileBytes(bundleInfoFile);
			if (data != null) {
				Map<String, BundleInfo> bundleInfosTmp = null;
				String dataStr = new String(data);
				try {
					// Feature.OrderedField keeps the field order found in the file.
					bundleInfosTmp = JSON.parseObject(dataStr, new TypeReference<Map<String, BundleInfo>>() {
					}, Feature.OrderedField);
				} catch (final Throwable e) {
					Logger logger = Logger.Holder.INSTANCE;
					if (logger.isEnabled()) {
						logger.delegate.error(getTag(), "json parse error!", e);
						logger.log(getTag(), "json parse error!", e);
					}
				Bundle param = new Bundle();
				param.putString("length", String.valueOf(dataStr.length()));
				param.putString("msg", e.getMessage());
				Monitor.Holder.INSTANCE.reportSdkStatus(IMonitor.SDKStatus.MANAGER_READ_FAILED_WITH_EXCEPTION, param);
				}
				// A failed or empty parse leaves the in-memory maps as they were and still returns
				// true.
				if (bundleInfosTmp != null && bundleInfosTmp.size() > 0) {
					// drop null keys and null entries
					if(bundleInfosTmp.containsKey(null)) {
						bundleInfosTmp.remove(null);
						clear = true;
					}
					// Keys with null values are collected first and removed afterwards; removing
					// them while iterating keySet could throw ConcurrentModificationException.
					List<String> removeList = new ArrayList<>();
						for(String key : bundleInfosTmp.keySet()) {
							if(bundleInfosTmp.get(key) == null) {
								removeList.add(key);
								clear = true;
							}
						}
						for(String key : removeList) {
							bundleInfosTmp.remove(key);
						}
					if (clear) {
						Bundle param = new Bundle();
						// The whole file content is attached to the parse-error report.
						param.putString("content", dataStr);
						param.putString("length", String.valueOf(dataStr.length()));
						param.putString("count", String.valueOf(bundleInfosTmp.size()));
						Monitor.Holder.INSTANCE.reportSdkStatus(IMonitor.SDKStatus.MANAGER_PARSE_ERROR, param);
					}
					final Map<String, BundleInfo> mapTmp = convertBundleInfos(bundleInfosTmp);
					// The map is replaced as a whole, and the domain index is rebuilt from the new
					// entries.
					this.bundleInfos.clear();
					bundleInfos.putAll(mapTmp);
					for (BundleInfo bundleInfo : this.bundleInfos.values()) {
						addToDomainMap(domainBundleInfos, bundleInfo);
					}
					// Queues a save so that converted and cleaned records are written back.
					saveBundleInfos();
				}
				Logger.Holder.INSTANCE.info(getTag(), "done loading bundles, count: " + this.bundleInfos.size());
				return true;
			} else {
				Logger.Holder.INSTANCE.error(getTag(), "load failed! file not exist / not readable");
				Bundle param = new Bundle();
				param.putString("exist", String.valueOf(bundleInfoFile.exists()));
				param.putString("isFile", String.valueOf(bundleInfoFile.isFile()));
				param.putString("canRead", String.valueOf(bundleInfoFile.canRead()));
				Monitor.Holder.INSTANCE.reportSdkStatus(IMonitor.SDKStatus.MANAGER_READ_FAILED, param);
				return false;
			}
		}
	}

	/**
	 * Writes the bundle infos to disk as JSON.
	 * @return true if the file was written
	 */
	public final synchronized boolean saveBundleInfosSync() {
		// Serializes the entire bundleInfos map and writes it through AppUtils.writeFileAtomically
		// into dataPath. An IO failure leaves saved false and leads to MANAGER_SAVE_FAILED. Any
		// other throwable reports MANAGER_SAVE_FAILED_WITH_EXCEPTION and returns false.
		boolean saved = false;
		String data = null;
		try {
			data = JSON.toJSONString(bundleInfos);
			// Encoded with the platform default charset, the same charset loadBundleInfos uses to
			// decode the file.
			final byte[] dataBytes = data.getBytes();
			if (dataBytes != null) {
				final int dataLength = dataBytes.length;
				try {
					saved = AppUtils.writeFileAtomically(dataPath, "bundleinfos.json", null, dataBytes, 0, dataLength, false);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Logger.Holder.INSTANCE.info(getTag(), "==saveBundleInfosSync, success: " + saved + " json: " + data);
			if (!saved) {
			Bundle param = new Bundle();
			param.putString("length", String.valueOf(data.length()));
			param.putString("path", dataPath);
			Monitor.Holder.INSTANCE.reportSdkStatus(IMonitor.SDKStatus.MANAGER_SAVE_FAILED, param);
			}
		} catch (final Throwable e) {
			Logger logger = Logger.Holder.INSTANCE;
			if (logger.isEnabled()) {
				logger.delegate.error(getTag(), "error while saving bundle infos", e);
				logger.log(getTag(), "error while saving bundle infos", e);
			}
		Bundle param = new Bundle();
		param.putString("msg", e.getMessage());
		param.putString("path", dataPath);
		Monitor.Holder.INSTANCE.reportSdkStatus(IMonitor.SDKStatus.MANAGER_SAVE_FAILED_WITH_EXCEPTION, param);
		return false;
		}
		return saved;
	}

	/**
	 * Rebuilds bundle infos stored in an older data version.
	 * @param oldInfosTmp the bundle infos read from disk
	 * @return the bundle infos keyed by module
	 */
	public final Map<String, BundleInfo> convertBundleInfos(final Map<String, BundleInfo> oldInfosTmp) {
		// The old record is passed to buildBundleInfo as its meta, so BundleInfo must be a
		// BundleMeta type.
		final Map<String, BundleInfo> map = new HashMap<>();
		for (final BundleInfo oldBundle : oldInfosTmp.values()) {
			if (oldBundle.dataVer != 2) {// version of old data
				// The manifest is re-read from the stored path. The download URL, md5, cacheType
				// and valid flag are copied from the stored record. A failed rebuild drops the
				// entry but is still reported. The new key is the manifest's module, so it can
				// differ from the stored key.
				final BundleInfo newBundle = buildBundleInfo(oldBundle.path, oldBundle);
				if (newBundle != null) {
					newBundle.downloadUrl = oldBundle.downloadUrl;
					newBundle.md5 = oldBundle.md5;
					newBundle.cacheType = oldBundle.cacheType;
					newBundle.valid = oldBundle.valid;
					map.put(newBundle.module, newBundle);
				}

				Bundle param = new Bundle();
				param.putString("success", String.valueOf(newBundle != null));
				param.putString("oldVer", String.valueOf(oldBundle.dataVer));
				param.putString("newVer", String.valueOf(2));
				Monitor.Holder.INSTANCE.reportBundleStatus(oldBundle, IMonitor.BundleStatus.BUILD_DATA_VER_UPGRADE, param);

			} else {
				// Records already at dataVer 2 are kept as stored. If two records share a module,
				// the later one in iteration order wins.
				map.put(oldBundle.module, oldBundle);
			}
		}
		return map;
	}

	/**
	 * Loads the bundle infos from disk on first use.
	 */
	public final void ensureBundleInfosLoaded() {
		// This unsynchronized check avoids the lock once loading is done; loadBundleInfos repeats
		// the check under its lock.
		if (!bundleInfosLoaded) {
			loadBundleInfos();
		}
	}

	public final void ensureDebugBundleInfosLoaded() {
		// An unreadable debug directory leaves the flag false, so the next query scans again.
		if (!debugBundleInfosLoaded) {
			loadDebugBundleInfos();
		}
	}

	/**
	 * Builds a bundle info for every directory under the debug data path.
	 * @return false if the directory can't be read
	 */
	public final synchronized boolean loadDebugBundleInfos() {
		final File dir = new File(debugDataPath);
		Logger.Holder.INSTANCE.info(getTag(), "==loadDebugBundleInfosSync, dir: " + debugDataPath);
		// The debug maps are cleared before the directory check, so a failed scan also discards
		// earlier debug records.
		debugBundleInfos.clear();
		debugDomainBundleInfos.clear();
		if (!dir.exists() || !dir.isDirectory() || !dir.canRead()) {
			Logger.Holder.INSTANCE.info(getTag(), "load failed! dir not exist / not readable");
			return false;
		}
		final File[] files = dir.listFiles(new FileFilter() {
			@Override
			public boolean accept(final File pathname) {
				return pathname.isDirectory();
			}
		});
		for (File moduleDir : files) {
			final BundleInfo bundle = buildBundleInfo(moduleDir.getAbsolutePath(), null);
			if (bundle != null) {
				Logger.Holder.INSTANCE.info(getTag(), "found bundle: " + bundle);
				// Validity is forced without an md5 check, so addToDomainMap indexes the bundle
				// unless its cacheType is -1.
				bundle.valid = true;
				// When two directories name the same module, the one listed later wins; the
				// listing order is unspecified.
				debugBundleInfos.put(bundle.module, bundle);
				addToDomainMap(debugDomainBundleInfos, bundle);
			}
			else {
				Logger.Holder.INSTANCE.info(getTag(), "error when building bundle info,  bundle dir: " + moduleDir.getAbsolutePath());
			}
		}
		debugBundleInfosLoaded = true;
		Logger.Holder.INSTANCE.info(getTag(), "done loading debug bundles, count: " + debugBundleInfos.size());
		return true;
	}

	/**
	 * For example, "/data/app" becomes "/data/app/supercache/". A null or empty argument is
	 * ignored and the previous value kept. A failure to create the directory is only reported.
	 * Changing the path after a load does not reload, because the loaded flag stays set.
	 */
	public void setDataPath(final String dataPath) {
		Logger.Holder.INSTANCE.info("h.c.j.a.d", "==setDataPath, dataPath: " + dataPath);
		if(!TextUtils.isEmpty(dataPath)) {
			String newDataPath = dataPath.endsWith(File.separator) ? dataPath : dataPath + File.separator;
			this.dataPath = newDataPath + "supercache" + File.separator;
			File file = new File(this.dataPath);
			if(!file.exists() && !file.mkdirs()) {
				Bundle param = new Bundle();
				param.putString("path", file.getAbsolutePath());
				Monitor.Holder.INSTANCE.reportSdkStatus(IMonitor.SDKStatus.MANAGER_FAILED_MKDIR, param);
			}
		}
	}

	/**
	 * Works like setDataPath, appending "supercache" and a separator, but reports
	 * MANAGER_FAILED_MKDIR_DEBUG when the directory cannot be created.
	 */
	public void setDebugDataPath(final String debugDataPath) {
		Logger.Holder.INSTANCE.info("h.c.j.a.d", "==setDebugDataPath, debugDataPath: " + debugDataPath);
		if(!TextUtils.isEmpty(debugDataPath)) {
			String newDebugDataPath = debugDataPath.endsWith(File.separator) ? debugDataPath : debugDataPath + File.separator;
			this.debugDataPath = newDebugDataPath + "supercache" + File.separator;
			File file = new File(this.debugDataPath);
			if(!file.exists() && !file.mkdirs()) {
				Bundle param = new Bundle();
				param.putString("path", file.getAbsolutePath());
				Monitor.Holder.INSTANCE.reportSdkStatus(IMonitor.SDKStatus.MANAGER_FAILED_MKDIR_DEBUG, param);
			}
		}
	}
}
