/*
 * Serves product records through two mappers. ProductMapper handles only addSelective, and
 * MyProductMapper handles every other read, write, count and product-specific query. Each method
 * forwards its arguments and returns the mapper's result unchanged. Lookups come in three forms:
 * findByPrimaryKey returns a ProductVo, findValidByPrimaryKey returns a Product from a separate
 * query, and checkValidServerIp finds a product by an IP string. Starting and stopping a product
 * are separate update queries that take only its id.
 */
package com.brivinia.customer.service.impl;

import com.brivinia.customer.dao.ProductMapper;
import com.brivinia.customer.dao.my.MyProductMapper;
import com.brivinia.customer.model.Product;
import com.brivinia.customer.model.ProductExample;
import com.brivinia.customer.model.my.MyProduct;
import com.brivinia.customer.model.vo.ProductVo;
import com.brivinia.customer.model.vo.ProjectVo;
import com.brivinia.customer.service.ProductService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProductServiceImpl implements ProductService {

    @Autowired
    private MyProductMapper myProductMapper;

    @Autowired
    private ProductMapper productMapper;

    @Override
    public int countByExample(ProductExample example) {
        return myProductMapper.countByExample(example);
    }

    @Override
    public int deleteByExample(ProductExample example) {
        return myProductMapper.deleteByExample(example);
    }

    @Override
    public int deleteByPrimaryKey(Integer id) {
        return myProductMapper.deleteByPrimaryKey(id);
    }

    @Override
    public int addSelective(Product record) {
        // This is the only method here that uses ProductMapper, so a change to insert behaviour
        // belongs in that mapper rather than in MyProductMapper.
        return productMapper.insertSelective(record);
    }

    @Override
    public List<Product> findByExample(ProductExample example) {
        return myProductMapper.selectByExample(example);
    }

    @Override
    public ProductVo findByPrimaryKey(Integer id) {
        // Returns a ProductVo from selectProductByPrimaryKey, not the plain Product that
        // findValidByPrimaryKey returns.
        return myProductMapper.selectProductByPrimaryKey(id);
    }

    @Override
    public int updateByExampleSelective(Product record, ProductExample example) {
        return myProductMapper.updateByExampleSelective(record,example);
    }

    @Override
    public int updateByExample(Product record, ProductExample example) {
        return myProductMapper.updateByExample(record,example);
    }

    @Override
    public int updateByPrimaryKeySelective(Product record) {
        return myProductMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(Product record) {
        return myProductMapper.updateByPrimaryKey(record);
    }

    @Override
    public Product checkValidServerIp(String ip) {
        return myProductMapper.checkValidServerIp(ip);
    }

    @Override
    public Product findValidByPrimaryKey(Integer id) {

        return myProductMapper.selectValidByPrimaryKey(id);
    }

    @Override
    public int startProduct(Integer productId) {
        return myProductMapper.updateProductForStart(productId);
    }

    @Override
    public int stopProduct(Integer productId) {
        return myProductMapper.updateProductForStop(productId);
    }

    @Override
    public List<MyProduct> findAll() {

        // Takes no filter and returns MyProduct items rather than Product items, as built by the
        // mapper's selectAll.
        return myProductMapper.selectAll();
    }

    @Override
    public List<ProjectVo> findProjectList(Integer id) {

        return myProductMapper.findProjectList(id);
    }


}
