/*
 * Builds UploadTaskInfo objects for upload work. A builder from BaseBuilder's companion collects
 * the unique id, content, goods and extension fields. Its build fills the common fields and the
 * subclass adds matching lists of upload paths and resource types, for a video with an optional
 * cover or for a list of images. createAtomInfo then derives one per-file unit from a task,
 * identified by the task id and the file index.
 */
package app.upload.task;

import android.text.TextUtils;

import com.tordania.feed.model.entity.UploadGoodsInfo;
import com.garrovan.business.ugc.publish.upload.info.UploadAtomInfo;
import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

import app.upload.config.UploadConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 上传信息工厂类UploadInfoFactory,通过Builder模式创建视频或者图片类型的上传任务对象（UploadTaskInfo）
 */
public final class UploadInfoFactory {
    /**
     * Shared stateless instance used to call createAtomInfo.
     */
    public static final UploadInfoFactory INSTANCE = new UploadInfoFactory();

    /**
     * Null task or path raises an exception through the Kotlin null check. The atom id joins the
     * task id and index, so task "abc" at index 2 becomes "abc_2".
     */
    public final UploadAtomInfo createAtomInfo(UploadTaskInfo taskInfo, String path, int resType, int index, int flags) {
        if (taskInfo == null) {
            Intrinsics.checkNotNullParameter(taskInfo, "taskInfo");
            throw null;
        }
        if (path == null) {
            Intrinsics.checkNotNullParameter(path, "path");
            throw null;
        }
        UploadAtomInfo atomInfo = UploadAtomInfo.Companion.create(taskInfo.getMUniqueId(), path, resType, index, flags);
        atomInfo.setMId(taskInfo.getMUniqueId() + "_" + index);
        return atomInfo;
    }

    /**
     * baseBuilder定义了如何构建一个UploadTaskInfo实例，
     * 通过内部成员属性存储对应的业务上传信息,通过build方法来创建UploadTaskInfo对象;
     */
    public static abstract class BaseBuilder {
        /**
         * Entry point for builders: createImageBuilder gives task type 1, createVideoBuilder gives
         * task type 2.
         */
        public static final BaseBuilderCompanion companion = new BaseBuilderCompanion();
        public String mUniqueId;
        public String content;
        public int taskType;
        /**
         * Final and only assigned in the constructor, so every built task carries pub type 1.
         */
        public final int pubType;
        /**
         * Copied into the task by reference in build, so later putExtendInfo calls on the builder
         * also reach tasks already built.
         */
        public final HashMap<String, String> extendInfoMap;//扩展字段
        public List<UploadGoodsInfo> mGoodsInfos;

        /**
         * mUniqueId must be set before calling build, otherwise an uninitialized-property
         * exception is thrown after the bean has been created. Content and goods may stay null.
         */
        public UploadTaskInfo build() {
            UploadTaskInfo bean = new UploadTaskInfo();

            long createTime = System.currentTimeMillis();//根据时间戳获取创建时间
            bean.setMCreateTime(createTime);//创建时间
            // New tasks start in state 0 with error code -1; later state changes arrive through
            // the callbacks in UploadTaskInfoManager.
            bean.setMState(0);//默认状态
            bean.setMErrCode(-1);//errCode初始值

            String uniqueId = this.mUniqueId;//设置上传任务唯一id
            if (uniqueId == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mUniqueId");
                throw null;
            }
            bean.setMUniqueId(uniqueId);
            bean.setMPubType(this.pubType);//发布类型
            bean.setMContent(this.content);
            bean.setMTaskType(this.taskType);//任务类型
            bean.setMGoodsInfos(this.mGoodsInfos);
            bean.setMExtendInfoMap(this.extendInfoMap);
            return bean;
        }

        /**
         * 设置扩展字段
         */
        public final BaseBuilder putExtendInfo(String key, String value) {
            if (key == null) {
                Intrinsics.checkNotNullParameter(key, "key");
                throw null;
            }
            if (value == null) {
                Intrinsics.checkNotNullParameter(value, "value");
                throw null;
            }
            this.extendInfoMap.put(key, value);
            return this;
        }

