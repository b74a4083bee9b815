package com.brivinia.customer.service;

import com.brivinia.customer.model.Config;
import com.brivinia.customer.model.ConfigExample;
import com.brivinia.customer.model.PropertyValue;
import com.brivinia.customer.model.query.ConfigQuery;
import com.brivinia.customer.model.query.PropertyQuery;
import com.brivinia.customer.model.vo.ConfigVo;
import com.brivinia.customer.model.vo.PropertyValueVo;
import com.brivinia.customer.model.vo.PropertyVo;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * findConfigByProductIdAndProjectId takes a third argument, configId, which keeps only the values
 * of that configuration type when it is set. addView has the same parameters and checked exception as
 * AliyunInterface.uploadFile: a stream, a folder path such as folder1/folder2, and a parameter
 * map.
 */
public interface ConfigService {
    /**
     * 返回符合查询条件的配置的总记录数
     *
     * @param example 查询条件
     * @return 总记录数
     */
    int countByExample(ConfigExample example);

    /**
     * 根据主键删除配置
     *
     * @param id 主键
     * @return 当前配置的条数
     */
    int deleteByPrimaryKey(Integer id);

    /**
     * 如果实体属性值为空，则不更新，否则更新
     *
     * @param record 实体
     * @return
     */
    int addSelective(Config record);

    /**
     * 按条件查询配置实体
     *
     * @param example 查询条件
     * @return
     */
    List<Config> findByExample(ConfigExample example);

    /**
     * 根据主键查询配置实体
     *
     * @param id 主键
     * @return
     */
    Config findByPrimaryKey(Integer id);

    /**
     * 如果实体属性值为空，则不更新，否则更新
     *
     * @param record 实体
     * @return
     */
    int updateByPrimaryKeySelective(Config record);

    /**
     * 根据产品id和项目id得到输出path,输出props
     *
     * @param productId
     * @param projectId
     * @return
     */
    Map<String, String> findConfigByProductIdAndProjectId(Integer productId, Integer projectId,Integer configId);

    /**
     * 根据产品id和项目id得到输出QueryParameterList
     *
     * @param propertyQuery 查询条件
     * @return
     */
    List<PropertyValueVo> findPropertyValueList(PropertyQuery propertyQuery);


    /**
     * 根据产品id和项目id得到输出QueryParameterList
     *
     * @param queryParameter 查询条件 包含productId和projectId
     * @return
     */
    List<PropertyVo> getPropertyList(PropertyQuery queryParameter);


    /**
     * @param queryParameter 分页查询条件 包含keyName
     * @return
     */
    int getConfigListCount(ConfigQuery queryParameter);

    /**
     * @param queryParameter 分页查询条件 包含keyName
     * @return
     */
    List<ConfigVo> getConfigList(ConfigQuery queryParameter);

    /**
     * 新增配置项
     *
     * @param propertyValueVo
     * @return
     */
    int addPropertyValue(PropertyValue propertyValueVo);

    /**
     * 删除配置项
     *
     * @param propertyValueVo
     * @return
     */
    int deletePropertyValue(PropertyValue propertyValueVo);

    /**
     * Like addPropertyValue and deletePropertyValue, this takes a PropertyValue entity, even
     * though the parameter is named propertyValueVo.
     */
    int editPropertyValue(PropertyValue propertyValueVo);

    /***
     * 保存配置view文件
     * @param
     * @return
     */

    String addView(InputStream is, String objectFolders, Map<String, String> entitymap) throws UnsupportedEncodingException;


    /**
     * 根据projectid批量查询配置
     *
     * @param projectId 项目id
     * @return 配置集合
     */
    List<Config> findByProjectId(Integer projectId);


}
