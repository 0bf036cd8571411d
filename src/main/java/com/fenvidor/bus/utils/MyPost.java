/*
 * Runs a Runnable on the main thread. It runs inline when the caller is already on the main thread
 * and otherwise posts through a new main-looper Handler. The return value is true for inline runs
 * and otherwise the Handler's post result.
 */
package com.fenvidor.bus.utils;

import android.os.Handler;
import android.os.Looper;

public class MyPost {

	public static boolean post(Runnable runnable) {
		boolean result;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			System.out.println("MainThread into MainThread!no action!");
			runnable.run();
			result = true;
		} else {
			// 每次创建新的
			Handler mainHandler = new Handler(Looper.getMainLooper());
			result = mainHandler.post(runnable);
		}
		return result;
	}

	public static boolean postDelayed(Runnable runnable, long delayMillis) {
		boolean result;
		// On the main thread the delay is not applied: the runnable runs at once and true is
		// returned.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			System.out.println("MainThread into MainThread!no action!");
			runnable.run();
			result = true;
		} else {
			// 每次创建新的
			Handler mainHandler = new Handler(Looper.getMainLooper());
			result = mainHandler.postDelayed(runnable, delayMillis);
		}
		return result;
	}

}
