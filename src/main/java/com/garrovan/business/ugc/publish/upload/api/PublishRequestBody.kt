/*
 * Builds the body that Gson serializes for publishing an uploaded task, working from an
 * UploadTaskInfo. create() fills fixed producer fields and defaults visibility to "all". It maps
 * goods to product items and pairs the extra ids with their data by position. It then sorts the
 * upload entities into image entries and video entries stored under extra.ugc_data.video. The
 * nested beans follow the JSON shape, @SerializedName fixes each key, and @Keep keeps the classes
 * and fields through code shrinking so that reflection still finds them.
 */
package com.garrovan.business.ugc.publish.upload.api

import android.text.TextUtils
import androidx.annotation.Keep
import app.upload.config.UploadConfig
import com.google.gson.annotations.SerializedName
import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo
import com.garrovan.business.engine.upload.ImageUploadInfo

/**
 * 发布提交参数体
 */
@Keep
class PublishRequestBody {
    /**
     * 视频为702，其他为701
     */
    @SerializedName("item_type") var item_type = 0

    /**
     * 任务唯一Id
     */
    @SerializedName("task_id") var task_id: String? = null

    /**
     * 标题
     */
    @SerializedName("title") var title: String? = null

    /**
     * 可见性，默认all
     */
    @SerializedName("visible") var visible: String? = null

    /**
     * 生产者，客户端填ugc
     */
    @SerializedName("producer") var producer: String? = null

    /**
     * 客户端默认定义为ugc
     */
    @SerializedName("seed_name") var seed_name: String? = null

    /**
     * 客户端默认定义为ugc
     */
    @SerializedName("seed_site") var seed_site: String? = null

    /**
     * 相关商品信息
     */
    @SerializedName("related_product_item") var related_product_item: List<RelatedProductItemBean>? = null

    /**
     * 相关额外信息
     */
    @SerializedName("related_extra_item") var related_extra_item: List<RelatedExtraItem>? = null

    /**
     * 描述
     */
    @SerializedName("content") var content: String? = null

    /**
     * 图片信息
     */
    @SerializedName("image") var image: MutableList<ImageBean>? = null

    /**
     * 额外信息，含视频数据
     */
    @SerializedName("extra") var extra: ExtraBean? = null

    /**
     * One entry of the top-level image array; each ImageUploadInfo entity produces one entry.
     */
    @Keep
    class ImageBean {
        /**
         * 图片原地址
         */
        @SerializedName("src") var src: String? = null

        /**
         * 缩略图地址
         */
        @SerializedName("thumb_url") var thumb_url: String? = null

        /**
         * 原始宽度
         */
        @SerializedName("src_width") var src_width = 0

        /**
         * 原始高度
         */
        @SerializedName("src_height") var src_height = 0
    }

