/*
 * Exposes role persistence to the rest of the service layer by handing each call straight to the
 * injected MyRoleMapper, with no checks or changes in between. The results are whatever the mapper
 * returns: counts of rows, rows or role lists.
 */
package com.brivinia.customer.service.impl;

import com.brivinia.customer.dao.my.MyRoleMapper;
import com.brivinia.customer.model.Role;
import com.brivinia.customer.model.RoleExample;
import com.brivinia.customer.model.my.MyRole;
import com.brivinia.customer.service.RoleService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RoleServiceImpl implements RoleService {

	/**
	 * This one mapper serves both the standard example-based operations and the username-based
	 * role lookup.
	 */
	@Autowired
	private MyRoleMapper myRoleMapper;
	
	@Override
	public int countByExample(RoleExample example) {
		return myRoleMapper.countByExample(example);
	}

	@Override
	public int deleteByExample(RoleExample example) {
		return myRoleMapper.deleteByExample(example);
	}

	@Override
	public int deleteByPrimaryKey(Integer id) {
		return myRoleMapper.deleteByPrimaryKey(id);
	}

	/**
	 * add goes to insert and addSelective goes to insertSelective. Which of the two the caller
	 * picks decides which mapper statement writes the record.
	 */
	@Override
	public int add(Role record) {
		return myRoleMapper.insert(record);
	}

	@Override
	public int addSelective(Role record) {

		return myRoleMapper.insertSelective(record);
	}

	@Override
	public List<Role> findByExample(RoleExample example) {
		return myRoleMapper.selectByExample(example);
	}

	@Override
	public Role findByPrimaryKey(Integer id) {
		return myRoleMapper.selectByPrimaryKey(id);
	}

	@Override
	public int updateByExampleSelective(Role record, RoleExample example) {
		return myRoleMapper.updateByExampleSelective(record, example);
	}

	@Override
	public int updateByExample(Role record, RoleExample example) {
		return myRoleMapper.updateByExample(record, example);
	}

	@Override
	public int updateByPrimaryKeySelective(Role record) {
		return myRoleMapper.updateByPrimaryKeySelective(record);
	}

	@Override
	public int updateByPrimaryKey(Role record) {
		return myRoleMapper.updateByPrimaryKey(record);
	}

	/**
	 * Both arguments pass through unchanged as the filter. The result is a list of MyRole, not
	 * Role, so it comes from a separate mapper query rather than the example-based selects above.
	 */
	@Override
	public List<MyRole> findSomeComponentByUsername(String username, String componentType) {
		return myRoleMapper.selectSomeComponentByUsername(username, componentType);
	}

}
