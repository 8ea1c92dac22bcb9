/*
 * Formats upload atom and task details after a caller's message into bracketed text, through the
 * single INSTANCE. A null message is rejected with an exception, while a null info object is
 * written as the word null.
 */
package app.upload.log;

import com.garrovan.business.ugc.publish.upload.info.UploadAtomInfo;
import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

import kotlin.jvm.internal.Intrinsics;

public final class UploadLogger {
    public static final UploadLogger INSTANCE = new UploadLogger();

    // The message is only built; it is not emitted anywhere.
    public final void logAtomInfo(String message, UploadAtomInfo uploadAtomInfo) {
        // Only the message is required; uploadAtomInfo may be null.
        if (message == null) {
            Intrinsics.checkNotNullParameter(message, "message");
            throw null;
        }
        StringBuilder buildString = new StringBuilder().append(message).append(", [atomInfo:");
        // For message "done" the text reads "done,
        // [atomInfo:{parentTaskId:7,path:/a.mp4,realSize:1024,result:0,}]", keeping the trailing
        // comma inside the braces; the parentTaskId value comes from getMUniqueId.
        buildString.append(uploadAtomInfo == null ? "null" : new StringBuilder().append("{").append("parentTaskId:").append(uploadAtomInfo.getMUniqueId()).append(",").append("path:").append(uploadAtomInfo.getMPath()).append(",").append("realSize:").append(uploadAtomInfo.getMFileSize()).append(",").append("result:").append(uploadAtomInfo.getMResult()).append(",").append("}").toString());
        buildString.append("]");
    }

    // The message is only built; it is not emitted anywhere.
    public final void logTaskInfo(String message, UploadTaskInfo uploadTaskInfo) {
        // Only the message is required; uploadTaskInfo may be null.
        if (message == null) {
            Intrinsics.checkNotNullParameter(message, "message");
            throw null;
        }
        StringBuilder buildString = new StringBuilder().append(message).append(", [taskInfo:");
        // For message "done" the text reads "done,
        // [taskInfo:{id:7,state:2,taskPostMode:1,readyToPost:true,}]", with taskPostMode taken
        // from getMSourceUploadMode.
        buildString.append(uploadTaskInfo == null ? "null" : new StringBuilder().append("{").append("id:").append(uploadTaskInfo.getMUniqueId()).append(",").append("state:").append(uploadTaskInfo.getMState()).append(",").append("taskPostMode:").append(uploadTaskInfo.getMSourceUploadMode()).append(",").append("readyToPost:").append(uploadTaskInfo.getMReadyToPost()).append(",").append("}").toString());
        buildString.append("]");
    }
}
