/*
 * Declares ProjectVersion data operations; the plain ones return ProjectVersion rows, while the
 * my-prefixed ones return MyProjectVersion and pair a ProjectVersionExample with a project name
 * string.
 */
package com.brivinia.customer.service;

import com.brivinia.customer.model.ProjectVersion;
import com.brivinia.customer.model.ProjectVersionExample;
import com.brivinia.customer.model.my.MyProjectVersion;

import java.util.List;

/**
 * ProjectVersionService
 *
 */
public interface ProjectVersionService {
    /**
     * Unlike myCountByExampleAndProjectName, takes no project name, only the example criteria.
     */
    int countByExample(ProjectVersionExample example);

    int deleteByPrimaryKey(Integer id);

    int addSelective(ProjectVersion record);

    List<ProjectVersion> findByExample(ProjectVersionExample example);

    /**
     * Returns the plain ProjectVersion; myFindByPrimaryKey below takes the same Integer id but
     * returns MyProjectVersion.
     */
    ProjectVersion findByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ProjectVersion record);
    /**
     * 根据项目名称分页查询项目版本列表
     * @param example  分页查询条件
     * @param projectName 项目名称
     * @return
     */
    List<MyProjectVersion> myFindByExampleAndProjectName(ProjectVersionExample example, String projectName);

    /**按条件查询项目部署条目总数
     *
     * @param example  分页查询条件
     * @param projectName 项目名称
     * @return
     */
    int myCountByExampleAndProjectName(ProjectVersionExample example, String projectName);

    /**
     * 根据项目部署id查询项目部署信息
     *
     * @param projectVersionId 项目部署id
     * @return
     */
    MyProjectVersion myFindByPrimaryKey(Integer projectVersionId);
}
