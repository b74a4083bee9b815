/*
 * Adds bulk maintenance of product-to-project link rows to ProductHasProjectMapper. The links can
 * be deleted by product or by project, inserted as a list, and read back by product.
 */
package com.brivinia.customer.dao.my;

import com.brivinia.customer.dao.ProductHasProjectMapper;
import com.brivinia.customer.model.ProductHasProject;

import java.util.List;

public interface MyProductHasProjectMapper extends ProductHasProjectMapper {

    int deleteProductHasProject(Integer productId);

    /**
     * The whole list is handed to one mapped statement, and the int returned is an affected-row
     * count, not generated keys.
     */
    int insertProductHasProject(List<ProductHasProject> productHasProjectList);

    List<ProductHasProject> getProductHasProjectListByProductId(Integer productId);
    
    int deleteByProjectId(Integer pId);
}
