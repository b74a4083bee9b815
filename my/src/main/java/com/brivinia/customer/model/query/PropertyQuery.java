package com.brivinia.customer.model.query;

import com.brivinia.customer.model.PropertyValue;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PropertyQuery {

    private Integer productId;

    private Integer projectId;

    private String projectName;

    /**
     * 配置类型id
     */
    private Integer cid;

    /**
     * 待保存或修改的配置属性值
     */
    private List<PropertyValue> list;

    private String oldKey;

    private String newKey;

    private Integer pageNum;

    private Integer pageSize;
}
