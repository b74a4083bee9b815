/*
 * Handles product administration: paged listing, fetching one product with its projects, creating
 * and editing a product together with its product-to-project links, deleting it, and switching it
 * on or off. Project names and ids from requests are resolved against the static project list held
 * by ProjectController, so that list must be loaded before any link can be built. When a product
 * or some of its projects go away, each affected server deployment is looked up again, cleared on
 * its server through SSHExecute, and only then has its database rows removed.
 */
package com.brivinia.customer.web.controller;

import com.brivinia.customer.common.interfaces.Create;
import com.brivinia.customer.common.interfaces.Update;
import com.brivinia.customer.common.utils.SqlUtils;
import com.brivinia.customer.model.Customer;
import com.brivinia.customer.model.CustomerExample;
import com.brivinia.customer.model.Product;
import com.brivinia.customer.model.ProductExample;
import com.brivinia.customer.model.ProductHasProject;
import com.brivinia.customer.model.Project;
import com.brivinia.customer.model.PropertyValue;
import com.brivinia.customer.model.Server;
import com.brivinia.customer.model.ServerProject;
import com.brivinia.customer.model.my.MyProduct;
import com.brivinia.customer.model.my.MyServerProject;
import com.brivinia.customer.model.vo.ProductVo;
import com.brivinia.customer.model.vo.ProjectVo;
import com.brivinia.customer.service.CustomerService;
import com.brivinia.customer.service.ProductHasProjectService;
import com.brivinia.customer.service.ProductService;
import com.brivinia.customer.service.PropertyService;
import com.brivinia.customer.service.PropertyValueService;
import com.brivinia.customer.service.ServerProjectService;
import com.brivinia.customer.service.ServerService;
import com.brivinia.customer.web.utils.SSHExecute;
import com.brivinia.customer.web.validate.ProductValidate;
import com.brivinia.customer.web.vo.ProductReqVo;
import com.brivinia.customer.web.vo.Response;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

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
 * Controller for products. Every handler is a POST and returns a Response whose success flag stays
 * false unless the handler reaches its last step. Exceptions are logged and not rethrown, so a
 * caller mostly sees only a false flag.
 */
@Controller
@RequestMapping("/product")
@RequiresAuthentication
public class ProductController {
	final static Logger LOGGER = LoggerFactory.getLogger(ProductController.class);
	@Autowired
	private ProductService productService;
	
	/*** 关系表---产品和项目 */
	@Autowired
	private ProductHasProjectService productHasProjectService;
	
	@Autowired
	private CustomerService customerService;
	
	@Autowired
	private ServerProjectService serverProjectService;
	
	@Autowired
	private ServerService serverService;
	
	@Autowired
	private PropertyValueService propertyValueService;
	
	@Autowired
	private PropertyService propertyService;
	/**
	 * 获得产品的分页列表
	 * 
	 * @param productReqVo
	 * @return
	 */
	@RequestMapping(value = "", method = { RequestMethod.POST })
	@ResponseBody
	@RequiresPermissions("product:get")
	public Response list(@RequestBody ProductReqVo productReqVo) {
		Response res = new Response();
		try {
			ProductExample example = new ProductExample();
			ProductExample.Criteria criteria = example.createCriteria();
			// Blank names add no filter, so every product matches; any other name passes through
			// SqlUtils.like before becoming a LIKE criterion.
			if (StringUtils.isNotBlank(productReqVo.getName())) {
				criteria.andNameLike(SqlUtils.like(productReqVo.getName()));
			}
			// The total is counted before limit and offset are set, so it covers all matches
			// rather than one page; a zero total skips the page query and leaves data null.
			int count = productService.countByExample(example);
			List<Product> products = null;
			if (count > 0) {
				example.setLimit(productReqVo.limit());
				example.setOffset(productReqVo.offset());
				products = productService.findByExample(example);
			}
			// An empty example selects every customer, unpaged, so each list reply carries the
			// full customer list next to the product page.
			CustomerExample customerExample = new CustomerExample();
			List<Customer> customers = customerService.findByExample(customerExample);
			// The request object is reused as the reply payload, carrying the page, the total, the
			// projects and the customers back to the caller.
			productReqVo.setData(products);
			productReqVo.setTotalCount(count);
			// Projects come from ProjectController's static list, not a fresh query, so they match
			// its last reload.
			productReqVo.setProjects(ProjectController.projects);
			productReqVo.setCustomers(customers);
			res.setSuccess(Boolean.TRUE);
			res.setData(productReqVo);
		} catch (Exception e) {
			LOGGER.error("获取产品列表异常！", e);
		}

		return res;
	}

