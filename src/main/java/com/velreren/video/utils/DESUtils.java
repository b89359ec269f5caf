/*
 * Encrypts strings with DES to lowercase hex and decrypts such hex back to strings. The
 * constructor derives one key and initialises both ciphers once, and every later encrypt and
 * decrypt reuses them. Strings become bytes in the platform default charset both ways, so text
 * round-trips only where that charset matches.
 */
package com.velreren.video.utils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DESUtils {
    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;

    public DESUtils() throws Exception {
        // The no-argument form uses a fixed key string built into the class.
        this("DES_KEY_PLACEHOLDER");
    }

    public DESUtils(String strKey)  throws Exception{
        // Only the first 8 key bytes count; toDesKey zero-pads shorter keys and drops the rest.
        Key key = toDesKey(strKey.getBytes());

        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, key);

        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, key);
    }

    public String encrypt(String str) throws Exception {
        byte[] utf8 = str.getBytes();// 在单一参数下,会使用默认的字符集类型
        byte[] encryptedData = encryptCipher.doFinal(utf8);
        int len = encryptedData.length;

        // Two hex chars per byte, so len << 1 is the exact capacity.
        StringBuffer strRet = new StringBuffer(len << 1);
        for (int i = 0; i < len; i++) {
            int value = encryptedData[i];
            // Bytes are signed, so adding 256 maps -1 to 255, which prints as "ff".
            while (value < 0)
                value += 256;
            // Pads to two digits: 10 becomes "0a", keeping every byte two chars wide for
            // hexToBytes.
            if (value < 16)
                strRet.append("0");
            strRet.append(Integer.toString(value, 16));
        }
        return strRet.toString();
    }

    public String decrypt(String str) throws Exception {
        byte[] buf = hexToBytes(str);
        byte[] utf8 = decryptCipher.doFinal(buf);
        return new String(utf8);                                                  // 在单一参数下,会使用默认的字符集类型
    }

    private static Key toDesKey(byte[] bytes) throws Exception {
        int len = 8;

        byte[] newBytes = new byte[len];

        // Example: key "abc" gives the bytes of "abc" followed by five zero bytes.
        for (int i = 0; i < bytes.length && i < newBytes.length; i++)
            newBytes[i] = bytes[i];

        Key key = new SecretKeySpec(newBytes, "DES");
        return key;
    }

    private static byte[] hexToBytes(String hex) throws Exception {
        byte[] bytes = hex.getBytes();
        int len = bytes.length;

        byte[] bytesRet = new byte[len / 2];
        // Reads two chars per byte, so the input must have even length, or bytes[i + 1] runs past
        // the end.
        for (int i = 0; i < len; i += 2) {
            byte buf[] = new byte[2];
            buf[0] = bytes[i];
            buf[1] = bytes[i + 1];
            String hexPair = new String(buf);
            int value = Integer.parseInt(hexPair, 16);
            bytesRet[i / 2] = (byte) value;
        }
        return bytesRet;
    }

}
