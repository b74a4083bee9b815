/*
 * Exposes HTTP endpoints under /config for two kinds of caller. Deployed applications fetch a
 * product's settings for a project, check their server address and report startup. Endpoints
 * guarded by Shiro permissions page, read, create, update and delete config types, and other
 * endpoints list, save and import property values and upload files. Several handlers resolve a
 * project by its English name through ProjectController, delegate to the injected services and
 * wrap the outcome in a Response. Every handler catches its exceptions and logs them, then still
 * returns the Response, so a failure shows as success left unset and, in some handlers, an
 * err_msg.
 */
package com.brivinia.customer.web.controller;

import com.brivinia.customer.common.utils.ProjectStatus;
import com.brivinia.customer.model.Config;
import com.brivinia.customer.model.ConfigExample;
import com.brivinia.customer.model.Product;
import com.brivinia.customer.model.Project;
import com.brivinia.customer.model.PropertyValue;
import com.brivinia.customer.model.ServerProject;
import com.brivinia.customer.model.query.ConfigQuery;
import com.brivinia.customer.model.query.PropertyQuery;
import com.brivinia.customer.model.result.PageResult;
import com.brivinia.customer.model.vo.ConfigVo;
import com.brivinia.customer.model.vo.PropertyValueVo;
import com.brivinia.customer.model.vo.PropertyVo;
import com.brivinia.customer.service.ConfigService;
import com.brivinia.customer.service.ProductService;
import com.brivinia.customer.service.ProjectService;
import com.brivinia.customer.service.PropertyService;
import com.brivinia.customer.service.PropertyValueService;
import com.brivinia.customer.service.ServerProjectService;
import com.brivinia.customer.web.vo.Page;
import com.brivinia.customer.web.vo.Response;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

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
import org.springframework.web.multipart.MultipartFile;

@Controller
@RequestMapping("/config")
public class ConfigController {

    /**
     * Shared by every handler to log caught exceptions together with a Chinese message naming the
     * operation that failed.
     */
    static final Logger LOGGER = LoggerFactory.getLogger(ConfigController.class);

    @Autowired
    private ProductService productService;
    @Autowired
    private ConfigService configService;
    @Autowired
    private ProjectService projectService;
    @Autowired
    private PropertyValueService propertyValueService;
    @Autowired
    private PropertyService propertyService;
    @Autowired
    private ServerProjectService serverProjectService;

    /**
     * 根据产品id查询配置信息的列表
     */

    @RequestMapping(value = "/getConfigList", method = RequestMethod.POST)
    @ResponseBody
    public Response getConfigList(@RequestBody ConfigQuery configQuery){
        // Success is set only after the service call returns; on any exception the response goes
        // back with the error logged and no data.
        Response res = new Response();
        try {
            PageResult pageResult = new PageResult();
            List<ConfigVo> configList = configService.getConfigList(configQuery);
            // Paging fields are filled only when rows came back, so an empty list yields a
            // PageResult holding just the empty data. totalCount is the size of this returned
            // list: if the service returns 5 rows, totalCount is 5 whatever the overall number of
            // rows.
            if(configList.size() > 0){
                pageResult.setPageNum(configQuery.getPageNum());
                pageResult.setPageSize(configQuery.getPageSize());
                pageResult.setTotalCount(configList.size());
            }
            pageResult.setData(configList);
            res.setSuccess(Boolean.TRUE);
            res.setData(pageResult);
        } catch (Exception e) {
            LOGGER.error("根据产品Id查询配置表的配置列表异常！",e);
        }
        return res;
    }

