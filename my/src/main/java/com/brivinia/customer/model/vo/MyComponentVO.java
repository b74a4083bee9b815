package com.brivinia.customer.model.vo;

import com.brivinia.customer.model.Component;

public class MyComponentVO extends Component {
}
