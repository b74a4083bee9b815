/*
 * Adds property operations keyed by config to PropertyMapper. A list query and a count query both
 * take a PropertyQuery, and an update through the same query type returns its row count.
 */
package com.brivinia.customer.dao.my;

import com.brivinia.customer.dao.PropertyMapper;
import com.brivinia.customer.model.Config;
import com.brivinia.customer.model.Property;
import com.brivinia.customer.model.query.PropertyQuery;

import java.util.List;

public interface MyPropertyMapper extends PropertyMapper {
	
	/**
	 * Takes a whole Config, not an id, so the statement reads whatever fields it needs from that
	 * object by property name.
	 */
	int deletePropertyByConfigId(Config config);
	
	//根据cid获取配置项和配置项值
	List<Property> selectPropertyListByCid(PropertyQuery query);
	
	int selectPropertyListCountByCid(PropertyQuery query);
	
	/**
	 * Returns the number of updated rows, so 0 tells the caller nothing matched the query.
	 */
	int updateKeyForPropertyValue(PropertyQuery query);
}
