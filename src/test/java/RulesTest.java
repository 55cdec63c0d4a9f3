/*
 * Exercises the rule classes directly, mostly without painting or ticking a scene. HighScores and
 * Settings are reached through static methods, so what one test stores is what the next test
 * reads.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules play rests on: the score table, the stored options, the item lists, the craft's
 * energy and lives, and the name-entry cursor.
 */
public class RulesTest
{
  @BeforeClass
  public static void startHost()
  {
    Harness.guardian();
  }

  @Test
  public void settingsStartWithOptionOneOffAndTheOthersOn()
  {
    assertFalse(Settings.isOptionOne());
    assertTrue(Settings.isSoundOn());
    assertTrue(Settings.isAutoFire());
  }

  @Test
  public void scoresAreKeptInOrderAndAFullTableDropsTheLowest() throws Exception
  {
    HighScores.addScore(100, "ONE");
    HighScores.addScore(80, "TRE");
    HighScores.addScore(90, "TWO");
    // A tie goes above the equal score.
    HighScores.addScore(90, "TIE");
    // Empty slots read AAA with score 0, so the fifth row is still blank.
    String[] names = { "ONE", "TIE", "TWO", "TRE", "AAA" };
    int[] scores = { 100, 90, 90, 80, 0 };
    for (int i = 0; i < names.length; i++) {
      assertEquals(names[i], HighScores.getName(i + 1));
      assertEquals(scores[i], HighScores.getScore(i + 1));
    }
    // Six more scores, from 70 down to 20, fill all ten rows and make 20 the lowest kept.
    for (int score = 70; score >= 20; score -= 10) {
      HighScores.addScore(score, "LOW");
    }
    assertEquals(20, HighScores.getLowestScore());
    // Below every kept score: not stored.
    HighScores.addScore(10, "OUT");
    assertEquals(20, HighScores.getScore(10));
    // 95 goes in at rank 2, below 100, and the last score, 20, drops off, leaving 30 in row 10.
    HighScores.addScore(95, "NEW");
    assertEquals("NEW", HighScores.getName(2));
    assertEquals(30, HighScores.getScore(10));
  }

  @Test
  public void itemListLinksNewestFirstAndRefusesMisuse()
  {
    ItemList list = new ItemList();
    assertNull(list.getFirst());
    ListItem a = new ListItem();
    ListItem b = new ListItem();
    ListItem c = new ListItem();
    // addFirst prepends, so after adding a, b and c the order is c, b, a.
    list.addFirst(a);
    list.addFirst(b);
    list.addFirst(c);
    assertSame(c, list.getFirst());
    assertSame(b, ItemList.getNext(c));
    assertSame(a, ItemList.getNext(b));
    assertNull(ItemList.getNext(a));
    // Unlinking the middle item joins its neighbours; unlinking the head makes the next item
    // first.
    ItemList.unlink(b);
    assertSame(a, ItemList.getNext(c));
    ItemList.unlink(c);
    assertSame(a, list.getFirst());
    // Each misuse throws IllegalArgumentException: adding an item that is already linked, walking
    // on from an unlinked item, or unlinking twice.
    try {
      list.addFirst(a);
      fail("added twice");
    } catch (IllegalArgumentException expected) {
    }
    try {
      ItemList.getNext(b);
      fail("walked from an unlinked item");
    } catch (IllegalArgumentException expected) {
    }
    try {
      ItemList.unlink(b);
      fail("unlinked twice");
    } catch (IllegalArgumentException expected) {
    }
    ItemList.unlink(a);
    assertNull(list.getFirst());
  }

  @Test
  public void craftLosesALifeOnTheTenthHitOrSeventhCrashAndEnergyIsCapped()
  {
    Tower tower = new Tower(null, 2, 0, 0, 176, 208, 1);
    // Each plain hit takes 2 of the 20 energy. Nine hits leave 2, and the tenth costs a life,
    // refills energy to 20 and sets the hit flag.
    for (int hit = 1; hit < 10; hit++) {
      assertFalse(tower.drainEnergy());
    }
    assertEquals(2, tower.energy);
    assertTrue(tower.drainEnergy());
    assertEquals(1, tower.getLives());
    assertEquals(20, tower.energy);
    assertTrue(tower.isHit());
    // A crash takes 3: six crashes leave 2, and the seventh costs the next life.
    for (int crash = 1; crash < 7; crash++) {
      assertFalse(tower.drainEnergyFast());
    }
    assertTrue(tower.drainEnergyFast());
    assertEquals(0, tower.getLives());

    // Type 10 adds 10, but energy is capped at 20, so 15 gives 20, not 25.
    tower.energy = 15;
    tower.applyPowerUp((short) 10);
    assertEquals(20, tower.energy);
    // A craft flying off after a won mission takes no damage.
    tower.destroyed = true;
    assertFalse(tower.drainEnergyFast());
    assertEquals(20, tower.energy);
  }

  @Test
  public void nameEntryCursorMovesOverTheGridAndWrapsThroughClearAndSave()
  {
    GameCanvas2 menu = Harness.menu();
    menu.menuItem = 13;
    menu.nameCursor = 0;
    // Down moves 9 places: -2 and 56, the 8 key, both go 0, 9, 18. Down from 18 lands on 29, and
    // up or left at 0 stays put. Left from 29 goes to 28, then 25 and 24. Right goes back through
    // 25 and 28 to 29 and wraps to 0, and 54 moves right like -4.
    int[] keys = { -1, -3, -2, 56, -2, -3, -3, -3, -4, -4, -4, -4, 54 };
    int[] cursors = { 0, 0, 9, 18, 29, 28, 25, 24, 25, 28, 29, 0, 1 };
    for (int i = 0; i < keys.length; i++) {
      Harness.press(keys[i]);
      assertEquals("after key " + i, cursors[i], menu.nameCursor);
    }
    // R has no letter under it: down goes on to save.
    menu.nameCursor = 17;
    Harness.press(-2);
    assertEquals(29, menu.nameCursor);
  }
}
