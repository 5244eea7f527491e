/*
 * Turns bytes notified by the box into callbacks and holds partial frames between calls to parse.
 * parse scans its buffer for 0xA5 headers, checks each candidate with decode and passes accepted
 * frames to handle. handle adds BOX_OFFSET to the box ID: a 0x5001 confirmation cancels resending,
 * while a data frame becomes a CommandBleDbBean with JSON data, followed by a request to reply
 * with the frame's serial. Control results are merged into the pending command's ControlResult
 * taken from OrderCmdManager. buffer, serial and lastSerial are touched only under the instance
 * lock.
 */
package cn.solvavan.app.manager;

import cn.solvavan.app.bean.CommandBleDbBean;
import cn.solvavan.app.bean.ControlResult;
import cn.solvavan.app.enmu.MsgSendType;
import cn.solvavan.app.listener.BleParseCallback;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reassembles the box's notify packets into frames (format in OrderCmdFactory), refuses bad ones
 * and reports the replies.
 */
public class BleParseManager {
    private static final BleParseManager instance = new BleParseManager();
    /**
     * Holds bytes not yet consumed as frames; parse appends each notify to it and then rewrites it
     * with the leftover tail.
     */
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final Gson gson = new Gson();
    private int serial;
    /**
     * Serial of the last handled data frame, one value for all frame types. -1 never matches a
     * 0-255 serial, so the first frame after reset is always handled.
     */
    private int lastSerial = -1;

    public static BleParseManager getInstance() {
        return instance;
    }

    /** Serial of the next control frame, 1-255. */
    public synchronized int nextSerial() {
        // Cycles through 1..255 and skips 0: from 254 it gives 255, and from 255 it gives 255 %
        // 255 + 1 = 1.
        serial = serial % 255 + 1;
        return serial;
    }

    /**
     * Drops partial bytes and forgets the last serial, so the next frame is processed even if it
     * repeats an old serial; the outgoing serial counter keeps running.
     */
    public synchronized void reset() {
        buffer.reset();
        lastSerial = -1;
    }

    public synchronized void parse(byte[] data, BleParseCallback callback) {
        buffer.write(data, 0, data.length);
        byte[] bytes = buffer.toByteArray();
        int start = 0;
        while (start < bytes.length) {
            // Bytes before a header are skipped here and are dropped when the buffer is rewritten
            // at the end.
            if ((bytes[start] & 0xFF) != OrderCmdFactory.HEADER) {
                start++;
                continue;
            }
            // A header byte with nothing after it stays in the buffer for the next call, since LEN
            // is not known yet.
            if (bytes.length - start < 2) {
                break;
            }
            // LEN counts the bytes after itself, so a LEN of 4 gives a 6-byte frame with an empty
            // payload.
            int total = (bytes[start + 1] & 0xFF) + 2;
            // Waits for more notify data while a well-sized frame is incomplete, e.g. A5 0D needs
            // 15 bytes and only 8 are on hand. A LEN below 4 cannot form a frame, so it falls
            // through to decode, which rejects it.
            if (total >= 6 && bytes.length - start < total) {
                break;
            }
            Frame frame = decode(Arrays.copyOfRange(bytes, start, Math.min(bytes.length, start + total)));
            // On a bad frame only the header byte is skipped, so a real header inside the rejected
            // bytes is still found.
            if (frame == null) {
                start++;
            } else {
                start += total;
                handle(frame, callback);
            }
        }
        // Keeps the bytes from start on, which is an incomplete frame waiting for its rest, or
        // nothing when the loop ran to the end.
        buffer.reset();
        buffer.write(bytes, start, bytes.length - start);
    }

