/*
 * Serves list, detail, create, update, delete and per-project listing endpoints for project
 * versions. Every endpoint requires authentication plus a Shiro permission, and each result is
 * wrapped in a Response. Listing first counts the matches and only fetches a page when the count
 * is positive. It then sends the request VO back as the payload. Add and update validate the body
 * with the Create or Update group and reject any binding error before the service is called.
 */
package com.brivinia.customer.web.controller;

import com.brivinia.customer.common.interfaces.Create;
import com.brivinia.customer.common.interfaces.Update;
import com.brivinia.customer.common.utils.SqlUtils;
import com.brivinia.customer.model.ProjectVersion;
import com.brivinia.customer.model.ProjectVersionExample;
import com.brivinia.customer.model.my.MyProjectVersion;
import com.brivinia.customer.service.ProjectVersionService;
import com.brivinia.customer.web.validate.ProjectVersionValidate;
import com.brivinia.customer.web.vo.ProjectVersionVO;
import com.brivinia.customer.web.vo.Response;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authz.annotation.RequiresAuthentication;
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
 * @description 项目版本控制层
 */
@Controller
@RequestMapping("/project/version")
@RequiresAuthentication
public class ProjectVersionController {
    private static final Logger LOGGER = LoggerFactory.getLogger(ProjectVersionController.class);
    @Autowired
    private ProjectVersionService projectVersionService;

    @RequestMapping(value = "", method = RequestMethod.POST)
    @RequiresPermissions("projectVersion:get")
    @ResponseBody
    public Response list(@RequestBody ProjectVersionVO vo) {
        Response res = new Response();
        ProjectVersionExample example = new ProjectVersionExample();
        // 项目名称
        String projectName = vo.getProjectName();
        // A blank or whitespace-only name becomes null, which drops the name filter; any other
        // name is passed through SqlUtils.like before it reaches the query.
        projectName =
            StringUtils.isBlank(projectName) ? null
                : SqlUtils.like(projectName);
        // The count runs before limit and offset are set on the example, so total is the full
        // number of matches, not the size of one page.
        int total =
            projectVersionService.myCountByExampleAndProjectName(example,
                projectName);
        List<MyProjectVersion> list = null;
        // With zero matches the page query is skipped, so the returned data stays null while
        // totalCount is 0.
        if (total > 0) {
            example.setLimit(vo.limit());
            example.setOffset(vo.offset());
            list =
                projectVersionService.myFindByExampleAndProjectName(example,
                    projectName);
        }
        // The request VO is reused as the response payload, so the paging fields the client sent
        // come back alongside data and totalCount.
        vo.setData(list);
        vo.setTotalCount(total);
        res.setSuccess(Boolean.TRUE);
        res.setData(vo);
        return res;
    }

    @RequestMapping(value = "/{id}", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions("projectVersion:get")
    public Response get(@PathVariable Integer id) {
        Response res = new Response();
        MyProjectVersion myProjectVersion =
            projectVersionService.myFindByPrimaryKey(id);
        // When no version has this id, neither success nor data is set and the Response is
        // returned as created.
        if (myProjectVersion != null) {
            res.setSuccess(Boolean.TRUE);
            res.setData(myProjectVersion);
        }
        return res;
    }

    @RequestMapping(value = "/add", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions("projectVersion:insert")
    public Response add(
            @Validated(Create.class) @RequestBody ProjectVersionValidate val,
            BindingResult result) {
        Response res = new Response();
        // Any constraint violation in the Create group yields only this generic message; the
        // individual field errors are not returned.
        if (result.hasErrors()) {
            res.setErr_msg("参数错误！");
            return res;
        }
        ProjectVersion projectVersion = val.getBean();
        // Success is reported only when the service reports at least one inserted row.
        int rows = projectVersionService.addSelective(projectVersion);
        if (rows > 0) {
            res.setSuccess(Boolean.TRUE);
        }
        return res;
    }

    @RequestMapping(value = "/update", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions("projectVersion:update")
    public Response update(
            @Validated(Update.class) @RequestBody ProjectVersionValidate val,
            BindingResult bindingResult) {
        Response res = new Response();
        if (bindingResult.hasErrors()) {
            res.setErr_msg("参数错误！");
            return res;
        }
        ProjectVersion projectVersion = val.getBean();
        // The affected-row count is not checked here, so success is reported even when no row has
        // the given id.
        projectVersionService.updateByPrimaryKeySelective(projectVersion);
        res.setSuccess(Boolean.TRUE);
        return res;
    }

    @RequestMapping(value = "/del/{id}", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions("projectVersion:delete")
    public Response del(@PathVariable Integer id) {
        Response res = new Response();
        // As with update, success is set without looking at how many rows were deleted.
        projectVersionService.deleteByPrimaryKey(id);
        res.setSuccess(Boolean.TRUE);
        return res;
    }

    @RequestMapping(value = "/getListByProjectId/{id}", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions("projectVersion:get")
    public Response getListByProjectId(@PathVariable Integer id) {
        Response res = new Response();
        ProjectVersionExample example = new ProjectVersionExample();
        example.createCriteria().andProjectIdEqualTo(id);
        // This raw ORDER BY fragment refers to the alias pv and puts the newest versions first.
        example.setOrderByClause("pv.create_time desc");
        // This query has no paging, so every version of the project is returned; a project with no
        // versions gives an empty result with success set.
        List<ProjectVersion> list = projectVersionService.findByExample(example);
        res.setSuccess(Boolean.TRUE);
        res.setData(list);
        return res;
    }

}
