import javax.microedition.rms.RecordStore;

/**
 * String records in record stores, stored as UTF-8.
 */
public class RS
{
    // Deletes the store n if it exists.
    public static void delete(String n)
    {
        try { RecordStore.deleteRecordStore(n); }
        catch (Exception e) {}
    }

    // Opens the store n, creating it when missing.
    public static RecordStore open(String n) throws Exception
    {
        return RecordStore.openRecordStore(n, true);
    }

    // Adds s as a new record.
    public static void add(RecordStore rs, String s) throws Exception
    {
        byte b[] = s.getBytes("UTF-8");
        rs.addRecord(b, 0, b.length);
    }

    public static void close(RecordStore rs) throws Exception
    {
        rs.closeRecordStore();
    }

    // The number of records.
    public static int count(RecordStore rs) throws Exception
    {
        return rs.getNumRecords();
    }

    // Record id as a string.
    public static String get(RecordStore rs, int id) throws Exception
    {
        return new String(rs.getRecord(id), "UTF-8");
    }
}
