package com.brivinia.customer.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * bean操作类
 *copyProperties 可以进行属性复制
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class BeanUtils {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(BeanUtils.class);

	
	/**
	 * 默认拷贝父类属性
	 * @Description: <br>
	 * @param source 源对象
	 * @param target 目标对象
	 */
	public static void copyProperties(Object source , Object target){
		copyProperties(source, target, true, null);
	}
	
	/**
	 * 扩展，是否拷贝父类属性copyParentProperties
	 * @Description:修改属性复制规则<br>
	 * @param source
	 * @param target
	 * @param copyParentProperties 是否拷贝父类属性
	 */
	public static void copyProperties(Object source , Object target , boolean copyParentProperties){
		copyProperties(source, target, copyParentProperties, null);
	}
	
	/**
	 * 复制源对象属性(source)到目标对象(target)
	 * 1,不拷贝父类时只复制本类属性
	 * 2,传递参数拷贝父类，一直往上复制
	 * 3,static,final 修饰类型不能复制
	 * 4,忽略属性ignoreProperties
	 * @Description: <br>
	 * @param source 源对象
	 * @param target 目标对象
	 * @param copyParentProperties  true拷贝父类
	 * @param ignoreProperties
	 */
	public static void copyProperties(Object source , Object target , 
			boolean copyParentProperties, String... ignoreProperties){
		// A null source or target makes this a no-op. A null ignoreProperties means nothing is
		// ignored.
		if(source == null || target == null) return ;
		List<String> ignores = ignoreProperties == null ? null : 
			Arrays.asList(ignoreProperties);
		// The field list comes from the target's class. Getters are then looked up on the source
		// by those names.
		Class clazz = target.getClass();
		List<Field> fieldList = new ArrayList<Field>();
		fieldList.addAll(Arrays.asList(clazz.getDeclaredFields()));
		if(copyParentProperties){
			// This walks every superclass up to Object. A field name repeated in a superclass is
			// simply copied again.
			while((clazz = clazz.getSuperclass()) != null){
				fieldList.addAll(Arrays.asList(clazz.getDeclaredFields()));
			}
		}
		String propertyName = null;
		String getMethodName = null;
		String setMethodName = null;
		Method getMethod = null;
		for(Field f : fieldList){
			try {
				// Access bits are public=1, private=2 and protected=4. Any higher bit makes the
				// value exceed 4, so static, final, transient and volatile fields are all skipped;
				// for example, private static final gives 26.
				if(f.getModifiers() > 4) continue;//static,final 修饰不复制
				propertyName = f.getName();
				if(ignores != null){
					//忽略属性不复制
					if(ignores.contains(propertyName)) continue;
				}
				getMethodName = Reflections.getGetterMethodName(propertyName);
				getMethod = Reflections.getMethod(source, getMethodName);
				if(getMethod == null) continue; //校验方法存在
				Object obj = Reflections.executeMethod(source, getMethod);
				// A null source value never overwrites the target's current value.
				if(obj == null) continue;
				setMethodName = Reflections.getSetterMethodName(propertyName);
				// The setter is looked up with the getter's return type as its parameter type.
				Reflections.executeMethod(target, Reflections.getMethod
						(target, setMethodName, getMethod.getReturnType()),  obj);
			} catch (NoSuchMethodException e) {
				// A field without a matching setter is printed and the loop moves on to the next
				// field. A getter or setter that fails or can't be called stops the copy.
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				throw new IllegalStateException("复制属性" + propertyName + "失败", e);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException("复制属性" + propertyName + "失败", e);
			}
		}
	}
	
	public static void main(String[] args) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		
	}

}
