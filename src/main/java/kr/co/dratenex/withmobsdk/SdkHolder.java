package kr.co.dratenex.withmobsdk;

import kr.co.dratenex.withmobsdk.callback.Marker;

/*
 * SDK 변수를 관리하기 위한 Holder 역할
 * 
 */
public class SdkHolder {
	private static final String TAG = SdkHolder.class.getName();
	private static Marker listener;

	public static Marker getListener() {
		return listener;
	}
}
