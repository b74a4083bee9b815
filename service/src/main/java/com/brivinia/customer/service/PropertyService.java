package com.brivinia.customer.service;

import com.brivinia.customer.model.Config;
import com.brivinia.customer.model.Property;
import com.brivinia.customer.model.PropertyExample;
import com.brivinia.customer.model.query.PropertyQuery;

import java.util.List;

/**
 * PropertyService
 *
 */
public interface PropertyService {
    /**
     * 返回符合查询条件的属性的总记录数
     *
     * @param example 查询条件
     * @return 总记录数
     */
    int countByExample(PropertyExample example);

    /**
     * 根据主键删除属性
     *
     * @param id 主键
     * @return 当前属性的条数
     */
    int deleteByPrimaryKey(Integer id);

    /**
     * 如果实体属性值为空，则不更新，否则更新
     *
     * @param record 实体
     * @return
     */
    int addSelective(Property record);

    /**
     * 按条件查询属性实体
     * @param example 查询条件
     * @return
     */
    List<Property> findByExample(PropertyExample example);

    /**
     * 根据主键查询属性实体
     *
     * @param id 主键
     * @return
     */
    Property findByPrimaryKey(Integer id);

    /**
     * 如果实体属性值为空，则不更新，否则更新
     *
     * @param record 实体
     * @return
     */
    int updateByPrimaryKeySelective(Property record);

    /**
     * 根据产品id和项目id得到输出QueryParameterList
     * @param queryParameter 查询条件 包含productId和projectId
     * @return
     */
    List<Property> getPropertyList(PropertyQuery queryParameter);

    /**
     *  根据产品id和项目id得到输出QueryParameterList
     * @param queryParameter 查询条件 包含productId和projectId
     * @return
     */
    int getPropertyListCount(PropertyQuery queryParameter);

    /**
     * 根据propertyId 修改 propertyValue
     * @param propertyQuery
     * @return
     */
    int updateKeyForPropertyValue(PropertyQuery propertyQuery);

    /**
     * 根据配置id删除属性
     *
     * @param config 配置
     * @return 删除的条数
     */
    int deleteByConfigId(Config config);
}
