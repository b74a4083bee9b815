package com.brivinia.customer.service;

import com.brivinia.customer.model.ServerProject;
import com.brivinia.customer.model.ServerProjectExample;
import com.brivinia.customer.model.my.MyServerProject;
import com.brivinia.customer.model.query.ServerProjectQuery;

import java.util.List;

/**
 * ServerProjectService
 *
 */
public interface ServerProjectService {
    /**
     * Pass the same example and query to myFindByExampleAndQuery and myCountByExampleAndQuery, so
     * the count agrees with the listed page. findByProductIdsAndProjectId takes a list of product
     * ids but only one project id.
     */
    int countByExample(ServerProjectExample example);

    int deleteByPrimaryKey(Integer id);

    int addSelective(ServerProject record);

    List<ServerProject> findByExample(ServerProjectExample example);

    ServerProject findByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ServerProject record);

    /**
     * 根据分页查询条件和服务器项目查询条件分页查询服务器项目列表
     * @param example  分页查询条件
     * @param serverProjectQuery 服务器项目查询条件
     * @return
     */
    List<MyServerProject> myFindByExampleAndQuery(ServerProjectExample example, ServerProjectQuery serverProjectQuery);

    /**按条件查询服务器项目条目总数
     *
     * @param example  分页查询条件
     * @param serverProjectQuery 服务器项目查询条件
     * @return
     */
    int myCountByExampleAndQuery(ServerProjectExample example, ServerProjectQuery serverProjectQuery);

    /**
     * 根据服务器项目ID查询 服务器项目信息
     *
     * @param serverProjectId  服务器项目ID
     * @return
     */
    MyServerProject myFindByPrimaryKey(Integer serverProjectId);


    /**
     * 根据产品ID查询服务器项目信息
     * @param productId
     * @return
     */
    List<MyServerProject> findServerProjectListByProductId(Integer productId);

    /**
     * 根据项目ID和产品ID批量查询服务器项目
     * @param productIds
     * @param projectId
     * @return
     */
    List<ServerProject> findByProductIdsAndProjectId(List<Integer> productIds, Integer projectId);

}
