package cn.solvavan.app.bean;

import java.util.List;

/**
 * Reply of order/getPriceDetail: data is the array of price items.
 */
public class PriceDetailBean {

    private String code;
    private String message;
    private List<OrderBean.DataEntity.ListEntity.PriceLogEntity> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<OrderBean.DataEntity.ListEntity.PriceLogEntity> getData() {
        return data;
    }
}
