/*
 * Manages the records that link servers to projects, using three mappers. Writes first look up the
 * referenced server and project through ServerMapper and ProjectMapper, and only then call
 * MyServerProjectMapper. If either lookup fails, the write returns -1 and nothing is written.
 * Reads, counts and deletes go straight to MyServerProjectMapper.
 */
package com.brivinia.customer.service.impl;

import com.brivinia.customer.dao.ProjectMapper;
import com.brivinia.customer.dao.ServerMapper;
import com.brivinia.customer.dao.my.MyServerProjectMapper;
import com.brivinia.customer.model.Project;
import com.brivinia.customer.model.Server;
import com.brivinia.customer.model.ServerProject;
import com.brivinia.customer.model.ServerProjectExample;
import com.brivinia.customer.model.my.MyServerProject;
import com.brivinia.customer.model.query.ServerProjectQuery;
import com.brivinia.customer.service.ServerProjectService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServerProjectServiceImpl implements ServerProjectService {
	
	/**
	 * Holds the link records themselves. The other two mappers are used only to check that the
	 * records a link refers to exist.
	 */
	@Autowired
	private MyServerProjectMapper myServerProjectMapper;
	@Autowired
	private ProjectMapper projectMapper;
	@Autowired
	private ServerMapper serverMapper;

	@Override
	public int countByExample(ServerProjectExample example) {
		return myServerProjectMapper.countByExample(example);
	}

	@Override
	public int deleteByPrimaryKey(Integer id) {
		return myServerProjectMapper.deleteByPrimaryKey(id);
	}

	/**
	 * The server is looked up first, so a missing server returns -1 without querying the project.
	 * For example, with serverId 5 and no server 5, the result is -1 and no insert runs. The value
	 * -1 is never a row count, so callers can tell a rejected insert apart from the mapper's
	 * result.
	 */
	@Override
	public int addSelective(ServerProject record) {
		
		Server server = serverMapper.selectByPrimaryKey(record.getServerId());
		if(server == null){
			return -1;
		}
		
		Project project = projectMapper.selectByPrimaryKey(record.getProjectId());
		if(project == null){
			return -1;
		}
		
		return myServerProjectMapper.insertSelective(record);
	}

	@Override
	public List<ServerProject> findByExample(ServerProjectExample example) {
		return myServerProjectMapper.selectByExample(example);
	}

	@Override
	public ServerProject findByPrimaryKey(Integer id) {
		return myServerProjectMapper.selectByPrimaryKey(id);
	}

	/**
	 * The update uses the same check as addSelective and the same order of lookups. The check
	 * reads serverId and projectId from the record being written, so both must name existing rows
	 * or the update is skipped with -1.
	 */
	@Override
	public int updateByPrimaryKeySelective(ServerProject record) {
		Server server = serverMapper.selectByPrimaryKey(record.getServerId());
		if(server == null){
			return -1;
		}
		
		Project project = projectMapper.selectByPrimaryKey(record.getProjectId());
		if(project == null){
			return -1;
		}
		
		return myServerProjectMapper.updateByPrimaryKeySelective(record);
	}

	/**
	 * This takes the same (example, query) pair as myCountByExampleAndQuery and returns the
	 * MyServerProject list built from both filters.
	 */
	@Override
	public List<MyServerProject> myFindByExampleAndQuery(ServerProjectExample example, ServerProjectQuery query) {
		return myServerProjectMapper.mySelectByExampleAndQuery(example, query);
	}

	@Override
	public int myCountByExampleAndQuery(ServerProjectExample example, ServerProjectQuery query) {
		return myServerProjectMapper.myCountByExampleAndQuery(example, query);
	}

	@Override
	public MyServerProject myFindByPrimaryKey(Integer id) {
		return myServerProjectMapper.mySelectByPrimaryKey(id);
	}
	
	@Override
	public List<MyServerProject> findServerProjectListByProductId(Integer serverId){
		return myServerProjectMapper.findServerProjectListByProductId(serverId);
	}
	
	/**
	 * The list of productIds and the single projectId go to the mapper together as one combined
	 * filter.
	 */
	@Override
	public List<ServerProject> findByProductIdsAndProjectId(List<Integer> productIds, Integer projectId){
		return myServerProjectMapper.selectByProductIdsAndProjectId(productIds, projectId);
	}

}
