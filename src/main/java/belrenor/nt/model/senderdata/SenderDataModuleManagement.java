/*
 * Sends raw byte payloads for the sender-data module through the shared management object, tagged
 * with this module's id. It subscribes to no message types and ignores incoming ones, and a
 * stop-local-cast command is just the four bytes S, T, O, P sent as the whole payload.
 */
package belrenor.nt.model.senderdata;

import java.nio.ByteBuffer;

import belrenor.nt.module.AbsByteModule;
import belrenor.nt.module.ModuleHelper;

public class SenderDataModuleManagement extends AbsByteModule {

    public int modelId() {
        return ModuleHelper.MODEL_SENDER_DATA;
    }

    @Override
    public void subscribeModels() {

    }

    public void sendData(byte[] data) {
        getManagement().sendNormal(modelId(), data);
    }

    public void sendStopLocalCast() {
        byte[] data = new byte[4];
        fillHead(data, 'S', 'T', 'O', 'P');
        sendData(data);
    }

    /**
     * Writes the four chars into the first four bytes, keeping each char's low 8 bits. It returns
     * false and leaves the array untouched when it is shorter than 4.
     */
    private boolean fillHead(byte[] arr, char c1, char c2, char c3, char c4) {
        if (arr.length < 4) {
            return false;
        }
        arr[0] = (byte) c1;
        arr[1] = (byte) c2;
        arr[2] = (byte) c3;
        arr[3] = (byte) c4;
        return true;
    }

    @Override
    public void invoke(int msgtype, ByteBuffer bytes) {

    }
}
