package com.brivinia.customer.model.vo;

import com.brivinia.customer.model.Project;

public class ProjectVo extends Project {
}
