/*
 * Serves property value records through two mappers. PropertyValueMapper handles single-row
 * operations by id or example. MyPropertyValueMapper handles batch inserts, batch deletes and
 * deletes matched on the fields of a given value. Every method forwards its argument and returns
 * the mapper's result unchanged.
 */
package com.brivinia.customer.service.impl;

import com.brivinia.customer.dao.PropertyValueMapper;
import com.brivinia.customer.dao.my.MyPropertyValueMapper;
import com.brivinia.customer.model.PropertyValue;
import com.brivinia.customer.model.PropertyValueExample;
import com.brivinia.customer.service.PropertyValueService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PropertyValueServiceImpl implements PropertyValueService {

    @Autowired
    private PropertyValueMapper propertyValueMapper;

    @Autowired
    private MyPropertyValueMapper myPropertyValueMapper;

    @Override
    public int countByExample(PropertyValueExample example) {
        return propertyValueMapper.countByExample(example);
    }

    @Override
    public int deleteByPrimaryKey(Integer id) {
        return propertyValueMapper.deleteByPrimaryKey(id);
    }

    @Override
    public int addSelective(PropertyValue record) {
        return propertyValueMapper.insertSelective(record);
    }

    @Override
    public List<PropertyValue> findByExample(PropertyValueExample example) {
        return propertyValueMapper.selectByExample(example);
    }

    @Override
    public PropertyValue findByPrimaryKey(Integer id) {
        return propertyValueMapper.selectByPrimaryKey(id);
    }

    @Override
    public int updateByPrimaryKeySelective(PropertyValue record) {
        return propertyValueMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public int insertPropertyValueBatch(List<PropertyValue> propertyValues) {
        return myPropertyValueMapper.insertPropertyValueBatch(propertyValues);
    }

    @Override
    public int deletePropertyValueBatch(Map map) {
        // Takes a raw Map, so the names and types of its entries are checked only by the mapper's
        // query, not by the compiler.
        return  myPropertyValueMapper.deletePropertyValueBatch(map);
    }

    @Override
    public int deletePropertyValue(PropertyValue propertyValue) {
        // Deletes by the contents of a PropertyValue rather than by its id, through the same
        // mapper call that ConfigServiceImpl.deletePropertyValue uses.
        return myPropertyValueMapper.deletePropertyValue(propertyValue);
    }
}
