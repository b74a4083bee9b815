/*
 * Adds version lookups that return MyProjectVersion to ProjectVersionMapper. A list query and a
 * count query take the same two bound arguments, so the same filter serves both a page of rows and
 * their total.
 */
package com.brivinia.customer.dao.my;

import com.brivinia.customer.dao.ProjectVersionMapper;
import com.brivinia.customer.model.ProjectVersionExample;
import com.brivinia.customer.model.my.MyProjectVersion;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MyProjectVersionMapper extends ProjectVersionMapper {
	
	/**
	 * The arguments are bound as "example" and "projectName", so the statement must use those
	 * names. The Java parameter name "name" is not visible to it.
	 */
	List<MyProjectVersion> mySelectByExampleAndProjectName(@Param("example") ProjectVersionExample example,@Param("projectName")String name);

	MyProjectVersion mySelectByPrimaryKey(Integer id);

	/**
	 * Takes exactly the same bindings as the list query above and returns one number instead of
	 * rows.
	 */
	int myCountByExampleAndProjectName(@Param("example") ProjectVersionExample example,@Param("projectName")String name);

}
