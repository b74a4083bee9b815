/*
 * Provides access to the links between products and projects, with every method forwarding to
 * MyProductHasProjectMapper and returning its result unchanged. Besides single-row operations
 * keyed by a link's own id, it offers bulk operations keyed by product or by project. These remove
 * all links of a product, insert a list of links in one call, list a product's links, and remove
 * all links of a project.
 */
package com.brivinia.customer.service.impl;

import com.brivinia.customer.dao.my.MyProductHasProjectMapper;
import com.brivinia.customer.model.ProductHasProject;
import com.brivinia.customer.model.ProductHasProjectExample;
import com.brivinia.customer.service.ProductHasProjectService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProductHasProjectServiceImpl implements ProductHasProjectService {

    @Autowired
    private MyProductHasProjectMapper myProductHasProjectMapper;

    @Override
    public int countByExample(ProductHasProjectExample example) {
        return myProductHasProjectMapper.countByExample(example);
    }

    @Override
    public int deleteByPrimaryKey(Integer id) {
        return myProductHasProjectMapper.deleteByPrimaryKey(id);
    }

    @Override
    public int addSelective(ProductHasProject record) {
        return myProductHasProjectMapper.insertSelective(record);
    }

    @Override
    public List<ProductHasProject> findByExample(ProductHasProjectExample example) {
        return myProductHasProjectMapper.selectByExample(example);
    }

    @Override
    public ProductHasProject findByPrimaryKey(Integer id) {
        return myProductHasProjectMapper.selectByPrimaryKey(id);
    }

    @Override
    public int updateByPrimaryKeySelective(ProductHasProject record) {
        return myProductHasProjectMapper.updateByPrimaryKeySelective(record);
    }

    /**
     * Takes a product id, not a link id as deleteByPrimaryKey does; the mapper's query decides
     * which rows are removed.
     */
    @Override
    public int deleteProductHasProject(Integer productId) {
         return myProductHasProjectMapper.deleteProductHasProject(productId);
    }

    /**
     * The whole list goes to the mapper in a single call, and the returned count is whatever the
     * mapper reports.
     */
    @Override
    public int insertProductHasProject(List<ProductHasProject> list) {
        return myProductHasProjectMapper.insertProductHasProject(list);
    }

    @Override
    public List<ProductHasProject> getProductHasProjectListByProductId(Integer productId) {
        return myProductHasProjectMapper.getProductHasProjectListByProductId(productId);
    }

    @Override
    public int deleteByProjectId(Integer projectId) {
        return myProductHasProjectMapper.deleteByProjectId(projectId);
    }
}
