import static org.junit.Assert.*;

import org.junit.Test;

/**
 * In a JVM of its own, so the menu is as the start left it.
 */
public class StartTest
{
  @Test
  public void startShowsLogoWhileSplashingThenMenuOnNewGame()
  {
    GameCanvas2 menu = Harness.menu();
    assertFalse(menu.splashing);
    assertSame(menu, Harness.current());
    menu.splashing = true;
    Harness.Screen logo = Harness.paint(menu);
    menu.splashing = false;
    assertEquals(1, logo.count(menu.logoImage));
    assertEquals("", logo.text.toString());

    Harness.Screen screen = Harness.paint(menu);
    assertEquals(1, screen.count(menu.splashImage));
    assertEquals("新游戏|", screen.text.toString());
  }
}
