package com.rallarix.confirmr.webservice;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a JSON array of objects into items of the given class: each key is handed, as text, to the
 * item's one-argument String setter named "set" + key (case ignored); keys without a setter are
 * skipped. The items go to the listener, in order, on the calling thread.
 */
public class ParseMainData {

	public interface ParsedData {
		void getParsedData(ArrayList<Object> items);
	}

	public ParseMainData(JSONArray array, ParsedData listener, Class<?> itemClass) {
		ArrayList<Object> items = new ArrayList<Object>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object == null) {
					continue;
				}
				try {
					Object item = itemClass.newInstance();
					Iterator<String> keys = object.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						Method setter = findSetter(itemClass, "set" + key);
						if (setter != null) {
							setter.invoke(item, object.isNull(key) ? null : object.optString(key));
						}
					}
					items.add(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		listener.getParsedData(items);
	}

	private static Method findSetter(Class<?> itemClass, String name) {
		for (Method method : itemClass.getMethods()) {
			Class<?>[] params = method.getParameterTypes();
			if (method.getName().equalsIgnoreCase(name) && params.length == 1
					&& params[0] == String.class) {
				return method;
			}
		}
		return null;
	}
}
