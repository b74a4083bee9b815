/*
 * Drives project deployments over SSH with JSch. Each public method opens a session from the
 * Server's ip, port, username and password, runs shell commands built by startCommand and
 * stopCommand, and judges success from the remote exit code. Installing a version streams the jar
 * from its download URL straight to the server over SFTP. Every remote path is relative, and each
 * exec channel starts a fresh shell, so every command names the project directory itself.
 */
package com.brivinia.customer.web.utils;

import com.brivinia.customer.common.utils.Constants;
import com.brivinia.customer.common.utils.DeployOperateType;
import com.brivinia.customer.model.Project;
import com.brivinia.customer.model.ProjectVersion;
import com.brivinia.customer.model.Server;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通过SSH在服务器上部署、启动、停止、检测和清除项目。
 * 项目放在SSH用户主目录下以项目英文名命名的目录中:程序为"英文名.jar",版本写在version.txt,
 * 运行中的进程号写在app.pid,输出写在app.log。
 */
public class SSHExecute {

    static final Logger LOGGER = LoggerFactory.getLogger(SSHExecute.class);

    /**
     * Milliseconds JSch waits while connecting a session or a channel.
     */
    static final int TIMEOUT = 30000;

    /**
     * 执行发布操作,操作类型见DeployOperateType
     *
     * @return 操作是否成功
     */
    public static boolean execute(int operateType, Server server, Project project, ProjectVersion projectVersion) {
        // One session serves every command of the operation and is disconnected in finally. START
        // and STOP are judged by exit code, and INIT_OR_UPDATE reports true whenever init throws
        // nothing. Any exception is logged with host and operation and becomes false. An unknown
        // operation type returns false after the session has already been opened.
        Session session = null;
        try {
            session = open(server);
            switch (operateType) {
                case DeployOperateType.START:
                    return run(session, startCommand(server, project)) == 0;
                case DeployOperateType.STOP:
                    return run(session, stopCommand(project)) == 0;
                case DeployOperateType.INIT_OR_UPDATE:
                    init(session, project, projectVersion);
                    return true;
                case DeployOperateType.INIT_AND_START:
                    // The stop command always exits 0, so its result is not checked; stopping
                    // first means no process is running the jar while it is replaced.
                    run(session, stopCommand(project));
                    init(session, project, projectVersion);
                    return run(session, startCommand(server, project)) == 0;
                default:
                    return false;
            }
        } catch (Exception e) {
            LOGGER.error("服务器{}上操作{}失败！", server.getIp(), operateType, e);
            return false;
        } finally {
            if (session != null) {
                session.disconnect();
            }
        }
    }

    /**
     * 停止项目并删除项目目录
     */
    public static void clearProject(Server server, Project project) throws JSchException, IOException {
        // The stop part ends in true, so the exit code checked here is the one from rm -rf on the
        // project directory.
        if (run(server, stopCommand(project) + "; rm -rf " + quote(project.getEnName())) != 0) {
            throw new IOException("清除项目失败:" + project.getEnName());
        }
    }

    /**
     * 检测项目是否正在运行
     */
    public static boolean checkProjectIsRunning(Server server, Project project) throws JSchException, IOException {
        // Exits 0 only when the directory and app.pid exist and kill -0 finds a process with that
        // pid which may be signalled; kill -0 sends no signal itself.
        return run(server, "cd " + quote(project.getEnName()) + " && [ -f app.pid ] && kill -0 $(cat app.pid)") == 0;
    }

    /**
     * 下载版本到项目目录,写入version.txt
     */
    static void init(Session session, Project project, ProjectVersion projectVersion)
            throws JSchException, IOException, SftpException {
        // Steps run in order: create the directory, upload the jar under a .part name, write
        // version.txt, then rename the .part file over the jar. A failed download therefore leaves
        // any existing jar under its name untouched.
        String dir = project.getEnName();
        if (run(session, "mkdir -p " + quote(dir)) != 0) {
            throw new IOException("创建项目目录失败:" + dir);
        }
        // try-with-resources closes the URL stream. sftp.put reads it to the end and writes the
        // remote file, overwriting an existing one.
        try (InputStream in = new URL(projectVersion.getDownloadUrl()).openStream()) {
            ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
            sftp.connect(TIMEOUT);
            sftp.put(in, dir + "/" + dir + ".jar.part");
            sftp.put(new ByteArrayInputStream(projectVersion.getVersion().getBytes(Constants.UTF8)), dir + "/version.txt");
            sftp.disconnect();
        }
        String jar = quote(dir + "/" + dir + ".jar");
        // mv -f replaces an existing jar, for example demo/demo.jar for a project named demo,
        // without prompting.
        if (run(session, "mv -f " + quote(dir + "/" + dir + ".jar.part") + " " + jar) != 0) {
            throw new IOException("安装版本失败:" + dir);
        }
    }

