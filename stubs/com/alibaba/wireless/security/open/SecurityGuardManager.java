// Stand-in for SecurityGuard (WSG): HmacSHA256 signing, AES/CBC static encryption and a stored random device token.
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.security.open.initialize.IInitializeComponent;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityGuardManager {
    private static SecurityGuardManager instance;
    private final Context context;

    private SecurityGuardManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new SecurityGuardManager(context);
        }
        return instance;
    }

    public static IInitializeComponent getInitializer() {
        return new IInitializeComponent() {
            @Override
            public void initialize(Context context) throws SecException {
                if (context == null) {
                    throw new SecException("no context", 101);
                }
                getInstance(context);
            }
        };
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        return new ISecureSignatureComponent() {
            @Override
            public String signRequest(SecurityGuardParamContext request, String authCode) throws SecException {
                // The requestType field is ignored in this stub, which always returns the
                // lowercase hex HMAC-SHA256 of INPUT keyed on appKey plus authCode, while the
                // library selects its signing by request type.
                if (request == null || request.paramMap == null || request.paramMap.get("INPUT") == null) {
                    throw new SecException("no INPUT to sign", 601);
                }
                try {
                    Mac mac = Mac.getInstance("HmacSHA256");
                    byte[] key = (text(request.appKey) + text(authCode)).getBytes(StandardCharsets.UTF_8);
                    mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacSHA256"));
                    byte[] digest = mac.doFinal(request.paramMap.get("INPUT").getBytes(StandardCharsets.UTF_8));
                    StringBuilder sb = new StringBuilder();
                    for (byte b : digest) {
                        sb.append(String.format("%02x", b & 0xff));
                    }
                    return sb.toString();
                } catch (Exception e) {
                    throw new SecException(e, 602);
                }
            }
        };
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return new IStaticDataEncryptComponent() {
            @Override
            public byte[] staticBinarySafeEncryptNoB64(int mode, String key, byte[] data, String authCode) throws SecException {
                // The mode argument is ignored here, so every call uses AES/CBC with a fresh
                // random 16-byte IV placed ahead of the ciphertext, while the library picks its
                // algorithm by mode.
                try {
                    byte[] iv = new byte[16];
                    new SecureRandom().nextBytes(iv);
                    byte[] body = cipher(Cipher.ENCRYPT_MODE, key, authCode, iv).doFinal(data);
                    byte[] out = Arrays.copyOf(iv, 16 + body.length);
                    System.arraycopy(body, 0, out, 16, body.length);
                    return out;
                } catch (Exception e) {
                    throw new SecException(e, 701);
                }
            }

            @Override
            public byte[] staticBinarySafeDecryptNoB64(int mode, String key, byte[] data, String authCode) throws SecException {
                if (data == null || data.length < 16) {
                    throw new SecException("data too short", 702);
                }
                try {
                    return cipher(Cipher.DECRYPT_MODE, key, authCode, Arrays.copyOf(data, 16)).doFinal(data, 16, data.length - 16);
                } catch (Exception e) {
                    throw new SecException(e, 703);
                }
            }
        };
    }

    private static Cipher cipher(int opmode, String key, String authCode, byte[] iv) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((text(key) + text(authCode)).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(opmode, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    public IUMIDComponent getUMIDComp() {
        return new IUMIDComponent() {
            private SharedPreferences prefs() {
                return context.getSharedPreferences("security_guard_umid", Context.MODE_PRIVATE);
            }

            @Override
            public void initUMIDSync(int env) {
                // The env argument is ignored in this stub, and the token is a random value kept
                // only in private preferences, never refreshed.
                SharedPreferences prefs = prefs();
                if (!prefs.contains("token")) {
                    String token = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
                    prefs.edit().putString("token", token).apply();
                }
            }

            @Override
            public String getSecurityToken(int env) throws SecException {
                String token = prefs().getString("token", null);
                if (token == null) {
                    throw new SecException("initUMIDSync was not called", 801);
                }
                return token;
            }
        };
    }
}
