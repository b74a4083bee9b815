/*
 * MyBatis mapper that extends PropertyValueMapper with property-value lookups, property-definition
 * listing and single or batch writes; the int results of the writes are affected-row counts.
 */
package com.brivinia.customer.dao.my;

import com.brivinia.customer.dao.PropertyValueMapper;
import com.brivinia.customer.model.PropertyValue;
import com.brivinia.customer.model.query.PropertyQuery;
import com.brivinia.customer.model.vo.PropertyValueVo;
import com.brivinia.customer.model.vo.PropertyVo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface MyPropertyValueMapper extends PropertyValueMapper {

	List<PropertyValue> findConfigByProductIdAndProjectId(@Param("productId") Integer productId,@Param("projectId") Integer projectId,@Param("cId") Integer cId);
	
	/**
	 * The same PropertyQuery filter drives this and the next list query.
	 */
	List<PropertyVo> getPropertyList(PropertyQuery query);
	
	List<PropertyValueVo> findPropertyValueList(PropertyQuery query);
	
	int addPropertyValue(PropertyValue value);
	
	int deletePropertyValue(PropertyValue value);
	
	int editPropertyValue(PropertyValue value);
	
	/**
	 * The whole list is passed as one parameter that the SQL must iterate over.
	 */
	int insertPropertyValueBatch(List<PropertyValue> valueList);
	
	/**
	 * With a raw Map, the keys must match the names the SQL reads, and the compiler checks none of
	 * them.
	 */
	int deletePropertyValueBatch(Map map);
}
