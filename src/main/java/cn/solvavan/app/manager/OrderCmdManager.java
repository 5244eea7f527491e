/*
 * Sends commands to the box over the write characteristic given to setWriteCharacteristic and
 * keeps at most one pending command. sendCmd writes a normal reply once. Any other command
 * replaces the pending one, starts a TIMEOUT_MS timer and is written by send, which reschedules
 * itself until MAX_SENDS writes. cancelRepeatSend stops only the resends; onReplyReceived or reset
 * clears the timer and the pending command, whose ControlResult BleParseManager reads through
 * controlResult.
 */
package cn.solvavan.app.manager;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import cn.solvavan.app.bean.ControlResult;
import cn.solvavan.app.bean.OrderCmd;
import cn.solvavan.app.enmu.MsgSendType;
import cn.solvavan.app.listener.ControlCallback;

import com.vise.baseble.ViseBluetooth;

/**
 * Writes command frames to the box's write characteristic. A command is written again every
 * REPEAT_MS until the box confirms it (cancelRepeatSend) or MAX_SENDS writes are done, and
 * reported as timed out when no reply comes within TIMEOUT_MS. A normal reply is written once.
 */
public class OrderCmdManager {
    private static final long REPEAT_MS = 2000;
    private static final int MAX_SENDS = 3;
    private static final long TIMEOUT_MS = 10000;
    private static final OrderCmdManager instance = new OrderCmdManager();

    /**
     * Must be set before sendCmd; while it is null, every send reports
     * onNoBluetoothGattCharacteristic and writes nothing.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    private ControlCallback controlCallback;
    private OrderCmd current;
    /**
     * Counts writes of current. With REPEAT_MS 2000 and MAX_SENDS 3 they happen at about 0, 2 and
     * 4 s, well before the 10 s timeout.
     */
    private int sends;
    private Handler handler;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            send();
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            fail(1);
        }
    };

    public static OrderCmdManager getInstance() {
        return instance;
    }

    public void setWriteCharacteristic(BluetoothGattCharacteristic writeCharacteristic) {
        this.writeCharacteristic = writeCharacteristic;
    }

    public void setControlCallback(ControlCallback controlCallback) {
        this.controlCallback = controlCallback;
    }

    public void sendOrderCmd(OrderCmd cmd) {
        sendCmd(cmd);
    }

    public synchronized void sendCmd(OrderCmd cmd) {
        if (writeCharacteristic == null) {
            if (controlCallback != null) {
                controlCallback.onNoBluetoothGattCharacteristic();
            }
            return;
        }
        if (cmd.isNormalCode()) {
            boolean written = write(cmd);
            if (controlCallback != null) {
                if (written) {
                    controlCallback.onNormalCmdSendEnd();
                } else {
                    // A failed one-shot reply is reported with opType 2 and is not retried.
                    controlCallback.onTimeOut(cmd, 2);
                }
            }
            return;
        }
        // Replacing a pending command cancels its timers without any callback for it.
        reset();
        current = cmd;
        sends = 0;
        handler().postDelayed(timeout, TIMEOUT_MS);
        send();
    }

    public synchronized void cancelRepeatSend() {
        // The timeout stays posted, so the command still fails with opType 1 unless
        // onReplyReceived or reset runs first.
        handler().removeCallbacks(repeat);
    }

    public void onReplyReceived() {
        reset();
    }

    public synchronized void reset() {
        handler().removeCallbacks(repeat);
        handler().removeCallbacks(timeout);
        current = null;
    }

    /** The result record of the control command waiting for its reply, or null. */
    synchronized ControlResult controlResult() {
        // Null for queries, so BleParseManager builds its own record for a control result nobody
        // is waiting on.
        return current != null && current.getType() == MsgSendType.MSG_CONTROL ? current.getResult() : null;
    }

    private synchronized void send() {
        if (current == null) {
            return;
        }
        if (!write(current)) {
            fail(2);
        } else if (++sends < MAX_SENDS) {
            handler().postDelayed(repeat, REPEAT_MS);
        }
    }

    private synchronized void fail(int opType) {
        // current is saved before reset nulls it. The callback runs after reset, so a command sent
        // from inside the callback is not cleared.
        OrderCmd cmd = current;
        reset();
        if (cmd != null && controlCallback != null) {
            controlCallback.onTimeOut(cmd, opType);
        }
    }

    private boolean write(OrderCmd cmd) {
        // The library's boolean result is the only write-success signal used here.
        return ViseBluetooth.getInstance().write(writeCharacteristic, cmd.getCmd());
    }

    private Handler handler() {
        // Created lazily on the main looper, so repeat and timeout run on the main thread whatever
        // thread sent the command.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
