/*
 * Runs RecordStoreHelper against one emulator store named "test": ids count up from 1,
 * getRecordIds lists only the tracked adds, a record deleted straight through RecordStore drops
 * out of readRecords, updateRecord replaces in place and deleteStore removes the store.
 */
package app.store;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import melnenix.Emulator;

public class RecordStoreHelperTest {

    @Test
    public void addReadUpdateAndDeleteStore() throws Exception {
        Emulator.start();
        RecordStoreHelper helper = new RecordStoreHelper("test");
        assertEquals(1, helper.addRecord("ă"));
        assertEquals(2, helper.addRecordTracked("b"));
        assertEquals(3, helper.addRecordTracked("ơ"));
        // Id 1 is absent because addRecord does not track it.
        assertEquals(Arrays.asList(new Integer(2), new Integer(3)), helper.getRecordIds());

        RecordStore store = RecordStore.openRecordStore("test", false);
        store.deleteRecord(2);
        store.closeRecordStore();
        // The emulator's file record stores read the deletion on the next open.
        helper = new RecordStoreHelper("test");
        // Order holds; deleted id 2 is skipped.
        assertEquals(new Vector(Arrays.asList("ă", "ơ")), helper.readRecords());

        helper.updateRecord(3, "đ");
        assertEquals(new Vector(Arrays.asList("ă", "đ")), helper.readRecords());

        helper.deleteStore();
        assertFalse(Arrays.asList(RecordStore.listRecordStores()).contains("test"));
    }
}
