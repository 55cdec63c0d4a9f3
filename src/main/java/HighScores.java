import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The HighScores class is a convient and consise way for a MIDlet to
 * interface with the RMS.
 */
public final class HighScores
{
  private static RecordStore store = null;
    /**
     * Records 1 to maxEntries hold the table, with the highest score in record 1 and the lowest in
     * record maxEntries.
     */
    private static int maxEntries = 10;


  /**
   * Opens the database.
   *
   * @exception RecordStoreException thrown if there was an error while opening
   *   the store.
   */
  private static void openStore() throws RecordStoreException
  {
    if (store == null)
      store = RecordStore.openRecordStore("HighScores", true);

    // A fresh store is filled with maxEntries records of score 0 and name "AAA". This makes every
    // id from 1 to maxEntries exist before addScore overwrites them with setRecord.
    if (store.getNumRecords() == 0)
    {
      // Populate the database with dummy scores for the purpose of an update
      // that may occur.  The dummy scores will be replace with real ones
      // later when actualy scores are added to the table.
      ByteArrayOutputStream baos;
      DataOutputStream dos;
      byte[] data = null;
      try
      {
        baos = new ByteArrayOutputStream();
        dos = new DataOutputStream(baos);

        dos.writeInt(0);
        dos.writeUTF("AAA");
        data = baos.toByteArray();
        dos.close();
      }
      catch (IOException e)
      {
        // Encoding failures surface as RecordStoreException, so callers handle a single exception
        // type.
        throw new RecordStoreException();
      }

        for (int x = 0; x < HighScores.maxEntries; x++)
        store.addRecord(data, 0, data.length);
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
   * Returns a score from a particular record.
   *
   * @param id The record to get the score from.
   * @return The score for a particular 
   */
  public static int getScore(int id) throws RecordStoreException
  {
      // Ids are 1-based record ids. A read or decode failure returns 0.
      if (id > maxEntries)
      throw new IllegalArgumentException("HighScores.GetScore - invalid id: " + id);

    int score = 0;

    openStore();

    try
    {
      byte[] data = store.getRecord(id);

      if (data != null)
      {
        try
        {
          ByteArrayInputStream bais = new ByteArrayInputStream(data);
          DataInputStream ids = new DataInputStream(bais);
          score = ids.readInt();
          ids.close();
        }
        catch (IOException e)
        {
          // Do nothing
        }
      }
    }
    catch (RecordStoreException rse)
    {
      // Do nothing
    }

    closeStore();
    return score;
  }


  /**
   * Returns a name from a particular record.
   *
   * @param id The record to get the score from.
   * @return The name for a particular 
   */
  public static String getName(int id) throws RecordStoreException
  {
      if (id > maxEntries)
      throw new IllegalArgumentException("HighScores.GetName - invalid id: " + id);

    // "bad" is returned when the record cannot be read or decoded.
    String thename = "bad";

    openStore();

    try
    {
      byte[] data = store.getRecord(id);

      if (data != null)
      {
        try
        {
          ByteArrayInputStream bais = new ByteArrayInputStream(data);
          DataInputStream ids = new DataInputStream(bais);
          ids.readInt();
          thename = ids.readUTF();
          ids.close();
        }
        catch (IOException e)
        {
          // Do nothing
        }
      }
    }
    catch (RecordStoreException rse)
    {
      // Do nothing
    }

    closeStore();
    return thename;
  }


  /**
   * Returns the lowest score in the list.
   *
   * @return the lowest score in the list
   */
  public static int getLowestScore() throws RecordStoreException
  {
    int score = 0;

    openStore();

    try
    {
      // The last record holds the lowest score kept. A new score enters the table when it is at
      // least this value.
      byte[] data = store.getRecord(HighScores.maxEntries);

      if (data != null)
      {
        try
        {
          ByteArrayInputStream bais = new ByteArrayInputStream(data);
          DataInputStream ids = new DataInputStream(bais);
          score = ids.readInt();
          ids.close();
        }
        catch (IOException e)
        {
          // Do nothing
        }
      }
    }
    catch (RecordStoreException rse)
    {
      // Do nothing
    }

    closeStore();
    return score;
  }


  /**
   * Adds a score in the correct position to the top scores.
   *
   * @param score The score to add to the list 
   * @param name The name stored with the score
   * @exception RecordStoreException thrown is there is a record store problem.
   */
  public static void addScore(int score, String name) throws RecordStoreException
  {
    openStore();

    int insID = 0;
    try
    {
        // Finds insID, the count of leading records with a higher score. The scan stops at the
        // first score not above the new one, so ties place the new score above the equal ones.
        // With 100, 90, 80 on top, a score of 85 gives insID 2 and lands in record 3.
        for (int count = 1; count < HighScores.maxEntries + 1; count++)
      {
        byte[] data = store.getRecord(count);
        if (data != null)
        {
          try
          {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream ids = new DataInputStream(bais);
            int thescore = ids.readInt();
            ids.close();
            if (thescore > score)
              insID = count;
            else
                count = HighScores.maxEntries;
          }
          catch (IOException e)
          {
            // Do nothing
          }
        }
      }

        // Shifts records down one place, bottom first, so each record is copied before it is
        // overwritten. The old last record is dropped.
        for (int c2 = HighScores.maxEntries; c2 > insID + 1; c2--)
      {
        byte[] data = store.getRecord(c2 - 1);
        store.setRecord(c2, data, 0, data.length);
      }

      try
      {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        dos.writeInt(score);
        dos.writeUTF(name);
        byte[] data = baos.toByteArray();
        dos.close();
        // When all maxEntries scores are higher, insID equals maxEntries and this targets a record
        // id that does not exist. The exception is swallowed and the score is not stored.
        store.setRecord(insID + 1, data, 0, data.length);
      }
      catch (Exception e)
      {
        // Do nothing
      }
    }
    catch (RecordStoreException e)
    {
      // Do nothing
    }

    closeStore();
  }

    public static int getMaxEntries()
    {
        return HighScores.maxEntries;
    }
}
