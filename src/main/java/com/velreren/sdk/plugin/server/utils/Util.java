/*
 * Static helpers that treat null and blank strings alike, parse JSON text into a JSONObject, read
 * and write typed JSON values while tolerating a null object, and compare dotted version strings.
 * Errors are absorbed rather than thrown: parse and put failures print a stack trace and yield
 * null, the caller's default, or no change. The equals and compareToVersion methods build on
 * isEmpty, and compareToVersion turns each segment into a number with parseInt.
 */
package com.velreren.sdk.plugin.server.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {

	/**
	 * A string of only whitespace counts as empty, because the value is trimmed before its length
	 * is checked.
	 */
	public static boolean isEmpty(String value) {
		if (value == null || value.trim().length() <= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Null, "" and blank strings all count as equal to one another; a non-blank lhs is compared
	 * exactly, so "1" and " 1" differ.
	 */
	public static boolean equals(String lhs, String rhs) {
		if (isEmpty(lhs)) {
			return isEmpty(rhs);
		} else {
			return lhs.equals(rhs);
		}
	}

	/**
	 * Returns null for blank input or for text that is not a valid JSON object, so callers must
	 * check for null.
	 */
	public static JSONObject toJsonObj(String jsonStr) {
        JSONObject jsonObj = null;
        if (!isEmpty(jsonStr)) {
            try {
                jsonObj = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObj = null;
            }
        }
        return jsonObj;
    }

	public static int get(JSONObject json, String key, int defaultValue) {
    	int result = defaultValue;
    	if (json != null) {
    		result = json.optInt(key, defaultValue);
    	}
    	return result;
    }

    public static String get(JSONObject json, String key, String defaultValue) {
    	String result = defaultValue;
    	if (json != null) {
    		result = json.optString(key, defaultValue);
    	}
    	return result;
    }

    public static boolean get(JSONObject json, String key, boolean defaultValue) {
    	boolean result = defaultValue;
    	if (json != null) {
    		result = json.optBoolean(key, defaultValue);
    	}
    	return result;
    }

    /**
     str like "0.0.0.1".
     return0 if equal, return1 if lhs < rhs, or return-1.
     */
    public static int compareToVersion(String lhs, String rhs) {
		// The sign is the reverse of Comparable, so a negative result means lhs is newer. For
		// example, "1.10" against "1.9" reaches 10 > 9 in the second segment and returns -1, while
		// "1.2" against "1.2.0" returns 0.
		if (equals(lhs, rhs)) {
			return 0;
		} else if (isEmpty(rhs)) {
			return -1;
		} else if (isEmpty(lhs)) {
			return 1;
		}
		String [] _rhs = rhs.split("\\.");
		String [] _lhs = lhs.split("\\.");
		if (_lhs == _rhs) {
			return 0;
		} else if (_rhs == null) {
			return -1;
		} else if (_lhs == null) {
			return 1;
		}
		// 逐段比较，缺少的段按 0 计
		for (int i = 0; i < Math.max(_lhs.length, _rhs.length); i++) {
			// A segment that is not an integer, such as "2a", becomes -1, so it ranks below any
			// numeric segment, including a missing one, which counts as 0.
			int _left = i < _lhs.length ? parseInt(_lhs[i], -1) : 0;
			int _right = i < _rhs.length ? parseInt(_rhs[i], -1) : 0;
			if (_left > _right) {
				return -1;
			} else if (_left < _right) {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * The value is not trimmed, so " 7" falls back to defaultValue, as does a number outside the
	 * int range.
	 */
	public static int parseInt(String value, int defaultValue) {
		if (!isEmpty(value)) {
			try {
				defaultValue = Integer.valueOf(value);
			} catch (NumberFormatException e){
			}
		}
		return defaultValue;
	}

    /**
     * Nothing is written when json is null, and a JSONException is only printed.
     */
    public static void putJson(JSONObject json, String key, int value) {
    	if (json != null) {
    		try {
				json.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    }

    public static void putJson(JSONObject json, String key, String value) {
    	if (json != null) {
    		try {
				json.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    }

    public static void putJson(JSONObject json, String key, boolean value) {
    	if (json != null) {
    		try {
				json.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    }

	/**
	 * Only a real Boolean counts, so the string "true" yields defaultValue.
	 */
	public static boolean parseBoolean(Object value, boolean defaultValue) {
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}

	/**
	 * Only a boxed Long is accepted, so an Integer such as 5 yields defaultValue rather than 5L.
	 */
	public static long parseLong(Object value, long defaultValue) {
		return value == null || !(value instanceof Long) ? defaultValue : (Long) value;
	}

}
