package com.brivinia.customer.common.utils;

public class SqlUtils {
	
	/**
	 * 动态条件拼接
	 * @param property 模糊参数值
	 * @return
	 */
	public final static String like(String property){
		// For example, like("abc") gives "%abc%", and null gives "%null%".
		return Constants.LIKE_FIX + property + Constants.LIKE_FIX;
	}

}
