/*
 * Declares the Customer record operations a service implementation must provide: counting and
 * listing by a CustomerExample filter, lookup and deletion by integer primary key, adding, and
 * selective update.
 */
package com.brivinia.customer.service;

import com.brivinia.customer.model.Customer;
import com.brivinia.customer.model.CustomerExample;

import java.util.List;

public interface CustomerService {
    int countByExample(CustomerExample example);

    List<Customer> findByExample(CustomerExample example);

    Customer findByPrimaryKey(Integer id);

    int deleteByPrimaryKey(Integer id);

    int add(Customer record);

    int updateByPrimaryKeySelective(Customer record);
}
