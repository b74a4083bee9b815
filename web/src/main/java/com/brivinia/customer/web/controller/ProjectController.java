/*
 * Manages projects through POST endpoints and keeps a static in-memory list of all projects, which
 * ProductController reads to resolve project names and ids. The list is loaded once injection is
 * done and reloaded after each successful add, update or delete here, with every reload made under
 * projectsLock. The three static lookups scan that list in order and return the first match, or
 * null for empty input or an unloaded list. Deleting a project is refused while any server
 * deployment references it; otherwise its config links and product links are removed before the
 * project row itself.
 */
package com.brivinia.customer.web.controller;

import com.brivinia.customer.common.interfaces.Create;
import com.brivinia.customer.common.interfaces.Update;
import com.brivinia.customer.model.Project;
import com.brivinia.customer.model.ProjectExample;
import com.brivinia.customer.model.ServerProject;
import com.brivinia.customer.model.ServerProjectExample;
import com.brivinia.customer.service.ProductHasProjectService;
import com.brivinia.customer.service.ProjectHasConfigService;
import com.brivinia.customer.service.ProjectService;
import com.brivinia.customer.service.ServerProjectService;
import com.brivinia.customer.web.validate.ProjectValidate;
import com.brivinia.customer.web.vo.ProjectVO;
import com.brivinia.customer.web.vo.Response;

import java.util.List;

import javax.annotation.PostConstruct;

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

@RequestMapping("/project")
@Controller
public class ProjectController {
	final static Logger LOGGER = LoggerFactory.getLogger(ProjectController.class);

	@Autowired
	private ProjectService projectService;
	
	@Autowired
	private ServerProjectService serverProjectService;
	
	@Autowired
	private ProjectHasConfigService projectHasConfigService;
	
	@Autowired
	private ProductHasProjectService productHasProjectService;
	
	/**
	 * Replaced by a fresh list on each init; it is null until init first runs, which every lookup
	 * below checks.
	 */
	public static List<Project> projects;
	/**
	 * Taken by init while reloading and by getByProjectEnName while scanning.
	 */
	private static Object projectsLock = new Object();
	
	@PostConstruct
	public void init(){
		synchronized(projectsLock){
			// An empty example selects every project, unpaged.
			projects = projectService.findByExample(new ProjectExample());
		}
	}
	
	/**
	 * A name matches when it ends with a project's English name or equals its display name. The
	 * first project in list order wins, e.g. "web-admin" matches English name "admin". A null field
	 * matches no name.
	 */
	public static final Project getByProjectEnName(final String projectEnName){
	    if(projectEnName == null || projectEnName.length() < 1){
	        return null;
	    }
	    if(projects == null || projects.isEmpty()){
	        return null;
	    }
	    synchronized(projectsLock){
	        for(Project project : projects){
	            String projectNameTemp = project.getName();
	            String projectEnNameTemp = project.getEnName();
	            if((projectEnNameTemp != null && projectEnName.endsWith(projectEnNameTemp)) || projectEnName.equals(projectNameTemp)){
	                return project;
	            }
	        }
	        return null;
	    }
	}
	
	/**
	 * Exact, case-sensitive match on the display name only; the first match in list order wins,
	 * and null or empty input returns null without scanning.
	 */
	public static final Project getByProjectName(final String projectName){
	    if(projectName == null || projectName.length() < 1){
	        return null;
	    }
	    if(projects == null || projects.isEmpty()){
	        return null;
	    }
	    for(Project project : projects){
	        if(projectName.equals(project.getName())){
	            return project;
	        }
	    }
	    return null;
	}
	
	/**
	 * Ids below 1 return null without scanning; otherwise the first project whose id equals
	 * projectId is returned, or null if none does.
	 */
	public static final Project getByProjectId(int projectId){
	    if(projectId < 1){
	        return null;
	    }
	    if(projects == null || projects.isEmpty()){
	        return null;
	    }
	    for(Project project : projects){
	        if(projectId == project.getId()){
	            return project;
	        }
	    }
	    return null;
	}

	/**
	 * 组件的分页列表
	 * 
	 * @param vo
	 * @return
	 */	
	@RequestMapping(value = "", method = { RequestMethod.POST })
	@ResponseBody
	@RequiresPermissions("project:get")
	public Response list(@RequestBody ProjectVO vo) {
		Response res = new Response();
		try {
			ProjectExample example = new ProjectExample();
			// No filter is applied, so the count covers every project; the page query runs only
			// when the count is above zero, otherwise data stays null.
			int total = projectService.countByExample(example);
			List<Project> list = null;
			if (total > 0) {
				example.setLimit(vo.limit());
				example.setOffset(vo.offset());
				list = projectService.findByExample(example);
			} 
			vo.setData(list);
			vo.setTotalCount(total);
			res.setSuccess(Boolean.TRUE);
			res.setData(vo);
		} catch (Exception e) {
			res.setErr_msg("读取项目列表异常！");
			LOGGER.error("读取项目列表异常！", e);
		}

		return res;
	}

	/**
	 * 获得 项目
	 * @param id 项目ID
	 * @return
	 */
	@RequestMapping(value = "/{id}", method = { RequestMethod.POST })
	@ResponseBody
	@RequiresPermissions("project:get")
	public Response get(@PathVariable Integer id) {
		Response res = new Response();
		try {
			Project project = projectService.findByPrimaryKey(id);
			// Success is set whatever the lookup returns, so an unknown id yields success with
			// null data.
			res.setSuccess(Boolean.TRUE);
			res.setData(project);
		} catch (Exception e) {
			res.setErr_msg("读取项目异常！");
			LOGGER.error("读取项目异常！", e);
		}
		return res;
	}
	
