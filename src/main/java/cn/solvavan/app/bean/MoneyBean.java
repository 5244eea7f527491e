package cn.solvavan.app.bean;

/**
 * Event carrying the amount of a top-up, which is added to the cached account balance.
 */
public class MoneyBean {

    private double countMoney;

    public double getCountMoney() {
        return countMoney;
    }
}
