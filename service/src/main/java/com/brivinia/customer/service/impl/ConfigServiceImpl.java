/*
 * Serves configuration data mostly by forwarding calls to four mappers, and adds two pieces of
 * logic of its own. One turns the property rows of a product/project pair into a key-to-value map.
 * The other hands file uploads to AliyunInterface. ConfigMapper covers single-table config reads
 * and writes. The My-prefixed mappers cover list, count and property-value queries.
 * PropertyValueMapper is used only to insert values.
 */
package com.brivinia.customer.service.impl;

import com.brivinia.customer.dao.ConfigMapper;
import com.brivinia.customer.dao.PropertyValueMapper;
import com.brivinia.customer.dao.my.MyConfigMapper;
import com.brivinia.customer.dao.my.MyPropertyValueMapper;
import com.brivinia.customer.model.Config;
import com.brivinia.customer.model.ConfigExample;
import com.brivinia.customer.model.PropertyValue;
import com.brivinia.customer.model.query.ConfigQuery;
import com.brivinia.customer.model.query.PropertyQuery;
import com.brivinia.customer.model.vo.ConfigVo;
import com.brivinia.customer.model.vo.PropertyValueVo;
import com.brivinia.customer.model.vo.PropertyVo;
import com.brivinia.customer.service.AliyunInterface;
import com.brivinia.customer.service.ConfigService;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigServiceImpl implements ConfigService {

    @Autowired
    private ConfigMapper configMapper;

    @Autowired
    private MyConfigMapper myConfigMapper;
    @Autowired
    private MyPropertyValueMapper myPropertyValueMapper;

    @Autowired
    private PropertyValueMapper propertyValueMapper;

    @Autowired
    private AliyunInterface aliyunInterface;

    @Override
    public int countByExample(ConfigExample example) {
        return configMapper.countByExample(example);
    }

    @Override
    public int deleteByPrimaryKey(Integer id) {
        return configMapper.deleteByPrimaryKey(id);
    }

    @Override
    public int addSelective(Config record) {
        return configMapper.insertSelective(record);
    }

    @Override
    public List<Config> findByExample(ConfigExample example) {
        return configMapper.selectByExample(example);
    }

    @Override
    public Config findByPrimaryKey(Integer id) {
        return configMapper.selectByPrimaryKey(id);
    }

    @Override
    public int updateByPrimaryKeySelective(Config record) {
        return configMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public Map<String, String> findConfigByProductIdAndProjectId(Integer productId, Integer projectId,Integer configId) {
        // Both ids must be positive, or Validate throws IllegalArgumentException before any query
        // runs. A null id fails earlier, with a NullPointerException from unboxing. configId is
        // not checked at all.
        Validate.isTrue(productId>0&&projectId>0);
        Map<String,String> map = new HashMap<String, String>();
        List<PropertyValue> list = myPropertyValueMapper.findConfigByProductIdAndProjectId(productId,projectId,configId);
        // An empty result skips the loop, so the method returns an empty map rather than null.
        if(!list.isEmpty()){
            for(PropertyValue pv:list){
                String key = pv.getKey();
                // Rows with a null or empty key are dropped. When two rows share a key, the one
                // later in the list replaces the earlier one in the map.
                if(key!=null&&!key.isEmpty()){
                    String value = pv.getValue();
                    // A null value is stored as an empty string, so callers can read any present
                    // key without a null check; rows (a,1), (b,null) and (,x) give {a=1, b=}.
                    value = value==null?"":value;
                    map.put(key,value);
                }
            }
        }
        return map;
    }

    @Override
    public List<PropertyValueVo> findPropertyValueList(PropertyQuery propertyQuery) {
        // Both this method and getPropertyList read through MyPropertyValueMapper with the same
        // kind of query object; one returns value rows and the other returns property rows.
        return myPropertyValueMapper.findPropertyValueList(propertyQuery);
    }
    @Override
    public List<PropertyVo> getPropertyList(PropertyQuery propertyQuery) {
        return myPropertyValueMapper.getPropertyList(propertyQuery);
    }
    @Override
    public int getConfigListCount(ConfigQuery configQuery) {
        return myConfigMapper.getConfigListCount(configQuery);
    }

    @Override
    public List<ConfigVo> getConfigList(ConfigQuery configQuery){
        return myConfigMapper.getConfigList(configQuery);
    }

    @Override
    public int addPropertyValue(PropertyValue propertyValue) {
        return propertyValueMapper.insertSelective(propertyValue);
    }

    @Override
    public int deletePropertyValue(PropertyValue propertyValue) {
        return myPropertyValueMapper.deletePropertyValue(propertyValue);
    }

    @Override
    public int editPropertyValue(PropertyValue propertyValue) {
        return myPropertyValueMapper.editPropertyValue(propertyValue);
    }


    @Override
    public String addView(InputStream is, String filename, Map<String, String> mapProperties) throws UnsupportedEncodingException {
        String result = null;
        try {
            result = aliyunInterface.uploadFile(is, filename, mapProperties);
        } catch (Exception e) {
            // The exception is printed and rethrown unchanged. Java's precise rethrow lets throw e
            // compile here, because the try body can only throw UnsupportedEncodingException or
            // unchecked exceptions.
            e.printStackTrace();
            throw e;
        }
        return result;
    }

    @Override
    public List<Config> findByProjectId(Integer projectId) {
        return myConfigMapper.selectByProjectId(projectId);
    }
}
