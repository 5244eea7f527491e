package cn.solvavan.app.listener;

import cn.solvavan.app.bean.OrderCmd;

/**
 * OrderCmdManager 发送指令的结果
 */
public interface ControlCallback {
    /**
     * @param opType 1 异步返回超时（设备没有应答），2 同步返回出错或超时（写入失败）
     */
    void onTimeOut(OrderCmd cmd, int opType);

    /** 普通应答（6001）已写出 */
    void onNormalCmdSendEnd();

    /** 没有可写的特征值 */
    void onNoBluetoothGattCharacteristic();
}