    /** The frame, or null when its header, length or checksum is wrong. */
    public static Frame decode(byte[] frame) {
        // Example: A5 04 50 01 07 52 passes, as LEN 4 = 6 - 2 and 04^50^01^07 = 52. It yields id
        // 0x5001, serial 7 and an empty payload.
        if (frame.length < 6 || (frame[0] & 0xFF) != OrderCmdFactory.HEADER || (frame[1] & 0xFF) != frame.length - 2
                || OrderCmdFactory.xor(frame, frame.length - 1) != frame[frame.length - 1]) {
            return null;
        }
        return new Frame(((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF), frame[4] & 0xFF,
                Arrays.copyOfRange(frame, 5, frame.length - 1));
    }

    private void handle(Frame frame, BleParseCallback callback) {
        // Box IDs are phone IDs minus BOX_OFFSET, so 0x5101 maps to ID_CONTROL. A 0x5001
        // confirmation gets no reply.
        int id = frame.id + OrderCmdFactory.BOX_OFFSET;
        if (id == OrderCmdFactory.ID_REPLY) {
            callback.onCancelRepeat();
            return;
        }
        MsgSendType type = id == OrderCmdFactory.ID_CONTROL ? MsgSendType.MSG_CONTROL : id == OrderCmdFactory.ID_GPS
                ? MsgSendType.MSG_GPS : id == OrderCmdFactory.ID_STATE ? MsgSendType.MSG_STATE
                : id == OrderCmdFactory.ID_CAR ? MsgSendType.MSG_CAR : null;
        // Expected payload bytes: 9 for GPS (fix, lat, lng), 5 for car (battery, mileage), 2 for
        // control and state. Unknown IDs or other sizes are dropped without a reply.
        int size = type == MsgSendType.MSG_GPS ? 9 : type == MsgSendType.MSG_CAR ? 5 : 2;
        if (type == null || frame.payload.length != size) {
            return;
        }
        // A repeat of the last serial skips parsing and onParseSuccess but still gets a reply
        // below.
        if (frame.serial != lastSerial) {
            lastSerial = frame.serial;
            ByteBuffer payload = ByteBuffer.wrap(frame.payload);
            String controlCmd = "";
            int controlResult = 0;
            Map<String, Object> data = new LinkedHashMap<>();
            long now = System.currentTimeMillis();
            if (type == MsgSendType.MSG_CONTROL) {
                // Gives the control code as two upper-case hex digits (0x0A gives "0A"), the same
                // form createControlCmd parses.
                controlCmd = String.format("%02X", payload.get() & 0xFF);
                controlResult = payload.get() & 0xFF;
            } else if (type == MsgSendType.MSG_GPS) {
                data.put("fix", payload.get() & 0xFF);
                // Signed big-endian microdegrees: 31230000 gives 31.23.
                data.put("lat", payload.getInt() / 1e6);
                data.put("lng", payload.getInt() / 1e6);
            } else if (type == MsgSendType.MSG_STATE) {
                data.put("locked", payload.get() & 0xFF);
                data.put("power", payload.get() & 0xFF);
            } else {
                data.put("battery", payload.get() & 0xFF);
                // Tenths of a km: 12345 gives 1234.5.
                data.put("mileage", payload.getInt() / 10.0);
            }
            CommandBleDbBean comDbBean = new CommandBleDbBean();
            comDbBean.setTime(now);
            comDbBean.setType(type.getType());
            if (type == MsgSendType.MSG_CONTROL) {
                // Reuses the record of the control command that OrderCmdManager is still waiting
                // on, so its earlier fields are kept. Without one, a fresh record is built from
                // this frame's time and the code.
                ControlResult result = OrderCmdManager.getInstance().controlResult();
                result = result != null ? result : new ControlResult(String.valueOf(now), "{\"cmd\":\"" + controlCmd + "\"}");
                result.setCmdEndTime(String.valueOf(now));
                result.setRetValue(String.valueOf(controlResult));
                comDbBean.setData(gson.toJson(result));
            } else {
                comDbBean.setData(gson.toJson(data));
            }
            callback.onParseSuccess(comDbBean, controlCmd, controlResult);
        }
        // Every accepted data frame, new or repeated, asks the caller to answer with the box's
        // serial.
        callback.onNeedReply(frame.serial);
    }

    /**
     * A decoded frame: the box ID before the offset is added, the serial, and the payload without
     * the checksum.
     */
    public static final class Frame {
        public final int id;
        public final int serial;
        public final byte[] payload;

        private Frame(int id, int serial, byte[] payload) {
            this.id = id;
            this.serial = serial;
            this.payload = payload;
        }
    }
}
