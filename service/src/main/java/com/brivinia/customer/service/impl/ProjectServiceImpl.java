/*
 * Serves project records, with every method forwarding to MyProjectMapper and returning its result
 * unchanged. Besides single-row operations by id and example-based queries, it lists projects by
 * product id in two ways. One of them uses a separate query that returns only the projects the
 * mapper treats as not deployed.
 */
package com.brivinia.customer.service.impl;

import com.brivinia.customer.dao.my.MyProjectMapper;
import com.brivinia.customer.model.Project;
import com.brivinia.customer.model.ProjectExample;
import com.brivinia.customer.service.ProjectService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProjectServiceImpl implements ProjectService {

    @Autowired
    private MyProjectMapper myProjectMapper;

    @Override
    public int countByExample(ProjectExample example) {
        return myProjectMapper.countByExample(example);
    }

    @Override
    public int deleteByPrimaryKey(Integer id) {
        return myProjectMapper.deleteByPrimaryKey(id);
    }

    @Override
    public int addSelective(Project record) {
        return myProjectMapper.insertSelective(record);
    }

    @Override
    public List<Project> findByExample(ProjectExample example) {
        return myProjectMapper.selectByExample(example);
    }

    @Override
    public Project findByPrimaryKey(Integer id) {
        return myProjectMapper.selectByPrimaryKey(id);
    }

    @Override
    public int updateByPrimaryKeySelective(Project record) {
        return myProjectMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public List<Project> findByProductId(Integer productId) {
        return myProjectMapper.selectByProductId(productId);
    }

    @Override
    public List<Project> findNotDeployByProductId(Integer productId) {
        // Uses a different mapper query from findByProductId; which projects count as not deployed
        // is defined in that query, not in this class.
        return myProjectMapper.selectNotDeployByProductId(productId);
    }
}
