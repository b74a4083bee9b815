/*
 * Serves POST endpoints under /uiconfig that page through, fetch, delete, insert and update UI
 * configuration records, each guarded by a Shiro permission and delegating to UiConfigService.
 * Every handler builds a Response and sets success only when the service finds a record or reports
 * at least one affected row. Exceptions are logged and swallowed, so the caller still gets the
 * Response as constructed, with no error message.
 */
package com.brivinia.customer.web.controller;

import com.brivinia.customer.model.UiConfig;
import com.brivinia.customer.model.UiConfigExample;
import com.brivinia.customer.service.UiConfigService;
import com.brivinia.customer.web.vo.Page;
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

@Controller
@RequestMapping("/uiconfig")
public class UIController {
	
	final static Logger LOGGER = LoggerFactory.getLogger(UIController.class);
	@Autowired
	private UiConfigService uiConfigService;	
	@RequestMapping(value = "", method = { RequestMethod.POST })
	@ResponseBody
	@RequiresPermissions("uiconfig:get")
	public Response list(@RequestBody Page page){
		Response res = new Response();
		try {
			UiConfigExample example = new UiConfigExample();
			// No conditions are added, so both the count and the page query cover every record.
			example.createCriteria();
			int count = uiConfigService.countByExample(example);
			List<UiConfig> uiconfigs = null;
			// A zero count skips the page query, so the page then carries null data and a total of
			// 0.
			if(count>0){
				// Limit and offset come from the client's Page and apply only to the page query,
				// not to the count above.
				example.setLimit(page.limit());
				example.setOffset(page.offset());
				uiconfigs = uiConfigService.findByExample(example);
			}
			page.setData(uiconfigs);
			page.setTotalCount(count);
			res.setSuccess(Boolean.TRUE);
			res.setData(page);
		} catch (Exception e) {
			LOGGER.error("获取UI配置列表异常！",e);
		}
		return res;
	}

	@RequestMapping(value = "/{id}", method = { RequestMethod.POST })
	@ResponseBody
	@RequiresPermissions("uiconfig:get")
	public Response get(@PathVariable Integer id){
		Response res = new Response();
		try {
			UiConfig uiConfig = uiConfigService.findByPrimaryKey(id);
			// An unknown id yields a Response with neither success nor data set.
			if(uiConfig!=null){
				res.setSuccess(Boolean.TRUE);
				res.setData(uiConfig);
			}
		} catch (Exception e) {
			LOGGER.error("异常！",e);
		}
		return res;
	}
	
	@RequestMapping(value = "/del/{id}", method = { RequestMethod.POST })
	@ResponseBody
	@RequiresPermissions("uiconfig:delete")
	public Response del(@PathVariable Integer id){
		Response res = new Response();
		try {
			int rows = uiConfigService.deleteByPrimaryKey(id);
			// Zero rows means no record had that id, and success is left unset.
			if(rows>0){
				res.setSuccess(Boolean.TRUE);
			}
		} catch (Exception e) {
			LOGGER.error("删除异常！",e);
		}
		return res;
	}
	
	@RequestMapping(value = "/add", method = { RequestMethod.POST })
	@ResponseBody
	@RequiresPermissions("uiconfig:insert")
	public Response add(@RequestBody UiConfig dto,BindingResult bindingResult){
		Response res = new Response();
		try {
			// Binding errors return early with a parameter-error message, before any insert is
			// attempted.
			if (bindingResult.hasErrors()) {
				res.setErr_msg("参数错误！");
				return res;
			}
			int rows = uiConfigService.addSelective(dto);
			if(rows>0){
				res.setSuccess(Boolean.TRUE);
			}
		} catch (Exception e) {
			LOGGER.error("添加异常！",e);
		}
		return res;
	}
	

	@RequestMapping(value = "/update", method = { RequestMethod.POST })
	@ResponseBody
	@RequiresPermissions("uiconfig:update")
	public Response update(@RequestBody UiConfig dto,BindingResult bindingResult){
		Response res = new Response();
		try {
			if (bindingResult.hasErrors()) {
				res.setErr_msg("参数错误！");
				return res;
			}
			// Success requires the service to report at least one row updated.
			int rows = uiConfigService.updateByPrimaryKeySelective(dto);
			if(rows>0){
				res.setSuccess(Boolean.TRUE);
			}
		} catch (Exception e) {
			LOGGER.error("修改异常！",e);
		}
		return res;
	}

}
