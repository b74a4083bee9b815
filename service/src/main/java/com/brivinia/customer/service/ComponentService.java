/*
 * Declares data operations on Component records, selected by Integer primary key, by
 * ComponentExample criteria, or through the record itself, with int results for writes and counts.
 */
package com.brivinia.customer.service;

import com.brivinia.customer.model.Component;
import com.brivinia.customer.model.ComponentExample;

import java.util.List;

/**
 * Component service.
 *
 */
public interface ComponentService {
    int countByExample(ComponentExample example);

    int deleteByExample(ComponentExample example);

    int deleteByPrimaryKey(Integer id);

    int add(Component record);

    int addSelective(Component record);

    List<Component> findByExample(ComponentExample example);

    Component findByPrimaryKey(Integer id);

    /**
     * Takes two arguments: record carries the values to write, and example selects which rows
     * receive them.
     */
    int updateByExampleSelective(Component record, ComponentExample example);

    int updateByExample(Component record, ComponentExample example);

    int updateByPrimaryKeySelective(Component record);

    int updateByPrimaryKey(Component record);
}
