package kr.co.dratenex.withmobsdk;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/*
 * AES/CBC 암호화 처리
 * 
 */
public final class AesEncryptor {

	// ivText 설명 : 암호화에 쓰는 IV 문자열
	private String ivText = "YOUR_IV_16_BYTES";
	// keyText 설명 : 암호화에 쓰는 키 문자열
	private String keyText = "YOUR_KEY_16BYTES";
	// ivSpec 설명 : 암호화 처리를 위한 IvParameterSpec
	private IvParameterSpec ivSpec = new IvParameterSpec(this.ivText.getBytes());
	// keySpec 설명 : 암호화 처리를 위한 SecretKeySpec
	private SecretKeySpec keySpec = new SecretKeySpec(this.keyText.getBytes(),
			"AES");

	private Cipher cipher;

	public AesEncryptor() {
		try {
			this.cipher = Cipher.getInstance("AES/CBC/NoPadding");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 메서드 설명 : 바이트 배열을 16진수 문자열로 변환
	 *
	 * @param src : 변환할 바이트 배열
	 * @return String: 16진수 문자열, src가 null이면 null
	 */
	public static String toHex(byte[] src) {
		String result = null;
		if (src != null) {
			result = "";
			for (byte c : src) {
				if ((c & 0xFF) < 16)
					result = result + "0" + Integer.toHexString(c & 0xFF);
				else {
					result = result + Integer.toHexString(c & 0xFF);
				}
			}
		}
		return result;
	}

	// 길이가 16의 배수가 되도록 공백을 붙인다 (이미 배수이면 16자 추가)
	private static String padWithSpaces(String value) {
		for (int i = 16 - (value.length() % 16); i > 0; i--) {
			value = value + ' ';
		}
		return value;
	}

	public final byte[] encrypt(String plainText) throws Exception {
		if ((plainText == null) || (plainText.length() == 0)) {
			throw new Exception("Empty string");
		}
		byte[] data;
		try {
			this.cipher.init(Cipher.ENCRYPT_MODE, this.keySpec, this.ivSpec);
			data = this.cipher.doFinal(padWithSpaces(plainText).getBytes());
		} catch (Exception e) {
			throw new Exception("[encrypt] " + e.getMessage());
		}
		return data;
	}
}