	@RequestMapping(value = "/add", method = { RequestMethod.POST })
	@ResponseBody
	@RequiresPermissions("project:add")
	public Response add(@RequestBody @Validated(Create.class) ProjectValidate validate, BindingResult result) {
		Response res = new Response();
		try {
			if (result.hasErrors()) {
				res.setErr_msg("参数错误！");
				return res;
			}
			Project project = validate.getBean();
			int rows = projectService.addSelective(project);
			if(rows > 0){
				// Only a successful insert triggers the reload that follows, which
				// ProductController's lookups depend on to see the new project.
				res.setSuccess(Boolean.TRUE);
				//重新读取项目列表
				init();
			}
		} catch (Exception e) {
			res.setErr_msg("添加项目异常！");
			LOGGER.error("添加项目异常！", e);
		}

		return res;
	}
	
	@RequestMapping(value = "/update", method = { RequestMethod.POST })
	@ResponseBody
	@RequiresPermissions("project:update")
	public Response update(@RequestBody @Validated(Update.class) ProjectValidate validate, BindingResult result) {
		Response res = new Response();
		try {
			if (result.hasErrors()) {
				res.setErr_msg("参数错误！");
				return res;
			}
			Project project = validate.getBean();
			int rows = projectService.updateByPrimaryKeySelective(project);
			if(rows > 0){
				// As in add, the static list is reloaded only when a row changed, so lookups by
				// name or id see the edited fields.
				res.setSuccess(Boolean.TRUE);
				//重新读取项目列表
				init();
			}
		} catch (Exception e) {
			res.setErr_msg("修改项目异常！");
			LOGGER.error("修改项目异常！", e);
		}

		return res;
	}
	
	/**
	 * 删除项目
	 * @param id 项目ID
	 * @return
	 */
	@RequestMapping(value = "/del/{id}", method = { RequestMethod.POST })
	@ResponseBody
	@RequiresPermissions("project:delete")
	public Response del(@PathVariable Integer id) {
		Response res = new Response();
		try {			
			ServerProjectExample example = new ServerProjectExample();
			example.createCriteria().andProjectIdEqualTo(id);
			// Any deployment row with this project id blocks deletion, leaving success false and
			// the message set.
			List<ServerProject> list = serverProjectService.findByExample(example);
			if(!list.isEmpty()){
				res.setErr_msg("该项目已经被部署在服务器上，删除前请先从服务器上移除！");
				return res; 
			}
			// Config links and product links go before the project row, and the static list is
			// reloaded only if that row was actually deleted.
			projectHasConfigService.deleteByProjectId(id);
			productHasProjectService.deleteByProjectId(id);
			int rows = projectService.deleteByPrimaryKey(id);
			if(rows > 0){
				res.setSuccess(Boolean.TRUE);
				//重新读取项目列表
				init();
			}
		} catch (Exception e) {
			res.setErr_msg("删除项目异常！");
			LOGGER.error("删除项目异常！", e);
		}
		return res;
	}
	
	/**
	 * 根据产品ID获得产品下的项目列表 
	 * @param id 产品ID
	 * @return
	 */
	@RequestMapping(value = "/getByProductId/{id}", method = { RequestMethod.POST })
	@ResponseBody
	@RequiresPermissions("project:get")
	public Response getByProductId(@PathVariable Integer id) {
		Response res = new Response();
		try {		
			res.setData(projectService.findByProductId(id));
			res.setSuccess(Boolean.TRUE);
		}  catch (Exception e) {			
			res.setErr_msg("根据产品Id获得项目列表异常！");
			LOGGER.error("根据产品Id获得项目列表异常！", e);
		}

		return res;
	}

	/**
	 * 根据产品ID获得产品下未部署项目列表 
	 * @param id 产品ID
	 * @return
	 */
	@RequestMapping(value = "/getNotDeployByProductId/{id}", method = { RequestMethod.POST })
	@ResponseBody
	@RequiresPermissions("project:get")
	public Response getNotDeployByProductId(@PathVariable Integer id) {
		Response res = new Response();
		try {		
			res.setData(projectService.findNotDeployByProductId(id));
			res.setSuccess(Boolean.TRUE);
		}  catch (Exception e) {			
			res.setErr_msg("根据产品Id获得产品下未部署项目列表异常！");
			LOGGER.error("根据产品Id获得产品下未部署项目列表异常！", e);
		}

		return res;
	}
	
	/**
	 * 获得所有组件
	 * 
	 * @return
	 */
	@RequestMapping(value = "/getProjectList/{flag}", method = { RequestMethod.POST })
	@ResponseBody
	@RequiresPermissions("project:all")
	public Response getProjectList(@PathVariable Integer flag) {
		Response res = new Response();
		try {
			ProjectExample example = new ProjectExample();
			// Read fresh from the service rather than the static list, and this local variable
			// shadows the static field of the same name.
			List<Project> projects = projectService.findByExample(example);
			res.setSuccess(Boolean.TRUE);
			res.setData(projects);
		} catch (Exception e) {
			// A failure is only logged here; err_msg is left unset, unlike the other project
			// handlers.
			LOGGER.error("获取客户列表异常！", e);
		}
		return res;
	}
}
