package com.brivinia.customer.model.vo;

import com.brivinia.customer.model.Product;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProductVo extends Product {

    /**
     * 产品下的项目
     */
    private List<ProjectVo> projectVoList;
}
