/*
 * Serves property records through two mappers. PropertyMapper handles single-table operations by
 * id or example. MyPropertyMapper handles lists and counts built from a PropertyQuery, plus
 * updates and deletes that span records. Every method forwards its argument and returns the
 * mapper's result unchanged.
 */
package com.brivinia.customer.service.impl;

import com.brivinia.customer.dao.PropertyMapper;
import com.brivinia.customer.dao.my.MyPropertyMapper;
import com.brivinia.customer.model.Config;
import com.brivinia.customer.model.Property;
import com.brivinia.customer.model.PropertyExample;
import com.brivinia.customer.model.query.PropertyQuery;
import com.brivinia.customer.service.PropertyService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PropertyServiceImpl implements PropertyService {

    @Autowired
    private PropertyMapper propertyMapper;

    @Autowired
    private MyPropertyMapper myPropertyMapper;

    @Override
    public int countByExample(PropertyExample example) {
        return propertyMapper.countByExample(example);
    }

    @Override
    public int deleteByPrimaryKey(Integer id) {
        return propertyMapper.deleteByPrimaryKey(id);
    }

    @Override
    public int addSelective(Property record) {
        return propertyMapper.insertSelective(record);
    }

    @Override
    public List<Property> findByExample(PropertyExample example) {
        return propertyMapper.selectByExample(example);
    }

    @Override
    public Property findByPrimaryKey(Integer id) {
        return propertyMapper.selectByPrimaryKey(id);
    }

    @Override
    public int updateByPrimaryKeySelective(Property record) {
        return propertyMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public List<Property> getPropertyList(PropertyQuery query) {
        // This method and getPropertyListCount take the same PropertyQuery type, so passing both
        // the same query builds the list and its count from one set of filters.
        return myPropertyMapper.selectPropertyListByCid(query);
    }


    @Override
    public int getPropertyListCount(PropertyQuery query) {
        return myPropertyMapper.selectPropertyListCountByCid(query);
    }

    @Override
    public int updateKeyForPropertyValue(PropertyQuery propertyQuery) {
        // Writes through a mapper query named for property values, using whatever fields the
        // PropertyQuery carries.
        return myPropertyMapper.updateKeyForPropertyValue(propertyQuery);
    }

    @Override
    public int deleteByConfigId(Config config) {
        // Takes a whole Config rather than an id; the mapper reads from it which properties to
        // delete.
        return myPropertyMapper.deletePropertyByConfigId(config);
    }
}
