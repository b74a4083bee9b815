/*
 * Declares no methods of its own, so it exposes only the operations inherited from
 * ComponentMapper.
 */
package com.brivinia.customer.dao.my;

import com.brivinia.customer.dao.ComponentMapper;

public interface MyComponentMapper extends ComponentMapper {
}