    /**
     * 根据产品id与项目名称获取配置信息
     * @param productId
     * @param projectEnName
     */
    @RequestMapping(value = "/{productId}/{projectEnName}", method = RequestMethod.POST)
    @ResponseBody
    public Response get(@PathVariable Integer productId , @PathVariable String projectEnName) {
        Response res = new Response();
        try {
            Map<String,String> mapProperties = null;
            // A null result means no project has this English name, and the next branch reports
            // it.
            Project project = ProjectController.getByProjectEnName(projectEnName);
            if(project == null){
                res.setErr_msg("该项目不存在！");
            }else{
                Product product = productService.findValidByPrimaryKey(productId);
                if(product != null){
                    // The third argument is passed as null; the returned map pairs property keys,
                    // such as the OSS access key id that uploadFile reads, with their values.
                    mapProperties = configService.findConfigByProductIdAndProjectId(productId,project.getId(),null);
                }else{
                    res.setErr_msg("产品不存在或已过期！");
                }
            }
            // Success is set to TRUE even when the project or product was missing; then data is
            // null and err_msg holds the reason, so clients must check err_msg rather than the
            // success flag.
            res.setData(mapProperties);
            res.setSuccess(Boolean.TRUE);
        } catch (Exception e) {
            LOGGER.error("根据产品Id和项目名称获取配置异常！",e);
        }
        return res;
    }

    /**
     * 应用校验:该地址是否为有效产品的服务器
     * @param ip 应用所在服务器的地址
     */
    @RequestMapping(value = "/checkApp/{ip}", method = RequestMethod.GET)
    @ResponseBody
    public Response checkApp(@PathVariable String ip) {
        Response res = new Response();
        try {
            // Data is a boolean: true when the service finds a valid product for this server
            // address, false when it returns null.
            res.setData(productService.checkValidServerIp(ip) != null);
            res.setSuccess(Boolean.TRUE);
        } catch (Exception e) {
            LOGGER.error("应用校验异常！",e);
        }
        return res;
    }

    /**
     * 应用启动后回调:记录产品下该项目部署的版本和运行状态
     */
    @RequestMapping(value = "/callback/{productId}/{projectEnName}/{version}", method = RequestMethod.GET)
    @ResponseBody
    public Response callbackAfterStartup(@PathVariable Integer productId, @PathVariable String projectEnName,
                                         @PathVariable String version) {
        Response res = new Response();
        try {
            // An unknown project ends the call early with an error message and success left unset.
            Project project = ProjectController.getByProjectEnName(projectEnName);
            if(project == null){
                res.setErr_msg("该项目不存在！");
                return res;
            }
            // The service takes a list of product ids, hence the singleton wrapper; the rows
            // returned are the deployments of this product for the resolved project.
            List<ServerProject> serverProjects = serverProjectService.findByProductIdsAndProjectId(
                    Collections.singletonList(productId), project.getId());
            // Each matching row is stamped with the reported version and RUNNING status and saved
            // one at a time.
            for(ServerProject serverProject : serverProjects){
                serverProject.setProjectVersion(version);
                serverProject.setStatus(ProjectStatus.RUNNING);
                serverProjectService.updateByPrimaryKeySelective(serverProject);
            }
            // Data is the number of rows updated; it is 0 when no server deploys this project for
            // the product, which still counts as success.
            res.setData(serverProjects.size());
            res.setSuccess(Boolean.TRUE);
        } catch (Exception e) {
            LOGGER.error("应用启动回调异常！",e);
        }
        return res;
    }

    /**
     * 根据产品id与项目名称与配置类型获取配置信息
     */
    @RequestMapping(value = "/getPropertyValue", method = RequestMethod.POST)
    @ResponseBody
    public Response getPropertyValue(@RequestBody PropertyQuery propertyQuery) {
        Response res = new Response();
        try {
            List<PropertyValueVo> list = null;
            Project project = ProjectController.getByProjectEnName(propertyQuery.getProjectName());
            if(project == null){
                res.setErr_msg("该项目不存在！");
            }else{
                // Mutates the incoming query so the service receives the numeric project id along
                // with the other fields the client sent.
                propertyQuery.setProjectId(project.getId());
                list = configService.findPropertyValueList(propertyQuery);
            }
            // As in get, success is TRUE even for an unknown project, with null data and an
            // err_msg.
            res.setData(list);
            res.setSuccess(Boolean.TRUE);
        } catch (Exception e) {
            LOGGER.error("根据产品Id和项目名称和配置获取配置异常！",e);
        }
        return res;
    }
    /**
     * 根据配置Id获取配置属性相关参数集合
     */
    @RequestMapping(value = "/getPropertyList", method = RequestMethod.POST)
    @ResponseBody
    public Response getPropertyList(@RequestBody PropertyQuery propertyQuery){
        Response res = new Response();
        try {
            List<PropertyVo> list = configService.getPropertyList(propertyQuery);
            res.setData(list);
            res.setSuccess(Boolean.TRUE);
        } catch (Exception e) {
            LOGGER.error("根据配置Id获取配置属性相关参数集合异常！",e);
        }
        return res;
    }

