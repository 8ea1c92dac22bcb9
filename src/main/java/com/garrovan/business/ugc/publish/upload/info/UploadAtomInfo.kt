/*
 * Holds the record of one upload piece: its file path, resource type, position in the set, slice
 * offset, a result flag and the response text. complete() and error() set the flag and the
 * response together. isCompleted reads both of them back.
 */
package com.garrovan.business.ugc.publish.upload.info

import androidx.annotation.Keep
import app.upload.config.UploadConfig

@Keep
class UploadAtomInfo {
    // <editor-fold defaultstate="collapsed" desc="MethodDesc">
    fun isVideoResType(): Boolean {
        UploadConfig.settings.videoResType()
        return 2 == mResType
    } // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Field">
    var mId = ""
    var mUniqueId = ""
    var mPath = ""

    //资源类型：1、图片；2：视频
    var mResType = 0

    //资源顺序
    var mIndex = 0

    //视频切片序号
    var mOffset: Long = 0

    //1：上传成功；0：上传失败
    var mResult = 0

    var mFileSize: Long = 0

    var mRespData: String? = null

    //额外信息
    var mExtendMap: String? = null

    /**
     * True only when the flag is 1 and a non-empty response was stored, so calling complete() with
     * no argument still leaves this false.
     */
    val isCompleted: Boolean
        get() = mResult == 1 && !mRespData.isNullOrEmpty()

    fun complete(respData: String? = null) {
        mResult = 1
        mRespData = respData
    }

    fun error() {
        mResult = 0
        // Stores an empty string rather than null, and either way isCompleted reads false.
        mRespData = ""
    } // </editor-fold>

    companion object {
        // <editor-fold defaultstate="collapsed" desc="Method">
        fun create(uniqueId: String, path: String, resType: Int, index: Int, offset: Long): UploadAtomInfo {
            // Sets only identity, path, type and position; mId, mResult, mFileSize and the
            // response and extra fields keep their defaults.
            val result = UploadAtomInfo()
            result.mUniqueId = uniqueId
            result.mPath = path
            result.mResType = resType
            result.mIndex = index
            result.mOffset = offset
            return result
        } // </editor-fold>
    }
}
