/*
 * Uploads channel data for the FCM path. send reads the upload url from AppPrefs, builds a JSON
 * object from the channel name, the action and every bundle entry, and posts it with the shared
 * OkHttp client. The result reaches the ResultCallback asynchronously: onSuccess with the action
 * on a 2xx reply, onError otherwise. A missing url or a JSON failure is reported at once, and
 * nothing is sent.
 */
package push.channel.receiver;

import android.content.Context;
import android.os.Bundle;

import app.net.http.client.provider.ClientProvider;
import app.notification.AppPrefs;
import push.channel.callback.MessageSender;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host side of the FCM channel: posts the action's bundle as JSON to the token upload url the
 * main process sent (gcm_upload_url), and answers the callback with the outcome.
 */
public final class TokenUploader implements MessageSender {
    private final Context context;

    public TokenUploader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void send(String channelName, String action, Bundle bntent, final ResultCallback callback) {
        String url = AppPrefs.companion.getString(context, "gcm_upload_url", "");
        // The empty default means no url has been stored.
        if (url.isEmpty()) {
            callback.onError(-1, "no upload url");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("channel", channelName);
            json.put("action", action);
            // Bundle entries become top-level keys written after channel and action, so a bundle
            // key named "channel" or "action" replaces those values.
            for (String key : bntent.keySet()) {
                json.put(key, bntent.get(key));
            }
        } catch (JSONException e) {
            callback.onError(-1, e.getMessage());
            return;
        }
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(json.toString(), MediaType.parse("application/json;charset=utf-8"))).build();
        // enqueue returns at once; the callback below runs on an OkHttp thread.
        ClientProvider.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures have no HTTP status, so they use -1 with the exception message.
                callback.onError(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only a 2xx status counts as success; any other status is passed on with its code
                // and message.
                if (response.isSuccessful()) {
                    callback.onSuccess(action);
                } else {
                    callback.onError(response.code(), response.message());
                }
                // Closing the response releases its connection and body.
                response.close();
            }
        });
    }
}
