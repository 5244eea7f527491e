package cn.solvavan.app.listener;

import cn.solvavan.app.bean.CommandBleDbBean;

/**
 * BleParseManager 解析设备数据的结果
 */
public interface BleParseCallback {
    /** 收到设备的数据帧，需要回复普通应答，serial 为该帧的流水号 */
    void onNeedReply(int serial);

    /** 设备已收到指令，取消重复发送 */
    void onCancelRepeat();

    /** 解析出一条完整回复；controlCmd/controlResult 为控制码和控制结果，状态类回复为 "" 和 0 */
    void onParseSuccess(CommandBleDbBean comDbBean, String controlCmd, int controlResult);
}
