package com.brivinia.customer.model.my;

import com.brivinia.customer.model.ServerProject;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MyServerProject extends ServerProject {

    private String serverIp;

    private String productName;

    private String projectName;
}
