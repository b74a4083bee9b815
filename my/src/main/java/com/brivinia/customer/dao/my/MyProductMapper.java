/*
 * Adds Product lookups and state changes to ProductMapper. Two single-row reads return Product,
 * one returns ProductVo, the full listing returns MyProduct, and the project listing for an id
 * returns ProjectVo.
 */
package com.brivinia.customer.dao.my;

import com.brivinia.customer.dao.ProductMapper;
import com.brivinia.customer.model.Product;
import com.brivinia.customer.model.my.MyProduct;
import com.brivinia.customer.model.vo.ProductVo;
import com.brivinia.customer.model.vo.ProjectVo;

import java.util.List;

public interface MyProductMapper extends ProductMapper {

	/**
	 * Returns a single Product: null when no row matches, and MyBatis throws if more than one row
	 * comes back.
	 */
	Product checkValidServerIp(String serverIp);

	Product selectValidByPrimaryKey(Integer id);

	/**
	 * Takes only the id and returns how many rows were updated, so 0 means no row matched.
	 */
	int updateProductForStart(Integer id);

	int updateProductForStop(Integer id);

    int insertSelectiveForId(Product record);

	List<MyProduct> selectAll();

	ProductVo selectProductByPrimaryKey(Integer id);

    List<ProjectVo> findProjectList(Integer id);
}
