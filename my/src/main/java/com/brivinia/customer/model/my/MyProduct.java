package com.brivinia.customer.model.my;

import com.brivinia.customer.model.Product;

public class MyProduct extends Product {
}
