/*
 * Passes user-interface configuration records to UiConfigMapper for counting, deletion, selective
 * insert, lookup and selective update. Unlike the server services, it checks no referenced records
 * first, so each result is exactly what the mapper returns.
 */
package com.brivinia.customer.service.impl;

import com.brivinia.customer.dao.UiConfigMapper;
import com.brivinia.customer.model.UiConfig;
import com.brivinia.customer.model.UiConfigExample;
import com.brivinia.customer.service.UiConfigService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UiConfigServiceImpl implements UiConfigService {

	/**
	 * This is the only dependency, and every method here calls it exactly once.
	 */
	@Autowired
	private UiConfigMapper uiConfigMapper;
	
	@Override
	public int countByExample(UiConfigExample example) {
		return uiConfigMapper.countByExample(example);
	}

	@Override
	public int deleteByPrimaryKey(Integer id) {
		return uiConfigMapper.deleteByPrimaryKey(id);
	}

	@Override
	public int addSelective(UiConfig record) {
		return uiConfigMapper.insertSelective(record);
	}

	@Override
	public List<UiConfig> findByExample(UiConfigExample example) {
		return uiConfigMapper.selectByExample(example);
	}

	@Override
	public UiConfig findByPrimaryKey(Integer id) {
		return uiConfigMapper.selectByPrimaryKey(id);
	}

	@Override
	public int updateByPrimaryKeySelective(UiConfig record) {
		return uiConfigMapper.updateByPrimaryKeySelective(record);
	}

}
