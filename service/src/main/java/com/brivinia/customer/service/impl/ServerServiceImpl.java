/*
 * Manages server records. Before an insert or update, it checks through ProductService that the
 * product the server points to exists. If it does not, the method returns -1 and never calls the
 * mapper. All other operations forward unchanged to MyServerMapper, including the list and count
 * queries that combine an example with a Product.
 */
package com.brivinia.customer.service.impl;

import com.brivinia.customer.dao.my.MyServerMapper;
import com.brivinia.customer.model.Product;
import com.brivinia.customer.model.Server;
import com.brivinia.customer.model.ServerExample;
import com.brivinia.customer.model.my.MyServer;
import com.brivinia.customer.service.ProductService;
import com.brivinia.customer.service.ServerService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServerServiceImpl implements ServerService {
	
	@Autowired
	private MyServerMapper myServerMapper;
	/**
	 * The product lookup goes through ProductService rather than a mapper, so that service's
	 * findByPrimaryKey decides what counts as missing here.
	 */
	@Autowired
	private ProductService productService;
	
	@Override
	public int countByExample(ServerExample example) {
		return myServerMapper.countByExample(example);
	}

	@Override
	public int deleteByPrimaryKey(Integer id) {
		return myServerMapper.deleteByPrimaryKey(id);
	}

	/**
	 * The record's productId is checked before the insert. For example, a server with productId 9
	 * and no product 9 returns -1 with no insert. On success, the mapper's result is returned as
	 * is.
	 */
	@Override
	public int addSelective(Server record) {
		
		Product product = productService.findByPrimaryKey(record.getProductId());
		if(product == null){
			return -1;
		}
		
		return myServerMapper.insertSelective(record);
	}

	@Override
	public List<Server> findByExample(ServerExample example) {
		return myServerMapper.selectByExample(example);
	}

	@Override
	public Server findByPrimaryKey(Integer id) {
		return myServerMapper.selectByPrimaryKey(id);
	}

	/**
	 * The update runs the same product check, using the productId carried in the record being
	 * updated.
	 */
	@Override
	public int updateByPrimaryKeySelective(Server record) {
		Product product = productService.findByPrimaryKey(record.getProductId());
		if(product == null){
			return -1;
		}
		
		return myServerMapper.updateByPrimaryKeySelective(record);
	}

	/**
	 * This takes the same (example, product) pair as myCountByExampleAndProduct, so the list and
	 * the count are built from one filter.
	 */
	@Override
	public List<MyServer> myFindByExampleAndProduct(ServerExample example, Product product) {
		return myServerMapper.mySelectByExampleAndProduct(example, product);
	}

	@Override
	public int myCountByExampleAndProduct(ServerExample example, Product product) {
		return myServerMapper.myCountByExampleAndProduct(example, product);
	}

	@Override
	public MyServer myFindByPrimaryKey(Integer id) {
		return myServerMapper.mySelectByPrimaryKey(id);
	}
	
	@Override
	public List<Server> findServerListByProductId(Integer productId){
		return myServerMapper.findServerListByProductId(productId);
	}

}
