/*
 * Maps JSON objects to beans and beans to JSON by reflection, matching each key to a declared
 * field of the same name. Static and synthetic fields are skipped in both directions.
 */
package com.valvalio.zt4and.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * JSON 与 JavaBean 互转，JSON 键名即字段名
 */
public class JsonUtils {

	/**
	 * 新建 clazz 实例，用同名键的值填充其字段（都是 String），缺少的键保持默认值
	 */
	public static Object toJavaBean(Class clazz, JSONObject json) throws Exception {
		// clazz needs an accessible no-argument constructor. Only its own declared fields are
		// filled, not inherited ones.
		Object bean = clazz.newInstance();
		for (Field f : clazz.getDeclaredFields()) {
			String name = f.getName();
			if (!isBeanField(f) || json.isNull(name)) {
				continue;
			}
			f.setAccessible(true);
			// getString means each filled field must be String-typed; otherwise set throws.
			f.set(bean, json.getString(name));
		}
		return bean;
	}

	/**
	 * 每个 bean 的字段转成一个 JSONObject
	 */
	public static JSONArray toJSONArray(List<?> list) throws Exception {
		JSONArray array = new JSONArray();
		for (Object bean : list) {
			JSONObject json = new JSONObject();
			for (Field f : bean.getClass().getDeclaredFields()) {
				if (isBeanField(f)) {
					f.setAccessible(true);
					// org.json's put removes the key when the value is null, so null fields are
					// left out of the object.
					json.put(f.getName(), f.get(bean));
				}
			}
			array.put(json);
		}
		return array;
	}

	private static boolean isBeanField(Field f) {
		return !Modifier.isStatic(f.getModifiers()) && !f.isSynthetic();
	}
}
