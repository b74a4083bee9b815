/*
 * Manages the links between projects and configs, with each method forwarding to
 * MyProjectHasConfigMapper and returning its result unchanged. Besides single-row operations by
 * link id, it offers a list-wide write through insertOrUpdateList and a removal of all links of
 * one project by project id.
 */
package com.brivinia.customer.service.impl;

import com.brivinia.customer.dao.my.MyProjectHasConfigMapper;
import com.brivinia.customer.model.ProjectHasConfig;
import com.brivinia.customer.model.ProjectHasConfigExample;
import com.brivinia.customer.service.ProjectHasConfigService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProjectHasConfigServiceImpl implements ProjectHasConfigService {

    @Autowired
    private MyProjectHasConfigMapper myProjectHasConfigMapper;

    @Override
    public int countByExample(ProjectHasConfigExample example) {
        return myProjectHasConfigMapper.countByExample(example);
    }

    @Override
    public int deleteByPrimaryKey(Integer id) {
        return myProjectHasConfigMapper.deleteByPrimaryKey(id);
    }

    @Override
    public int addSelective(ProjectHasConfig record) {
        return myProjectHasConfigMapper.insertSelective(record);
    }

    @Override
    public List<ProjectHasConfig> findByExample(ProjectHasConfigExample example) {
        return myProjectHasConfigMapper.selectByExample(example);
    }

    @Override
    public ProjectHasConfig findByPrimaryKey(Integer id) {
        return myProjectHasConfigMapper.selectByPrimaryKey(id);
    }

    @Override
    public int updateByPrimaryKeySelective(ProjectHasConfig record) {
        return myProjectHasConfigMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public int insertOrUpdateList(List<ProjectHasConfig> list) {
        // Sends the whole list in one mapper call; the mapper's query decides whether each entry
        // is inserted or updated.
        return myProjectHasConfigMapper.insertOrUpdateList(list);
    }

    @Override
    public int deleteByProjectId(Integer projectId) {
        // Keyed by project id rather than by link id, so a single call can affect many rows.
        return myProjectHasConfigMapper.deleteByProjectId(projectId);
    }
}
