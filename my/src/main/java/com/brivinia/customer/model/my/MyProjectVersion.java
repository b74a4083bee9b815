package com.brivinia.customer.model.my;

import com.brivinia.customer.model.ProjectVersion;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MyProjectVersion extends ProjectVersion {

    private String projectName;
}
