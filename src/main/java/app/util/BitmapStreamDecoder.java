/*
 * Turns an input stream into a Bitmap after checking its first twelve bytes for a RIFF/WEBP
 * header. WebP data is read fully into a byte array and decoded from memory, while any other
 * format is decoded straight from the buffered stream. The stream is always closed, and any
 * failure yields null.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.push.api.PushEventMarker;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapStreamDecoder implements PushEventMarker {
	
			public Bitmap decode(InputStream in) {
				BufferedInputStream bis = null;
				Bitmap iconBitmap = null;
				
				try {
					if (in != null) {
						bis = new BufferedInputStream(in);

						// The mark lets reset() rewind past the twelve header bytes that isWebp
						// consumes, so the decoder sees the stream from its first byte.
						bis.mark(1024);
						boolean isWebp = isWebp(bis);
						bis.reset();
						if (isWebp) {
							byte[] bytes = SystemUtil.readBytes(bis);
							if (bytes != null && bytes.length != 0) {
								try {
									iconBitmap = BitmapFactory.decodeByteArray(bytes,0, bytes.length);
								} catch (Throwable t) {
									// ignore
								}
							}
						} else {
							iconBitmap = BitmapFactory.decodeStream(bis);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (bis != null) {
							bis.close();
						}						
					} catch (Exception e) {
						// ignore
					}
				}
				return iconBitmap;
			}
			
			public static boolean isWebp(InputStream dataIn) throws IOException {
				byte[] data = new byte[12];
				// A single read returning fewer than twelve bytes counts as not WebP, even if more
				// data would follow.
				if (dataIn.read(data, 0, 12) == 12) {
					String riffString = new String(data, 0, 4, "US-ASCII");
					String webpString = new String(data, 8, 4, "US-ASCII");
					return "RIFF".equals(riffString) && "WEBP".equals(webpString);
				}
				return false;
			}
			
	public Bitmap scale(Bitmap src, int newWidth, int newHeight, boolean isRecycle){
		return Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
	}
}
