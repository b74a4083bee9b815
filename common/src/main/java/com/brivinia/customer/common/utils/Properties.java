/*
 * Reads an object's own declared fields by reflection into a map from dotted names to string
 * values, skipping filtered and ignored fields.
 */
package com.brivinia.customer.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 属性获取工具类<br>
 * 提供:getPropertyMap(Object source ,String... ignoreFields),可以获取对象中的属性和值
 */
public class Properties {
	
	static final Logger LOGGER = LoggerFactory.getLogger(Properties.class);
	
	/**
	 * 获取属性列表,可以忽略属性,属性值为空时使用空字符串
	 * 属性名:xxxx_xxx修改成xxxx.xxx
	 * @param source
	 * @param ignoreFields 忽略的属性
	 * @return
	 */
	public static final Map<String , String> getPropertyMap(
			Object source ,String... ignoreFields){
		Map<String ,  String> map = new HashMap<String, String>();
		// A null source yields an empty map, never null.
		if(source == null) return map;
		List<String> ignoreList = Arrays.asList(ignoreFields);
		Field[] fields = source.getClass().getDeclaredFields();
		String fieldName = null;
		// Superclass fields are not read. Modifier bits above 4 (public 1, private 2, protected 4)
		// mean static 8, final 16 or another flag is set, so private static (10) is skipped.
		for(Field f : fields){
			//static ,final 属性过滤
			if(f.getModifiers() > 4) continue;
			fieldName = f.getName();
			if(ignoreList.contains(fieldName)) continue;
			// A failed read is logged and that field is left out of the map.
			try {
				Object obj = Reflections.getFieldValue(source, fieldName);
				String fieldValue = obj == null ? "" : String.valueOf(obj);
				// Null becomes an empty string, and key db_url becomes db.url.
				map.put(fieldName.replaceAll("_", "."), fieldValue);
			} catch (NoSuchMethodException e) {
				LOGGER.error("" , e);
			} catch (InvocationTargetException e) {
				LOGGER.error("" , e);
			} catch (IllegalAccessException e) {
				LOGGER.error("" , e);
			}
		}
		return map;
	}
	
	
}
