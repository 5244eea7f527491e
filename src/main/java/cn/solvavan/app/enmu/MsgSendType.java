package cn.solvavan.app.enmu;

/**
 * 发送的消息类型，getType() 即 CommandBleDbBean 的 type（0 普通应答不保存，1-3 状态，4 控制）
 */
public enum MsgSendType {
    MSG_NORMAL(0),
    MSG_GPS(1),
    MSG_STATE(2),
    MSG_CAR(3),
    MSG_CONTROL(4);

    private final int type;

    MsgSendType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
