/*
 * Provides byte and hex helpers plus AES encryption whose ciphertext travels as uppercase hex
 * text. The encrypt methods run the input through a Cipher keyed by a 16-character ASCII key and
 * pass the result to bytesToHex. aesDecryptHex reverses this, parsing the hex with hexToBytes
 * before decrypting with the same kind of key. The AES methods keep no state between calls, while
 * xorBytes works on the caller's array in place.
 */
package com.cyrotec.app.mass.util;

import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class NetTransferSecurity {
    /**
     * Required key length in characters; at one byte per ASCII character this gives a 16-byte,
     * 128-bit AES key.
     */
    private static final int KEY_LENGTH = 16;

    /**
     * 将数据与 key 循环异或，直接修改并返回传入的数组
     * @param bytes Array of byte
     * @param key Array of byte
     * @return Array of byte
     */
    public byte[] xorBytes(byte[] bytes, byte[] key){
    	// The key repeats over the data: for five data bytes and a two-byte key the key indices
    	// are 0,1,0,1,0. An empty key makes i % 0 throw ArithmeticException, and XORing twice with
    	// the same key restores the input.
    	for(int i=0; i<bytes.length; i++){
    		bytes[i] = (byte) (bytes[i] ^ key[i%key.length]); 
        }
        
        return bytes;
    }
    
    /**
     * 未实现，始终返回 null
     * @param bytes Array of byte
     * @param key Array of byte
     * @return Array of byte
     */
    public byte[] encodeBytes(byte[] bytes, byte[] key){
    	return (byte[])null;
    }
    
    /**
     * 未实现，始终返回 null
     * @param bytes Array of byte
     * @param key Array of byte
     * @return Array of byte
     */
    public byte[] decodeBytes(byte[] bytes, byte[] key){
    	return (byte[])null;
    }
    
    // 截取或重复拼接 key，使其长度为 KEY_LENGTH
    private static String normalizeKey(String key) {
    	
    	if (key == null || key.trim().length() == 0) {
			return "";
		}
    	
    	key = key.trim();
    	
    	int keylength = key.length();
    	// Longer keys are cut to their first 16 characters, and shorter ones are repeated until
    	// they reach 16.
    	if (keylength > KEY_LENGTH) {
			key = key.substring(0, KEY_LENGTH);
		} else if (keylength != KEY_LENGTH) {
			StringBuffer kb = new StringBuffer();
			
			int i;
			// Appends whole copies while at least one more fits, then the remainder. A 5-character
			// key appends three copies, leaving i = 1, and adds its first character for 16. An
			// 8-character key appends two copies and an empty tail.
			for (i = KEY_LENGTH; i/keylength > 0; i -=keylength) {
				kb.append(key);
			}
			kb.append(key.substring(0, i));
			return kb.toString();
		}
    	
    	return key;
    	
	}
    
	/*
	 * 解密
	 * 
	 * @param content  待解密内容
	 * 
	 * @param keyStr 解密密钥
	 */
	public static String aesDecryptHex(String content, String keyStr) throws Exception {
		try {
			String decryptedString = null;
			if (keyStr == null) {
				LogUtil.d("Key为空null");
				return null;
			}
			// 判断Key是否为16位
			if (keyStr.length() != KEY_LENGTH) {
				LogUtil.d("Key长度不是16位");
				return null;
			}
			byte[] raw = keyStr.getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			// A failure inside doFinal, such as a wrong key or damaged ciphertext, is logged by
			// the inner catch and leaves decryptedString null.
			byte[] encrypted1 = hexToBytes(content);
			try {
				byte[] original = cipher.doFinal(encrypted1);
				// Decodes with the platform default charset, matching content.getBytes() in
				// aesEncryptHex.
				decryptedString = new String(original);
			} catch (Exception e) {
				LocalLog.log(e);
				LogUtil.d(e.toString());
			}
			return decryptedString;
		} catch (Exception ex) {
			LocalLog.log(ex);
			LogUtil.d(ex.toString());
		}
		return null;
	}

	/**
	 * 加密
	 * 
	 * @param content
	 *            需要加密的内容
	 * @param keyStr
	 *            加密密钥
	 */
	public static String aesEncryptHex(String content, String keyStr) throws Exception {


		String encryptedString = null;
		if (keyStr == null) {
			LogUtil.d("Key为空null");
			return null;
		}
		// 判断Key是否为16位
		if (keyStr.length() != KEY_LENGTH) {
			LogUtil.d("Key长度不是16位");
			return null;
		}
		byte[] raw = keyStr.getBytes("ASCII");
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		// Unlike in aesDecryptHex, failures from here on propagate to the caller.
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		// Text becomes bytes in the platform default charset, and the hex result can go straight
		// into aesDecryptHex with the same key.
		byte[] encrypted = cipher.doFinal(content.getBytes());
		encryptedString = bytesToHex(encrypted);
		return encryptedString;

	}

	/**
	 * 加密
	 * 
	 * @param sourceBytes
	 *            需要加密的内容
	 * @param keyStr
	 *            加密密钥
	 */
	public static String aesEncryptBytes(byte[] sourceBytes, String keyStr) throws Exception {


		String encryptedString = null;
		if (keyStr == null) {
			LogUtil.d("Key为空null");
			return null;
		}
		// 判断Key是否为16位
		if (keyStr.length() != KEY_LENGTH) {
			LogUtil.d("Key长度不是16位");
			return null;
		}
		byte[] raw = keyStr.getBytes("ASCII");
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		// Works like aesEncryptHex but on raw bytes, so binary data skips charset conversion;
		// aesDecryptHex would still turn the decrypted bytes into a String.
		byte[] encrypted = cipher.doFinal(sourceBytes);
		encryptedString = bytesToHex(encrypted);
		return encryptedString;

	}

	/** 
	 * 十六进制字符串转字节数组
	 * @param paramString
	 */
	public static byte[] hexToBytes(String paramString) {
		byte[] arrayOfByte = null;
		// Null or odd-length input returns null, and an empty string returns an empty array.
		if ((paramString != null) && (paramString.length() % 2 != 1)) {
			int i = paramString.length();
			arrayOfByte = new byte[i / 2];
			for (int j = 0;; j++) {
				if (j == i / 2)
					break;
				int k = j * 2 + 2;
				String str = paramString.substring(j * 2, k);
				// Each digit pair parses to 0-255 and the cast wraps values above 127, so "FF"
				// becomes -1. Non-hex characters make parseInt throw NumberFormatException.
				arrayOfByte[j] = ((byte) Integer.parseInt(str, 16));
			}
		}
		return arrayOfByte;
	}

	/**
	 * 字节数组转换为十六进制字符串
	 * 
	 * @param pASigBuff
	 *            需要转换的字节数组
	 */
	public static String bytesToHex(byte[] pASigBuff) {
		String strHex;
		StringBuilder sb = new StringBuilder();
		for (int n = 0; n < pASigBuff.length; n++) {
			// Masking with 0xFF treats the byte as unsigned, so -1 gives "ff" instead of a
			// sign-extended value.
			strHex = Integer.toHexString(pASigBuff[n] & 0xFF);
			// A single digit gets a leading zero to keep two characters per byte: 10 becomes "0a",
			// and the final uppercase makes it "0A".
			if (strHex.length() == 1) {
				sb.append("0").append(strHex);
			} else {
				sb.append(strHex);
			}
		}
		return sb.toString().toUpperCase();
	}

}
