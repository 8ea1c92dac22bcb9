/*
 * Performs HTTP requests on the shared thread pool and reports results through a callback. request
 * wraps the work in a RunnableTask. On a worker thread it calls openConnection to configure the
 * connection and send any POST body. It then reads the status and the body bytes, decodes them as
 * UTF-8 and passes the response to the callback. readBytes and readString drain streams into
 * memory in 2048-unit chunks.
 */
package app.download;

import android.text.TextUtils;
import app.thread2.ExecutorHolder;
import app.thread2.RunnableTask;
import app.http.HttpCallback;
import app.http.HttpError;
import app.http.HttpMethod;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.HttpService;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;

public class HttpClient implements HttpService {

    public final HttpURLConnection openConnection(HttpRequest request) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(request.url)
                .openConnection();
        // The one request.timeout value, in milliseconds, serves as both the connect and the read
        // timeout.
        httpURLConnection.setConnectTimeout(request.timeout);
        httpURLConnection.setReadTimeout(request.timeout);
        httpURLConnection.setUseCaches(false);
        //设置读取流
        httpURLConnection.setDoInput(true);

        //添加请求头
        if (request.headers != null) {
            Set<String> keys = request.headers.keySet();
            for (String k : keys) {
                httpURLConnection.addRequestProperty(k, request.headers.get(k));
            }
        }

        if (HttpMethod.POST.equals(request.method)) {
            httpURLConnection.setRequestMethod(HttpMethod.POST);
            // A POST with no body opens no output stream. With a body, getOutputStream connects,
            // and the text is encoded with the platform default charset by String.getBytes().
            if (request.body != null) {
                httpURLConnection.setDoOutput(true);
                DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection
                        .getOutputStream());
                dataOutputStream.write(request.body.getBytes());
                dataOutputStream.close();
            }
        } else {
            // A null or empty method falls back to GET. Any other value goes to setRequestMethod
            // unchanged, and a value it rejects raises a ProtocolException, an IOException that
            // request reports through onError.
            httpURLConnection.setRequestMethod(TextUtils.isEmpty(request.method)
                    ? HttpMethod.GET : request.method);
        }

        return httpURLConnection;
    }

    @Override
    public void request(final HttpRequest request, final HttpCallback callback) {
        RunnableTask task = new RunnableTask() {
            @Override
            public void run() {
                HttpResponse httpResponse = new HttpResponse();
                String errorStr = null;
                try {
                    // 发起请求，获取返回结果，默认GET
                    HttpURLConnection httpURLConnection = openConnection(request);
                    try {
                        httpURLConnection.getHeaderFields();
                        int responseCode = httpURLConnection.getResponseCode();
                        // Any status from 200 to 299 fills data and text. For other codes the
                        // error stream may be null, and readString turns that into a null
                        // errorStr.
                        if (responseCode >= 200 && responseCode <= 299) {
                            InputStream inputStream = httpURLConnection.getInputStream();
                            try {
                                httpResponse.data = readBytes(inputStream);
                            } finally {
                                inputStream.close();
                            }
                            httpResponse.text = new String(httpResponse.data, "utf-8");
                        } else {
                            errorStr = readString(httpURLConnection.getErrorStream());
                        }
                    } finally {
                        // Runs after the body is read or on failure, so the connection is released
                        // before any callback is called.
                        httpURLConnection.disconnect();
                    }

                    if (callback != null) {
                        callback.onSuccess(httpResponse);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    errorStr = e.getMessage();
                    //如果有错误输出
                    HttpError httpError = new HttpError();
                    httpError.code = -1;
                    httpError.message = errorStr;
                    if (callback != null) {
                        callback.onError(httpError);
                    }
                }
            }
        };
        ExecutorHolder.executor.execute(task);
    }

    public final String readString(InputStream input) throws IOException {
        if (input == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // InputStreamReader without a charset decodes with the platform default, and closing the
        // reader also closes input.
        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
        char[] buffer = new char[2048];

        int count;
        while ((count = reader.read(buffer)) != -1) {
            builder.append(buffer, 0, count);
        }

        reader.close();

        return builder.toString();
    }


    /**
     * Returns null for a null stream. Otherwise it reads to the end of the stream and leaves
     * closing to the caller, as request does in its finally block.
     */
    public final byte[] readBytes(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int count = -1;
        while ((count = inputStream.read(buffer, 0, buffer.length)) != -1) {
            baos.write(buffer, 0, count);
        }

        baos.flush();
        return baos.toByteArray();
    }
}
