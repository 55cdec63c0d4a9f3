import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test JVM as the host does, and drives it as a player would.
 */
final class Harness
{
  private static Guardian guardian = null;

  static synchronized Guardian guardian()
  {
    if (guardian == null) {
      Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Guardian" });
      guardian = (Guardian) MIDletBridge.getCurrentMIDlet();
    }
    return guardian;
  }

  static Displayable current()
  {
    return Display.getDisplay(guardian()).getCurrent();
  }

  static GameCanvas2 menu()
  {
    return guardian().gameCanvas;
  }

  /** Presses a key on the menu from the event thread, as the phone delivers keys. */
  static void press(final int keyCode)
  {
    onEventThread(new Runnable() {
      public void run()
      {
        menu().keyPressed(keyCode);
      }
    });
  }

  /** Runs the action on MicroEmulator's event thread and waits for it to finish. */
  static void onEventThread(final Runnable action)
  {
    final boolean[] done = { false };
    Display.getDisplay(guardian()).callSerially(new Runnable() {
      public void run()
      {
        try {
          action.run();
        } finally {
          synchronized (done) {
            done[0] = true;
            done.notifyAll();
          }
        }
      }
    });
    synchronized (done) {
      while (!done[0]) {
        try {
          done.wait();
        } catch (InterruptedException ignored) {
        }
      }
    }
  }

  /** Leaves an open panel, then turns the carousel right until it reaches the item. */
  static void select(int menuItem)
  {
    if (menu().menuItem > menu().menuLimit) {
      press(-7);
    }
    while (menu().menuItem != menuItem) {
      press(-4);
    }
  }

  /** Starts a new game from the menu and returns the scene Guardian keeps to itself. */
  static BattleScene newGame()
  {
    // A game on screen is left for the menu first, as a player would with the left soft key.
    if (current() instanceof FullGameCanvas) {
      ((FullGameCanvas) current()).keyPressed(-6);
    }
    select(1);
    press(53);
    final BattleScene scene;
    try {
      java.lang.reflect.Field field = Guardian.class.getDeclaredField("game");
      field.setAccessible(true);
      scene = (BattleScene) field.get(guardian());
    } catch (Exception ex) {
      throw new IllegalStateException(ex.toString());
    }
    waitFor(() -> current() == scene.canvas);
    return scene;
  }

  /** A new game whose loop is stopped, so the test steps it with tick(). */
  static BattleScene steppedGame()
  {
    BattleScene scene = newGame();
    scene.stop();
    return scene;
  }

  /** A stepped game with a quiet sky: no drone or invader comes in while time is frozen. */
  static BattleScene quietGame()
  {
    BattleScene scene = steppedGame();
    scene.timeFrozen = true;
    scene.autoFire = false;
    return scene;
  }

  static void ticks(BattleScene scene, int count)
  {
    for (int i = 0; i < count; i++) {
      scene.tick();
    }
  }

  /**
   * Paints on the event thread, where MicroEmulator paints too, so the two never overlap (the score
   * table opens and closes one shared record store).
   */
  static Screen paint(final Canvas canvas)
  {
    final Screen screen = new Screen();
    onEventThread(new Runnable() {
      public void run()
      {
        if (canvas instanceof GameCanvas2) {
          ((GameCanvas2) canvas).paint(screen);
        } else if (canvas instanceof FullGameCanvas) {
          ((FullGameCanvas) canvas).paint(screen);
        } else {
          ((GameCanvas3) canvas).paint(screen);
        }
      }
    });
    return screen;
  }

  static Screen paint(BattleScene scene)
  {
    Screen screen = new Screen();
    scene.paint(screen);
    return screen;
  }

  /** How far the one enemy bullet in the air moves sideways in a tick. */
  static int sidewaysStep(BattleScene scene)
  {
    int x = paint(scene).xOf(scene.bulletImage);
    scene.tick();
    return paint(scene).xOf(scene.bulletImage) - x;
  }

  /** Waits up to five seconds for the condition that check() tests. */
  static boolean waitFor(Condition condition)
  {
    for (int i = 0; i < 100; i++) {
      if (condition.check()) {
        return true;
      }
      sleep(50);
    }
    return false;
  }

  static void sleep(long millis)
  {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException ignored) {
    }
  }

  interface Condition
  {
    boolean check();
  }

  /**
   * Records what is painted: the strings, and each image drawn.
   */
  static final class Screen extends Graphics
  {
    final StringBuffer text = new StringBuffer();
    final Vector images = new Vector();
    final Vector xs = new Vector();

    public void drawString(String s, int x, int y, int anchor)
    {
      text.append(s).append('|');
    }

    public void drawSubstring(String s, int offset, int length, int x, int y, int anchor)
    {
      drawString(s.substring(offset, offset + length), x, y, anchor);
    }

    public void drawImage(Image image, int x, int y, int anchor)
    {
      images.addElement(image);
      xs.addElement(Integer.valueOf(x));
    }

    int xOf(Image image)
    {
      return ((Integer) xs.elementAt(images.indexOf(image))).intValue();
    }

    int count(Image image)
    {
      int n = 0;
      for (int i = 0; i < images.size(); i++) {
        if (images.elementAt(i) == image) {
          n++;
        }
      }
      return n;
    }

    boolean shows(String s)
    {
      return text.toString().indexOf(s) >= 0;
    }

    public void setColor(int rgb)
    {
    }

    public void setFont(Font font)
    {
    }

    public void setClip(int x, int y, int width, int height)
    {
    }

    public void fillRect(int x, int y, int width, int height)
    {
    }

    public void drawRect(int x, int y, int width, int height)
    {
    }
  }
}
