/*
 * Serializes an object to JSON with one shared Gson instance as the given class, returning null
 * for a null object.
 */
package com.renvidor.utils;

import com.google.gson.Gson;

public class GsonConverter {
	private static Gson gson = new Gson();

	public static String getGsonString(Object object,Class<?> class1) {

		String gsonStr = null;

		if (object != null) {

			gsonStr = gson.toJson(object, class1);
		}

		return gsonStr;
	}

}