    @RequestMapping("/addPropertyValue")
    @ResponseBody
    public Response addPropertyValue(@RequestBody PropertyQuery propertyQuery,
                                      HttpServletRequest request, HttpServletResponse response){
        Response res = new Response();
        try {
            // An empty list leaves success unset without touching storage; a null list throws on
            // size(), and the catch logs it.
            if(propertyQuery.getList().size() > 0){
                // All deletes run first and all adds second; interleaving them would let a later
                // item's delete remove a value an earlier item had just added whenever their
                // deletes match the same stored rows. If an add throws, the deletes already done
                // are not undone here.
                for(int i=0;i<propertyQuery.getList().size();i++){
                    configService.deletePropertyValue(propertyQuery.getList().get(i));
                }
                for(int i=0;i<propertyQuery.getList().size();i++){
                    configService.addPropertyValue(propertyQuery.getList().get(i));
                }
                res.setSuccess(Boolean.TRUE);
            }
        } catch (Exception e) {
            LOGGER.error("保存配置属性值异常！",e);
        }
        return res;
    }

    @RequestMapping("/editPropertyValue")
    @ResponseBody
    public Response editPropertyValue(@RequestBody PropertyQuery propertyQuery,
                                      HttpServletRequest request, HttpServletResponse response){
        Response res = new Response();
        try {
            // Edits are applied one item at a time; an empty list leaves success unset, and an
            // exception partway leaves the earlier items already edited.
            if(propertyQuery.getList().size() > 0){
                for(int i=0;i<propertyQuery.getList().size();i++){
                    configService.editPropertyValue(propertyQuery.getList().get(i));
                }
                res.setSuccess(Boolean.TRUE);
            }
        } catch (Exception e) {
            LOGGER.error("修改配置属性值异常！",e);
        }
        return res;
    }
    /**
     * 上传文件
     */
    @RequestMapping(value = "/addView", produces = "application/json")
    @ResponseBody
    public Response uploadFile(MultipartFile file, String product_id, String projectName,
                                    HttpSession httpSession) throws UnsupportedEncodingException {
        Response response = new Response();
        try {
            Map<String,String> mapProperties = null;
            // The project is resolved before the product or the file is looked at; an unknown name
            // returns at once.
            Project project = ProjectController.getByProjectEnName(projectName);
            if (project == null) {
                response.setErr_msg("该项目不存在！");
                return response;
            }

            // A null or non-numeric product_id makes Integer.valueOf throw, which lands in the
            // catch and yields the generic upload error message.
            Product product = productService.findValidByPrimaryKey(Integer.valueOf(product_id));
            if (product != null) {
                mapProperties = configService.findConfigByProductIdAndProjectId(Integer.valueOf(product_id),project.getId(),null);
                // The upload needs the OSS access key id among this product's settings for the
                // project; a missing or empty value rejects the request before the file is read.
                if(mapProperties.get("aliyun.accesskey.id") == null || mapProperties.get("aliyun.accesskey.id").equals("")){
                    response.setSuccess(false);
                    response.setErr_msg("请先设置oss!");
                    return response;
                }
                //获取文件名后缀
                String fileOriginalName = file.getOriginalFilename();
                // The suffix is everything after the last dot: "logo.png" gives "png" and
                // "a.tar.gz" gives "gz". With no dot, lastIndexOf returns -1, so the whole name
                // becomes the suffix.
                String suffix = fileOriginalName.substring( fileOriginalName.lastIndexOf(".") + 1 );
                // The stored name is productId_projectId_currentMillis.suffix; for example,
                // product 3, project 7 and a png give 3_7_<millis>.png. Two uploads for the same
                // pair in the same millisecond would get the same name.
                String fileName = product.getId() + "_" + project.getId() + "_" + System.currentTimeMillis() + "." + suffix;
                // addView receives the file stream, the generated name and the settings map, and
                // returns the string that goes into previewLink.
                String name = configService.addView(file.getInputStream(),fileName,mapProperties);
                // link carries the client's original file name, and previewLink carries the value
                // addView returned.
                response.setData(new UploadedFile(file.getOriginalFilename(), name));
                response.setSuccess(true);
            } else {
                response.setSuccess(false);
                response.setErr_msg("该项目不存在！");
            }
        }catch(Exception e){
            LOGGER.error("上传文件异常！",e);
            response.setErr_msg("上传文件异常！");
        }
        return response;
    }

