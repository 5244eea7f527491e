/*
 * Checks the Bluetooth frame protocol in both directions. Frames built by OrderCmdFactory are read
 * back through BleParseManager.decode. Frames fed to the BleParseManager singleton's parse turn
 * into calls on a BleParseCallback. The callback writes each call as one line in events, so a test
 * compares the whole ordered list of what parse reported and then clears it.
 */
package cn.solvavan.app.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.solvavan.app.bean.CommandBleDbBean;
import cn.solvavan.app.bean.OrderCmd;
import cn.solvavan.app.enmu.ControlCmd;
import cn.solvavan.app.listener.BleParseCallback;

import org.junit.Before;
import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FrameProtocolTest {
    private final List<String> events = new ArrayList<>();
    /**
     * A parse success also gets " stored" when the bean's data text holds a "retValue" equal to
     * the result, which shows the result was kept in the record.
     */
    private final BleParseCallback callback = new BleParseCallback() {
        @Override
        public void onNeedReply(int serial) {
            events.add("reply " + serial);
        }

        @Override
        public void onCancelRepeat() {
            events.add("cancel");
        }

        @Override
        public void onParseSuccess(CommandBleDbBean comDbBean, String controlCmd, int controlResult) {
            events.add("type " + comDbBean.getType() + " cmd " + controlCmd + " result " + controlResult
                    + (comDbBean.getData().contains("\"retValue\":\"" + controlResult + "\"") ? " stored" : ""));
        }
    };

    @Before
    public void setUp() {
        // parse keeps state across calls, as the split frames below need, so the singleton is
        // reset before every test.
        BleParseManager.getInstance().reset();
    }

    @Test
    public void controlCommandCarriesKindPasswordSerialAndChecksum() {
        OrderCmd cmd = OrderCmdFactory.getInstance().createControlCmd(ControlCmd.CONTROL_CLOSE_DOOR.getCmd(), "123456", 7);
        BleParseManager.Frame frame = BleParseManager.decode(cmd.getCmd());

        assertNotNull(frame);
        assertEquals(0x6101, frame.id);
        assertEquals(7, frame.serial);
        assertEquals(0x03, frame.payload[0]);
        // Payload bytes 1 to 4 are a big-endian count of seconds. The mask reads them as unsigned,
        // and the 5 s margin allows for the clock moving while the test runs.
        long seconds = ByteBuffer.wrap(frame.payload, 1, 4).getInt() & 0xFFFFFFFFL;
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - seconds) < 5);
        assertEquals("123456", new String(frame.payload, 5, frame.payload.length - 5, StandardCharsets.UTF_8));
        assertNotNull(cmd.getResult());
        // The plain reply to serial 9 must be exactly these six bytes.
        assertArrayEquals(new byte[]{(byte) 0xA5, 4, 0x60, 0x01, 9, 0x6C},
                OrderCmdFactory.getInstance().createNormalReply(9).getCmd());
    }

    @Test
    public void eachReplyCodeReachesTheAppAsItsControlResult() {
        int[] codes = {0, 1, 2, 4, 6, 25, 26, 27, 28, 29, 30, 56};
        for (int i = 0; i < codes.length; i++) {
            byte[] frame = OrderCmdFactory.encode(0x5101, i + 1, new byte[]{0x01, (byte) codes[i]});
            // Each frame arrives in two reads, the first 3 bytes and then the rest, so parse must
            // hold the start until the frame is complete. Serials run from 1, so every frame in
            // the loop is new.
            BleParseManager.getInstance().parse(Arrays.copyOf(frame, 3), callback);
            BleParseManager.getInstance().parse(Arrays.copyOfRange(frame, 3, frame.length), callback);
            assertEquals(Arrays.asList("type 4 cmd 01 result " + codes[i] + " stored", "reply " + (i + 1)), events);
            events.clear();
        }
        // a repeated frame is acknowledged again but not handled twice; the box's receipt stops the repeats
        BleParseManager.getInstance().parse(OrderCmdFactory.encode(0x5101, codes.length, new byte[]{0x01, 0}), callback);
        BleParseManager.getInstance().parse(OrderCmdFactory.encode(0x5001, 3, new byte[0]), callback);
        assertEquals(Arrays.asList("reply " + codes.length, "cancel"), events);
    }

    @Test
    public void badFramesAreRefused() {
        byte[] good = OrderCmdFactory.encode(0x5202, 1, new byte[]{1, 0});
        byte[] badChecksum = good.clone();
        badChecksum[badChecksum.length - 1] ^= 0x55;
        byte[] badHeader = good.clone();
        badHeader[0] = 0x5A;
        byte[] badLength = good.clone();
        badLength[1] = 3;

        assertNull(BleParseManager.decode(badChecksum));
        assertNull(BleParseManager.decode(badHeader));
        assertNull(BleParseManager.decode(badLength));
        for (byte[] bad : Arrays.asList(badChecksum, badHeader, badLength)) {
            BleParseManager.getInstance().parse(bad, callback);
        }
        // Refused frames cause neither a reply nor a parse success. They also leave nothing behind
        // that spoils the good frame parsed next.
        assertTrue(events.isEmpty());
        BleParseManager.getInstance().parse(good, callback);
        // The two spaces are intended: this frame reports an empty control command and result 0.
        assertEquals(Arrays.asList("type 2 cmd  result 0", "reply 1"), events);
    }
}
