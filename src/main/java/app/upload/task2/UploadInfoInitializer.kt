/*
 * Startup job queued by UploadInfoDbUpdateManager's constructor. It loads tasks and then atoms
 * from the database into the manager's caches, then rebuilds each cached task's derived fields.
 * These are goods info from the mGoods JSON, mExtendInfoMap from the flattened mExtendInfo string,
 * and upload paths, resource types and per-path response data from its atoms sorted by mIndex.
 * Tasks that were uploading or had finished uploading are reset to state 4 with error code 3.
 * cacheLoaded is set last, which turns off the manager's per-call DAO fallbacks.
 */
package app.upload.task2

import android.text.TextUtils
import app.json.GsonHolder
import app.upload.config.UploadConfig
import com.tordania.feed.model.entity.UploadGoodsInfo
import com.uc.sdk.ulog.LogInternal
import com.garrovan.business.ugc.publish.upload.info.UploadAtomInfo
import java.util.Collections

class UploadInfoInitializer(val manager: UploadInfoDbUpdateManager) : Runnable {
    override fun run() {
        var uploadInfo: MutableList<UploadAtomInfo>?
        manager.initTaskInfoCache()
        manager.initAtomInfoCache()
        val taskCache = manager.taskInfoMap

        taskCache.forEach { e ->
            val key = e.key
            val uploadTaskInfo = e.value
            if (!TextUtils.isEmpty(uploadTaskInfo.mGoods)) {
                uploadTaskInfo.mGoodsInfos = GsonHolder.INSTANCE.fromJson(uploadTaskInfo.mGoods!!, UploadGoodsInfo::class.java)

            }
            // parse extendInfo from extendInfos
            if (!TextUtils.isEmpty(uploadTaskInfo.mExtendInfo)) {
                // The separators are used as regular expressions. dropLastWhile removes the empty
                // piece left by the trailing item separator, so "a=1;b=2;" splits into "a=1" and
                // "b=2".
                val extendInfos = uploadTaskInfo.mExtendInfo!!.split(UploadConfig.settings.getExtendItemSeparator()
                        .toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                for (extendInfo in extendInfos) {
                    if (TextUtils.isEmpty(extendInfo)) {
                        continue
                    }
                    val kv = extendInfo.split(UploadConfig.settings.getExtendKvSeparator()
                            .toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // Pieces that do not split into exactly two parts are skipped; for example,
                    // "a=" leaves only "a" once the trailing empty part is dropped.
                    if (kv.size != 2) {
                        continue
                    }
                    val key = kv[0]
                    val value = kv[1]
                    LogInternal.d("UploadInfoDBUpdateManager", "parseUploadTaskInfo extend map, key: $key, value: $value")
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        continue
                    }
                    // The same key filter as parseExtendInfo, so only allowed keys survive the
                    // round trip.
                    if (!UploadConfig.settings.getExtendInfoKeys().contains(key)) {
                        continue
                    }
                    uploadTaskInfo.mExtendInfoMap[key] = value
                }
            }


            //load atom cache
            val paths = ArrayList<String>()
            val types = ArrayList<Int>()
            uploadInfo = manager.atomMap[key]
            if (uploadInfo != null) {
                // Sorts the cached list in place, so atomMap keeps the mIndex order afterwards.
                Collections.sort(uploadInfo, manager.atomComparator)
                for (info in uploadInfo!!) {
                    paths.add(info.mPath)
                    types.add(info.mResType)
                    // Only completed atoms supply response data for their path.
                    if (info.isCompleted) {
                        uploadTaskInfo.setPathData(info.mPath, info.mRespData!!)
                    }
                }
            }
            // Paths and types are always replaced, with empty lists when the task has no cached
            // atoms.
            uploadTaskInfo.mUploadPaths = paths
            uploadTaskInfo.mResTypes = types
            if (uploadTaskInfo.isUploading || uploadTaskInfo.isUploadSuccess) {
                uploadTaskInfo.mState = 4
                uploadTaskInfo.mErrCode = 3
            }
        }
        // Set only after every task is processed, so the DAO fallbacks stay active until the
        // caches are complete.
        manager.cacheLoaded = true
    }
}
