package com.brivinia.customer.service;

import com.brivinia.customer.model.Customer;
import com.brivinia.customer.model.CustomerExample;

import java.util.List;

public interface CustomerService {
    int countByExample(CustomerExample example);

    List<Customer> findByExample(CustomerExample example);

    /**
     * Lookup and delete spell it Primarykey, with a lower-case k, unlike the other services.
     */
    Customer findByPrimarykey(Integer id);

    int deleteByPrimarykey(Integer id);

    int add(Customer record);

    int updateByPrimarykeySelective(Customer record);
}
