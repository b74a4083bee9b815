/*
 * Every method hands its arguments unchanged to ComponentMapper and returns the mapper's result as
 * is, with no checks or caching in between. Any rule about nulls, empty criteria or returned
 * counts is therefore set by the mapper's queries.
 */
package com.brivinia.customer.service.impl;

import com.brivinia.customer.dao.ComponentMapper;
import com.brivinia.customer.model.Component;
import com.brivinia.customer.model.ComponentExample;
import com.brivinia.customer.service.ComponentService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ComponentServiceImpl implements ComponentService {

    @Autowired
    private ComponentMapper componentMapper;

    @Override
    public int countByExample(ComponentExample example) {
        return componentMapper.countByExample(example);
    }

    /**
     * Deletes every row that matches the criteria in the example, so how much gets deleted depends
     * entirely on what the caller put into it.
     */
    @Override
    public int deleteByExample(ComponentExample example) {
        return componentMapper.deleteByExample(example);
    }

    @Override
    public int deleteByPrimaryKey(Integer id) {
        return componentMapper.deleteByPrimaryKey(id);
    }

    @Override
    public int add(Component record) {
        return componentMapper.insert(record);
    }

    /**
     * Goes through insertSelective rather than insert, which is the only difference from add.
     */
    @Override
    public int addSelective(Component record) {
        return componentMapper.insertSelective(record);
    }

    @Override
    public List<Component> findByExample(ComponentExample example) {
        return componentMapper.selectByExample(example);
    }

    @Override
    public Component findByPrimaryKey(Integer id) {
        return componentMapper.selectByPrimaryKey(id);
    }

    @Override
    public int updateByExampleSelective(Component record, ComponentExample example) {
        return componentMapper.updateByExampleSelective(record,example);
    }

    @Override
    public int updateByExample(Component record, ComponentExample example) {
        return componentMapper.updateByExample(record,example);
    }

    @Override
    public int updateByPrimaryKeySelective(Component record) {
        return componentMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(Component record) {
        return componentMapper.updateByPrimaryKey(record);
    }
}
