/*
 * Exposes one POST endpoint that replaces a project's configuration mappings with a submitted
 * list, in a single Spring transaction. The handler deletes the existing mappings for the project
 * id taken from the first element, then inserts or updates the whole list. Any exception is logged
 * and marks the transaction rollback-only. The caller gets an error message instead of the
 * exception.
 */
package com.brivinia.customer.web.controller;

import com.brivinia.customer.model.ProjectHasConfig;
import com.brivinia.customer.service.ProjectHasConfigService;
import com.brivinia.customer.web.vo.Response;

import java.util.List;

import org.apache.shiro.authz.annotation.RequiresAuthentication;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @description 配置和项目关联表控制层
 */
@Controller
@RequestMapping(value = "/projectHasConfig")
@RequiresAuthentication
public class ProjectHasConfigController {
    private static final Logger LOGGER =
        LoggerFactory.getLogger(ProjectHasConfigController.class);
    @Autowired
    private ProjectHasConfigService projectHasConfigService;

    /**
     * 创建或更新列表
     */
    @RequestMapping(value = "/createOrUpdateList", method = RequestMethod.POST)
    @RequiresPermissions("projectHasConfig:insert")
    @ResponseBody
    @Transactional
    public Response createOrUpdateList(@RequestBody List<ProjectHasConfig> list) {
        Response res = new Response();
        try {
            // 先删除该项目已有的配置映射，再插入新的列表;插入失败时删除一并回滚
            projectHasConfigService.deleteByProjectId(list.get(0).getProjectId());
            projectHasConfigService.insertOrUpdateList(list);
            res.setSuccess(Boolean.TRUE);
        } catch (Exception e) {
            LOGGER.error("创建或更新项目与配置映射时异常", e);
            // The exception is swallowed, so without this flag the @Transactional proxy would
            // commit and the delete would stand without the new rows.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            res.setErr_msg("创建或更新项目与配置映射时异常");
        }
        return res;
    }

}
