package com.brivinia.customer.common.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具类<br>
 * 提供getter/setter方法名、方法查找与调用,BeanUtils和Properties依赖它进行属性读写
 */
public class Reflections {

	/**
	 * 属性名转getter方法名,如name转成getName
	 */
	public static String getGetterMethodName(String propertyName) {
		return "get" + capitalize(propertyName);
	}

	/**
	 * 属性名转setter方法名,如name转成setName
	 */
	public static String getSetterMethodName(String propertyName) {
		return "set" + capitalize(propertyName);
	}

	/**
	 * 查找对象上的公有方法(含父类),不存在时返回null
	 */
	public static Method getMethod(Object obj, String methodName, Class<?>... parameterTypes) {
		try {
			return obj.getClass().getMethod(methodName, parameterTypes);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/**
	 * 调用对象的方法,方法为null时抛出NoSuchMethodException
	 */
	public static Object executeMethod(Object obj, Method method, Object... args)
			throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		if (method == null) {
			throw new NoSuchMethodException(obj.getClass().getName());
		}
		return method.invoke(obj, args);
	}

	/**
	 * 通过getter读取属性值
	 */
	public static Object getFieldValue(Object obj, String fieldName)
			throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		return executeMethod(obj, getMethod(obj, getGetterMethodName(fieldName)));
	}

	private static String capitalize(String name) {
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}
}
