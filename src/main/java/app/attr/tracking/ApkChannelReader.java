package app.attr.tracking;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;

import app.util2.AppUtils;

public class ApkChannelReader {

	/**
	 * Returns the zip archive comment of the installed APK. It returns null when the context, path
	 * or file is unusable or no comment is found, and any exception also ends in null.
	 */
	public String readChannel(Context context) {
		if (context == null) {
			return null;
		}

		String apkFilePath = null;
		String channel = null;

		try {
			ApplicationInfo appinfo = context.getApplicationInfo();
			if (appinfo != null) {
				apkFilePath = appinfo.sourceDir;
			}

			if (TextUtils.isEmpty(apkFilePath))
				return null;

			AppUtils.logInfo("Attr-1.3.6", "the getPackageCodePath filename="
					+ apkFilePath, new Object[0]);
			File apkFile = new File(apkFilePath);
			if (apkFile.exists() && apkFile.canRead()) {
				int fileSize = (int) apkFile.length();
				FileInputStream fis = new FileInputStream(apkFile);

				/*
				 * for optimization, we just load 8K file to memory, the channel
				 * information must be in the bottom of this file.
				 */
				byte[] buffer = new byte[8 * 1024 < fileSize ? 8 * 1024
						: fileSize];

				// Skips to the last buffer.length bytes. For example, a 20000-byte file skips
				// 11808 bytes and reads the final 8192.
				if (fis.skip(fileSize - buffer.length) > 0L) {
					int size = fis.read(buffer);
					if (size > 0) {
						channel = findZipComment(buffer, size);
					}
				}

				fis.close();

				return channel;
			}
		} catch (Exception localException) {
		}

		return channel;
	}

	/**
	 * Locates the zip end-of-central-directory record (0x50 0x4b 0x05 0x06)
	 * and returns the archive comment that follows it. The 2-byte comment
	 * length is stored at offset 20 of the record, the comment starts at
	 * offset 22.
	 */
	public final String findZipComment(byte[] data, int size) {
		byte mark[] = new byte[]{0x50, 0x4b, 0x05, 0x06};

		size = data.length < size ? data.length : size;
		// Starts far enough back that offsets 20 and 21 stay inside the buffer. It scans
		// backwards, so the marker nearest the end wins.
		int index = size - 22;
		boolean match;
		for (; index >= 0; index--) {
			match = true;
			for (int i = 0; i < mark.length; i++) {
				if (data[index + i] != mark[i]) {
					match = false;
					break;
				}
			}
			if (match) {
				// The length is little-endian: bytes 0x0A, 0x01 give 10 + 1 * 256 = 266.
				int commentLen = (data[index + 20] & 0xFF) + (data[index + 21] & 0xFF) * 256;
				int realLen = size - index - 22;
				if (commentLen != realLen) {
					AppUtils.logWarn("Attr-1.3.6", "ZIP comment siz mismatch",
							new Object[0]);
				}

				String ret = null;
				try {
					// Uses the shorter of the declared and available lengths so decoding never
					// reads past size. Decoding uses the platform default charset.
					ret = new String(data, index + 22,
							commentLen > realLen ? realLen : commentLen);
				} catch (Throwable localThrowable) {
				}
				return ret;
			}
		}
		return null;
	}

}