        public BaseBuilder() {
            UploadConfig.settings.getDefaultPubType();
            this.pubType = 1;
            this.extendInfoMap = new HashMap<>();
        }

        public static final class BaseBuilderCompanion {
            private BaseBuilderCompanion() {
            }

            public final ImageTaskBuilder createImageBuilder() {
                UploadConfig.settings.getTaskTypeImage();
                return new ImageTaskBuilder(1);
            }

            public final VideoTaskBuilder createVideoBuilder() {
                UploadConfig.settings.getTaskTypeVideo();
                return new VideoTaskBuilder(2);
            }
        }
    }

    /**
     * 继承自BaseBuilder的具体实现，VideoTaskBuilder:
     * mCoverPath: 视频封面所在地址
     * mVideoPath: 视频本地所在地址
     *
     *  build：创建UploadTaskInfo对象，并构造对应的上传视频产物文件信息;
     */
    public static final class VideoTaskBuilder extends BaseBuilder {
        public String mCoverPath;
        public String mVideoPath;

        @Override
        public UploadTaskInfo build() {
            UploadTaskInfo bean = super.build();

            // Paths and resource types are parallel lists. Cover plus video gives paths [cover,
            // video] and types [1, 2]; without a cover they are [video] and [2].
            ArrayList<String> arrayList = new ArrayList<>();//有封面时索引0为封面地址，最后一个元素为视频地址
            ArrayList<Integer> arrayList2 = new ArrayList<>();

            // An empty or null cover path is skipped, so the cover is optional.
            if (!TextUtils.isEmpty(mCoverPath)) {
                arrayList.add(mCoverPath);
                UploadConfig.settings.getResTypeImage();
                arrayList2.add(Integer.valueOf(1));
            }

            String videoPath = mVideoPath;
            // The video path is mandatory; build throws if it was never assigned.
            if (videoPath == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mVideoPath");
                throw null;
            }
            arrayList.add(videoPath);
            UploadConfig.settings.getResTypeVideo();
            arrayList2.add(Integer.valueOf(2));

            bean.setMUploadPaths(arrayList);
            bean.setMResTypes(arrayList2);
            return bean;
        }

        public VideoTaskBuilder(int taskType) {
            this.taskType = taskType;
        }
    }

    /**
     * 继承自BaseBuilder的imageTaskBuilder实现类:
     *
     * mImagePaths：所需要上传的图片地址列表;
     */
    public final static class ImageTaskBuilder extends BaseBuilder {
        public ArrayList<String> mImagePaths;

        /**
         * mResTypes: 表示每个资源地址对应的资源类型
         */
        @Override
        public UploadTaskInfo build() {
            UploadTaskInfo bean = super.build();
            // Adds one type 1 entry per image, so three images give [1, 1, 1], matching the path
            // list index for index.
            ArrayList<Integer> resTypes = new ArrayList<>();
            ArrayList<String> imagePaths = mImagePaths;//存储所有图片资源地址
            // mImagePaths must be assigned before build; a null list throws.
            if (imagePaths == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mImagePaths");
                throw null;
            }
            Iterator<String> iterator = imagePaths.iterator();

            while (iterator.hasNext()) {
                Object item = iterator.next();
                UploadConfig.settings.getResTypeImage();
                resTypes.add(Integer.valueOf(1));//图片类型的资源
            }

            // The builder's own list instance is handed to the task, so the paths and the types
            // stay the same length only while that list isn't changed afterwards.
            ArrayList<String> mPaths = mImagePaths;
            if (mPaths == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mImagePaths");
                throw null;
            }

            /**
             * 上传资源地址的数组
             */
            bean.setMUploadPaths(mPaths);
            /**
             * 上传的资源类型
             */
            bean.setMResTypes(resTypes);
            return bean;
        }

        public ImageTaskBuilder(int taskType) {
            this.taskType = taskType;
        }
    }
}
