/*
 * Serves the /deploy endpoints that manage deployment records, each linking a server to a project,
 * and that drive remote deploy actions through SSHExecute. The CRUD handlers read and write
 * records through ServerProjectService, and they check the linked Server and Project through their
 * services. Deleting a record, or moving it to another server or project, clears the remote
 * deployment first. The operate, isRunning and updateAllToVersion handlers check the server,
 * product, project and version first, then run the SSHExecute call and write the resulting version
 * and status back to the record. updateAllToVersion spreads its work over a thread pool, and a
 * static flag stops two bulk runs from overlapping.
 */
package com.brivinia.customer.web.controller;

import com.brivinia.customer.common.interfaces.Create;
import com.brivinia.customer.common.interfaces.Update;
import com.brivinia.customer.common.utils.DeployOperateType;
import com.brivinia.customer.common.utils.ProjectStatus;
import com.brivinia.customer.common.utils.SqlUtils;
import com.brivinia.customer.model.Product;
import com.brivinia.customer.model.ProductExample;
import com.brivinia.customer.model.Project;
import com.brivinia.customer.model.ProjectVersion;
import com.brivinia.customer.model.Server;
import com.brivinia.customer.model.ServerProject;
import com.brivinia.customer.model.ServerProjectExample;
import com.brivinia.customer.model.my.MyServerProject;
import com.brivinia.customer.model.query.ServerProjectQuery;
import com.brivinia.customer.model.vo.ProductVo;
import com.brivinia.customer.service.ProductService;
import com.brivinia.customer.service.ProjectService;
import com.brivinia.customer.service.ProjectVersionService;
import com.brivinia.customer.service.ServerProjectService;
import com.brivinia.customer.service.ServerService;
import com.brivinia.customer.web.utils.SSHExecute;
import com.brivinia.customer.web.validate.ServerProjectValidate;
import com.brivinia.customer.web.vo.DeployOperateVO;
import com.brivinia.customer.web.vo.Response;
import com.brivinia.customer.web.vo.ServerProjectVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Every handler is mapped for POST only and wraps its work in try/catch. A failure therefore
 * reaches the client as a Response whose success flag stays false, often with an err_msg, and
 * never as a thrown exception.
 */
@Controller
@RequestMapping("/deploy")
@RequiresAuthentication
public class ServerProjectController {

    final static Logger LOGGER = LoggerFactory.getLogger(ServerProjectController.class);

    @Autowired
    private ServerProjectService serverProjectService;

    @Autowired
    private ServerService serverService;

    @Autowired
    private ProjectService projectService;

    @Autowired
    private ProductService productService;

    @Autowired
    private ProjectVersionService projectVersionService;

    /**
     * These fragments build the per-deployment report that operate returns in err_msg. Each entry
     * ends with LINE_HTML so the client can render one line per deployment, and the two spans are
     * coloured markers for the result.
     */
    final static String LINE_HTML = "<br>";
    final static String SUCCESS_HTML = "<span style=\"color:#449d44\">成功</span>";
    final static String FAILURE_HTML = "<span style=\"color:#c9302c\">失败</span>";

