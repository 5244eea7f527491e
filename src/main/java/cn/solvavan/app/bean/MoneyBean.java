package cn.solvavan.app.bean;

/**
 * Event carrying the account balance after a top-up.
 */
public class MoneyBean {

    private double countMoney;

    public double getCountMoney() {
        return countMoney;
    }
}
