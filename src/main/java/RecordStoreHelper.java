import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class RecordStoreHelper {

    public static RecordStore store;

    public static final void openStore(String s, boolean flag) {
        try {
            store = RecordStore.openRecordStore(s, flag);
        }
        catch(Exception ex) {
            System.out.println((new StringBuffer()).append("open ").append(s).append(" record store error: ").append(ex.getMessage()).toString());
        }
    }

    public static final boolean isEmpty() {
        boolean flag = true;
        try {
            if (store.getNumRecords() < 1)
                flag = true;
            else
                flag = false;
        }
        catch(Exception ex) {}
        return flag;
    }

    public static final void closeStore() {
        try {
            store.closeRecordStore();
            store = null;
        }
        catch (Exception ex) {
            System.out.println((new StringBuffer()).append("close record store error: ")
                    .append(ex.getMessage()).toString());
        }
    }

    private static void writeRecord(int i, byte bytes[]) {
        int j = 0;
        try {
            j = store.getNumRecords();
            if (i > j)
                store.addRecord(bytes, 0, bytes.length);
            else
                store.setRecord(i, bytes, 0, bytes.length);
        } catch (Exception ex) {
            System.out.println((new StringBuffer())
                    .append("add ").append(i).append(" record error: ")
                    .append(ex.getMessage()).toString());
        }
    }

    public static final void saveInts(int i, int data[]) {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteOut);
        int j = data.length;
        for (int k = 0; k < j; k++) {
            try {
                dataOut.writeInt(data[k]);
            } catch (Exception ex) {
                System.out.println((new StringBuffer())
                        .append("write data[").append(k).append("] int error: ")
                        .append(ex.getMessage()).toString());
            }
        }
        writeRecord(i, byteOut.toByteArray());
    }

    public static final void loadInts(int i, int listenHighscore[]) {
        byte bytes[];
        if ((bytes = readRecord(i)) != null) {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
            DataInputStream dataIn = new DataInputStream(byteIn);
            int j = listenHighscore.length;
            for (int k = 0; k < j; k++)
                try {
                    listenHighscore[k] = dataIn.readInt();
                } catch (Exception ex) {
                    System.out.println((new StringBuffer())
                            .append("read data[").append(k).append("] int error: ")
                            .append(ex.getMessage()).toString());
                }
        }
    }

    private static byte[] readRecord(int i) {
        byte bytes[] = null;
        try {
            bytes = store.getRecord(i);
        } catch (Exception ex) {
            System.out.println((new StringBuffer())
                    .append("get record byte[] error: ")
                    .append(ex.getMessage()).toString());
        }
        return bytes;
    }
}
