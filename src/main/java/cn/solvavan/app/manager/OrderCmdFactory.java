package cn.solvavan.app.manager;

import cn.solvavan.app.bean.ControlResult;
import cn.solvavan.app.bean.OrderCmd;
import cn.solvavan.app.enmu.MsgSendType;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/*
 * Frames between the phone and the car's Bluetooth box (phone writes ffe9, box notifies on ffe4):
 *
 *   byte 0    1     2-3          4    5 .. 4+n   5+n
 *        0xA5 LEN   ID (big end)  SN   PAYLOAD    XOR
 *
 * LEN = bytes after LEN (ID + SN + PAYLOAD + XOR = n + 4), so a frame is n + 6 bytes;
 * XOR = XOR of every byte from LEN to the end of PAYLOAD. SN is a serial 0-255.
 *
 *   phone -> box                                     box -> phone (ID - 0x1000)
 *   0x6001 normal reply (ACK), SN = the box frame's SN  0x5001 command received, SN = the command's SN
 *   0x6101 control, SN = BleParseManager.nextSerial():  0x5101 control result: control code (1), result (1)
 *          control code (1, ControlCmd.getCmd() hex),
 *          phone time (4, unix seconds), password (UTF-8)
 *   0x6201 GPS query (SN 0, no payload)              0x5201 GPS: fix (1, 1 = valid), latitude (4),
 *                                                           longitude (4), signed, 1e-6 degree
 *   0x6202 state query                               0x5202 state: doors locked (1), power on (1)
 *   0x6203 car query                                 0x5203 car: battery (1, %), mileage (4, 0.1 km)
 *
 * Numbers are big-endian. The box's data frames (0x5101, 0x52xx) carry the box's own SN; the phone
 * answers each with 0x6001, and a repeated frame (same SN) is answered again but not handled twice.
 * Control results: 0 ok, 1 busy, 2 unsupported command, 4 phone and box clocks differ,
 * 6 invalid password, 25-30 and 56 refused for the car's condition (BleControlActivity shows them).
 */
public class OrderCmdFactory {
    static final int HEADER = 0xA5;
    public static final int ID_REPLY = 0x6001;
    public static final int ID_CONTROL = 0x6101;
    public static final int ID_GPS = 0x6201;
    public static final int ID_STATE = 0x6202;
    public static final int ID_CAR = 0x6203;
    /** The box answers a phone message with its ID minus this. */
    public static final int BOX_OFFSET = 0x1000;

    private static final OrderCmdFactory instance = new OrderCmdFactory();

    public static OrderCmdFactory getInstance() {
        return instance;
    }

    public OrderCmd createControlCmd(String cmd, String pwd, int serial) {
        long now = System.currentTimeMillis();
        byte[] password = pwd.getBytes(StandardCharsets.UTF_8);
        byte[] payload = ByteBuffer.allocate(5 + password.length).put((byte) Integer.parseInt(cmd, 16))
                .putInt((int) (now / 1000)).put(password).array();
        ControlResult result = new ControlResult(String.valueOf(now), "{\"cmd\":\"" + cmd + "\",\"serial\":" + serial + "}");
        return new OrderCmd(encode(ID_CONTROL, serial, payload), result, MsgSendType.MSG_CONTROL, pwd, cmd);
    }

    public OrderCmd createGpsCmd() {
        return new OrderCmd(encode(ID_GPS, 0, new byte[0]));
    }

    public OrderCmd createStateCmd() {
        return new OrderCmd(encode(ID_STATE, 0, new byte[0]));
    }

    public OrderCmd createCarCmd() {
        return new OrderCmd(encode(ID_CAR, 0, new byte[0]));
    }

    /**
     * 普通应答（6001），serial 为被应答帧的流水号
     */
    public OrderCmd createNormalReply(int serial) {
        return new OrderCmd(encode(ID_REPLY, serial, new byte[0]));
    }

    public static byte[] encode(int id, int serial, byte[] payload) {
        byte[] frame = new byte[payload.length + 6];
        frame[0] = (byte) HEADER;
        frame[1] = (byte) (payload.length + 4);
        frame[2] = (byte) (id >> 8);
        frame[3] = (byte) id;
        frame[4] = (byte) serial;
        System.arraycopy(payload, 0, frame, 5, payload.length);
        frame[frame.length - 1] = xor(frame, frame.length - 1);
        return frame;
    }

    /** XOR of frame[1 .. end-1]. */
    static byte xor(byte[] frame, int end) {
        byte x = 0;
        for (int i = 1; i < end; i++) {
            x ^= frame[i];
        }
        return x;
    }
}
