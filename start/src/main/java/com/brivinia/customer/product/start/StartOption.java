/*
 * Start settings read by Start: Lombok adds getters and toString but no setters, so values are
 * fixed at construction.
 */
package com.brivinia.customer.product.start;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class StartOption {

    /**
     * No-argument construction gives prod, ONLINE and HTTP.
     */
    private SpringProfile springProfile = SpringProfile.prod;
    private StartType startType = StartType.ONLINE;
    private StartProtocol protocol = StartProtocol.HTTP;

    public StartOption() {

    }

    public StartOption(SpringProfile springProfile, StartType startType, StartProtocol protocol) {
        this.springProfile = springProfile;
        this.startType = startType;
        this.protocol = protocol;
    }

}