    /**
     * Upload response payload: two strings exposed through getters, so the JSON written for the
     * response holds them as link and previewLink.
     */
    public static class UploadedFile {
        String link;
        String previewLink;
        public UploadedFile(String link, String previewLink) {
            this.link = link;
            this.previewLink = previewLink;
        }
        public String getLink() {
            return link;
        }
        public void setLink(String link) {
            this.link = link;
        }
        public String getPreviewLink() {
            return previewLink;
        }
        public void setPreviewLink(String previewLink) {
            this.previewLink = previewLink;
        }
    }

    /**
     * 获取配置类型列表
     */
    @RequestMapping(value = "", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions(value = {"config:get"})
    public Response list(@RequestBody Page page) {
        Response res = new Response();
        try {
            // A single empty criteria places no conditions, so the count covers every config type.
            ConfigExample example = new ConfigExample();
            example.createCriteria();
            int count =  configService.countByExample(example);
            List<Config> configs = null;
            // The page query runs only when rows exist; with zero rows data stays null and
            // totalCount is 0. The incoming Page supplies limit and offset and is sent back as the
            // payload with data and totalCount filled in.
            if(count > 0){
                example.setLimit(page.limit());
                example.setOffset(page.offset());
                configs = configService.findByExample(example);
            }
            page.setData(configs);
            page.setTotalCount(count);
            res.setSuccess(Boolean.TRUE);
            res.setData(page);
        } catch (Exception e) {
            LOGGER.error("获取配置列表异常！",e);
        }
        return res;
    }

    /**
     * 获取配置类型
     *
     * @param id
     */
    @RequestMapping(value = "/{id}", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions(value = {"config:get"})
    public Response get(@PathVariable Integer id) {
        Response res = new Response();
        try {
            Config config = configService.findByPrimaryKey(id);
            // A missing id leaves success unset and data empty, with no error message.
            if(config != null){
                res.setSuccess(Boolean.TRUE);
                res.setData(config);
            }
        } catch (Exception e) {
            LOGGER.error("异常！",e);
        }
        return res;
    }

    /**
     * 依据id删除配置类型
     *
     * @param id
     */
    @RequestMapping(value = "/del/{id}", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions(value = {"config:delete"})
    public Response del(@PathVariable Integer id) {
        Response res = new Response();
        try {
            // Property rows are removed only when the config row itself was deleted; an id that
            // matched nothing leaves properties untouched and success unset.
            int  rows =  configService.deleteByPrimaryKey(id);
            if(rows > 0){
                //配置删除后，配置对应的属性信息也要删除
                Config config = new Config();
                config.setId(id);
                propertyService.deleteByConfigId(config);
                res.setSuccess(Boolean.TRUE);
            }
        } catch (Exception e) {
            LOGGER.error("删除异常！",e);
        }
        return res;
    }

    @RequestMapping(value = "/add", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions(value = {"config:insert"})
    public Response add(@RequestBody Config dto, BindingResult bindingResult) {
        Response res = new Response();
        try {
            // Binding errors return early with a parameter error message, and nothing is written.
            if (bindingResult.hasErrors()) {
                res.setErr_msg("参数错误！");
                return res;
            }

            // Success requires at least one inserted row.
            int  rows =  configService.addSelective(dto);
            if(rows > 0){
                res.setSuccess(Boolean.TRUE);
            }
        } catch (Exception e) {
            LOGGER.error("添加异常！",e);
        }
        return res;
    }

    @RequestMapping(value = "/update", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions(value = {"config:update"})
    public Response update(@RequestBody Config dto, BindingResult bindingResult) {
        Response res = new Response();
        try {
            if (bindingResult.hasErrors()) {
                res.setErr_msg("参数错误！");
                return res;
            }
            // A zero row count, such as for an id that no longer exists, leaves success unset.
            int  rows =  configService.updateByPrimaryKeySelective(dto);
            if(rows > 0){
                res.setSuccess(Boolean.TRUE);
            }
        } catch (Exception e) {
            LOGGER.error("修改异常！",e);
        }
        return res;
    }

    /**
     * 获取所有配置类型
     */
    @RequestMapping(value = "/getAllConfig", method = RequestMethod.POST)
    @RequiresPermissions(value = {"config:get"})
    @ResponseBody
    public Response getAllConfig() {
        Response res = new Response();
        try {
            // A fresh example with no criteria and no paging set here returns every config type in
            // one list.
            List<Config> list = configService.findByExample(new ConfigExample());
            res.setSuccess(Boolean.TRUE);
            res.setData(list);
        } catch (Exception e) {
            LOGGER.error("获取所有配置类型时异常！", e);
            res.setErr_msg("获取所有配置类型时异常");
        }
        return res;
    }

    /**
     * 根据项目id获取此项目已经配置了的配置类型
     *
     * @param projectId
     */
    @RequestMapping(value = "/getConfigByProjectId/{projectId}", method = RequestMethod.POST)
    @RequiresPermissions(value = {"config:get"})
    @ResponseBody
    public Response getConfigByProjectId(@PathVariable Integer projectId) {
        Response res = new Response();
        try {
            // An empty list for the project still counts as success.
            List<Config> list = configService.findByProjectId(projectId);
            res.setSuccess(Boolean.TRUE);
            res.setData(list);
        } catch (Exception e) {
            LOGGER.error("根据项目Id获取此项目已经配置了的配置类型！", e);
            res.setErr_msg("根据项目Id获取此项目已经配置了的配置类型");
        }
        return res;
    }

    /**
     * 上传properties文件读取参数
     */
    @RequestMapping(value = "/uploadByFile", produces = "application/json")
    @ResponseBody
    public Response uploadByFile(MultipartFile file, String product_id, HttpSession httpSession) {
        Response response = new Response();
        try{
            Properties properties = new Properties();
            // The try-with-resources closes the upload stream once loading finishes;
            // Properties.load reads key=value lines as ISO-8859-1, and when a key repeats, the
            // last line wins.
            try (InputStream in = file.getInputStream()) {
                properties.load(in);
            }
            // Iteration follows the Properties hash order, not the line order of the file; each
            // entry becomes one PropertyValue carrying the key, the value and the product_id
            // string as given.
            Iterator it = properties.entrySet().iterator();
            PropertyValue propertyValue = null;
            List<PropertyValue> propertyValues = new ArrayList<>();
            while(it.hasNext()){
                propertyValue = new PropertyValue();
                Map.Entry entry = (Map.Entry)it.next();
                Object key = entry.getKey();
                Object value = entry.getValue();
                propertyValue.setKey(String.valueOf(key));
                propertyValue.setValue(String.valueOf(value));
                propertyValue.setProductId(product_id);
                propertyValues.add(propertyValue);
            }

            // A file with no entries, such as an empty or comment-only file, stores nothing and
            // returns an error message.
            if(propertyValues.size() > 0){
                //批量导入前，先删除相关属性值
                Map deletePropertyValueMap = new HashMap();
                deletePropertyValueMap.put("productId", product_id);
                deletePropertyValueMap.put("propertyValues", propertyValues);
                propertyValueService.deletePropertyValueBatch(deletePropertyValueMap);
                //批量导入
                int save = propertyValueService.insertPropertyValueBatch(propertyValues);
                // Success depends only on a positive insert count; the delete result is not
                // checked.
                if (save>0){
                    response.setSuccess(Boolean.TRUE);
                }
            }else{
                response.setErr_msg("传入参数为空");
            }

        }catch(Exception e){
            LOGGER.error("导入配置文件异常！",e);
            response.setErr_msg("导入配置文件异常！");
        }
        return response;
    }
}
