package com.brivinia.customer.service;

import com.brivinia.customer.model.ProductHasProject;
import com.brivinia.customer.model.ProductHasProjectExample;

import java.util.List;

/**
 * Product-project rows can be removed in three ways: one row by primary key, by product id through
 * deleteProductHasProject, or by project id through deleteByProjectId. insertProductHasProject
 * takes a whole list at once.
 */
public interface ProductHasProjectService {

    int countByExample(ProductHasProjectExample example);

    int deleteByPrimaryKey(Integer id);

    int addSelective(ProductHasProject record);

    List<ProductHasProject> findByExample(ProductHasProjectExample example);

    ProductHasProject findByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ProductHasProject record);

    /**
     * @param productId 产品id
     * @return 产品项目表的条数
     */
    int deleteProductHasProject(Integer productId);

    /***
     * 批量插入产品
     *@param productHasProjectList
     * @return 批量插入产品项目表的条数
     */
    int insertProductHasProject(List<ProductHasProject> productHasProjectList);

    /**
     * @param productId 产品id
     * @return 根据产品id查产品项目信息
     */

    List<ProductHasProject> getProductHasProjectListByProductId(Integer productId);

    /**
     * 根据项目id删除
     *
     * @param projectId 项目id
     * @return 删除的条数
     */

    int deleteByProjectId(Integer projectId);


}