	@RequestMapping(value = "/{id}", method = { RequestMethod.POST })
	@ResponseBody
	@RequiresPermissions("product:get")
	public Response get(@PathVariable Integer id) {
		Response res = new Response();
		try {
			ProductVo productVo = productService.findByPrimaryKey(id);
			// 查询指定产品下所有的项目
			List<ProjectVo> projectVoList = productService.findProjectList(id);
			// A missing product leaves success false and sends no data, even though the project
			// query has already run.
			if(productVo != null){
				// An empty project list is sent as null rather than as an empty array.
				productVo.setProjectVoList(projectVoList.size() == 0 ? null : projectVoList);
				res.setSuccess(Boolean.TRUE);
				res.setData(productVo);
			}
		} catch (Exception e) {
			LOGGER.error("获取产品异常！", e);
		}

		return res;
	}

	@RequestMapping(value = "/del/{id}", method = { RequestMethod.POST })
	@ResponseBody
	@RequiresPermissions("product:delete")
	public Response del(@PathVariable Integer id) {
		Response res = new Response();
		try {
			// The product row goes first. Links are removed only if it existed, and deployments
			// and property values are handled only if links were removed.
			int rows = productService.deleteByPrimaryKey(id);
			int deleteProductHasProject = 0;
			if(rows > 0){
				deleteProductHasProject = productHasProjectService.deleteProductHasProject(id);
				// Success is set as soon as the product row is gone, so later failures in link,
				// deployment or property cleanup still report success.
				res.setSuccess(Boolean.TRUE);
			}
			if(deleteProductHasProject > 0){
				List<MyServerProject> myServerProjectList = serverProjectService.findServerProjectListByProductId(id);
				if(myServerProjectList.size() > 0){
					for(MyServerProject myServerProject : myServerProjectList){
						try{
							// Each entry is reloaded by id; entries whose deployment row or server
							// row no longer exists are skipped.
							ServerProject serverProject = serverProjectService.findByPrimaryKey(myServerProject.getId());
							if(serverProject == null){
								continue;
							}
							Server server = serverService.findByPrimaryKey(serverProject.getServerId());
							if(server == null){
								continue;
							}
							// The remote clear runs before the rows are deleted, so if it throws,
							// both rows stay and the catch skips to the next entry.
							Project project = ProjectController.getByProjectId(serverProject.getProjectId());
							SSHExecute.clearProject(server, project);
				
							serverProjectService.deleteByPrimaryKey(serverProject.getId());
							// Both the deployment row and the whole server row are removed here,
							// whereas update keeps the server row.
							serverService.deleteByPrimaryKey(server.getId());
						}catch(Exception e){
							// A failing entry is printed to standard error rather than the logger
							// and does not stop the remaining entries.
							e.printStackTrace();
							continue;
						}
					}
				}
				/**删除该产品跟项目的关联关系*/
				productHasProjectService.deleteProductHasProject(id);
				
				/**删除与该产品相关的所有属性值*/
				PropertyValue propertyValue = new PropertyValue();
				// Property values hold the product id as text, so id 42 is matched as "42".
				propertyValue.setProductId(String.valueOf(id));
				propertyValueService.deletePropertyValue(propertyValue);
			}
		} catch (Exception e) {
			LOGGER.error("删除产品异常！", e);
		}

		return res;
	}

	@RequestMapping(value = "/add", method = { RequestMethod.POST })
	@ResponseBody
	@RequiresPermissions("product:insert")
	public Response add(@Validated(Create.class) @RequestBody ProductValidate dto,
						BindingResult bindingResult) {
		Response res = new Response();
		try {
			// Validation errors return at once with err_msg set and nothing written.
			if (bindingResult.hasErrors()) {
				res.setErr_msg("参数错误！");
				return res;
			}
			// The product is inserted first; product.getId() is then read from the same object for
			// every link row.
			Product product = dto.getBean();
			int rows = productService.addSelective(product);
			if(rows > 0){
				ProductHasProject productHasProject = null;
				List<ProductHasProject> list = new ArrayList<>();
				Project project = null;
				List<String> projectNames = dto.getProjectNames();
				if(!projectNames.isEmpty()){
					for (int i = 0; i < projectNames.size(); i++) {
						// Each name is looked up by English-name suffix or exact name. Names with
						// no match are dropped from the link list, as in update.
						project = ProjectController.getByProjectEnName(projectNames.get(i));
						if(project == null){
							continue;
						}
						productHasProject = new ProductHasProject();
						productHasProject.setProductId(product.getId());
						productHasProject.setProjectId(project.getId());
						list.add(productHasProject);
					}
				}
				// Runs even when no name matched, with an empty list.
				productHasProjectService.insertProductHasProject(list);
				res.setSuccess(Boolean.TRUE);
			}
		} catch (Exception e) {
			LOGGER.error("添加产品异常！", e);
		}

		return res;
	}

