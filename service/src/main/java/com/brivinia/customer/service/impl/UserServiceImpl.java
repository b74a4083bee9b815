/*
 * Looks up users and their components by username through MyUserMapper. Each method first checks
 * its string arguments with Commons Lang's Validate.notBlank, so a blank value fails before any
 * query runs.
 */
package com.brivinia.customer.service.impl;

import com.brivinia.customer.dao.my.MyUserMapper;
import com.brivinia.customer.model.User;
import com.brivinia.customer.model.my.MyComponent;
import com.brivinia.customer.service.UserService;

import java.util.List;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserServiceImpl implements UserService {
	
	@Autowired
	private MyUserMapper myUserMapper;
	
	@Override
	public User findByUsername(String username) {
		// Validate.notBlank throws NullPointerException for null, and IllegalArgumentException for
		// an empty or whitespace-only name.
		Validate.notBlank(username);
		return myUserMapper.selectByUsername(username);
	}
	
	@Override
	public User findByUsernameAndPassword(String username, String password) {
		// Both values are checked, username first, so a blank username fails even when the
		// password is also blank.
		Validate.notBlank(username);
		Validate.notBlank(password);
		return myUserMapper.selectByUsernameAndPassword(username, password);
	}

	@Override
	public List<MyComponent> getPriorities(String username) {
		Validate.notBlank(username);
		return myUserMapper.selectAllComponentByUsername(username);
	}

}
