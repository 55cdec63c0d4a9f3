import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;

import org.microemu.MIDletBridge;

public class QuitTest
{
  @Test
  public void quitDestroysTheMidletAndStopsTheGame() throws Exception
  {
    Guardian guardian = Harness.guardian();
    BattleScene scene = Harness.newGame();
    ((e) scene.canvas).keyPressed(-6);
    Harness.select(7);
    // Pressed on the event thread, as the phone delivers keys: after quit nothing else serves a
    // repaint.
    Display.getDisplay(guardian).callSerially(new Runnable() {
      public void run()
      {
        Harness.press(53);
      }
    });
    assertTrue(Harness.waitFor(() -> MIDletBridge.getCurrentMIDlet() != guardian));
    // destroyApp stopped the scene's loop: unpaused and steered, the craft no longer moves.
    int x = scene.player.posX;
    scene.paused = false;
    scene.handleKeyPress(-3);
    Thread.sleep(500);
    assertEquals(x, scene.player.posX);
  }
}
