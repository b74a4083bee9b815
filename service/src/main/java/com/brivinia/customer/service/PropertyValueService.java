package com.brivinia.customer.service;

import com.brivinia.customer.model.PropertyValue;
import com.brivinia.customer.model.PropertyValueExample;

import java.util.List;
import java.util.Map;

/**
 * PropertyValueService
 *
 */
public interface PropertyValueService {
    /**
     * 返回符合查询条件的属性值的总记录数
     *
     * @param example 查询条件
     * @return 总记录数
     */
    int countByExample(PropertyValueExample example);

    /**
     * 根据主键删除属性值
     *
     * @param id 主键
     * @return 当前属性值的条数
     */
    int deleteByPrimaryKey(Integer id);

    /**
     * 如果实体属性值为空，则不更新，否则更新
     *
     * @param record 实体
     * @return
     */
    int addSelective(PropertyValue record);

    /**
     * 按条件查询属性值实体
     * @param example 查询条件
     * @return
     */
    List<PropertyValue> findByExample(PropertyValueExample example);

    /**
     * 根据主键查询属性实体
     *
     * @param id 主键
     * @return
     */
    PropertyValue findByPrimaryKey(Integer id);

    /**
     * 如果实体属性值为空，则不更新，否则更新
     *
     * @param record 实体
     * @return
     */
    int updateByPrimaryKeySelective(PropertyValue record);

    /**
     * 批量插入产品属性
     * @param configList
     * @return
     */
    int insertPropertyValueBatch(List<PropertyValue> configList);

    /**
     * 批量删除产品属性
     * @param params
     * @return
     */
    int deletePropertyValueBatch(Map params);

    /**
     * 单个删除产品属性
     * @param param
     * @return
     */
    int deletePropertyValue(PropertyValue param);
}
