/*
 * Signs request text and encrypts or decrypts data through SecurityGuardManager, using a key index
 * and auth code held in static fields set by init. Encryption output is the two-byte big-endian
 * key index followed by the ciphertext, with encryptToBase64 and decryptBase64 adding a Base64
 * layer, and decryption reads that prefix back to choose the key. signData appends a salt, signs
 * with the lazily fetched signature component, and prefixes the hex key index. Encryption and
 * decryption run only while GuardInitializer reports ready, and otherwise return null or an empty
 * string.
 */
package app.security;

import android.content.Context;
import android.util.Base64;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;

import app.util.SystemUtil;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SecureSignature {

	public static final Companion companion = new Companion(null);

	/**
	 * Set after the first init call so GuardInitializer runs once per process.
	 */
	public static boolean initialized;
	public static String authCode = "";
	/**
	 * Zero until init sets it; used as the key name for encryption and in the signData prefix.
	 */
	public static short keyIndex;
	/**
	 * Fetched lazily by signData and then reused.
	 */
	public static ISecureSignatureComponent signatureComponent;

	// Length of the key index prefix written in front of the encrypted data.
	public static final int getPrefixLength() {
		return 2;
	}

	/**
	 * Appended to every input before signing, so changing it changes every signature.
	 */
	public static final String getSIGN_SALT() {
		return "YOUR_SIGN_SALT";
	}

	public static final ISecureSignatureComponent getSignatureComponent() {
		return signatureComponent;
	}

	public static final class Companion {

		public Companion(DefaultConstructorMarker marker) {
		}

		/**
		 * Base64.DEFAULT decoding also accepts the NO_WRAP text from encryptToBase64; a null from
		 * decryptBytes, e.g. when GuardInitializer is not ready, becomes an empty string.
		 */
		public final String decryptBase64(String encData) {
			if (encData == null) {
				Intrinsics.checkNotNullParameter(null, "encData");
				throw null;
			}
			byte[] base64Decoded = Base64.decode(encData, Base64.DEFAULT);
			Intrinsics.checkExpressionValueIsNotNull(base64Decoded, "base64Decoded");

			byte[] orgData = decryptBytes(base64Decoded);

			return orgData == null ? "" : new String(orgData, StandardCharsets.UTF_8);
		}

		/**
		 * Returns null, not an empty string, for empty input and whenever encryption yields
		 * nothing; otherwise returns the prefixed ciphertext as single-line Base64.
		 */
		public final String encryptToBase64(String data) {
			if (data == null) {
				Intrinsics.checkNotNullParameter(null, "data");
				throw null;
			}
			boolean isEmpty = data.length() == 0;
			String result = null;
			if (!isEmpty) {
				/*
				  设置编码为 UTF-8
				 */
				Charset charset = StandardCharsets.UTF_8;
				Intrinsics.checkExpressionValueIsNotNull(charset, "StandardCharsets.UTF_8");

				byte[] dataBytes = data.getBytes(charset);
				Intrinsics.checkExpressionValueIsNotNull(dataBytes, "(this as java.lang.String).getBytes(charset)");

				byte[] encrypted = encryptBytes(dataBytes);

				if (encrypted != null && !(encrypted.length == 0)) {
					result = Base64.encodeToString(encrypted, Base64.NO_WRAP);
				}
			}


			return result;
		}

		// Returns the hex form of the key index followed by the signature of data + salt.
		public final String signData(String data) throws Exception {
			if (data == null) {
				Intrinsics.checkNotNullParameter(null, "data");
				throw null;
			}
			//拼接salt
			String newData = data + SecureSignature.getSIGN_SALT();
			//创建hashMap
			Map<String, String> dataMap = new HashMap<>();
			dataMap.put("INPUT", newData);
			SecurityGuardParamContext paramContext = new SecurityGuardParamContext();
			// The key index travels as decimal text, e.g. keyIndex 5 gives appKey "5".
			paramContext.appKey = String.valueOf(keyIndex);
			paramContext.paramMap = dataMap;
			paramContext.requestType = 3;
			// If SecurityGuardManager is unavailable the field stays null and the check below
			// throws.
			if (getSignatureComponent() == null) {
				SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(SystemUtil.appContext);
				if (securityGuardManager != null) {
					signatureComponent = securityGuardManager.getSecureSignatureComp();
				}
			}

			ISecureSignatureComponent component = getSignatureComponent();
			if (component == null) {
				Intrinsics.throwNpe();
				throw null;
			}
			String sign = component.signRequest(paramContext, authCode);

			// Two big-endian bytes, e.g. keyIndex 258 gives {0x01, 0x02} and the hex prefix
			// "0102"; a negative index such as -1 gives "ffff".
			byte[] value = ByteBuffer.allocate(2).putShort(keyIndex).array();
			Intrinsics.checkExpressionValueIsNotNull(value, "ByteBuffer.allocate(2).putShort(value).array()");

			String body;

			//将二进制值装换成字符串
			if (value.length <= 0) {
				body = null;
			} else {
				StringBuffer stringBuffer = new StringBuffer(value.length * 2);
				for (int index = 0; index < value.length; index++) {
					// Pads bytes below 16 with a leading zero, e.g. 0x05 becomes "05", so the
					// prefix is always four hex digits.
					if ((value[index] & 0xFF) < 16)
						stringBuffer.append("0");

					int b = value[index] & 0xFF;
					kotlin.text.CharsKt.checkRadix(16);
					kotlin.text.CharsKt.checkRadix(16);
					String hex = Integer.toString(b, 16);
					Intrinsics.checkExpressionValueIsNotNull(hex, "java.lang.Integer.toStri\u2026(this, checkRadix(radix))");

					stringBuffer.append(hex);

				}
				body = stringBuffer.toString();
				Intrinsics.checkExpressionValueIsNotNull(body, "stringBuffer.toString()");
				Locale locale = Locale.ENGLISH;
				Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.ENGLISH");
				body = body.toLowerCase(locale);
				Intrinsics.checkExpressionValueIsNotNull(body, "(this as java.lang.String).toLowerCase(locale)");
			}
			StringBuilder sb = new StringBuilder();
			if (body == null) {
				Intrinsics.throwNpe();
				throw null;
			}

			return h.g.util.TextUtil.appendTwo(sb, body, sign);

		}

		/**
		 * encData must be at least two bytes long, or the prefix copy throws. The key comes from
		 * the data's own prefix, so data stored under an earlier key index still decrypts after
		 * init changes keyIndex. The result is null if GuardInitializer is not ready or decryption
		 * throws SecException.
		 */
		public final byte[] decryptBytes(byte[] encData) {
			if (encData == null) {
				Intrinsics.checkNotNullParameter(null, "encData");
				throw null;
			}
			String authCode = SecureSignature.authCode;
			if (authCode == null) {
				Intrinsics.checkNotNullParameter(null, "authCode");
				throw null;
			}
			byte[] result = null;
			// The leading bytes carry the key index the data was encrypted with.
			byte[] prefixBytes = new byte[2];
			System.arraycopy(encData, 0, prefixBytes, 0, prefixBytes.length);
			ByteBuffer bufferWrap = ByteBuffer.wrap(prefixBytes);
			Intrinsics.checkExpressionValueIsNotNull(bufferWrap, "ByteBuffer.wrap(prefixBytes)");
			short prefix = bufferWrap.getShort();
			// The payload is everything after the prefix, e.g. a 10-byte input leaves 8 bytes.
			byte[] payload = new byte[encData.length - 2];
			System.arraycopy(encData, 2, payload, 0, payload.length);
			try {
				GuardInitializer.Companion companion = GuardInitializer.companion;
				String key = String.valueOf(prefix);
				if (key == null) {
					Intrinsics.checkNotNullParameter(null, "key");
					throw null;
				}
				if (companion.isReady()) {
					IStaticDataEncryptComponent component = GuardInitializer.staticComponent;
					if (component == null) {
						Intrinsics.throwNpe();
						throw null;
					}
					result = component.staticBinarySafeDecryptNoB64(16, key, payload, authCode);
				}
			} catch (SecException e) {
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * Encrypts under the current keyIndex and returns null when GuardInitializer is not ready
		 * or the component throws SecException.
		 */
		public final byte[] encryptBytes(byte[] orgData) {
			if (orgData == null) {
				Intrinsics.checkNotNullParameter(null, "orgData");
				throw null;
			}
			String authCode = SecureSignature.authCode;
			if (authCode == null) {
				Intrinsics.checkNotNullParameter(null, "aAuthCode");
				throw null;
			}
			byte[] result = null;
			try {
				GuardInitializer.Companion companion = GuardInitializer.companion;
				String key = String.valueOf(keyIndex);
				if (key == null) {
					Intrinsics.checkNotNullParameter(null, "key");
					throw null;
				}
				if (companion.isReady()) {
					StringBuilder sb = new StringBuilder();
					sb.append("staticBinarySafeEncryptNoB64:");
					sb.append(GuardInitializer.staticComponent == null);
					sb.toString();
					IStaticDataEncryptComponent component = GuardInitializer.staticComponent;
					if (component == null) {
						Intrinsics.throwNpe();
						throw null;
					}
					result = component.staticBinarySafeEncryptNoB64(16, key, orgData, authCode);
				}
			} catch (SecException e) {
				e.printStackTrace();
			}
			if (result != null) {
				// Prefix the encrypted data with the big-endian key index.
				short s = keyIndex;
				byte[] prefixBytes = new byte[SecureSignature.getPrefixLength()];
				// High byte first, matching ByteBuffer's default big-endian getShort in
				// decryptBytes; e.g. 0x0A0B gives {0x0A, 0x0B}.
				prefixBytes[1] = (byte) (s & 0xFF);
				prefixBytes[0] = (byte) ((s >> 8) & 0xFF);
				byte[] combined = new byte[prefixBytes.length + result.length];
				System.arraycopy(prefixBytes, 0, combined, 0, prefixBytes.length);
				System.arraycopy(result, 0, combined, prefixBytes.length, result.length);
				result = combined;
			}


			return result;
		}

		/**
		 * keyIndex and authCode are replaced on every call, but GuardInitializer runs only on the
		 * first. The flag is set even when that run reported failure through onError, so
		 * initialization is not retried, while a debug-mode failure throws before the flag is set.
		 */
		public final void init(Context context, short keyIndex, String authCode, boolean debugMode, InitCallback callback) {
			if (context == null) {
				Intrinsics.checkNotNullParameter(null, "aContext");
				throw null;
			}
			if (authCode == null) {
				Intrinsics.checkNotNullParameter(null, "aAuthCode");
				throw null;
			}
			SecureSignature.keyIndex = keyIndex;
			SecureSignature.authCode = authCode;
			h.g.util.TextUtil.newBuilder("SecureGuard : sHasInit: ").append(SecureSignature.initialized).append(' ').toString();
			if (!SecureSignature.initialized) {
				GuardInitializer.companion.initialize(context, debugMode, callback);
				SecureSignature.initialized = true;
			}
		}

		/**
		 * Delegates to GuardInitializer.isReady, which is also true in debug mode.
		 */
		public final boolean isAvailable() {
			return GuardInitializer.companion.isReady();
		}
	}
}
