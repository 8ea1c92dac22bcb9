/*
 * Builds an upload URL that carries a short checksum and the request parameters. buildSignedUrl
 * hashes app, psid and vers plus a fixed salt with MD5 and keeps the last eight hex characters as
 * chk. It then appends version, encoding, zip, the URL-encoded psid as uuid, app, an optional
 * upload type and, when vid is given, the response fields. toHex turns the digest bytes into
 * lowercase hex.
 */
package upload.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UrlSigner {

  public static String buildSignedUrl(String url, String app, String vers,
                                      String psid, String enc,
                                      String zip, String vid, String scenario) {
    if (url == null) {
      return null;
    }
    StringBuilder builder = new StringBuilder(url);
    // An empty psid returns null as well, because psid feeds both the checksum and uuid.
    if (psid == null || psid.length() == 0) {
      return null;
    }
    // Picks the separator: "a?" gets "chk=" directly, "a?x=1" gets "&chk=", and "a" gets "?chk=".
    builder.append(url.endsWith("?") ? "chk=" : url.contains("?") ? "&chk=" : "?chk=");
    // chk validation
    String chk = null;

    // Java string concatenation writes a null part as the text "null", so null app or vers are
    // still hashed.
    String longToken = app + psid + vers + "<app-check-salt>";
    try {
      byte[] bytes = longToken.getBytes("utf-8");
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(bytes);

      chk = toHex(digest.digest());
    } catch (NoSuchAlgorithmException e) {
    } catch (UnsupportedEncodingException e) {
    }

    // MD5 yields 16 bytes, which is 32 hex characters, so substring(24, 32) keeps the last eight.
    builder.append(chk.substring(chk.length() - 8, chk.length()));
    if (vers != null) {
      builder.append("&vno=");
      builder.append(vers);
    }
    if (enc != null) {
      builder.append("&enc=");
      builder.append(enc);
    }
    if ((zip != null) && (zip.length() != 0)) {
      builder.append("&zip=");
      builder.append(zip);
    }
    builder.append("&uuid=");
    try {
      psid = URLEncoder.encode(psid, "UTF-8");
    }
    catch (UnsupportedEncodingException e) {
    }
    builder.append(psid);
    builder.append("&app=");
    builder.append(app);
    if (scenario != null && scenario.length() > 0) {
      builder.append("&upload_type=");
      builder.append(scenario);
    }
    // A non-null vid adds protocol version 1, repeats zip and enc as rsp_zip and rsp_enc, and adds
    // hit_vid.
    if (vid != null) {
      builder.append("&proto_ver=1");
      builder.append("&rsp_zip=");
      builder.append(zip);
      builder.append("&rsp_enc=");
      builder.append(enc);
      builder.append("&hit_vid=");
      builder.append(vid);
    }
    return builder.toString();
  }

  public static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
                                           '6', '7', '8', '9', 'a', 'b',
                                           'c', 'd', 'e', 'f'
  };

  /**
   * Transform md5's byte to hex string.
   *
   * @param bytes md5's byte, i.e. MessageDigest.getInstance("MD5").digest()
   * @return hex string
   */

  public static String toHex(byte bytes[]) {
    final int bytesLength = bytes.length;
    final StringBuilder builder = new StringBuilder(bytesLength * 2);

    for (int i = 0; i < bytesLength; i++) {
      byte aByte = bytes[i];
      // Masking takes each nibble without sign trouble. For example, byte -60 (0xc4) gives (0xc4 &
      // 0xf0) >> 4 = 12, which is 'c', and 0xc4 & 0xf = 4, which is '4'.
      builder.append(HEX_DIGITS[(aByte & 0xf0) >> 4]);
      builder.append(HEX_DIGITS[aByte & 0xf]);
    }
    return builder.toString();
  }
}
