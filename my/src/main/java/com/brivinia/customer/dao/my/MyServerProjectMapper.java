/*
 * Adds server-project queries to ServerProjectMapper. A list query and a count query share a
 * ServerProjectExample and a ServerProjectQuery, a lookup by key and one by product return
 * MyServerProject, and a lookup combines several product ids with one project id.
 */
package com.brivinia.customer.dao.my;

import com.brivinia.customer.dao.ServerProjectMapper;
import com.brivinia.customer.model.ServerProject;
import com.brivinia.customer.model.ServerProjectExample;
import com.brivinia.customer.model.my.MyServerProject;
import com.brivinia.customer.model.query.ServerProjectQuery;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MyServerProjectMapper extends ServerProjectMapper {

	/**
	 * The criteria are bound as example and the extra filter as query, so the statement must use
	 * those names.
	 */
	List<MyServerProject> mySelectByExampleAndQuery(@Param("example")ServerProjectExample example,@Param("query") ServerProjectQuery query);
	
	MyServerProject mySelectByPrimaryKey(Integer id);

	/**
	 * Uses the same two bindings as the list query, so passing identical arguments keeps the total
	 * in step with the rows.
	 */
	int myCountByExampleAndQuery(@Param("example")ServerProjectExample example,@Param("query")ServerProjectQuery query);

	List<MyServerProject> findServerProjectListByProductId(Integer productId);

	/**
	 * The id list is bound as productIds and the single id as projectId. The Java names ids and id
	 * are not visible to the statement.
	 */
	List<ServerProject> selectByProductIdsAndProjectId(@Param("productIds")List<Integer> ids,@Param("projectId") Integer id);

}
