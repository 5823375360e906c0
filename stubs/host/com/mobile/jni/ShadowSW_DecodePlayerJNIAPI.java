/*
 * Stand-in for the vendor's software decoder library behind com.mobile.jni.SW_DecodePlayerJNIAPI
 * (libSW_DecodePlayerJNIAPI.so), as a Robolectric shadow: BusinessController.loadLib registers the player
 * controller with it.
 */
package com.mobile.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SW_DecodePlayerJNIAPI.class)
public class ShadowSW_DecodePlayerJNIAPI {

	@Implementation
	protected int registerPlayerController(int handler, String filterName, Object listener) {
		return 0;
	}
}
