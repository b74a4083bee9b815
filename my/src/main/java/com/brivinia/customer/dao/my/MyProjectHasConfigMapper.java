/*
 * Adds list-based writing and project-wide deletion of ProjectHasConfig rows to
 * ProjectHasConfigMapper.
 */
package com.brivinia.customer.dao.my;

import com.brivinia.customer.dao.ProjectHasConfigMapper;
import com.brivinia.customer.model.ProjectHasConfig;

import java.util.List;

public interface MyProjectHasConfigMapper extends ProjectHasConfigMapper {

    /**
     * Takes the whole list in one call and returns a single affected-row count for it.
     */
    int insertOrUpdateList (List<ProjectHasConfig> projectHasConfigList);
    
    int deleteByProjectId (Integer projectId);
}