    companion object {
        /**
         * Each call returns a new body, and image and extra are always non-null, so empty media
         * still serializes as an empty image list and an empty video list.
         */
        fun create(taskInfo: UploadTaskInfo): PublishRequestBody {
            val requestBody = PublishRequestBody()
            // Chooses the type only from isVideoType(); any task that is not a video gets 701.
            requestBody.item_type = if (taskInfo.isVideoType()) 702 else 701
            requestBody.task_id = taskInfo.mUniqueId
            requestBody.title = taskInfo.mContent
            val visible = taskInfo.getExtendInfo(UploadConfig.settings.visibleKey)
            // Only a missing value falls back to "all"; an empty string is kept as it is.
            requestBody.visible = if (visible == null) "all" else visible
            requestBody.producer = "ugc"
            requestBody.seed_name = "ugc"
            requestBody.seed_site = "ugc"

            //商品选择
            if (taskInfo.mGoodsInfos != null && taskInfo.mGoodsInfos?.isNotEmpty() == true) {
                // If getProductItemList returns null, related_product_item stays null and its key
                // is left out of the JSON.
                getProductItemList(taskInfo)?.let {
                    requestBody.related_product_item = it
                }
            }
            //业务方额外携带的参数，Id与数据以|分隔，一一对应
            val exraIds = taskInfo.getExtendInfo(UploadConfig.settings.extraItemIdsKey)
            val extraDatas = taskInfo.getExtendInfo(UploadConfig.settings.extraItemDatasKey)
            // Extra items are built only when both the id string and the data string are
            // non-empty.
            if (!TextUtils.isEmpty(exraIds) && !TextUtils.isEmpty(extraDatas)) {
                val extraItemList: MutableList<RelatedExtraItem> = mutableListOf()
                // The separator is read as a regular expression, and trailing empty pieces are
                // dropped, so a trailing separator adds no empty slot.
                val uuidArray: Array<String> =  exraIds!!.split(UploadConfig.settings.extraSeparator.toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                val contentArray: Array<String> =  extraDatas!!.split(UploadConfig.settings.extraSeparator.toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                // Ids pair with data by index, so a count mismatch drops every pair and leaves an
                // empty list.
                if (uuidArray.size == contentArray.size) {
                    for (i in uuidArray.indices) {
                        val extId: String = uuidArray[i]
                        val extData: String = contentArray[i]
                        // A pair with an empty id or empty data is skipped, but the shared index
                        // keeps the remaining pairs aligned.
                        if (!TextUtils.isEmpty(extId) && !TextUtils.isEmpty(extData)) {
                            val extraItem = RelatedExtraItem()
                            extraItem.item_id = extId
                            extraItem.item_data = extData
                            extraItemList.add(extraItem)
                        }
                    }
                }
                // Set whenever both strings were non-empty, even if no pair survived, giving an
                // empty list instead of null.
                requestBody.related_extra_item = extraItemList
            }
            requestBody.image = mutableListOf()
            val extra = ExtraBean()
            val ugcDataBean = ExtraBean.UgcDataBean()
            val videoBeanList: MutableList<ExtraBean.UgcDataBean.VideoBean> = mutableListOf()
            requestBody.extra = extra
            extra.ugc_data = ugcDataBean
            // videoBeanList is the same instance held by ugc_data.video, so the additions below
            // appear in the body without being assigned again.
            ugcDataBean.video = videoBeanList
            taskInfo.getUploadEntities().let {
                if (it.isNotEmpty()) {
                    // Entities are handled in upload order; entities that are neither
                    // ImageUploadInfo nor VideoUploadRequestBody are ignored.
                    for (uploadRequstBody in it) {
                        if (uploadRequstBody is ImageUploadInfo) {
                            val image = ImageBean()
                            image.src = uploadRequstBody.source_img
                            image.thumb_url = uploadRequstBody.thumb_img
                            image.src_width = uploadRequstBody.width
                            image.src_height = uploadRequstBody.height
                            // image cannot be null here because it was set to a new list above.
                            requestBody.image?.add(image)
                        } else if (uploadRequstBody is VideoUploadRequestBody) {
                            val videoBean = ExtraBean.UgcDataBean.VideoBean()
                            videoBean.url = uploadRequstBody.url
                            videoBean.duration = uploadRequstBody.duration
                            videoBean.src_width = uploadRequstBody.src_width
                            videoBean.src_height = uploadRequstBody.src_height
                            videoBeanList.add(videoBean)
                        }
                    }
                }
            }
            return requestBody
        }

        /**
         * Returns null for a null or empty goods list; otherwise it returns one bean per goods
         * entry, in the same order.
         */
        private fun getProductItemList(taskInfo: UploadTaskInfo): MutableList<RelatedProductItemBean>? {
            taskInfo.mGoodsInfos?.let {
                if (it.isNotEmpty()) {
                    val goodsInfos = mutableListOf<RelatedProductItemBean>()
                    for (goodsInfo in it) {
                        val info = RelatedProductItemBean()
                        info.product_id = goodsInfo.productId
                        info.product_url = goodsInfo.originalUrl
                        info.product_status = goodsInfo.productStatus
                        goodsInfos.add(info)
                    }
                    return goodsInfos
                }
            }

            return null
        }
    }
    /**
     * One product reference; product_status stays 1 unless a value is copied from the goods entry.
     */
    @Keep
    class RelatedProductItemBean {
        /**
         * 商品ID
         */
        @SerializedName("product_id") var product_id: String? = null

        /**
         * 商品原始链接
         */
        @SerializedName("product_url") var product_url: String? = null
        @SerializedName("product_status")
        var product_status = 1
    }

    /**
     * One id/data pair taken from the extend info strings.
     */
    @Keep
    class RelatedExtraItem {
        /**
         * 额外项Id
         */
        @SerializedName("item_id") var item_id: String? = null

        /**
         * 额外项数据
         */
        @SerializedName("item_data") var item_data: String? = null
    }

    /**
     * Wraps the video list so that it serializes under extra.ugc_data.video.
     */
    @Keep
    class ExtraBean {
        @SerializedName("ugc_data") var ugc_data: UgcDataBean? = null

        @Keep
        class UgcDataBean {
            /**
             * 视频相关参数
             */
            @SerializedName("video") var video: MutableList<VideoBean>? = null
            /**
             * One video entry; create() copies url, duration and size from the upload entity and
             * leaves cover_url null.
             */
            @Keep
            class VideoBean {
                /**
                 * 播放地址
                 */
                @SerializedName("url") var url: String? = null

                /**
                 * 视频时长
                 */
                @SerializedName("duration") var duration = 0

                /**
                 * 原始宽度
                 */
                @SerializedName("src_width") var src_width = 0

                /**
                 * 原始高度
                 */
                @SerializedName("src_height") var src_height = 0

                /**
                 * 封面地址
                 */
                @SerializedName("cover_url") var cover_url: String? = null
            }
        }
    }
}
