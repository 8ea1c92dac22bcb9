/*
 * Uploads one chunk of a file as a multipart part. run reads the chunk's bytes from the file at
 * the atom's offset, signs them with their MD5 and sends them with the account's ids, the group
 * token and the chunk count. The owning UploadTaskGroup supplies the token at construction and
 * learns the chunk size through onTaskInfoFetched before the request. It is told of the outcome by
 * ChunkUploadSuccessConsumer or ChunkUploadErrorConsumer. State is 1 while running and 3 on any
 * failure.
 */
package app.upload.task3;

import app.upload.config.UploadConfig;
import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;
import com.tordania.account.core.data.source.local.AccountInfo;
import com.garrovan.business.ugc.publish.upload.info.UploadAtomInfo;

import com.tordania.account.core.AccountManager;
import app.base.AppGlobals;
import app.upload.network.UploadApi;
import app.upload.network.UploadRetrofitManager;
import app.upload.publish.UploadTaskGroup;
import app.util.SystemUtil;
import app.util2.AppUtils;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class ChunkUploadTask extends UploadTask {
    /**
     * Number of chunks the file is split into; run divides the file length by it, so zero would
     * throw ArithmeticException there.
     */
    public final int chunkCount;
    public String token;

    public ChunkUploadTask(UploadAtomInfo uploadAtomInfo, TaskController taskController, int chunkCount) {
        super(checkAtomInfo(uploadAtomInfo), checkController(taskController));
        this.chunkCount = chunkCount;
        // The controller must be an UploadTaskGroup, else this cast throws; a null token here
        // makes run throw NullPointerException instead of uploading.
        this.token = ((UploadTaskGroup) taskController).mUploadTaskInfo.getMToken();
    }

    private static UploadAtomInfo checkAtomInfo(UploadAtomInfo uploadAtomInfo) {
        if (uploadAtomInfo != null) {
            return uploadAtomInfo;
        }
        // checkNotNullParameter throws for the null argument, so the throw after it is never
        // reached.
        Intrinsics.checkNotNullParameter(uploadAtomInfo, "atomInfo");
        throw null;
    }

    private static TaskController checkController(TaskController taskController) {
        if (taskController != null) {
            return taskController;
        }
        Intrinsics.checkNotNullParameter(taskController, "controller");
        throw null;
    }

    @Override
    public void run() {
        this.state = 1;
        UploadApi uploadApi = UploadRetrofitManager.Companion.getInstance().getRetrofit(AppUtils.getUploadHost(AppGlobals.env)).create(UploadApi.class);
        File file = new File(this.atomInfo.getMPath());
        long fileLength = SystemUtil.getFileLength(this.atomInfo.getMPath());
        String name = file.getName();
        try {
            // If encoding fails, the raw file name is still used for the part; on success the
            // encoded name is also stored in the group's extra info.
            String encode = URLEncoder.encode(file.getName(), "utf-8");
            name = encode;
            ((UploadTaskGroup) this.controller).mUploadTaskInfo.getMTempExtraInfo().put(UploadTaskInfo.KEY_FILE_NAME, encode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int partNumber = this.atomInfo.getMIndex();
        // the last chunk also takes the remainder of the division
        long chunkSize = fileLength / this.chunkCount;
        // An index equal to chunkCount marks the last chunk. Example: length 10 in 3 chunks gives
        // 3 bytes each, and index 3 gets 10 - 3*2 = 4.
        if (this.atomInfo.getMIndex() != 0 && this.atomInfo.getMIndex() == this.chunkCount) {
            chunkSize = fileLength - chunkSize * (this.chunkCount - 1);
        }
        // A chunk must fit in one array; a larger one fails the task like an unreadable file.
        if (chunkSize > Integer.MAX_VALUE) {
            this.statusCode = 6;
            this.state = 3;
            ((UploadTaskGroup) this.controller).onTaskFailed(this);
            return;
        }
        byte[] buffer = new byte[((int) chunkSize)];
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            // readFully needs exactly chunkSize bytes from the offset, so offset plus size must
            // lie within the file.
            randomAccessFile.seek(this.atomInfo.getMOffset());
            randomAccessFile.readFully(buffer);
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
            this.statusCode = 6;
            this.state = 3;
            ((UploadTaskGroup) this.controller).onTaskFailed(this);
            return;
        } catch (IOException e3) {
            e3.printStackTrace();
            // A short or failed read fails the task instead of uploading an unfilled buffer.
            this.statusCode = 6;
            this.state = 3;
            ((UploadTaskGroup) this.controller).onTaskFailed(this);
            return;
        } finally {
            // The file is closed on every path, including the failure returns; an error while
            // closing is ignored.
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (Exception unused) {
                }
            }
        }
        RequestBody requestBody = RequestBody.Companion.create(buffer, MediaType.Companion.get("multipart/form-data"), 0, buffer.length);
        MultipartBody.Part part = MultipartBody.Part.Companion.createFormData("file", name, requestBody);
        String md5HexOfBytes = SystemUtil.md5HexOfBytes(buffer);
        UploadTaskGroup uploadTaskGroup = (UploadTaskGroup) this.controller;
        // The group is told the chunk size before the request is made.
        uploadTaskGroup.onTaskInfoFetched(this, chunkSize);
        AccountInfo accountInfo = AccountManager.Companion.getInstance().getAccountInfo();
        Intrinsics.checkExpressionValueIsNotNull(name, "fileName");
        // Missing account info or a missing field is sent as an empty string.
        String ucid = accountInfo != null && accountInfo.ucid != null ? accountInfo.ucid : "";
        String serviceTicket = accountInfo != null && accountInfo.serviceTicket != null ? accountInfo.serviceTicket : "";
        String token = this.token;
        if (token != null) {
            int chunkCount = this.chunkCount;
            Intrinsics.checkExpressionValueIsNotNull(md5HexOfBytes, "sign");
            // retry(1) resubscribes once on any error, including an invalid body turned into an
            // exception by ResponseValidMapper, before the error consumer sees it.
            uploadApi.uploadVideoPart(UploadConfig.UPLOAD_APP, name, ucid, partNumber, chunkSize, serviceTicket, token, chunkCount, md5HexOfBytes, part)
                    .map(ResponseValidMapper.INSTANCE)
                    .retry(1L)
                    .subscribe(new ChunkUploadSuccessConsumer(this), new ChunkUploadErrorConsumer(this));
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
