/*
 * Declares UiConfig data operations: count and find by UiConfigExample criteria, delete and find
 * by Integer primary key, and a selective add and a selective primary-key update that take a
 * record.
 */
package com.brivinia.customer.service;

import com.brivinia.customer.model.UiConfig;
import com.brivinia.customer.model.UiConfigExample;

import java.util.List;

/**
 * UiConfigService
 *
 */
public interface UiConfigService {
    int countByExample(UiConfigExample example);

    int deleteByPrimaryKey(Integer id);

    int addSelective(UiConfig record);

    List<UiConfig> findByExample(UiConfigExample example);

    UiConfig findByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(UiConfig record);
}
