package com.brivinia.customer.model.my;

import com.brivinia.customer.model.Server;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MyServer extends Server {

    private String productName;
}
