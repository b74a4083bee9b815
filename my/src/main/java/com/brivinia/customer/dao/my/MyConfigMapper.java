/*
 * Adds config queries to the inherited ConfigMapper operations. A count method and a list method
 * take the same ConfigQuery, so a caller can get a total and the matching ConfigVo rows from one
 * filter.
 */
package com.brivinia.customer.dao.my;

import com.brivinia.customer.dao.ConfigMapper;
import com.brivinia.customer.model.Config;
import com.brivinia.customer.model.query.ConfigQuery;
import com.brivinia.customer.model.vo.ConfigVo;

import java.util.List;

public interface MyConfigMapper extends ConfigMapper {
	
    int getConfigListCount(ConfigQuery configQuery);
    
    List<ConfigVo> getConfigList(ConfigQuery configQuery);
    
    List<Config> selectByProjectId(Integer projectId);
    
}
