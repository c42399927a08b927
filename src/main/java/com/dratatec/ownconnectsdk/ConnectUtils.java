/*
 * Static helpers with no state of their own: names for numeric crash-type and status codes, string
 * concatenation, parsing two mapping-method names to ints, and thin calls that report an exception
 * or log its message.
 */
package com.dratatec.ownconnectsdk;

import com.inmobi.media.b2_2;
import com.inmobi.media.e5_2;
import com.inmobi.media.p5_2;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;

import u.g_2;

public final class ConnectUtils
{

	/**
	 * Human-readable name for a one-based crash type ordinal.
	 */
	public static String crashTypeName(int crashTypeOrdinal) {
		// Ordinal 0 throws a NullPointerException, because throw null throws one; any other value
		// outside 1 to 3 gives "Unknown".
		if (crashTypeOrdinal == 0) {
			throw null;
		}
		switch (crashTypeOrdinal) {
			case 1:
				return "CrashReport";
			case 2:
				return "CrashShield";
			case 3:
				return "ThreadCheck";
			default:
				return "Unknown";
		}
	}

	public static int[] defaultIntArray() {
		return g_2.e(4);
	}

	public static String concatWithInt(String prefix, int value) {
		return prefix + value;
	}

	/**
	 * Example: ("code ", 404, " urls ", 3) returns "code 404 urls 3".
	 */
	public static String concatFourParts(String label, int errorCode, String sep, int urlCount) {
		return label + errorCode + sep + urlCount;
	}

	public static String appendBoth(StringBuilder sb, String first, String second) {
		sb.append(first);
		sb.append(second);
		return sb.toString();
	}

	public static void reportException(Exception e, p5_2 issueReporter) {
		issueReporter.a(new b2_2(e));
	}

	public static void logError(String tag, String format, Exception e, String secondary, e5_2 logger, String fallbackTag) {
		// A null tag throws NullPointerException naming format; otherwise the logged text is
		// secondary followed by the exception message, and a null message is appended as "null".
		Intrinsics.checkNotNullExpressionValue(tag, format);
		logger.b(fallbackTag, Intrinsics.stringPlus(secondary, e.getMessage()));
	}

	/**
	 * Throws JSONException when index has no value, then NullPointerException if SDKMethods has no
	 * instance; nothing is returned.
	 */
	public static void requireStringAt(JSONArray arr, int index) throws JSONException {
		arr.getString(index);
		Objects.requireNonNull(SDKMethods.getInstance());
	}

	public static String statusName(int status) {
		switch (status) {
			case 2:
				return "BAD_CONFIG";
			case 3:
				return "AUTH_ERROR";
			case 1:
				return "OK";
			// Any other status, including 0, returns the four-letter text "null", not a null
			// reference.
			default:
				return "null";
		}
	}

	public static int parseMappingMethod(String value) {
		// Matching is exact and case-sensitive, so "manual" throws IllegalArgumentException; a
		// null value throws NullPointerException with "Name is null".
		Objects.requireNonNull(value, "Name is null");
		if (value.equals("MANUAL")) {
			return 1;
		}
		if (value.equals("INFERENCE")) {
			return 2;
		}
		throw new IllegalArgumentException(
				"No enum constant com.facebook.appevents.codeless.internal.EventBinding.MappingMethod."
						.concat(value));
	}

}
