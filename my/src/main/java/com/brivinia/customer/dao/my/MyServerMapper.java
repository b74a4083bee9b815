/*
 * Adds server queries to ServerMapper. A list query and a count query take the same ServerExample
 * and Product, and a lookup by primary key returns a MyServer.
 */
package com.brivinia.customer.dao.my;

import com.brivinia.customer.dao.ServerMapper;
import com.brivinia.customer.model.Product;
import com.brivinia.customer.model.Server;
import com.brivinia.customer.model.ServerExample;
import com.brivinia.customer.model.my.MyServer;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MyServerMapper extends ServerMapper {

	/**
	 * The statement must refer to the criteria as example and to the product as product. The
	 * product's fields are reached through that prefix.
	 */
	List<MyServer> mySelectByExampleAndProduct(@Param("example")ServerExample example,@Param("product")Product product);
	
    MyServer mySelectByPrimaryKey(Integer id);

	int myCountByExampleAndProduct(@Param("example")ServerExample example,@Param("product")Product product);

	/**
	 * Returns plain Server rows for a product id, unlike the methods above, which return MyServer.
	 */
	List<Server> findServerListByProductId(Integer productId);
}
