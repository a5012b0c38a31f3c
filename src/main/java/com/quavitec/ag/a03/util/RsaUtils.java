/*
 * Encrypts text with an RSA public key and returns Base64 text. encrypt uses the key held by
 * UserSession. encryptWithPublicKey decodes the Base64 key as an X.509 spec, builds the public
 * key, and has doFinalInBlocks encrypt the content in 117-byte chunks. Any exception yields null.
 */
package com.quavitec.ag.a03.util;

import android.os.Build;
import android.util.Base64;

import com.quavitec.ag.a03.account.UserSession;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
	
	private static String algorithm = "RSA";
	
	public static String encryptWithPublicKey(String content, String key){
		try {

			X509EncodedKeySpec bobPubKeySpec = new X509EncodedKeySpec(Base64.decode(key.getBytes(), Base64.DEFAULT));
			//转换公钥材料
			//实例化密钥工厂
			KeyFactory keyFactory=null;
			// On API 27 and below the key factory comes from the provider named BC; newer levels
			// use the default provider.
			if(Build.VERSION.SDK_INT <= 27){
				keyFactory = KeyFactory.getInstance(algorithm, "BC");
			}
			else {
				keyFactory = KeyFactory.getInstance("RSA");
			}

			// 产生公钥
			PublicKey pubKey = keyFactory.generatePublic(bobPubKeySpec);

			//数据加密
			//Cipher负责完成加密或解密工作，基于RSA
			Cipher cipher=Cipher.getInstance(algorithm);

			//根据公钥，对Cipher对象进行初始化
			cipher.init(Cipher.ENCRYPT_MODE, pubKey);
			// content.getBytes() uses the platform default charset.
			byte[] bytes = doFinalInBlocks(cipher, content.getBytes(), 117);
			// Base64.DEFAULT inserts line breaks into long output.
			return Base64.encodeToString(bytes, Base64.DEFAULT);
		} catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
		return null;
	}
	private static byte[] doFinalInBlocks(Cipher cipher, byte[] data, int blockSize) throws Exception {
		ByteArrayOutputStream outputStream = null;
		try {
			outputStream = new ByteArrayOutputStream();
			int size = data.length;
			int offset = 0;
			// Content is split into blockSize chunks, e.g. 300 bytes give chunks of 117, 117 and
			// 66. Each chunk is encrypted by its own doFinal and the results are concatenated.
			// Empty data runs no iteration and yields an empty array.
			for (int i = 0; (size - (i * blockSize)) > 0; i++, offset = i * blockSize) {
				byte[] cacheData;
				if ((size - offset) > blockSize) {
					cacheData = cipher.doFinal(data, offset, blockSize);
				} else {
					cacheData = cipher.doFinal(data, offset, (size - offset));
				}
				outputStream.write(cacheData, 0, cacheData.length);
			}
			return outputStream.toByteArray();
		} catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		} finally {
			if (outputStream != null) {
				outputStream.close();
			}
		}
		return null;
	}
	public static String encrypt(String content) {
		return encryptWithPublicKey(content, UserSession.getPublicKey());
	}

}