    /**
     * 产品项目部署列表
     *
     * @param page  查询条件与分页信息
     * @return  Response
     */
    @RequestMapping(value = "", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions("deploy:get")
    public Response list(@RequestBody ServerProjectVO page) {
        Response res = new Response();
        try {
            // Only non-blank name filters are set on the query. A null or blank name leaves that
            // criterion empty, so it does not narrow the results.
            ServerProjectQuery query = new ServerProjectQuery();

            if (StringUtils.isNotBlank(page.getProductName())) {
                query.setProductName(SqlUtils.like(page.getProductName()));
            }

            if (StringUtils.isNotBlank(page.getProjectName())) {
                query.setProjectName(SqlUtils.like(page.getProjectName()));
            }

            ServerProjectExample example = new ServerProjectExample();

            // The count runs before limit and offset are set on the example, so totalCount covers
            // every matching row and not just one page. The page itself is fetched only when at
            // least one row matches, so an empty result sends no data list.
            int totalCount = serverProjectService.myCountByExampleAndQuery(example, query);

            if (totalCount > 0) {
                example.setLimit(page.limit());
                example.setOffset(page.offset());
                page.setData(serverProjectService.myFindByExampleAndQuery(example, query));
            }

            page.setTotalCount(totalCount);

            res.setSuccess(Boolean.TRUE);
            res.setData(page);
        } catch(Exception e) {
            // On failure the error is only logged. The response keeps success false and carries no
            // message.
            LOGGER.error("获取产品部署列表异常！", e);
        }
        return res;
    }

    /**
     * 获取产品部署信息
     *
     * @param id    id
     * @return  Response
     */
    @RequestMapping(value = "/{id}", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions("deploy:get")
    public Response view(@PathVariable Integer id) {
        Response res = new Response();
        try {
            // An unknown id gives success false with no message. "Not found" shows only as the
            // absent data.
            MyServerProject myServerProject = serverProjectService.myFindByPrimaryKey(id);
            if (myServerProject != null) {
                res.setSuccess(Boolean.TRUE);
                res.setData(myServerProject);
            }
        } catch(Exception e) {
            LOGGER.error("获取产品部署异常！", e);
        }
        return res;
    }

    /**
     * 添加产品项目部署
     *
     * @param validate  ServerProjectValidate
     * @param bindingResult BindingResult
     * @return  Response
     */
    @RequestMapping(value = "/add", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions("deploy:insert")
    public Response add(@Validated(Create.class) @RequestBody ServerProjectValidate validate, BindingResult bindingResult) {
        Response res = new Response();

        try {
            // A failed check against the Create group returns a generic message before the service
            // is called.
            if (bindingResult.hasErrors()) {
                res.setErr_msg("参数错误！");
                return res;
            }

            ServerProject serverProject = validate.getBean();

            // The service's return value decides the outcome. A positive count means the row was
            // inserted, -1 maps to the missing server-or-project message, and any other value such
            // as 0 leaves success false without a message.
            int rows = serverProjectService.addSelective(serverProject);
            if (rows > 0) {
                res.setSuccess(Boolean.TRUE);
            } else if (rows == -1) {
                res.setErr_msg("服务器或项目不存在！");
            }
        } catch(Exception e) {
            LOGGER.error("添加产品部署异常！", e);
            res.setErr_msg("添加产品部署异常");
        }

        return res;
    }

    /**
     * 删除产品项目部署
     *
     * @param id    id
     * @return  Response
     */
    @RequestMapping(value = "/del/{id}", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions("deploy:delete")
    public Response del(@PathVariable Integer id) {
        Response res = new Response();
        try {

            // Both linked records are resolved before anything is removed, because clearProject
            // needs the server and the project to act on the remote host.
            ServerProject serverProject = serverProjectService.findByPrimaryKey(id);

            Server server = serverService.findByPrimaryKey(serverProject.getServerId());
            if (server == null) {
                res.setErr_msg("服务器不存在！");
                return res;
            }

            Project project = projectService.findByPrimaryKey(serverProject.getProjectId());
            if (project == null) {
                res.setErr_msg("项目不存在！");
                return res;
            }

            // The remote deployment is cleared before the row is deleted. If clearProject throws,
            // the catch is reached and the record stays in place.
            SSHExecute.clearProject(server, project);

            int rows = serverProjectService.deleteByPrimaryKey(id);
            if (rows > 0) {
                res.setSuccess(Boolean.TRUE);
            }
        } catch(Exception e) {
            LOGGER.error("删除产品部署异常！", e);
            res.setErr_msg("删除产品部署异常！");
        }
        return res;
    }

    /**
     * 修改产品项目部署
     *
     * @param validate  ServerProjectValidate
     * @param bindingResult  BindingResult
     * @return  Response
     */
    @RequestMapping(value = "/update", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions("deploy:update")
    public Response update(@Validated(Update.class) @RequestBody ServerProjectValidate validate, BindingResult bindingResult) {
        Response res = new Response();
        try {
            if (bindingResult.hasErrors()) {
                res.setErr_msg("参数错误！");
                return res;
            }

            ServerProject serverProject = validate.getBean();

            // Remote cleanup happens only when the record moves to a different server or project.
            // Edits to other fields go straight to the update.
            ServerProject serverProject_old = serverProjectService.findByPrimaryKey(serverProject.getId());
            if (!serverProject_old.getServerId().equals(serverProject.getServerId())
                    || !serverProject_old.getProjectId().equals(serverProject.getProjectId())) {

                Server server_old = serverService.findByPrimaryKey(serverProject_old.getServerId());

                Project project_old = projectService.findByPrimaryKey(serverProject_old.getProjectId());

                // The new server and project must exist before anything is cleared. A rejected
                // update therefore leaves the remote host untouched.
                Server server = serverService.findByPrimaryKey(serverProject.getServerId());
                if (server == null) {
                    res.setErr_msg("服务器不存在！");
                    return res;
                }

                Project project = projectService.findByPrimaryKey(serverProject.getProjectId());
                if (project == null) {
                    res.setErr_msg("项目不存在！");
                    return res;
                }

                // Cleanup targets the old server and project pair. It runs before the row is
                // rewritten, so a throw here skips the update.
                SSHExecute.clearProject(server_old, project_old);
            }

            // A zero row count leaves success false without a message.
            int rows = serverProjectService.updateByPrimaryKeySelective(serverProject);
            if (rows > 0) {
                res.setSuccess(Boolean.TRUE);
            }
        } catch(Exception e) {
            LOGGER.error("修改产品部署异常！", e);
            res.setErr_msg("修改产品部署异常");
        }
        return res;
    }

    /**
     * 开始部署、停止部署、版本回退、更新版本
     * @param vo    vo
     * @return  Response
     */
    @RequestMapping(value = "/operate", method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions("deploy:admin")
    public Response operate(@RequestBody DeployOperateVO vo) {
        Response res = new Response();

        try {

            // A missing or empty id list returns at once with success false and no message. So
            // does an INIT_OR_UPDATE request that names more than one deployment or no version.
            if (vo.getServerProjectIds() == null || vo.getServerProjectIds().length < 1) {
                return res;
            }

            Integer projectVersionId = vo.getProjectVersionId();

            // 操作类型 3 只允许针对单个部署，且必须指定版本
            if (DeployOperateType.INIT_OR_UPDATE == vo.getOperateType() && (vo.getServerProjectIds().length != 1 || projectVersionId == null)) {
                return res;
            }

            // Every per-deployment outcome, failures included, is collected here and returned as
            // HTML in err_msg while success is set true. A batch is reported as processed even
            // when every entry failed.
            StringBuilder stringBuilder = new StringBuilder();

            // Declared outside the loop and assigned only for the version-based operation types.
            // For START and STOP it stays null when it is passed to SSHExecute.execute.
            ProjectVersion projectVersion = null;

            for (Integer id : vo.getServerProjectIds()) {

                // Each deployment has its own try/catch, so a failing id adds an error line and
                // the loop moves on. Ids with no record are skipped without any line.
                try {
                    ServerProject serverProject = serverProjectService.findByPrimaryKey(id);
                    if (serverProject != null) {
                        Server server = serverService.findByPrimaryKey(serverProject.getServerId());
                        if (server == null) {
                            stringBuilder.append(id).append("-对应服务器不存在！").append(LINE_HTML);
                            continue;
                        }

                        if (!server.getEnable()) {
                            stringBuilder.append(id).append("-对应服务器被禁用！").append(LINE_HTML);
                            continue;
                        }

                        ProductVo productVo = productService.findByPrimaryKey(server.getProductId());
                        if (productVo == null) {
                            stringBuilder.append(id).append("-对应产品不存在！").append(LINE_HTML);
                            continue;
                        }

                        // A product counts as valid only when it is enabled and the current time
                        // lies within its effective and end times, both bounds inclusive. For
                        // example, an end time one millisecond before now marks it expired.
                        long currentTime = System.currentTimeMillis();
                        if (!productVo.getEnable()) {
                            stringBuilder.append(id).append("-对应产品被禁用！").append(LINE_HTML);
                            continue;
                        } else if (currentTime < productVo.getEffectiveTime().getTime() || currentTime > productVo.getEndTime().getTime()) {
                            stringBuilder.append(id).append("-对应产品已过期！").append(LINE_HTML);
                            continue;
                        }

                        // The project is resolved through ProjectController's static
                        // getByProjectId rather than through projectService. A null result skips
                        // this deployment.
                        Project project = ProjectController.getByProjectId(serverProject.getProjectId());
                        if (project == null) {
                            stringBuilder.append(id).append("-对应项目不存在！").append(LINE_HTML);
                            continue;
                        }

                        // 操作类型 3、4 需要目标版本
                        if (Arrays.asList(DeployOperateType.INIT_OR_UPDATE, DeployOperateType.INIT_AND_START).contains(vo.getOperateType())) {
                            // The same version id is looked up again for each deployment in the
                            // batch. A missing version skips only this deployment.
                            projectVersion = projectVersionService.findByPrimaryKey(projectVersionId);
                            if (projectVersion == null) {
                                stringBuilder.append(id).append("-对应项目版本不存在！").append(LINE_HTML);
                                continue;
                            } else if (StringUtils.isBlank(projectVersion.getDownloadUrl())
                                    || !projectVersion.getDownloadUrl().matches("^[a-zA-Z]+://[^\\s]*$")) {
                                stringBuilder.append(id).append("-对应项目版本的下载地址不合法！").append(LINE_HTML);
                                continue;
                            }
                        }

                        // Reached only after every check passed. The boolean result drives both
                        // the report line and which fields are stored.
                        boolean result = SSHExecute.execute(vo.getOperateType(), server, project, projectVersion);

                        // The target version is recorded only once the remote step has installed it.
                        if (result && Arrays.asList(DeployOperateType.INIT_OR_UPDATE, DeployOperateType.INIT_AND_START).contains(vo.getOperateType())) {
                            serverProject.setProjectVersion(projectVersion.getVersion());
                        }

                        // Only deployments that reach SSHExecute get this full line with product
                        // and project names. Earlier exits added a short reason line instead.
                        stringBuilder.append("部署ID：").append(id).append(",产品：")
                                .append(productVo.getName()).append(",项目：").append(project.getName()).append(",操作结果：")
                                .append(result ? SUCCESS_HTML : FAILURE_HTML).append(LINE_HTML);


                        // 操作类型 1 启动，2 停止
                        if (DeployOperateType.START == vo.getOperateType() && result) {
                            serverProject.setStatus(ProjectStatus.RUNNING);
                        } else if (DeployOperateType.STOP == vo.getOperateType() && result) {
                            serverProject.setStatus(ProjectStatus.STOP);
                        }

                        // Status changes above only for START and STOP, and only on success; other
                        // types keep the stored status. The record is still written back after
                        // every executed operation, even when nothing changed, as after a failed
                        // start.
                        serverProjectService.updateByPrimaryKeySelective(serverProject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception is printed to standard error rather than logged through
                    // LOGGER. The report gets an error line for this id.
                    stringBuilder.append("部署ID：").append(id).append(",操作出现异常！").append(LINE_HTML);
                }
            }
            res.setErr_msg(stringBuilder.toString());
            res.setSuccess(Boolean.TRUE);
        } catch (Exception e) {
            LOGGER.error("部署操作异常！", e);
        }

        return res;
    }

    /**
     * 检测项目部署是否正在运行
     * @param serverProjectId   serverProjectId
     * @return  Response
     */
    @RequestMapping(value = {"/isRunning/{serverProjectId}"}, method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions("deploy:admin")
    public Response isRunning(@PathVariable Integer serverProjectId) {
        Response res = new Response();
        try {
            ServerProject serverProject = serverProjectService.findByPrimaryKey(serverProjectId);
            if (serverProject == null) {
                res.setErr_msg("部署记录不存在!");
                return res;
            }

            // Each missing record returns its own message with success false, before any remote
            // call is made.
            Server server = serverService.findByPrimaryKey(serverProject.getServerId());
            if (server == null) {
                res.setErr_msg("服务器不存在!");
                return res;
            }

            Project project = projectService.findByPrimaryKey(serverProject.getProjectId());
            if (project == null) {
                res.setErr_msg("项目不存在!");
                return res;
            }

            // success is true whatever the remote state is; data carries whether the project is
            // running.
            boolean isRunning = SSHExecute.checkProjectIsRunning(server, project);
            res.setSuccess(Boolean.TRUE);
            res.setData(isRunning);

            // The stored status is rewritten only when the remote check disagrees with it. The
            // database is kept in step with the host without a write on every check.
            int status = isRunning ? ProjectStatus.RUNNING : ProjectStatus.STOP;

            if (status != serverProject.getStatus()) {
                serverProject.setStatus(status);
                serverProjectService.updateByPrimaryKeySelective(serverProject);
            }

        } catch(Exception e) {
            res.setErr_msg("检测项目是否正在运行时出现异常");
            LOGGER.error("检测项目是否正在运行时出现异常", e);
        }
        return res;
    }

    /**
     * Shared by all requests and checked and set under the class lock. While true, a second bulk
     * update returns "正在处理中..." at once; every return path of updateAllToVersion sets it back to
     * false, including the catch block.
     */
    private static volatile Boolean updateAllToVersionRunning = false;

    /**
     * 更新所有有效的产品的某项目到指定版本！
     * @param projectId         项目
     * @param projectVersionId  目标版本
     * @return  Response
     */
    @RequestMapping(value = {"/updateAllToVersion"}, method = RequestMethod.POST)
    @ResponseBody
    @RequiresPermissions("deploy:admin")
    public Response updateAllToVersion(@RequestParam Integer projectId, @RequestParam Integer projectVersionId) {
        Response res = new Response();
        try {
            // The check and the set of the flag happen under one lock, so two concurrent requests
            // cannot both see false and start. The bulk work itself runs outside the lock.
            synchronized (ServerProjectController.class) {
                if (updateAllToVersionRunning) {
                    res.setErr_msg("正在处理中...");
                    return res;
                }

                updateAllToVersionRunning = Boolean.TRUE;
            }

            Project project = projectService.findByPrimaryKey(projectId);
            if (project == null) {
                res.setErr_msg("项目不存在！");
                updateAllToVersionRunning = Boolean.FALSE;
                return res;
            }

            ProjectVersion projectVersion = projectVersionService.findByPrimaryKey(projectVersionId);

            if (projectVersion == null) {
                res.setErr_msg("版本不存在！");
                updateAllToVersionRunning = Boolean.FALSE;
                return res;
            }

            Date now = new Date();

            // Only products that are enabled and within their validity window at this moment
            // qualify. This is the same inclusive window that operate checks for each deployment.
            ProductExample example = new ProductExample();
            example.createCriteria()
                    .andEffectiveTimeLessThanOrEqualTo(now)
                    .andEndTimeGreaterThanOrEqualTo(now)
                    .andEnableEqualTo(Boolean.TRUE);

            List<Product> productList = productService.findByExample(example);

            if (productList.isEmpty()) {
                res.setErr_msg("没有有效的产品！");
                updateAllToVersionRunning = Boolean.FALSE;
                return res;
            }

            List<Integer> productIds = new ArrayList<>();

            for (Product p : productList) {
                productIds.add(p.getId());
            }

            // Deployments are fetched by the collected product ids together with the project id.
            // An empty result ends the request with a message.
            List<ServerProject> serverProjectList = serverProjectService.findByProductIdsAndProjectId(productIds, projectId);

            if (serverProjectList.isEmpty()) {
                res.setErr_msg("还没有在任何服务器上部署项目！");
                updateAllToVersionRunning = Boolean.FALSE;
                return res;
            }

            // An AtomicInteger is used because pool threads increment it concurrently. Its final
            // value becomes the response data.
            final AtomicInteger successCount = new AtomicInteger(0);

            int size = serverProjectList.size();

            // 每个线程约处理 3 个部署
            int threadCount = size % 3 == 0 ? (size / 3) : (size / 3 + 1);

            // threadCount is size divided by three, rounded up: 7 deployments give 7/3 + 1 = 3
            // threads, and 6 give 2. The empty check above keeps it at one or more, which
            // newFixedThreadPool requires.
            ExecutorService executorService = Executors.newFixedThreadPool(threadCount);

            List<Future> futures = new ArrayList<>();

            // One task is submitted per deployment, so at most three tasks share each thread on
            // average. project and projectVersion are never reassigned, which lets the anonymous
            // Runnable capture them.
            for (final ServerProject serverProject : serverProjectList) {
                Future future = executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        boolean result = updateToVersion(serverProject, project, projectVersion);
                        if (result) {
                            successCount.incrementAndGet();
                        }
                    }
                });

                futures.add(future);
            }

            // Blocks the request until every update has finished. If a task threw, get throws and
            // control jumps to the outer catch, after the pool is shut down.
            try {
                for (Future future : futures) {
                    future.get();
                }
            } finally {
                executorService.shutdown();
            }

            res.setSuccess(Boolean.TRUE);
            res.setData(successCount.intValue());

            // Reached only after every future has completed, so successCount holds its final value
            // in the response.
            updateAllToVersionRunning = Boolean.FALSE;

        } catch (Exception e) {
            LOGGER.error("更新所有有效的产品的某项目到指定版本异常！", e);
            updateAllToVersionRunning = Boolean.FALSE;
        }
        return res;
    }

    /**
     * 更新ServerProject对应的项目到指定版本
     * @param serverProject ServerProject
     * @param project   项目
     * @param projectVersion    目标版本
     * @return  是否成功
     */
    private boolean updateToVersion(ServerProject serverProject, Project project, ProjectVersion projectVersion) {
        // Runs on a pool thread, concurrently with the other deployments of the same bulk run. It
        // returns true only when the remote update succeeded.
        boolean result = false;
        // Each call looks up its own server, so the worker threads share no Server objects.
        Server server = serverService.findByPrimaryKey(serverProject.getServerId());
        if (server != null && server.getEnable()) {
            // The same operation operate uses for updating to a version. A missing or disabled server
            // counts as a failure and adds no message.
            result = SSHExecute.execute(DeployOperateType.INIT_AND_START, server, project, projectVersion);
            if (result) {
                serverProject.setProjectVersion(projectVersion.getVersion());
                // The running status is stored only after the remote update succeeded.
                serverProject.setStatus(ProjectStatus.RUNNING);
                serverProjectService.updateByPrimaryKeySelective(serverProject);
            }
        }
        return result;
    }


}
