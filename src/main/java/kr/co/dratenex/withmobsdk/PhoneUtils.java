package kr.co.dratenex.withmobsdk;

import android.content.Context;
import android.telephony.TelephonyManager;

/*
 * 단말기 전화번호를 구해 '-' 제거, '+82'를 '0'으로 치환
 * 
 */
final class PhoneUtils {
	// 전화번호 반환, 구할 수 없으면 빈 문자열
	public static String getPhoneNumber(Context context) {
		TelephonyManager phoneMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String phoneNumber = phoneMgr.getLine1Number();

		String retVal = "";
		try {
			retVal = phoneNumber.replace("-", "").replace("+82", "0");
		} catch (Exception e) {
		}
		return retVal;
	}
}
