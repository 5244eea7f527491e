/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves.
 * A pay method (paycode "alipay", "wxpay", "acpsdk" or "account"), read from the pay-method reply
 * and kept as a LitePal table.
 */
package com.spi.library.bean;

import org.litepal.crud.DataSupport;

public class PayInfo extends DataSupport {
    private String paycode;
    private String payName;

    public String getPaycode() {
        return paycode;
    }

    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }
}
