/*
 * Exposes customer counting, lookup, deletion, insertion and update as a Spring service, each
 * method making exactly one CustomerMapper call with no validation or transformation of its own.
 */
package com.brivinia.customer.service.impl;

import com.brivinia.customer.dao.CustomerMapper;
import com.brivinia.customer.model.Customer;
import com.brivinia.customer.model.CustomerExample;
import com.brivinia.customer.service.CustomerService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Delegates customer persistence to CustomerMapper and returns its results unchanged.
 */
@Service
public class CustomerServiceImpl implements CustomerService {

    /**
     * Injected by Spring; every method below reads this field, so an instance built without
     * injection would fail on the first call.
     */
    @Autowired
    private CustomerMapper customerMapper;

    @Override
    public int countByExample(CustomerExample customerExample){
        return customerMapper.countByExample(customerExample);
    }

    @Override
    public List<Customer> findByExample(CustomerExample customerExample){
        return customerMapper.selectByExample(customerExample);
    }

    @Override
    public Customer findByPrimaryKey(Integer id){
        // An id with no matching row gives whatever the mapper returns, passed back without a null
        // check.
        return customerMapper.selectByPrimaryKey(id);
    }

    @Override
    public int deleteByPrimaryKey(Integer id){
        return customerMapper.deleteByPrimaryKey(id);
    }

    /**
     * add uses insertSelective here, unlike ComponentServiceImpl.add, which uses insert.
     */
    @Override
    public int add(Customer customer) {
        return customerMapper.insertSelective(customer);
    }

    @Override
    public int updateByPrimaryKeySelective(Customer customer) {
        return customerMapper.updateByPrimaryKeySelective(customer);
    }
}
