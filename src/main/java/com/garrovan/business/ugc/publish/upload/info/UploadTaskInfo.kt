/*
 * Holds one upload-and-publish task: a numeric state code, byte counts, upload paths with their
 * resource types, and per-path entities and response data. Getters turn the state code into status
 * checks and turn uploaded bytes into a percentage. resetTaskInfo() clears progress for another
 * run, and its overload pulls most fields from another task. The maps and lists are shared by
 * reference when copied that way.
 */
package com.garrovan.business.ugc.publish.upload.info

import android.text.TextUtils
import androidx.annotation.Keep
import app.upload.config.UploadConfig
import app.upload.config.UploadTagB
import com.tordania.feed.model.entity.UploadGoodsInfo
import com.uc.alibuy.feedbase.model.ContentEntity

@Keep
class UploadTaskInfo : UploadTagB, Cloneable {
    // <editor-fold defaultstate="collapsed" desc="MethodDesc">
    fun getProgress(size: Long): Float {
        // Example: with mTotalSize 200, a size of 50 gives 50 / 200 * 100 = 25.0. A size of 250 is
        // capped at 100, and a total of zero or less returns 0, so no division by zero happens.
        if (mTotalSize <= 0) {
            return 0f
        } else if (size >= mTotalSize) {
            return 100f
        }
        return size / mTotalSize.toFloat() * 100f
    }

    /**
     * States 1 and 2 both count as uploading. The getters below read 3 as upload done, 8 as
     * publish done, 4 and 9 as errors, and 5 as stopped.
     */
    val isUploading: Boolean
        get() = mState == 1 || mState == 2

    val isUploadSuccess: Boolean
        get() = mState == 3

    val isPublishSuccess: Boolean
        get() = mState == 8

    val isError: Boolean
        get() = mState == 4 || mState == 9

    val isStoped: Boolean
        get() = mState == 5

    fun isImageType(): Boolean {
        UploadConfig.settings.imageTaskType()
        return 1 == mTaskType
    }

    fun isVideoType(): Boolean {
        UploadConfig.settings.videoTaskType()
        return 2 == mTaskType
    }

    fun autoPublish(): Boolean {
        UploadConfig.settings.autoPubType()
        return mPubType == 1
    }

    /**
     * Clears only progress, state and error code. mErrCode becomes -1 although its field default
     * is 0, and paths, maps and content are kept.
     */
    fun resetTaskInfo() {
        mTotalSize = 0
        mUploadedSize = 0
        mState = 0
        mErrCode = -1
    }

    /**
     * Copies by plain assignment, so the lists and maps afterwards are the same objects as in
     * taskInfo. mPublishedEntity, mCompressed, mVideoPart, mStartTaskCnt, mReadyToPost,
     * mSourceUploadMode, mTempExtraInfo and mExtendInfoMap are left unchanged.
     */
    fun resetTaskInfo(taskInfo: UploadTaskInfo) {
        mUniqueId = taskInfo.mUniqueId
        mState = taskInfo.mState
        mCreateTime = taskInfo.mCreateTime
        mTotalSize = taskInfo.mTotalSize
        mPubType = taskInfo.mPubType
        mErrCode = taskInfo.mErrCode
        mContent = taskInfo.mContent
        mPubRespData = taskInfo.mPubRespData
        mTaskType = taskInfo.mTaskType
        mExtendInfo = taskInfo.mExtendInfo
        mToken = taskInfo.mToken
        mGoods = taskInfo.mGoods
        mUploadPaths = taskInfo.mUploadPaths
        mResTypes = taskInfo.mResTypes
        mStartTime = taskInfo.mStartTime
        mErrMsg = taskInfo.mErrMsg
        mRetryPublish = taskInfo.mRetryPublish
        mUploadedSize = taskInfo.mUploadedSize
        mPathEntitieMap = taskInfo.mPathEntitieMap
        mPathDataMap = taskInfo.mPathDataMap
        mGoodsInfos = taskInfo.mGoodsInfos
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Returns the object from super.clone() cast to this class, and any
        // CloneNotSupportedException from it reaches the caller.
        return super.clone() as UploadTaskInfo
    }

    fun setPathData(path: String, data: String) {
        mPathDataMap[path] = data
    }

    fun getPathData(path: String): String? {
        return mPathDataMap[path]
    }

    fun getUploadEntities(): List<Any?> {
        // Returns a new list of the map's values, so changing it leaves mPathEntitieMap untouched.
        // Its order follows HashMap iteration, not upload order.
        return if (mPathEntitieMap.isEmpty()) emptyList<Any?>() else ArrayList(mPathEntitieMap.values)
    }

    fun getUploadEntity(path: String): Any? {
        return mPathEntitieMap[path]
    }

    fun getExtendInfo(key: String): String? {
        // An empty key returns null without looking in the map.
        return if (!TextUtils.isEmpty(key)) mExtendInfoMap[key] else null
    } // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Field">
    var mUniqueId: String = ""
    /**
     * State code read by the status getters; resetTaskInfo() puts it back to 0.
     */
    var mState = 0
    var mCreateTime = 0L
    var mTotalSize = 0L
    var mPubType = 0
    var mErrCode = 0
    var mContent: String? = null
    var mPubRespData: String? = null
    var mTaskType = 0

    //待发布的实体
    var mPublishedEntity: ContentEntity? = null

    //扩展字段
    var mExtendInfo: String? = null
    var mToken: String? = null
    var mGoods: String? = null
    var mGoodsInfos: List<UploadGoodsInfo>? = null
    var mCompressed = false
    var mVideoPart = 0

    //上传路径集合
    var mUploadPaths = ArrayList<String>()

    //资源类型集合
    var mResTypes = ArrayList<Int>()

    var mStartTime = 0L
    var mStartTaskCnt = 0

    var mRetryPublish = false

    //准备发布
    var mReadyToPost = false

    var mUploadedSize = 0L

    //错误信息
    var mErrMsg: String? = null

    //上传资源源模式，先上传后发布，或者发布时再上传
    var mSourceUploadMode = UploadTaskInfo.TASK_SOURCE_UPLOAD_MODE_WHEN_POST

    //上传实体
    var mPathEntitieMap = HashMap<String, Any?>()
    /**
     * Keyed by upload path, written by setPathData() and read by getPathData().
     */
    var mPathDataMap = HashMap<String, String>()

    //临时字段
    var mTempExtraInfo = HashMap<String, Any?>()

    //上传任务扩展信息
    var mExtendInfoMap = HashMap<String, String>()

    companion object {
        // Values for mSourceUploadMode, whose default is the first.
        const val TASK_SOURCE_UPLOAD_MODE_WHEN_POST = 1
        const val TASK_SOURCE_UPLOAD_MODE_BEFORE_POST = 2
        const val KEY_FILE_NAME = "file_name"
    } // </editor-fold>
}
