/*
 * Handles login, listing the signed-in user's permitted components, and logout under /user, all
 * returning a JSON Response. Login hashes the submitted password into lowercase MD5 hex before
 * handing it to Shiro, so the realm receives the digest rather than the typed password. It then
 * returns the user that SessionUtils reads from the request session. The component list is looked
 * up by the string form of the current Shiro principal, and logout clears the session entries
 * before ending the Shiro subject.
 */
package com.brivinia.customer.web.controller;

import com.brivinia.customer.common.utils.SessionUtils;
import com.brivinia.customer.model.dto.LoginRequestDTO;
import com.brivinia.customer.model.my.MyComponent;
import com.brivinia.customer.service.RoleService;
import com.brivinia.customer.service.UserService;
import com.brivinia.customer.web.vo.Response;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.DisabledAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.subject.Subject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.DigestUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/user")
public class UserController {
	final static Logger LOGGER = LoggerFactory.getLogger(UserController.class);
	@Autowired
	private UserService userService;
	@Autowired
	private RoleService roleService;
	@Autowired
	private ObjectMapper objectMapper;

	@RequestMapping(value = "/login", produces = "application/json")
	@ResponseBody
	public Response login(LoginRequestDTO loginRequestDTO, HttpSession session, HttpServletRequest request, HttpServletResponse res) {
		Response response = new Response();
		try {
			Subject subject = SecurityUtils.getSubject();
			// getBytes uses the platform default charset; a missing password throws
			// NullPointerException here, which lands in the generic catch below with code 000004.
			UsernamePasswordToken token = new UsernamePasswordToken(loginRequestDTO.getUsername(),
					DigestUtils.md5DigestAsHex(loginRequestDTO.getPassword().getBytes()));
			subject.login(token);
			response.setSuccess(Boolean.TRUE);
			response.setData(SessionUtils.getUser(request));
			System.out.println(objectMapper.writeValueAsString(SessionUtils.getUser(request)));
		} catch (AuthenticationException e) {
			// Disabled accounts get their own message, and every other authentication failure
			// reads as bad credentials; neither branch sets an error code.
			if (e instanceof DisabledAccountException) {
				response.setErr_msg("被禁用的帐号！");
			} else {
				response.setErr_msg("用户名或密码错误");
			}
		} catch (Exception e) {
			LOGGER.error("登录异常！", e);
			response.setErr_code("000004");
			response.setErr_msg("用户名或密码错误");
		}
		return response;
	}

	@RequestMapping(value = "/priority/list", produces = "application/json")
	@ResponseBody
	public Response getPriorities(HttpServletRequest request, HttpServletResponse res) {
		Response response = new Response(false);
		try {
			Subject subject = SecurityUtils.getSubject();
			// With no signed-in subject the principal is null, so toString throws and the catch
			// answers with code 000001.
			List<MyComponent> componentList = userService.getPriorities(subject.getPrincipal().toString());
			response.setData(componentList);
			response.setSuccess(true);
		} catch (Exception e) {
			response.setSuccess(false);
			response.setErr_code("000001");
			response.setErr_msg("未知错误");
		}
		return response;
	}

	@RequestMapping("/logout")
	@ResponseBody
	public Response logout(HttpServletRequest request, HttpServletResponse res) {
		Response response = new Response(false);
		try {
			// Session entries are removed first because Shiro's logout ends the session.
			SessionUtils.removeUser(request);
			SessionUtils.removeComponents(request);
			SecurityUtils.getSubject().logout();
			response.setSuccess(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * Prints the same MD5 hex digest that login passes to Shiro, computed for a literal string.
	 */
	public static void main(String[] args) {
		System.out.println(DigestUtils.md5DigestAsHex("PASSWORD_PLACEHOLDER".getBytes()));
	}
}
