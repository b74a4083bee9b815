/*
 * Names the two component kinds, menu and component.
 */
package com.brivinia.customer.web.enums;

public enum ComponentTypeEnum {
		menu,
		component;
}
