/*
 * Declares Project data operations by primary key or ProjectExample criteria, plus two lookups
 * that take a product id and return Project lists.
 */
package com.brivinia.customer.service;

import com.brivinia.customer.model.Project;
import com.brivinia.customer.model.ProjectExample;

import java.util.List;

/**
 * ProjectService
 *
 */
public interface ProjectService {
    int countByExample(ProjectExample example);

    int deleteByPrimaryKey(Integer id);

    int addSelective(Project record);

    List<Project> findByExample(ProjectExample example);

    Project findByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(Project record);
    
    List<Project> findByProductId(Integer productId);
    
    /**
     * Takes the same Integer product id as findByProductId above.
     */
    List<Project> findNotDeployByProductId(Integer productId);
}
