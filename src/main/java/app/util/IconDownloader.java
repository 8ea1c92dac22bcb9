/*
 * Loads push-notification icons, first from a local file or a cache named by the URL's MD5 hash,
 * then over HTTP. A downloaded icon is decoded through the shared decoder and written as a PNG
 * into that cache, so later loads find it with getIconFile. Failed downloads are retried through
 * the static retryCount, and a final miss is reported with the last recorded error. A background
 * job prunes cached files that no message still refers to.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.URLUtil;

import app.push.api.PushEventMarker;
import app.push.message.PushMsg;
import app.push.report.PushReporter;
import app.thread.ThreadManager;
import media.push.util.MediaPushUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class IconDownloader {

    public IconDownloader(PushEventMarker decoder, PushReporter reporter) {
        this.decoder = decoder;
        this.reporter = reporter;
    }

    /**
     * Must be a BitmapStreamDecoder, because download and loadIcon both cast it to that class to
     * decode.
     */
    public PushEventMarker decoder;
    public PushReporter reporter;
    /**
     * Holds the reason for the latest failure: an HTTP status such as "404", an exception message,
     * or a decode note with the content length. loadIcon clears it first and hands it to reporter.
     */
    public String lastError = "";

    private final int MAX_TRY = 3;

    /**
     * Connects with 30-second connect and read timeouts and decodes only a 200 response. A decoded
     * bitmap is saved before it is returned. Returns null when context is null or every attempt
     * fails.
     */
    public final Bitmap download(final Context context, String url, boolean retry) {
        if(context == null){
            return null;
        }
    	HttpURLConnection con = null;
    	InputStream in = null;
    	Bitmap iconBitmap = null;
        try {
        	URL iconUrl = new URL(url);
			con = (HttpURLConnection) iconUrl.openConnection();
			con.setAllowUserInteraction(true);
			con.setInstanceFollowRedirects(true);
			con.setConnectTimeout(30 * 1000);
            con.setReadTimeout(30 * 1000);
			con.connect();
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = con.getInputStream();
                iconBitmap = ((BitmapStreamDecoder) decoder).decode(in);
                if (iconBitmap == null){
                    lastError = "create bitmap faild: leng =" + con.getContentLength();
                }
			} else{
                lastError = String.valueOf(con.getResponseCode());
			}
		} catch (Throwable e) {
			// Any throwable, including a malformed URL, lands here and is recorded and reported
			// instead of escaping.
			lastError = e.getMessage();
            MediaPushUtils.reportPushFailure("pushbiz", e.getMessage());
		} finally { 
			try {
				if (in != null) {
					in.close();
				}
			}catch (Exception e) {
			}
			if (con != null) {
				con.disconnect();
			}
		}

        if (iconBitmap == null && retry) {
            // retryCount is static and shared by all instances. Starting from 0, this nests at
            // most four further attempts before retry turns false. The retry saves its own icon.
            return download(context, url, retryCount++ < MAX_TRY);
        }

        if (iconBitmap != null) {
	 		String md5 = SystemUtil.md5String(url);
	    	String fpath = context.getApplicationInfo().dataDir + "/user/pushmsgicon/" + md5;
	    	// A blank hash skips saving, which matches getIconFile treating such a hash as having
	    	// no cache entry.
	    	if (SystemUtil.isNotWhitespace(md5)) {
		    	Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
				File file = new File(fpath);
				FileOutputStream fs = null;
            	try{
					// A failure creating the directory or opening the file leaves fs null. Saving
					// is then skipped silently, but the bitmap is still returned.
					if(!file.getParentFile().exists()){
				    	file.getParentFile().mkdirs();
				    }
					fs = new FileOutputStream(file);
 
	            }catch(Throwable t){
	            }
            	if(fs != null){
					try {
						iconBitmap.compress(format, 100, fs);
					} catch (Throwable e1) {
					}
            		try {
						fs.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
            		try {
                        fs.close();
                    } catch (Throwable e2) {
                    }
            	}
        	}
        }
        return iconBitmap;
    }
    public static int retryCount;
    /**
     * An http(s) URL, or a string that is not an existing file, is looked up in the hash-named
     * cache; an existing local file path is decoded directly. Only when this yields nothing and
     * saveOrUpdate is set does it download, resetting retryCount so the shared counter starts from
     * 0.
     */
    public Bitmap loadIcon(Context context, String url, boolean saveOrUpdate) {
        lastError = "";
        if (SystemUtil.isWhitespaceOnly(url)) {
            return null;
        }

        File iconFile = null;
        if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
            iconFile = getIconFile(context, url);
        } else {
            File f = new File(url);
            if (!f.isFile()) {
                iconFile = getIconFile(context, url);
            } else {
                iconFile = f;
            }
        }

        Bitmap iconBitmap = null;
        if (iconFile != null) {
        	FileInputStream inputStream;
        	try {
				// decode closes its buffered wrapper, which also closes this stream.
				inputStream = new FileInputStream(iconFile);
				iconBitmap = ((BitmapStreamDecoder) decoder).decode(inputStream);
			} catch (FileNotFoundException e) {
				lastError = e.getMessage();
                MediaPushUtils.reportPushFailure("pushbiz", e.getMessage());
			}
        }

        if (iconBitmap == null && saveOrUpdate  ) {
            retryCount = 0;
            iconBitmap = download(context, url,true);
        }

        // A report goes out only for a final miss, carrying lastError from whichever step failed
        // last.
        if(iconBitmap == null) {
            reporter.reportImage("0", url, lastError);
        }
		return iconBitmap;        
	}

    /**
     * Returns the cached file only if it already exists as a regular file; it never creates one.
     */
    public final File getIconFile(Context context, String url) {
        String md5 = SystemUtil.md5String(url);
        if (SystemUtil.isWhitespaceOnly(md5)) {
            return null;
        }
        String file = context.getApplicationInfo().dataDir + "/user/pushmsgicon/" + md5;
        File f = new File(file);
        if (f.isFile()) {
            return f;
        }
        return null;
    }

    /**
     * Runs the icon, icon2 and poster URLs through loadIcon with saving on. Each missing one is
     * therefore downloaded and cached on the calling thread.
     */
    public void preloadIcons(Context context, PushMsg msg) {
        if (msg != null && msg.mNotificationData != null) {
            String[] urls = new String[3];
            urls[0] = msg.mNotificationData.get("icon");
            urls[1] = msg.mNotificationData.get("icon2");
            urls[2] = msg.mNotificationData.get("poster");
            for (String url : urls) {
                loadIcon(context, url, true);
            }
        }
    }
     
    public void removeStaleIcons(final Context context,final ArrayList<PushMsg> pushMsgList) {
    	// The directory scan runs as a ThreadManager job rather than on the caller's thread.
    	ThreadManager.post(1, new ThreadManager.BaseJob() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                sb.append(context.getApplicationInfo().dataDir);
                sb.append("/user/pushmsgicon/");
                File dir = new File(sb.toString());

                File[] tmpFiles = dir.listFiles();
                if (tmpFiles != null && tmpFiles.length > 0) {
                    for (File tmpFile : tmpFiles) {
                        if (tmpFile != null && tmpFile.isFile()) {
                            String fileName = tmpFile.getName();
                            if (!SystemUtil.isWhitespaceOnly(fileName) && !fileName.equals(".") && !fileName.equals("..")) {
                                boolean needKeepIt = false;
                                // A file is kept only when its name equals the hash of some
                                // message's "icon" URL. Every other regular file in the cache
                                // directory is deleted, and an empty list removes them all.
                                for (PushMsg pushMsg : pushMsgList) {
                                    String icon1 = pushMsg.mNotificationData.get("icon");
                                    String md5 = SystemUtil.md5String(icon1);
                                    if (fileName.equals(md5)) {
                                        needKeepIt = true;
                                        break;
                                    }
                                }
                                if (!needKeepIt) {
                                    tmpFile.delete();
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
