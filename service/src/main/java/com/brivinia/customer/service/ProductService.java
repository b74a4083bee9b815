package com.brivinia.customer.service;

import com.brivinia.customer.model.Product;
import com.brivinia.customer.model.ProductExample;
import com.brivinia.customer.model.my.MyProduct;
import com.brivinia.customer.model.vo.ProductVo;
import com.brivinia.customer.model.vo.ProjectVo;

import java.util.List;

/**
 * product service interface
 *
 */

public interface ProductService {
    /**
     * Besides the entity methods, this service starts and stops products, checks a server IP and
     * lists products with their projects.
     */
    int countByExample(ProductExample example);

    int deleteByExample(ProductExample example);

    int deleteByPrimaryKey(Integer id);

    int addSelective(Product record);

    List<Product> findByExample(ProductExample example);

    /**
     * This returns a ProductVo, not a Product. findValidByPrimaryKey is the variant that returns
     * the plain Product entity.
     */
    ProductVo findByPrimaryKey(Integer id);

    int updateByExampleSelective(Product record, ProductExample example);

    int updateByExample(Product record, ProductExample example);

    int updateByPrimaryKeySelective(Product record);

    int updateByPrimaryKey(Product record);

    /**
     * 启动产品
     * @param id 产品id
     * @return 启动产品的条数
     */
    int startProduct(Integer id);

    /**
     * 停止产品
     * @param id 产品id
     * @return 停止产品的条数
     */
    int stopProduct(Integer id);

    /**
     * @param serverIp 验证IP的正确性
     */
    Product checkValidServerIp(String serverIp);

    /**
     * 根据主键查询合法对象
     * @param id
     * @return
     */
    Product findValidByPrimaryKey(Integer id);

    /**
     * 查询产品列表
     * @return
     */
    List<MyProduct> findAll();

    /**
     * 根据产品主键查找项目
     * @param id
     * @return
     */
    List<ProjectVo> findProjectList(Integer id);
}
