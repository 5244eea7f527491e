/*
 * Reuses OrderListFragment with order status "2" for cancelled and completed orders.
 */
package cn.solvavan.app.fragment;

/**
 * 历史订单：已取消和已完成的订单
 */
public class HistoryOrderFragment extends OrderListFragment {

    @Override
    public String getOrderStatus() {
        return "2";
    }
}
