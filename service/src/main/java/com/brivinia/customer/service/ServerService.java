package com.brivinia.customer.service;

import com.brivinia.customer.model.Product;
import com.brivinia.customer.model.Server;
import com.brivinia.customer.model.ServerExample;
import com.brivinia.customer.model.my.MyServer;

import java.util.List;

/**
 * ServerService
 *
 */
public interface ServerService {
    /**
     * myFindByExampleAndProduct and myCountByExampleAndProduct take a whole Product, although
     * their docs speak of productId. Pass the same pair to both so page and total agree.
     */
    int countByExample(ServerExample example);

    int deleteByPrimaryKey(Integer id);

    int addSelective(Server record);

    List<Server> findByExample(ServerExample example);

    Server findByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(Server record);

    /**
     * 根据分页查询条件和productId分页查询服务器列表
     * @param example  分页查询条件
     * @param product 产品实体
     * @return
     */
    List<MyServer> myFindByExampleAndProduct(ServerExample example, Product product);

    /**按条件查询服务器条目总数
     *
     * @param example  分页查询条件
     * @param product 产品实体
     * @return
     */
    int myCountByExampleAndProduct(ServerExample example, Product product);

    /**
     * 根据服务器ID查询 服务器信息
     *
     * @param serverId  服务器ID
     * @return
     */
    MyServer myFindByPrimaryKey(Integer serverId);


    /**
     * 根据产品ID查询服务器信息
     * @param productId
     * @return
     */
    List<Server> findServerListByProductId(Integer productId);





}
