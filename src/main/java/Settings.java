import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * This settings class handles storing user settings.  
 */
public final class Settings
{
  /**
   * This value is the flag of a true id (in an option's record)
   */
  private static final byte[] FLAG_BYTES = new byte[] { 'T', 'F' };
    
  /**
   * The Settings database.
   */
  private static RecordStore store = null;


  /**
   * Constructor made private to prevent from being instantiated.
   */
  private Settings()
  {
    // Do nothing
  }


  /**
   * Opens the database.
   *
   * @exception RecordStoreException thrown if there was an error while opening
   *   the store.
   */
  private static void openStore() throws RecordStoreException
  {
    if (store == null)
      store = RecordStore.openRecordStore("Settings", true);

    // A new store gets three one-byte records, ids 1 to 3 in insertion order. Option one starts as
    // 'F' (false), and options two (sound) and three (auto-fire) start as 'T' (true).
    if (store.getNumRecords() == 0)
    {
      // Default id list
      store.addRecord(FLAG_BYTES, 1, 1);
      store.addRecord(FLAG_BYTES, 0, 1);
      store.addRecord(FLAG_BYTES, 0, 1);
    }
  }


  /**
   * Closes the database.
   *
   * @exception RecordStoreException throown if there was an error while closing.
   */
  private static void closeStore() throws RecordStoreException
  {
    if (store != null)
    {
      store.closeRecordStore();
      store = null;
    }
  }

  /**
   * Any store failure reads as false, even for options whose default is true.
   */
  public static boolean isOptionOne()
  {
    boolean answer = false;
    try
    {
      answer = Settings.readOption(1);
    }
    catch (Exception e)
    {
      answer = false;
    }
    return answer;
  }

  public static boolean isAutoFire()
  {
    boolean answer = false;
    try
    {
      answer = Settings.readOption(3);
    }
    catch (Exception e)
    {
      answer = false;
    }
    return answer;
  }
  
  public static boolean isSoundOn()
  {
    boolean answer = false;
    try
    {
      answer = Settings.readOption(2);
    }
    catch (Exception e)
    {
      answer = false;
    }
    return answer;
  }

  /**
   * Failures are ignored, so the caller is not told of a lost write.
   */
  public static void setAutoFire(boolean value)
  {
    try
    {
      Settings.writeOption(3, value);
    }
    catch (Exception e)
    {
    }
  }
  
  public static void setSoundOn(boolean value)
  {
    try
    {
      Settings.writeOption(2, value);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Sets the value of the specified setting record to true (false).
   */
  private static void writeOption(int id, boolean value) throws RecordStoreException
  {
    // The store is opened and closed on every call, so no handle is held between calls.
    openStore();

    if (id != 1 && id != 2 && id != 3)
      throw new IllegalArgumentException("Settings.set - invalid id: " + id);

    // True stores 'T' (offset 0) and false stores 'F' (offset 1), always as a single byte.
    if (value)
      Settings.store.setRecord(id, Settings.FLAG_BYTES, 0, 1);
    else
      Settings.store.setRecord(id, Settings.FLAG_BYTES, 1, 1);

    closeStore();
  }


  /**
   * Returns the value of the specified setting record, true (false).
   */
  private static boolean readOption(int id) throws RecordStoreException
  {
    openStore();

    boolean value = false;
    
    if (id != 1 && id != 2 && id != 3)
    {
      closeStore();
      throw new IllegalArgumentException("Settings.get - invalid id: " + id);
    }

    byte[] data = Settings.store.getRecord(id);
    // Only a one-byte record equal to 'T' reads as true; any other content reads as false.
    if (data != null && data.length == 1)
      value = (data[0] == FLAG_BYTES[0]);

    closeStore();

    return value;
  }
}
