/*
 * Serves create, read, update, delete and paged listing of configuration properties as POST
 * endpoints, each gated by a Shiro permission and each answering with a Response whose success
 * flag is set only when the service call found or changed something. Every handler delegates to
 * PropertyService and catches its own exceptions. Only list, binding errors and a missing property
 * in update also fill the error message. Update reads the stored row before writing so that, after
 * the property is updated, its values can be moved from the old key to the new one.
 */
package com.brivinia.customer.web.controller;

import com.brivinia.customer.model.Property;
import com.brivinia.customer.model.query.PropertyQuery;
import com.brivinia.customer.model.result.PageResult;
import com.brivinia.customer.service.PropertyService;
import com.brivinia.customer.web.vo.Response;

import java.util.List;

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @description 配置控制层
 */
@Controller
@RequestMapping(value = "/property")
public class PropertyController {

    /**
     * Shared by all handlers in this class; caught exceptions are logged here with their stack
     * trace.
     */
    static final Logger LOGGER = LoggerFactory.getLogger(PropertyController.class);

    @Autowired
    private PropertyService propertyService;


    @RequestMapping(value = "", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions("property:get")
    public Response list(@RequestBody PropertyQuery query) {
        // Failures in this handler are logged and answered with an error message.
        Response res = new Response();
        try {
        	// Reused as the response payload whether or not any rows match, so callers always
        	// receive a page object.
        	PageResult pageResult = new PageResult();
            // The count runs first, so a query with no matches costs one count query and skips the
            // list query.
            int count = this.propertyService.getPropertyListCount(query);
            List<Property> configList = null;
            // Page number, size and total are filled only when the count is positive. Otherwise
            // the page result holds only null data.
            if (count > 0) {
            	pageResult.setPageNum(query.getPageNum());
            	pageResult.setPageSize(query.getPageSize());
            	pageResult.setTotalCount(count);
                configList = this.propertyService.getPropertyList(query);
            }
            pageResult.setData(configList);
            res.setSuccess(Boolean.TRUE);
            res.setData(pageResult);
        } catch (Exception e) {
            LOGGER.error("查询列表异常！", e);
            res.setErr_msg("查询列表异常！");
        }
        return res;
    }

    @RequestMapping(value = "/{id}", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions("property:get")
    public Response get(@PathVariable Integer id) {
        Response res = new Response();
        try {
            Property property =
                this.propertyService.findByPrimaryKey(id);
            // A missing id leaves success unset, the same as a failure.
            if (property != null) {
                res.setSuccess(Boolean.TRUE);
                res.setData(property);
            }
        } catch (Exception e) {
            // Only logged, so an exception here gives the same unsuccessful, message-free response
            // as an unknown id.
            LOGGER.error("异常！", e);
        }
        return res;
    }

    @RequestMapping(value = "/del/{id}", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions("property:delete")
    public Response del(@PathVariable Integer id) {
        Response res = new Response();
        try {
            int rows =
            		this.propertyService.deleteByPrimaryKey(id);
            // Success requires at least one deleted row.
            if (rows > 0) {
                res.setSuccess(Boolean.TRUE);
            }
        } catch (Exception e) {
            // As in get, a failed delete carries no error message, only the log entry.
            LOGGER.error("删除异常！", e);
        }
        return res;
    }

    @RequestMapping(value = "/add", method = RequestMethod.POST,
                    produces = "application/json")
    @ResponseBody
    @RequiresPermissions("property:insert")
    public Response add(@RequestBody Property dto,
    		BindingResult bindingResult) {
        Response res = new Response();
        try {
        	// A binding error returns early with a message and never reaches the service.
        	if(bindingResult.hasErrors()){
        		res.setErr_msg("参数错误！");
        		return res;
        	}
            // A result of zero rows leaves an unsuccessful response with no message.
            int rows =
            		this.propertyService.addSelective(dto);
            if (rows > 0) {
                res.setSuccess(Boolean.TRUE);
            }
        } catch (Exception e) {
            LOGGER.error("添加异常！", e);
        }
        return res;
    }

    @RequestMapping(value = "/update", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions("property:update")
    public Response update(@RequestBody Property dto,
    		BindingResult bindingResult) {
        Response res = new Response();
        try {
            if (bindingResult.hasErrors()) {
                res.setErr_msg("参数错误！");
                return res;
            }
            // The stored row is read before the update so its old key is still available.
            Property property = this.propertyService.findByPrimaryKey(dto.getId());
            if (property == null) {
                res.setErr_msg("配置属性不存在！");
                return res;
            }
            // Carries both keys for the value rekeying; if the key is unchanged, old and new are
            // equal, for example both "timeout".
            PropertyQuery propertyQuery = new PropertyQuery();
            propertyQuery.setNewKey(dto.getKey());
            // The old key must come from the stored row, because dto already holds the new key.
            propertyQuery.setOldKey(property.getKey());
            // 更新配置信息
            int rows = this.propertyService.updateByPrimaryKeySelective(dto);
            // 更新配置值的信息
            this.propertyService.updateKeyForPropertyValue(propertyQuery); 
            // Success reflects only the property update, not the value rekeying.
            if (rows > 0) {
                res.setSuccess(Boolean.TRUE);
            }
        } catch (Exception e) {
            LOGGER.error("修改异常！", e);
        }
        return res;
    }
}
