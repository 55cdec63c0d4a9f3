/*
 * Drives the menu canvas through Harness, which selects an entry, sends key codes and paints to a
 * recorder whose text joins each drawn string with a trailing bar. Each test starts from an entry,
 * presses a key and checks the resulting menuItem and painted text. The panels are numbered 10, 11
 * and 12, and -7 leaves each one for the entry that opened it.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The front end: the menu carousel, auto-fire, and the help, score and about panels.
 */
public class MenuTest
{
  @Test
  public void carouselTurnsBothWaysSkippingSound()
  {
    Harness.select(1);
    // Turning right from item 1 with -4 and 54 taken in turn goes 3, 4, 5, 6, 7 and wraps to 1,
    // never landing on 2; the left walk below is the same path reversed.
    int[] right = { 3, 4, 5, 6, 7, 1 };
    for (int i = 0; i < right.length; i++) {
      Harness.press(i % 2 == 0 ? -4 : 54);
      assertEquals(right[i], Harness.menu().menuItem);
    }
    int[] left = { 7, 6, 5, 4, 3, 1 };
    for (int i = 0; i < left.length; i++) {
      Harness.press(i % 2 == 0 ? -3 : 52);
      assertEquals(left[i], Harness.menu().menuItem);
    }
  }

  @Test
  public void autoFireToggleFlipsTheStoredOptionAndItsLabel()
  {
    Harness.select(3);
    boolean before = Settings.isAutoFire();
    assertTrue(Harness.paint(Harness.menu()).shows(before ? "自动射击(开)" : "自动射击(关)"));
    Harness.press(53);
    assertEquals(!before, Settings.isAutoFire());
    assertTrue(Harness.paint(Harness.menu()).shows(before ? "自动射击(关)" : "自动射击(开)"));
    // A menu made anew, as on the next start, reads the stored value.
    assertEquals(!before, new GameCanvas2(Harness.guardian(), new StringTable(), new Actor()).autoFire);
    // -5 toggles the option just as 53 did, which puts the stored value back for later tests.
    Harness.press(-5);
    assertEquals(before, Settings.isAutoFire());
  }

  @Test
  public void helpOpensItsPanelAndBackReturns()
  {
    Harness.select(4);
    Harness.press(53);
    assertEquals(10, Harness.menu().menuItem);
    assertTrue(Harness.paint(Harness.menu()).shows("帮助|"));
    Harness.press(-7);
    assertEquals(4, Harness.menu().menuItem);
  }

  @Test
  public void highScoresShowTenPaddedRowsAndBackReturns() throws Exception
  {
    HighScores.addScore(42, "JOE");
    Harness.select(5);
    Harness.press(-6);
    assertEquals(11, Harness.menu().menuItem);
    String text = Harness.paint(Harness.menu()).text.toString();
    // Scores are padded to five digits, so 42 shows as 00042, and empty rows read AAA with 00000.
    assertTrue(text, text.startsWith("得分 :|1.|JOE|00042|2.|AAA|00000|"));
    assertTrue(text, text.endsWith("10.|AAA|00000|"));
    Harness.press(-7);
    assertEquals(5, Harness.menu().menuItem);
  }

  @Test
  public void aboutOpensItsPanelAndBackReturns()
  {
    Harness.select(6);
    Harness.press(53);
    assertEquals(12, Harness.menu().menuItem);
    assertTrue(Harness.paint(Harness.menu()).shows("www.publisher.example"));
    Harness.press(-7);
    assertEquals(6, Harness.menu().menuItem);
  }
}
