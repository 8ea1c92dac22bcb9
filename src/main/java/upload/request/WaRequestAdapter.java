/*
 * RequestAdapter base for uploads that sends data as a raw POST body and returns the status code
 * and response bytes. encryptData returns the input unchanged with a null first field. uploadSync
 * opens an HttpURLConnection, writes the bytes and reads the whole response into memory. In
 * finally it closes the streams, records the status code and disconnects. All failures are
 * swallowed, so callers get a ResponseStruct whose mResponse may be null.
 */
package upload.request;

import com.uc.dorrerix.DorreRixEnv;
import com.uc.dorrerix.upload.RequestAdapter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class WaRequestAdapter extends RequestAdapter {

  public static final String TAG = "DorreRix_wa_request_adapter";

  public WaRequestAdapter(String url, String app) {
    super(url, app);
  }

  @Override
  public EncryptStruct encryptData(byte[] data) {
    return new EncryptStruct(null, data);
  }

  @Override
  public DorreRixEnv.EnvBuilder.ResponseStruct uploadSync(String url, byte[] data) {
    HttpURLConnection conn = null;
    OutputStream outStream = null;
    BufferedInputStream inputStream = null;
    ByteArrayOutputStream bos = null;
   
    DorreRixEnv.EnvBuilder.ResponseStruct responseStruct = new DorreRixEnv.EnvBuilder.ResponseStruct();
    try {
      URL destUrl = new URL(url);
      conn = (HttpURLConnection) destUrl.openConnection();

      // Ensure that we use a POST request
      conn.setRequestMethod("POST");
      conn.setDoOutput(true);
      conn.setDoInput(true);
      // Connect and read time-outs are two minutes each. Redirects are not followed, so a 3xx
      // status is returned as is.
      conn.setConnectTimeout(120 * 1000);
      conn.setReadTimeout(120 * 1000);
      conn.setInstanceFollowRedirects(false);

      conn.setRequestProperty("Content-Type", "application/octet-stream;charset=utf-8");
      outStream = conn.getOutputStream();
      outStream.write(data);
      outStream.flush();
      outStream.close();
      String codeMessage = "post data response code = " + conn.getResponseCode();
      String responseMessage = "post data response message = " + conn.getResponseMessage();

      // getInputStream throws for status 400 and above, which jumps to finally: mResponse stays
      // null while mCode still gets the status.
      inputStream = new BufferedInputStream(conn.getInputStream());
      bos = new ByteArrayOutputStream();
      // Reads 1 KB chunks until read returns -1 at the end of the stream.
      byte[] buffer = new byte[1024];
      int i;
      while ((i = inputStream.read(buffer)) != -1) {
        bos.write(buffer, 0, i);
        bos.flush();
      }
      responseStruct.mResponse = bos.toByteArray();
      inputStream.close();
      bos.close();
    } catch (Throwable e) {
    } finally {
      // The streams may already be closed in the try block; closing them again here has no effect
      // on these stream types.
      if (bos != null) {
        try {
          bos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (null != inputStream) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (null != outStream) {
        try {
          outStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (null != conn) {
        try {
          // mCode is read here, after the body, so it is filled even when the try failed partway.
          // mError is set to 0 whenever a connection was opened.
          responseStruct.mCode = conn.getResponseCode();
          responseStruct.mError = 0;
          
          conn.disconnect();
        } catch (Throwable e) {
        }
      }
    }

    String response = null;
    if (responseStruct.mResponse != null) {
      response = new String(responseStruct.mResponse);   
    }
    String responseLog = "upload response = " + response;

    return responseStruct;
  }
}