    /**
     * Example for enName demo and productId 7. The command runs cd 'demo' and exits 0 at once if
     * app.pid names a live process. Otherwise it starts nohup java -DCUSTOMER_PRODUCT_ID='7'
     * -DappName='demo' -jar 'demo.jar' in the background and writes its pid ($!) to app.pid.
     * Redirecting stdout, stderr and stdin lets the exec channel close while java keeps running,
     * so run can return.
     */
    static String startCommand(Server server, Project project) {
        String dir = project.getEnName();
        return "cd " + quote(dir) + " && if [ -f app.pid ] && kill -0 $(cat app.pid) 2>/dev/null; then exit 0; fi; "
                + "{ nohup java -DCUSTOMER_PRODUCT_ID=" + quote(String.valueOf(server.getProductId()))
                + " -DappName=" + quote(dir) + " -jar " + quote(dir + ".jar")
                + " > app.log 2>&1 < /dev/null & echo $! > app.pid; }";
    }

    /**
     * Runs in a subshell so the cd has no effect outside it. It sends the default TERM signal to
     * the pid in app.pid, polls kill -0 up to 100 times at 0.2 s (about 20 s) until the process is
     * gone, then deletes app.pid. A missing directory or pid file skips that part, and the
     * trailing true makes the whole command exit 0 in every case.
     */
    static String stopCommand(Project project) {
        return "(cd " + quote(project.getEnName()) + " 2>/dev/null && [ -f app.pid ] && { pid=$(cat app.pid); kill $pid 2>/dev/null; "
                + "for i in $(seq 1 100); do kill -0 $pid 2>/dev/null || break; sleep 0.2; done; rm -f app.pid; }); true";
    }

    /**
     * 在服务器上执行一条命令,返回退出码
     */
    static int run(Server server, String command) throws JSchException, IOException {
        // Opens a session just for this one command and disconnects it even when the command
        // throws.
        Session session = open(server);
        try {
            return run(session, command);
        } finally {
            session.disconnect();
        }
    }

    /**
     * 在已连接的会话上执行命令,返回退出码
     */
    static int run(Session session, String command) throws JSchException, IOException {
        ChannelExec channel = (ChannelExec) session.openChannel("exec");
        channel.setCommand(command);
        // stdout and stderr share one buffer, so the logged output interleaves both streams.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        channel.setOutputStream(out);
        channel.setErrStream(out);
        channel.connect(TIMEOUT);
        // Polls every 50 ms until the remote side closes the channel. If the thread is
        // interrupted, the flag is restored and the loop ends early; if no exit status has arrived
        // by then, JSch reports -1.
        while (!channel.isClosed()) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        int status = channel.getExitStatus();
        LOGGER.info("{}@{}:{} -> {} {}", session.getUserName(), session.getHost(), command, status, out.toString(Constants.UTF8));
        channel.disconnect();
        return status;
    }

    static Session open(Server server) throws JSchException {
        // A null port falls back to 22, the standard SSH port.
        Session session = new JSch().getSession(server.getUsername(), server.getIp(),
                server.getPort() == null ? 22 : server.getPort());
        session.setPassword(server.getPassword());
        // With this set to no, JSch connects to a host that has no known_hosts entry instead of
        // failing.
        session.setConfig("StrictHostKeyChecking", "no");
        session.connect(TIMEOUT);
        return session;
    }

    /**
     * 为shell命令加单引号
     */
    static String quote(String value) {
        // Wraps the value in single quotes and turns each embedded quote into '\'' (close, escaped
        // quote, reopen); a'b becomes 'a'\''b'.
        return "'" + value.replace("'", "'\\''") + "'";
    }
}
