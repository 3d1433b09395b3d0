/*
 * Holds RSA helpers and builds a query URL that carries a device identifier. The two cipher
 * methods are independent: each decodes raw key bytes, creates a cipher with PKCS#1 padding and
 * processes the whole input in one doFinal call. buildCpuUrl reads identifiers from AppConfig and
 * appends at most one group of them to a fixed template.
 */
package com.hy.multiapp.master.m_contentalliance.baidu;

import android.content.Context;
import android.text.TextUtils;

import com.hy.multiapp.libencryptor.EncryptUtil;
import com.hy.multiapp.master.common.AppConfig;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class BaiduCpuUtil {
    public static final String KEY_ALGORITHM = "RSA";
    public static final String CIPHER_TRANSFORMATION = "RSA/None/PKCS1Padding";

    /**
     * Expects a PKCS#8 encoded private key. A malformed or wrong key, or bad padding, surfaces as
     * an exception from generatePrivate or doFinal.
     */
    public static byte[] decryptWithPrivateKey(byte[] privateData, byte[] privatekeyBytes) throws Exception {
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(privatekeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(privateData);
    }

    /**
     * Expects an X.509 encoded public key. With PKCS#1 padding, one call takes at most the key
     * length minus 11 bytes, e.g. 245 bytes for a 2048-bit key; longer data makes doFinal throw.
     */
    public static byte[] encryptWithPublicKey(byte[] data, byte[] publicKeyBytes) throws Exception {
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }


    //百度sdk cpu地址
    private static final String CPU_URL = "https://cpu.baidu.com/1022/APP_ID/i?pu=1&promotion_media_channel=CHANNEL_ID";

    //拼接带设备标识的百度sdk cpu地址
    public static String buildCpuUrl(Context activity) {
        StringBuilder sb = new StringBuilder(CPU_URL);
        String im = AppConfig.getImei();
        String aid = AppConfig.getAndroidId();
        String oaid = AppConfig.getOaid();
        // The getImei value wins. When it is non-empty, im, imMd5 and aid are appended, and aid is
        // added whatever it holds (a null becomes the text null). Only when it is empty does a
        // non-empty oaid add oaid and oaidMd5. With neither, the template comes back unchanged.
        if (!TextUtils.isEmpty(im)) {
            String imMd5 = EncryptUtil.md5(im);
            String encode_im = normalizeId(activity, im);
            String encode_imMd5 = normalizeId(activity, imMd5);
            String encode_aid = normalizeId(activity, aid);

            sb.append("&im=").append(encode_im);
            sb.append("&imMd5=").append(encode_imMd5);
            sb.append("&aid=").append(encode_aid);
        } else if (!TextUtils.isEmpty(oaid)) {
            String oaidMd5 = EncryptUtil.md5(oaid);
            String encode_oaid = normalizeId(activity, oaid);
            String encode_oaidMd5 = normalizeId(activity, oaidMd5);

            sb.append("&oaid=").append(encode_oaid);
            sb.append("&oaidMd5=").append(encode_oaidMd5);
        }
        return sb.toString();
    }

    // 标识原样返回，不做编码
    private static String normalizeId(Context cx, String id) {
        return id;
    }
}