	@RequestMapping(value = "/update", method = { RequestMethod.POST })
	@ResponseBody
	@RequiresPermissions("product:update")
	public Response update(@Validated(Update.class) @RequestBody ProductValidate dto,
						   BindingResult bindingResult) {
		Response res = new Response();
		try {
			// Same validation gate as add, but under the Update group; nothing is read or written
			// when it fails.
			if (bindingResult.hasErrors()) {
				res.setErr_msg("参数错误！");
				return res;
			}
			ProductHasProject productHasProject = null;
			Project newProject = null;
			List<ProductHasProject> newList = new ArrayList<>();
			List<String> projectNames = dto.getProjectNames();
			List<Integer> newProjectIds = new ArrayList<>();
			// Names are matched against display names only, whereas add also accepts an
			// English-name suffix; names with no match are dropped.
			if(!projectNames.isEmpty()){
				for (int i = 0; i < projectNames.size(); i++) {
					newProject = ProjectController.getByProjectName(projectNames.get(i));
					productHasProject = new ProductHasProject();
					productHasProject.setProductId(dto.getId());
					if(newProject != null){
						productHasProject.setProjectId(newProject.getId());
						newList.add(productHasProject);
						// newProjectIds collects the resolved ids, e.g. names of projects 2 and 4
						// give [2, 4], for the comparison with the stored links below.
						newProjectIds.add(newProject.getId());
					}
				}
			}
			// 得到已删除的项目
			List<ProductHasProject> oldList = productHasProjectService.getProductHasProjectListByProductId(dto.getId());
			List<Integer> oldProjectIds = new ArrayList<>();
			for(ProductHasProject productHasProjectIt : oldList){
				oldProjectIds.add(productHasProjectIt.getProjectId());
			}
			// What remains are projects linked before but not requested now: stored [1, 2, 3]
			// minus requested [2, 4] leaves [1, 3].
			oldProjectIds.removeAll(newProjectIds);
			// Deployments are examined only when at least one project was dropped; adding projects
			// alone touches no server.
			if(oldProjectIds.size() > 0){
				List<MyServerProject> myServerProjectList = serverProjectService.findServerProjectListByProductId(dto.getId());
				if(!myServerProjectList.isEmpty()){
					for(MyServerProject myServerProject : myServerProjectList){
						try{
							ServerProject serverProject = serverProjectService.findByPrimaryKey(myServerProject.getId());
							if(serverProject == null){
								continue;
							}
							Server server = serverService.findByPrimaryKey(serverProject.getServerId());
							if(server == null){
								continue;
							}
							Project project = ProjectController.getByProjectId(serverProject.getProjectId());
							// A deployment is cleared only when its project is one of the removed
							// ones. The remote clear runs before its server-project row is
							// deleted, and the server row is kept. A failing entry is printed and
							// the update stops with an error, the product and its links unchanged.
							for(int i=0;i<oldProjectIds.size();i++){
								if(Objects.equals(oldProjectIds.get(i), project.getId())){
									SSHExecute.clearProject(server, project);
									serverProjectService.deleteByPrimaryKey(serverProject.getId());
									break;
								}
							}
						}catch(Exception e){
							e.printStackTrace();
							res.setErr_msg("清除项目部署异常！");
							return res;
						}
					}
				}
			}
			//更新数据库
			Product product = dto.getBean();
			// Clearing done above stays in place if this update changes no row; the links are then
			// left as they were.
			int rows = productService.updateByPrimaryKeySelective(product);
			if(rows > 0){
				// Links are replaced wholesale: every stored row for the product is deleted, then
				// every resolved new link is inserted.
				productHasProjectService.deleteProductHasProject(product.getId());
				productHasProjectService.insertProductHasProject(newList);
				res.setSuccess(Boolean.TRUE);
			}
		} catch (Exception e) {
			LOGGER.error("修改产品异常！", e);
		}

		return res;
	}
	
	@RequestMapping(value = "/start_or_stop", method = { RequestMethod.POST })
	@ResponseBody
	@RequiresPermissions("product:delete")
	public Response startOrStop(@RequestBody ProductReqVo productReqVo) {
		Response res = new Response();
		try {
			Integer productId = productReqVo.getProductId();
			String flag = productReqVo.getFlag();
			int rows = 0;
			// Only the exact string "1" starts the product; any other flag, null included, stops
			// it.
			if("1".equals(flag)){
				rows = productService.startProduct(productId);
			}else{
				rows = productService.stopProduct(productId);
			}
			// A zero row count, such as an unknown product id, leaves success false.
			if(rows > 0){
				res.setSuccess(Boolean.TRUE);
			}
		} catch (Exception e) {
			LOGGER.error("操作产品异常！", e);
		}
		return res;
	}
	
	@RequestMapping(value = "/all", method = { RequestMethod.POST })
	@RequiresPermissions("product:get")
	@ResponseBody
	public Response allList() {
		Response res = new Response();
		try {
			// Unlike the paged list, this returns every product as MyProduct with no filter or
			// paging.
			List<MyProduct> list = productService.findAll();
			res.setData(list);
			res.setSuccess(Boolean.TRUE);
		} catch (Exception e) {
			// The only product handler here that sets err_msg when an exception is caught.
			res.setErr_msg("获取所有产品列表时异常！");
			LOGGER.error("获取所有产品列表时异常!", e);
		}
		return res;
	}
	
	public static void main(String[] args) throws JsonProcessingException {
	}
}
