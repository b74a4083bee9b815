package com.brivinia.customer.model.my;

import com.brivinia.customer.model.vo.MyComponentVO;

/**
 * 用户拥有的组件
 */
public class MyComponent extends MyComponentVO {
}
