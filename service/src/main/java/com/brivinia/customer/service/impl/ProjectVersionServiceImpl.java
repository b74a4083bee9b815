/*
 * Serves project version records, with each method forwarding to MyProjectVersionMapper and
 * returning its result unchanged. The plain example-based methods return ProjectVersion. Three
 * my-prefixed methods instead return MyProjectVersion items or counts, and two of them also take a
 * project name as a filter.
 */
package com.brivinia.customer.service.impl;

import com.brivinia.customer.dao.my.MyProjectVersionMapper;
import com.brivinia.customer.model.ProjectVersion;
import com.brivinia.customer.model.ProjectVersionExample;
import com.brivinia.customer.model.my.MyProjectVersion;
import com.brivinia.customer.service.ProjectVersionService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProjectVersionServiceImpl implements ProjectVersionService {

    @Autowired
    private MyProjectVersionMapper myProjectVersionMapper;

    @Override
    public int countByExample(ProjectVersionExample example) {
        return myProjectVersionMapper.countByExample(example);
    }

    @Override
    public int deleteByPrimaryKey(Integer id) {
        return myProjectVersionMapper.deleteByPrimaryKey(id);
    }

    @Override
    public int addSelective(ProjectVersion record) {
        return myProjectVersionMapper.insertSelective(record);
    }

    @Override
    public List<ProjectVersion> findByExample(ProjectVersionExample example) {
        return myProjectVersionMapper.selectByExample(example);
    }

    @Override
    public ProjectVersion findByPrimaryKey(Integer id) {
        return myProjectVersionMapper.selectByPrimaryKey(id);
    }

    @Override
    public int updateByPrimaryKeySelective(ProjectVersion record) {
        return myProjectVersionMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public List<MyProjectVersion> myFindByExampleAndProjectName(ProjectVersionExample example, String projectName) {
        // The project name is passed as a separate argument next to the example, so the mapper's
        // query applies it, not criteria inside the example.
        return myProjectVersionMapper.mySelectByExampleAndProjectName(example,projectName);
    }

    @Override
    public int myCountByExampleAndProjectName(ProjectVersionExample example, String projectName) {
        return myProjectVersionMapper.myCountByExampleAndProjectName(example,projectName);
    }

    @Override
    public MyProjectVersion myFindByPrimaryKey(Integer id) {
        // Performs the same id lookup as findByPrimaryKey, but through mySelectByPrimaryKey, and
        // returns a MyProjectVersion.
        return myProjectVersionMapper.mySelectByPrimaryKey(id);
    }
}
