/*
 * String helpers, including a parser for &-separated key=value text.
 */
package com.galtalix.utils;

import java.util.HashMap;
import java.util.Map;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static Map<String, String> wrapMap(String str) {
		Map<String, String> map = new HashMap<String, String>();
		// a="1"&b=x=y&=z&c gives a→1 and b→x=y. Quotes are stripped, only the first = splits, and
		// empty keys or pairs without = are dropped; a repeated key keeps its last value.
		for (String pair : str.split("&")) {
			int index = pair.indexOf('=');
			if (index > 0) {
				map.put(pair.substring(0, index), pair.substring(index + 1).replace("\"", ""));
			}
		}
		return map;
	}
}
