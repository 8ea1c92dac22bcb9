/*
 * Holds the profile edit page's state and saves it. The account is read from AccountManager once
 * at construction. An avatar goes through the image picker and a crop screen before its file URI
 * lands in avatarPath. updateProfile uploads that avatar if present, then sends the profile to the
 * account server on the io scheduler, so its results arrive through postValue. Success clears
 * avatarPath, refreshes accountInfo and posts true. Failure posts an error code and false. The
 * hosting fragment has to pass its activity results to handleActivityResult.
 */
package com.garrovan.business.account.edit;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garrovan.business.engine.upload.ImageUploadInfo;
import com.tordania.account.core.AccountManager;
import com.tordania.account.core.data.entity.ClassifiedUserData;
import com.tordania.account.core.data.entity.UserData;
import com.tordania.account.core.data.source.local.AccountInfo;
import com.tordania.feed.model.entity.BaseResponse;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.ui.CropActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ConnectException;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.Callable;

import account.exception.AccountException;
import app.config.ServerEnv;
import app.base.network.ApiClientFactory;
import app.net.UrlUtils;
import app.upload.config.UploadConfig;
import app.upload.network.UploadApi;
import app.util.ApplicationContext;
import app.util.SystemUtil;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The profile edit page: the saved account, a newly picked avatar, whether confirm is enabled (1)
 * and the result of saving; a failed save gives its error code.
 */
public final class ProfileEditViewModel extends ViewModel {
    /**
     * These codes tell pick results apart from crop results in handleActivityResult.
     */
    private static final int REQUEST_PICK_AVATAR = 1001;
    private static final int REQUEST_CROP_AVATAR = 1002;

    public final MutableLiveData<AccountInfo> accountInfo = new MutableLiveData<>();
    public final MutableLiveData<String> avatarPath = new MutableLiveData<>();
    public final MutableLiveData<Integer> confirmState = new MutableLiveData<>();
    public final MutableLiveData<Long> errorCode = new MutableLiveData<>();
    public final MutableLiveData<Boolean> updateResult = new MutableLiveData<>();

    /**
     * The account is read only here; later values come from the refresh after a successful save.
     */
    public ProfileEditViewModel() {
        accountInfo.setValue(AccountManager.Companion.getInstance().getAccountInfo());
    }

    /** Opens the image picker; the choice goes to the crop screen, and the crop comes back through handleActivityResult. */
    public static void pickAvatar(Fragment fragment) {
        Matisse.from(fragment).choose(EnumSet.of(MimeType.JPEG, MimeType.PNG)).forResult(REQUEST_PICK_AVATAR);
    }

    public void handleActivityResult(Fragment fragment, int requestCode, Intent data) {
        // A list is taken only from a pick result with data; a pick that returns null data leaves
        // everything unchanged.
        List<String> picked = requestCode == REQUEST_PICK_AVATAR && data != null ? Matisse.obtainPathResult(data) : null;
        if (picked != null && !picked.isEmpty()) {
            // Only the first picked path goes to the crop screen, whose result comes back under
            // REQUEST_CROP_AVATAR.
            fragment.startActivityForResult(new Intent(fragment.requireContext(), CropActivity.class)
                    .putExtra("extra_result_selection_path", picked.get(0)), REQUEST_CROP_AVATAR);
        } else if (requestCode == REQUEST_CROP_AVATAR && data != null) {
            avatarPath.setValue(Uri.fromFile(new File(data.getStringExtra("extra_crop_result_data"))).toString());
        }
    }

    /** Uploads the picked avatar, if any, then saves userData on the account server. */
    public void updateProfile(final UserData userData) {
        // The avatar is read once at call time; with none, the profile is saved without an upload.
        final String avatar = avatarPath.getValue();
        Observable<UserData> withAvatar = avatar == null ? Observable.just(userData)
                : uploadAvatar(avatar).map(new Function<String, UserData>() {
                    @Override
                    public UserData apply(String url) {
                        // The uploaded URL is written into the caller's own UserData object before
                        // it is saved.
                        userData.avatarUrl = url;
                        return userData;
                    }
                });
        withAvatar.flatMap(new Function<UserData, Observable<ClassifiedUserData>>() {
            @Override
            public Observable<ClassifiedUserData> apply(UserData data) {
                // Runs only after the upload emits, so a failed upload never reaches the profile
                // update.
                Observable<ClassifiedUserData> update = AccountManager.Companion.getInstance().updateUserProfile(data);
                // No update is possible once logged out (40099: no logged-in user).
                return update != null ? update : Observable.<ClassifiedUserData>error(new AccountException(40099L));
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<ClassifiedUserData>() {
            @Override
            public void accept(ClassifiedUserData result) {
                // Clearing avatarPath stops the next save from uploading the same image again;
                // postValue is used because this runs off the main thread.
                avatarPath.postValue(null);
                accountInfo.postValue(AccountManager.Companion.getInstance().getAccountInfo());
                updateResult.postValue(true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // An AccountException keeps its own code, including upload status codes; a
                // ConnectException gives 4 and anything else 5.
                long code = e instanceof AccountException ? ((AccountException) e).getExceptionCode() : e instanceof ConnectException ? 4L : 5L;
                errorCode.postValue(code);
                updateResult.postValue(false);
            }
        });
    }

    private Observable<String> uploadAvatar(final String uri) {
        return Observable.fromCallable(new Callable<MultipartBody.Part>() {
            @Override
            public MultipartBody.Part call() throws Exception {
                InputStream in = ApplicationContext.get().getContentResolver().openInputStream(Uri.parse(uri));
                byte[] bytes;
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // Reads the whole image into memory in 8 KB chunks; read returns -1 at end of
                    // stream, which ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    bytes = out.toByteArray();
                } finally {
                    in.close();
                }
                RequestBody body = RequestBody.create(MediaType.parse("image/*"), bytes);
                return MultipartBody.Part.createFormData("file", "avatar.jpg", body);
            }
        }).flatMap(new Function<MultipartBody.Part, Observable<BaseResponse<ImageUploadInfo>>>() {
            @Override
            public Observable<BaseResponse<ImageUploadInfo>> apply(MultipartBody.Part part) {
                String timestamp = String.valueOf(System.currentTimeMillis());
                // The sign is the MD5 of a fixed prefix plus this millisecond timestamp; both are
                // sent with the request.
                String sign = SystemUtil.md5String("upload_app_vseek_" + timestamp);
                return ApiClientFactory.forBaseUrl(UrlUtils.getBaseUrl(ServerEnv.current)).create(UploadApi.class)
                        .uploadImage(UploadConfig.UPLOAD_APP, sign, timestamp, part);
            }
        }).map(new Function<BaseResponse<ImageUploadInfo>, String>() {
            @Override
            public String apply(BaseResponse<ImageUploadInfo> response) throws Exception {
                // A non-OK status or missing data becomes an AccountException carrying the status,
                // which updateProfile turns into errorCode.
                if (response.status != BaseResponse.RESULT_OK || response.data == null) {
                    throw new AccountException(response.status);
                }
                return response.data.getSource_img();
            }
        });
    }
}
