/*
 * Computes the MD5 digest of everything left in an InputStream and returns it as lowercase hex.
 * The one-argument form delegates with an 8 KiB buffer, and errors come back as a null result
 * rather than as exceptions.
 */
package jp.co.weltalin.android.common.digest;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5ハッシュを算出するユーティリティメソッドを集めたクラスです。
 */
public final class Md5Utils {

    /**
     * 与えられた入力からMD5ハッシュを計算し、16進数の表現で返します。入力は現在の読み取り位置から末尾までの
     * データが使用されます。なお入力から取得できる全てのデータを本メソッド内で消費するため、気をつけて下さい。
     * 
     * @param in 入力
     * @return 16進数のMD5ハッシュ、何らかのエラーが発生した場合nullを返します。
     */
    public static String computeMd5(InputStream in) {
        return computeMd5(in, 8 * 1024);
    }

    /**
     * 与えられた入力からMD5ハッシュを計算し、16進数の表現で返します。入力は現在の読み取り位置から末尾までの
     * データが使用されます。なお入力から取得できる全てのデータを本メソッド内で消費するため、気をつけて下さい。
     * 
     * @param in 入力
     * @param bufferSize MD5計算の際に確保される入力アクセス用のバッファサイズ。通常は8kbyteを期待して下さい。
     * @return 16進数のMD5ハッシュ、何らかのエラーが発生した場合nullを返します。
     */
    public static String computeMd5(InputStream in, int bufferSize) {
        // Stays null when the stream is null or when getting the digest or reading fails, which is
        // how callers detect an error.
        String md5 = null;
        if (in != null) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] buf = new byte[bufferSize];
                int len;
                // Reads until read returns -1; the stream is not closed here, so it stays open for
                // the caller.
                while ((len = in.read(buf, 0, buf.length)) >= 0) {
                    md.update(buf, 0, len);
                }
                md5 = toHex(md.digest());
            } catch (NoSuchAlgorithmException ignored) {
            } catch (IOException ignored) {
            }
        }
        return md5;
    }

    /**
     * バイト配列を16進数の文字列に変換します。
     * @param buf バイト配列
     * @return 16進数の文字列
     */
    private static String toHex(byte[] buf) {
        StringBuffer strbuf = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Pads bytes below 0x10 so every byte yields two characters; for example byte 0x0A
            // gives "0a" rather than "a", keeping an MD5 result at 32 characters.
            if ((buf[i] & 0xFF) < 0x10) {
                strbuf.append("0");
            }
            strbuf.append(Integer.toHexString(buf[i] & 0xFF));
        }
        return strbuf.toString();
    }

}
