/*
 * Declares ProjectHasConfig data operations by primary key, by example criteria or through the
 * record, plus one method that takes a whole list and one that takes a project id.
 */
package com.brivinia.customer.service;

import com.brivinia.customer.model.ProjectHasConfig;
import com.brivinia.customer.model.ProjectHasConfigExample;

import java.util.List;

/**
 * ProjectHasConfigService
 *
 */
public interface ProjectHasConfigService {

    int countByExample(ProjectHasConfigExample example);

    int deleteByPrimaryKey(Integer id);

    int addSelective(ProjectHasConfig record);

    List<ProjectHasConfig> findByExample(ProjectHasConfigExample example);

    ProjectHasConfig findByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ProjectHasConfig record);

    /**
     * Accepts the whole list in one call and returns a single int for all of it.
     */
    int insertOrUpdateList(List<ProjectHasConfig> projectHasConfigList);

    int deleteByProjectId(Integer projectId);

}
