/*
 * Wraps one record store held in a static field. Callers open it, read or write, then close it,
 * with a single store open at a time. Integer arrays are saved as one record of big-endian 4-byte
 * values and read back in the same order. Errors are caught and printed rather than thrown.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class RecordStoreHelper {

    public static RecordStore store;

    public static final void openStore(String name, boolean create) {
        try {
            store = RecordStore.openRecordStore(name, create);
        }
        catch(Exception ex) {
            System.out.println("open " + name + " record store error: " + ex.getMessage());
        }
    }

    public static final boolean isEmpty() {
        boolean empty = true;
        try {
            // Also reports empty when store is null or the count fails, because the caught
            // exception leaves the initial true.
            if (store.getNumRecords() < 1)
                empty = true;
            else
                empty = false;
        }
        catch(Exception ex) {}
        return empty;
    }

    public static final void closeStore() {
        try {
            store.closeRecordStore();
            store = null;
        }
        catch (Exception ex) {
            System.out.println("close record store error: " + ex.getMessage());
        }
    }

    private static void writeRecord(int recordId, byte bytes[]) {
        int count = 0;
        try {
            count = store.getNumRecords();
            // Record ids start at 1. On an empty store, saving id 1 sees count 0 and adds a
            // record; later saves see count 1 and overwrite record 1. addRecord takes the store's
            // next id rather than recordId.
            if (recordId > count)
                store.addRecord(bytes, 0, bytes.length);
            else
                store.setRecord(recordId, bytes, 0, bytes.length);
        } catch (Exception ex) {
            System.out.println("add " + recordId + " record error: " + ex.getMessage());
        }
    }

    public static final void saveInts(int recordId, int data[]) {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteOut);
        int j = data.length;
        for (int k = 0; k < j; k++) {
            try {
                dataOut.writeInt(data[k]);
            } catch (Exception ex) {
                System.out.println("write data[" + k + "] int error: " + ex.getMessage());
            }
        }
        writeRecord(recordId, byteOut.toByteArray());
    }

    public static final void loadInts(int recordId, int data[]) {
        byte bytes[];
        // A missing record leaves data untouched. A short record stops filling at the first failed
        // read, and each slot from there on keeps the caller's previous value.
        if ((bytes = readRecord(recordId)) != null) {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
            DataInputStream dataIn = new DataInputStream(byteIn);
            int j = data.length;
            for (int k = 0; k < j; k++)
                try {
                    data[k] = dataIn.readInt();
                } catch (Exception ex) {
                    System.out.println("read data[" + k + "] int error: " + ex.getMessage());
                }
        }
    }

    private static byte[] readRecord(int recordId) {
        byte bytes[] = null;
        try {
            bytes = store.getRecord(recordId);
        } catch (Exception ex) {
            System.out.println("get record byte[] error: " + ex.getMessage());
        }
        return bytes;
    }
}
