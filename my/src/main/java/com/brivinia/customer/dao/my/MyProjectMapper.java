/*
 * Adds two reads of Project rows keyed by a product id to ProjectMapper, each returning a possibly
 * empty list.
 */
package com.brivinia.customer.dao.my;

import com.brivinia.customer.dao.ProjectMapper;
import com.brivinia.customer.model.Project;

import java.util.List;

public interface MyProjectMapper extends ProjectMapper {
    List<Project> selectByProductId(Integer productId);

    List<Project> selectNotDeployByProductId(Integer productId);
}
