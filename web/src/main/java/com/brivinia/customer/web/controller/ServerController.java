/*
 * Handles server listing, lookup, creation, update and deletion as POST endpoints behind Shiro
 * permissions, delegating to ServerService and, for the delete check, ServerProjectService. The
 * list handler builds a ServerExample with an optional ip filter and a Product with an optional
 * name filter. It counts all matches first and then fetches one page. Add and update validate a
 * ServerValidate under the Create or Update group, convert it with getBean, and read a service
 * result of -1 as an unknown product id. Only getByProductId catches exceptions, so failures in
 * the other handlers propagate out of the handler.
 */
package com.brivinia.customer.web.controller;

import com.brivinia.customer.common.interfaces.Create;
import com.brivinia.customer.common.interfaces.Update;
import com.brivinia.customer.common.utils.SqlUtils;
import com.brivinia.customer.model.Product;
import com.brivinia.customer.model.Server;
import com.brivinia.customer.model.ServerExample;
import com.brivinia.customer.model.ServerProject;
import com.brivinia.customer.model.ServerProjectExample;
import com.brivinia.customer.model.my.MyServer;
import com.brivinia.customer.service.ServerProjectService;
import com.brivinia.customer.service.ServerService;
import com.brivinia.customer.web.validate.ServerValidate;
import com.brivinia.customer.web.vo.Response;
import com.brivinia.customer.web.vo.ServerVO;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @description 服务器控制层
 */
@Controller
@RequestMapping(value = "/server")
public class ServerController {

    static final Logger LOGGER = LoggerFactory.getLogger(ServerController.class);

    @Autowired
    private ServerService serverService;
    
    /**
     * Used only by del, to find projects still linked to a server before it is removed.
     */
    @Autowired
    private ServerProjectService serverProjectService;

    @RequestMapping(value = "", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions("server:get")
    public Response list(@RequestBody ServerVO vo) {
        Response res = new Response();
        // A Product is always passed to the service, but its name is set only when a product name
        // was given. The filter is a pattern match via SqlUtils.like.
        Product product = new Product();
        ServerExample example = new ServerExample();
        // Stays null until a filter needs it, so createCriteria is called at most once for this
        // example.
        ServerExample.Criteria criteria = null;
        if(StringUtils.isNotBlank(vo.getProductName())){
        	product.setName(SqlUtils.like(vo.getProductName()));
        }
        if(StringUtils.isNotBlank(vo.getIp())){
        	// Criteria are created only when an ip filter is present, so a request with no ip adds
        	// none.
        	if(criteria == null){
        		criteria = example.createCriteria();
        	}
        	criteria.andIpLike(SqlUtils.like(vo.getIp()));
        }
        // Counting happens before limit and offset are set, so total covers all matches. The page
        // query runs only when total is positive.
        int total = this.serverService.myCountByExampleAndProduct(example, product);
        List<MyServer> list = null;
        if (total > 0) {
            // Paging values come from the request object, and are applied only after the count so
            // that they do not limit the total.
            example.setLimit(vo.limit());
            example.setOffset(vo.offset());
            list = this.serverService.myFindByExampleAndProduct(example, product);
        }
        // The request object is sent back as the payload, with the page data and total added to
        // the filters it arrived with.
        vo.setData(list);
        vo.setTotalCount(total);
        res.setSuccess(Boolean.TRUE);
        res.setData(vo);
        return res;
    }

    @RequestMapping(value = "/{id}", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions("server:get")
    public Response get(@PathVariable Integer id) {
        Response res = new Response();
        // No try block here, so a service exception leaves this handler instead of producing an
        // error response.
        MyServer server = this.serverService.myFindByPrimaryKey(id);
        if (server != null) {
            res.setSuccess(Boolean.TRUE);
            res.setData(server);
        }
        return res;
    }

    @RequestMapping(value = "/add", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions("server:insert")
    public Response add(@Validated(Create.class) @RequestBody ServerValidate dto,
    		BindingResult result) {
        Response res = new Response();
        if(result.hasErrors()){
        	res.setErr_msg("参数错误！");
        	return res;
        }
        // getBean is called only after validation under the Create group has passed.
        Server server = dto.getBean();
        int rows = this.serverService.addSelective(server);
        // Positive means inserted; -1 is the service's signal that the product id does not exist;
        // any other result, such as 0, gives an unsuccessful response with no message.
        if (rows > 0) {
            res.setSuccess(Boolean.TRUE);
        } else if (rows == -1) {
            res.setErr_msg("填写的产品ID不存在！");
        }
        return res;
    }

    @RequestMapping(value = "/update", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions("server:update")
    public Response update(
            @Validated(Update.class) @RequestBody ServerValidate dto,
            BindingResult bindingResult) {
        Response res = new Response();
        if (bindingResult.hasErrors()) {
            res.setErr_msg("参数错误！");
            return res;
        }
        // Same conversion as add, but after validation under the Update group.
        Server server = dto.getBean();
        int rows =
            this.serverService.updateByPrimaryKeySelective(server);
        // Result codes are read the same way as in add, with -1 mapped to the missing product
        // message.
        if (rows > 0) {
            res.setSuccess(Boolean.TRUE);
        }else if (rows == -1){
        	res.setErr_msg("填写的产品ID不存在！");
        }
        return res;
    }

    @RequestMapping(value = "/del/{id}", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions("server:delete")
    public Response del(@PathVariable Integer id) {
        Response res = new Response();
        // 验证此服务器下是否有项目
        ServerProjectExample example = new ServerProjectExample();
        // Selects server-project links whose server id matches the one being deleted.
        example.createCriteria().andServerIdEqualTo(id);
        List<ServerProject> list = this.serverProjectService.findByExample(example);
        // One linked project is enough to block the delete; the method returns before the server
        // row is touched.
        if(!list.isEmpty()){
        	res.setErr_msg("此服务器下有项目未清除！");
        	return res;
        }
        int rows =
            this.serverService.deleteByPrimaryKey(id);
        // Success requires at least one deleted row. An unknown id returns an unsuccessful
        // response with no message.
        if (rows > 0) {
            res.setSuccess(Boolean.TRUE);
        }
        return res;
    }
    /**
     * 根据产品ID获取服务器列表
     */
    @RequestMapping(value = "/getByProductId/{id}", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions("server:get")
    public Response getByProductId(@PathVariable Integer id) {
    	Response res = new Response();
    	// Unlike the other handlers in this class, failures here are caught and returned as an
    	// error message as well as logged.
    	try {
    		ServerExample example = new ServerExample();
    		// Restricts the server query to the given product id.
    		example.createCriteria().andProductIdEqualTo(id);
    		// A product with no servers still gives a successful response carrying whatever the
    		// service returns, such as an empty list.
    		res.setData(this.serverService.findByExample(example));
    		res.setSuccess(Boolean.TRUE);
		} catch (Exception e) {
			res.setErr_msg("根据产品Id获得服务器列表异常！");
			LOGGER.error("根据产品Id获得服务器列表异常！", e);
		}
    	return res;
    	
    }
}
