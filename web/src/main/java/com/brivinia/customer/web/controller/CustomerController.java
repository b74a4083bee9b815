/*
 * Serves the /customer endpoints, each guarded by a Shiro permission, for filtered paging, listing
 * all, reading, deleting, adding and updating customers through CustomerService. Each handler
 * wraps its outcome in a Response, sets success only on the paths that succeed, and logs any
 * exception instead of rethrowing it.
 */
package com.brivinia.customer.web.controller;

import com.brivinia.customer.common.interfaces.Create;
import com.brivinia.customer.common.interfaces.Update;
import com.brivinia.customer.common.utils.SqlUtils;
import com.brivinia.customer.model.Customer;
import com.brivinia.customer.model.CustomerExample;
import com.brivinia.customer.service.CustomerService;
import com.brivinia.customer.web.validate.CustomerValidate;
import com.brivinia.customer.web.vo.CustomerVo;
import com.brivinia.customer.web.vo.Response;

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
 * 客户操作
 */
@Controller
@RequestMapping("/customer")
public class CustomerController {

    static final Logger LOGGER = LoggerFactory.getLogger(CustomerController.class);

    @Autowired
    private CustomerService customerService;

    @RequestMapping(value = "", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions(value = {"customer:get"})
    public Response list(@RequestBody CustomerVo customerVo) {
        Response res = new Response();
        try {
            CustomerExample example = new CustomerExample();
            CustomerExample.Criteria criteria = example.createCriteria();
            // Each non-blank filter adds a LIKE condition built by SqlUtils.like to the one
            // criteria, so when both are given a customer must match both name and phone.
            if (StringUtils.isNotBlank(customerVo.getCustomerName())) {
                criteria.andNameLike(SqlUtils.like(customerVo.getCustomerName()));
            }
            if (StringUtils.isNotBlank(customerVo.getPhoneNumber())) {
                criteria.andPhoneNumberLike(SqlUtils.like(customerVo.getPhoneNumber()));
            }
            // Counting first skips the page query when nothing matches; in that case customers
            // stays null and totalCount is 0.
            int count = customerService.countByExample(example);
            List<Customer> customers = null;
            if(count > 0){
                // limit and offset come from the request object, which is then reused as the
                // response payload with data and totalCount filled in.
                example.setLimit(customerVo.limit());
                example.setOffset(customerVo.offset());
                customers = customerService.findByExample(example);
            }
            customerVo.setData(customers);
            customerVo.setTotalCount(count);
            res.setSuccess(Boolean.TRUE);
            res.setData(customerVo);
        } catch (Exception e) {
            LOGGER.error("获取客户列表异常！",e);
        }
        return res;
    }

    /**
     * 获取客户列表
     */
    @RequestMapping(value = "/getCustomerList/{flag}", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions(value = {"customer:all"})
    public Response getCustomerList(@PathVariable Integer flag) {
        Response res = new Response();
        try {
            CustomerExample example = new CustomerExample();

            // An example with no criteria and no paging returns every customer in a single list.
            List<Customer> customers = customerService.findByExample(example);

            res.setSuccess(Boolean.TRUE);
            res.setData(customers);
        } catch (Exception e) {
            LOGGER.error("获取客户列表异常！",e);
        }
        return res;
    }

    /**
     * 根据id查询客户
     * @param id
     */
    @RequestMapping(value = "/{id}", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions(value = {"customer:get"})
    public Response get(@PathVariable Integer id) {
        Response res = new Response();
        try {
            Customer customer = customerService.findByPrimaryKey(id);
            // A missing customer leaves success unset and no data.
            if(customer != null){
                res.setSuccess(Boolean.TRUE);
                res.setData(customer);
            }
        } catch (Exception e) {
            LOGGER.error("异常！",e);
        }
        return res;
    }

    /**
     * 根据id删除客户
     * @param id
     */
    @RequestMapping(value = "/del/{id}", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions(value = {"customer:delete"})
    public Response del(@PathVariable Integer id) {
        Response res = new Response();
        try {
            // An unknown id shows only as success staying unset, because no row was deleted.
            int  rows =  customerService.deleteByPrimaryKey(id);
            if(rows > 0){
                res.setSuccess(Boolean.TRUE);
            }
        } catch (Exception e) {
            LOGGER.error("删除客户异常！",e);
        }
        return res;
    }

    /**
     * 添加客户
     */
    @RequestMapping(value = "/add", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions(value = {"customer:insert"})
    public Response add(@Validated(value= Create.class)@RequestBody CustomerValidate dto, BindingResult bindingResult) {
        Response res = new Response();
        try {
            // The Create validation group runs on the payload before this method is entered; any
            // violation returns a parameter error without writing.
            if (bindingResult.hasErrors()) {
                res.setErr_msg("参数错误！");
                return res;
            }
            // getBean turns the validated form into the Customer entity that is stored.
            Customer customer = dto.getBean();
            int  rows =  customerService.add(customer);
            if(rows > 0){
                res.setSuccess(Boolean.TRUE);
            }
        } catch (Exception e) {
            LOGGER.error("添加客户异常！",e);
        }
        return res;
    }

    /**
     * 修改客户
     */
    @RequestMapping(value = "/update", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions(value = {"customer:update"})
    public Response update(@Validated(value= Update.class) @RequestBody CustomerValidate dto, BindingResult bindingResult) {
        Response res = new Response();
        try {
            // Validation here uses the Update group, so the checks can differ from those applied
            // when adding.
            if (bindingResult.hasErrors()) {
                res.setErr_msg("参数错误！");
                return res;
            }
            Customer customer = dto.getBean();
            int  rows =  customerService.updateByPrimaryKeySelective(customer);
            if(rows > 0){
                res.setSuccess(Boolean.TRUE);
            }
        } catch (Exception e) {
            LOGGER.error("修改客户异常！",e);
        }
        return res;
    }
}
