/*
 * Empty interface with no members, like Create; it defines no behaviour.
 */
package com.brivinia.customer.common.interfaces;

public interface Update {
}
