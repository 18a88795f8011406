package app.store;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Wrapper class for the RecordStore class of MIDP.
 * 
 */
public class RecordStoreHelper {
    /**
     * Stays null when the open in the constructor fails.
     */
    private RecordStore store=null;
    private String storeName="";
    /**
     * Filled by readRecords and addRecordTracked and never cleared, so each readRecords call
     * appends the ids it reads again.
     */
    private Vector recordIds=new Vector();
   
    /**
     * Opens or creates a new record store using the supplied name 
     * @param name Name of the recordstore to open
     */
    public RecordStoreHelper(String name) {
        storeName=name;
        try {
            // The true flag creates the store when no store of that name exists yet.
            store=RecordStore.openRecordStore(name, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the vector of tracked record IDs
     */
    public Vector getRecordIds() {
        return recordIds;        
    }
    
    /**
     * Reads all records from the recordstore and adds them to the vector
     * @return The Vector containing all stored records as Strings
     */
    public Vector readRecords() {
        int numRead=0;
        // Record ids in a record store start at 1.
        int i=1;
        Vector records=new Vector();
        // read all records from the current cache store into the records vector
        try {
            if (this.store.getNumRecords()==0) {
                return records;
            }
            // Walks ids upward until as many records were read as the store holds. Ids left by
            // deleted records throw a RecordStoreException and are skipped. Example: with ids 1
            // and 3, id 2 is skipped and the loop stops after id 3 with two records read.
            while (numRead<=this.store.getNumRecords()) {
                try {
                    // Bytes are decoded with the platform default encoding.
                    records.addElement(new String(this.store.getRecord(i)));
                    recordIds.addElement(new Integer(i));
                    numRead++;
                    if (numRead==this.store.getNumRecords()) {
                        break;
                    }
                    i++;
                } catch (RecordStoreFullException rsfe) {
                } catch (NullPointerException nullEx) {
                    break;
                } catch (RecordStoreException rse) {
                    // skip record ids that cannot be read
                    i++;
                }
            }
            
        } catch (RecordStoreNotOpenException rsnoe) {
            return records;
        }
        return records;
    }

    
    /**
     * Closes and deletes the store using the name provided to the constructor.
     */
    public void deleteStore() {
        try {
            store.closeRecordStore();
            RecordStore.deleteRecordStore(storeName);        
        } catch (Exception e) {        
        }
    }

    /**
     * Adds the given String to the store
     * @param record String with data
     * @return Id of newly added record
     */
    public int addRecord(String record) {
        try {
            return this.store.addRecord(record.getBytes(),0,record.getBytes().length);
        } catch (Exception e) {
        }
        // -1 reports any failure, since valid ids are never below 1.
        return -1;

    }

    /**
     * Updates the given string in the store
     * @param nr id of the record to update
     * @param data new data for the record
     */
    public void updateRecord(int nr,String data) {
        try {
            this.store.setRecord(nr,data.getBytes(),0,data.getBytes().length);
        } catch (Exception e) {
        }        
    }
    
    /**
     * Add a record and track the id retrieved by the 
     * Recordstore's addRecord method
     */
    public int addRecordTracked(String data) {
        // On failure -1 is returned and nothing is tracked.
        int id=-1;
        try {
            id=this.store.addRecord(data.getBytes(),0,data.getBytes().length);

            recordIds.addElement(new Integer(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;

    }
}
