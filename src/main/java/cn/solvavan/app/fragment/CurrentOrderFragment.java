/*
 * Reuses OrderListFragment with order status "1" for unfinished orders.
 */
package cn.solvavan.app.fragment;

/**
 * 当前订单：未结束的订单（待取车、用车中、待支付）
 */
public class CurrentOrderFragment extends OrderListFragment {

    @Override
    public String getOrderStatus() {
        return "1";
    }
}
