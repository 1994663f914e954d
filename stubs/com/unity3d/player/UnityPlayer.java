// Stand-in for Unity's player (the engine is not rebuilt): holds the game's activity and logs what the game is sent.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	/**
	 * Only logs, unlike Unity.
	 */
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("Unity", gameObject + "." + methodName + ": " + message);
	}
}
