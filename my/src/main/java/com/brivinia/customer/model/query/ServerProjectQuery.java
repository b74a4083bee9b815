package com.brivinia.customer.model.query;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ServerProjectQuery {

    private String productName;

    private String projectName;
}
