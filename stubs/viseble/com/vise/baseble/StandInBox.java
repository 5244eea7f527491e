/*
 * Part of the ViseBle stand-in: the car's Bluetooth box itself. Its settings are Java system
 * properties: standin.ble.idc (box number, advertised as the device name and in the scan record),
 * standin.ble.pwd (the password it accepts) and optionally standin.ble.position ("lat,lng", its
 * GPS fix), read when it answers. It keeps the doors and power state and answers frames in the app's
 * format (cn.solvavan.app.manager.OrderCmdFactory).
 */
package com.vise.baseble;

import cn.solvavan.app.enmu.ControlCmd;
import cn.solvavan.app.manager.BleParseManager;
import cn.solvavan.app.manager.OrderCmdFactory;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class StandInBox {
    static final String ADDRESS = "0A:0B:0C:0D:0E:0F";
    static final UUID WRITE_SERVICE = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    /** Largest phone/box clock difference the box accepts, in seconds. */
    private static final long CLOCK_SLACK = 300;

    final String idc;
    private boolean locked = true;
    private boolean power;
    /** The stand-in car does not drive: full battery, no mileage. */
    private static final int BATTERY = 100;
    private static final int MILEAGE = 0;
    private int serial;

    StandInBox(String idc) {
        this.idc = idc;
    }

    byte[] scanRecord() {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        byte[] name = idc.getBytes(StandardCharsets.UTF_8);
        record.write(name.length + 1);
        record.write(0x09);
        record.write(name, 0, name.length);
        if (idc.matches("[0-9a-fA-F]+")) {
            String hex = idc.length() % 2 == 0 ? idc : "0" + idc;
            record.write(hex.length() / 2 + 3);
            record.write(0xFF);
            record.write(0xFF);
            record.write(0xFF);
            for (int i = 0; i < hex.length(); i += 2) {
                record.write(Integer.parseInt(hex.substring(i, i + 2), 16));
            }
        }
        return record.toByteArray();
    }

    /** The frames the box sends back for one written frame. */
    List<byte[]> answer(byte[] data) {
        List<byte[]> out = new ArrayList<>();
        BleParseManager.Frame frame = BleParseManager.decode(data);
        if (frame == null || frame.id == OrderCmdFactory.ID_REPLY) {
            return out;
        }
        ByteBuffer payload;
        if (frame.id == OrderCmdFactory.ID_CONTROL && frame.payload.length > 0) {
            payload = ByteBuffer.allocate(2).put(frame.payload[0]).put((byte) control(frame.payload));
        } else if (frame.id == OrderCmdFactory.ID_GPS) {
            String position = System.getProperty("standin.ble.position");
            String[] latLng = position == null ? null : position.split(",");
            payload = ByteBuffer.allocate(9).put((byte) (latLng == null ? 0 : 1))
                    .putInt(latLng == null ? 0 : (int) Math.round(Double.parseDouble(latLng[0].trim()) * 1e6))
                    .putInt(latLng == null ? 0 : (int) Math.round(Double.parseDouble(latLng[1].trim()) * 1e6));
        } else if (frame.id == OrderCmdFactory.ID_STATE) {
            payload = ByteBuffer.allocate(2).put((byte) (locked ? 1 : 0)).put((byte) (power ? 1 : 0));
        } else if (frame.id == OrderCmdFactory.ID_CAR) {
            payload = ByteBuffer.allocate(5).put((byte) BATTERY).putInt(MILEAGE);
        } else {
            return out;
        }
        int id = frame.id - OrderCmdFactory.BOX_OFFSET;
        out.add(OrderCmdFactory.encode(OrderCmdFactory.ID_REPLY - OrderCmdFactory.BOX_OFFSET, frame.serial, new byte[0]));
        serial = serial % 255 + 1;
        out.add(OrderCmdFactory.encode(id, serial, payload.array()));
        return out;
    }

    private int control(byte[] payload) {
        if (payload.length < 5 || !new String(payload, 5, payload.length - 5, StandardCharsets.UTF_8).equals(System.getProperty("standin.ble.pwd"))) {
            return 6;
        }
        long time = ByteBuffer.wrap(payload, 1, 4).getInt() & 0xFFFFFFFFL;
        if (Math.abs(time - System.currentTimeMillis() / 1000) > CLOCK_SLACK) {
            return 4;
        }
        String code = String.format("%02X", payload[0] & 0xFF);
        if (ControlCmd.CONTROL_OPEN_DOOR_POWER.getCmd().equals(code)) {
            locked = false;
            power = true;
        } else if (ControlCmd.CONTROL_CLOSE_DOOR_OUTAGE.getCmd().equals(code)) {
            locked = true;
            power = false;
        } else if (ControlCmd.CONTROL_CLOSE_DOOR.getCmd().equals(code)) {
            locked = true;
        } else if (ControlCmd.CONTROL_OPEN_DOOR.getCmd().equals(code)) {
            locked = false;
        } else if (!ControlCmd.CONTROL_REMOTE_LOOK_FOR_CAR.getCmd().equals(code)) {
            return 2;
        }
        return 0;
    }
}
