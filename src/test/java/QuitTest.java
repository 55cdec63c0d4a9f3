/*
 * Quits from a running game, then checks both that the MIDlet has gone and that the scene's loop
 * no longer runs.
 */
import static org.junit.Assert.*;

import org.junit.Test;

import org.microemu.MIDletBridge;

public class QuitTest
{
  @Test
  public void quitDestroysTheMidletAndStopsTheGame() throws Exception
  {
    final Guardian guardian = Harness.guardian();
    BattleScene scene = Harness.newGame();
    ((FullGameCanvas) scene.canvas).keyPressed(-6);
    // -6 on the game canvas opens the menu; item 7 followed by 5 then quits.
    assertTrue(Harness.waitFor(() -> Harness.current() == guardian.gameCanvas));
    Harness.select(7);
    Harness.press(53);
    assertTrue(Harness.waitFor(() -> MIDletBridge.getCurrentMIDlet() != guardian));
    // destroyApp stopped the scene's loop: unpaused and steered, the craft no longer moves.
    int x = scene.player.posX;
    scene.paused = false;
    scene.handleKeyPress(-3);
    Thread.sleep(500);
    assertEquals(x, scene.player.posX);
  }
}
