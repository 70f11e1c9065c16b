/*
 * Logging front end over android.util.Log that tags each line with the caller's file name and line
 * number, found by walking the current thread's stack. Each method first checks the enabled
 * switch; the debug and error methods then echo the message under a fixed tag when verbose is on;
 * each method finally logs at its own level if the level threshold allows it.
 */
package app.common;

import android.util.Log;

public class Logger {
	private static boolean enabled = true;
	/**
	 * Threshold compared with Android's level constants; at DEBUG, the debug, info, warn and error
	 * methods all pass.
	 */
	private static int level = Log.DEBUG;
	private static boolean verbose = false;

	public static void info(String msg) {
		if (!enabled) {
			return;
		}
		if (level <= Log.INFO) {
			Log.i(getCallerTag(), msg);
		}
	}

	public static void warn(String msg) {
		if (!enabled) {
			return;
		}
		if (level <= Log.WARN) {
			Log.w(getCallerTag(), msg);
		}
	}

	public static void debug(String msg) {
		if (!enabled) {
			return;
		}
		if (verbose) {
			Log.d("----Logger", msg);
		}
		if (level <= Log.DEBUG) {
			// Only this overload prefixes the text with two dashes.
			Log.d(getCallerTag(), "--" + msg);
		}
	}

	public static void error(String msg) {
		if (!enabled) {
			return;
		}
		if (verbose) {
			Log.e("----Logger", msg);
		}
		if (level <= Log.ERROR) {
			Log.e(getCallerTag(), msg);
		}
	}

	public static void info(String msg, Throwable e) {
		if (!enabled) {
			return;
		}
		if (level <= Log.INFO) {
			Log.i(getCallerTag(), msg, e);
		}
	}

	public static void warn(String msg, Throwable e) {
		if (!enabled) {
			return;
		}
		if (level <= Log.WARN) {
			Log.w(getCallerTag(), msg, e);
		}
	}

	public static void debug(String msg, Throwable e) {
		if (!enabled) {
			return;
		}
		if (verbose) {
			Log.d("----Logger", msg, e);
		}
		if (level <= Log.DEBUG) {
			Log.d(getCallerTag(), msg, e);
		}
	}

	public static void error(String msg, Throwable e) {
		if (!enabled) {
			return;
		}
		if (verbose) {
			Log.e("----Logger", msg, e);
		}
		if (level <= Log.ERROR) {
			Log.e(getCallerTag(), msg, e);
		}
	}

	/**
	 * Skips native frames and frames of Thread and Logger, so the first one left is the caller,
	 * giving a tag such as Main.java:42----Logger.
	 */
	private static String getCallerTag() {
		StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
		if (stacks == null) {
			return null;
		}
		for (StackTraceElement stackTraceElement : stacks) {
			if (stackTraceElement.isNativeMethod() || stackTraceElement.getClassName().equals(Thread.class.getName()) || stackTraceElement.getClassName().equals(Logger.class.getName())) {
				continue;
			}
			return stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + "----" + Logger.class.getSimpleName();
		}
		return "";
	}

}
