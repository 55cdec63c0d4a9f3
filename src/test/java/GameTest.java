/*
 * Drives whole games through Harness, as a player would. The first test and the pause and
 * game-over tests leave the scene's own thread running and wait for results. The others stop that
 * thread and step tick() by hand, so positions, hits and energy can be checked exactly. Keys go to
 * FullGameCanvas as raw codes: -3 and -2 are left and down, 54, 50 and 53 are the 6, 2 and 5 keys.
 * What the screen shows is read from Harness.Screen, which records each string drawn, followed by
 * '|', and each image drawn.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * The game from the menu: starting, flying and firing, drones, damage, pause and game over.
 */
public class GameTest
{
  @Test
  public void newGameShowsLoadingThenPlaysOnTheFullCanvas()
  {
    GameCanvas2 menu = Harness.menu();
    menu.showingMessage = true;
    assertTrue(Harness.paint(menu).shows("载入中..."));
    menu.showingMessage = false;

    final BattleScene scene = Harness.newGame();
    assertTrue(Harness.current() instanceof FullGameCanvas);
    assertSame(scene.canvas, Harness.current());
    assertFalse(menu.showingMessage);
    // paint draws the lives text with the count and then the score, so a fresh game records "…3|"
    // followed by "0|".
    assertTrue(Harness.paint(scene.canvas).shows("生命 3|0|"));
    // The loop runs: drones start to appear.
    assertTrue(Harness.waitFor(() -> scene.nextLevelDelay < 20));
  }

  @Test
  public void craftFliesWithinTheScreenAndFires()
  {
    BattleScene scene = Harness.quietGame();
    FullGameCanvas canvas = (FullGameCanvas) scene.canvas;
    Tower player = scene.player;
    canvas.keyPressed(-3);
    // Forty ticks of left are more than the craft needs to reach the edge, so posX stops clamped
    // at 0.
    Harness.ticks(scene, 40);
    canvas.keyReleased(-3);
    assertEquals(0, player.posX);
    canvas.keyPressed(54);
    Harness.ticks(scene, 60);
    canvas.keyReleased(54);
    assertEquals(scene.screenWidth, player.posX + player.width);
    int bottom = player.posY;
    canvas.keyPressed(50);
    Harness.ticks(scene, 5);
    canvas.keyReleased(50);
    // Five ticks of up move the craft 20 px, 4 px a tick.
    assertEquals(bottom - 20, player.posY);
    canvas.keyPressed(-2);
    // Ten ticks down would cover 40 px, but the craft is only 20 px above the bottom, so it stops
    // clamped where it started.
    Harness.ticks(scene, 10);
    canvas.keyReleased(-2);
    assertEquals(bottom, player.posY);

    assertEquals(0, Harness.paint(scene).count(scene.bullet2Image));
    canvas.keyPressed(53);
    Harness.ticks(scene, 10);
    canvas.keyReleased(53);
    assertTrue(Harness.paint(scene).count(scene.bullet2Image) > 0);
    // After 40 more ticks every bullet has flown off, and unlinkDead has removed it, so none is
    // painted.
    Harness.ticks(scene, 40);
    assertEquals(0, Harness.paint(scene).count(scene.bullet2Image));
    // Auto-fire fires with no key held.
    scene.autoFire = true;
    Harness.ticks(scene, 10);
    assertTrue(Harness.paint(scene).count(scene.bullet2Image) > 0);
  }

  @Test
  public void dronesAppearFlyShootAndAreShotDownForPoints()
  {
    BattleScene scene = Harness.steppedGame();
    scene.autoFire = false;
    // Mission 1 starts with nextLevelDelay at 10 + 1 * 10 = 20, and each drone appearance takes
    // one. A value below 20 therefore shows that at least one drone came in.
    Harness.ticks(scene, 100);
    assertTrue(scene.nextLevelDelay < 20);

    scene.timeFrozen = true;
    Drone drone = (Drone) scene.units.elementAt(0);
    // Types 1, 3 and 4 carry a firing timer.
    while (drone.timer <= 0) {
      // Reroll until the type has a firing timer.
      drone.chooseType();
    }
    drone.cooldown = 0;
    drone.x = 10;
    drone.y = 20;
    int shots = 0;
    // Stops at the first tick that paints a drone bullet, giving up after 60 ticks.
    for (int i = 0; i < 60 && shots == 0; i++) {
      scene.tick();
      shots = Harness.paint(scene).count(scene.bulletImage);
    }
    assertTrue(shots > 0);
    assertTrue(drone.y > 20);

    scene.autoFire = true;
    int score = scene.score;
    drone.cooldown = 0;
    // Each tick re-centres the drone above the craft, so the auto-fired bullets meet it. The loop
    // ends once the drone is shot down and waits, or after 300 ticks.
    for (int i = 0; i < 300 && !drone.isWaiting(); i++) {
      drone.x = scene.player.posX + scene.player.width / 2 - drone.width / 2;
      drone.y = 40;
      scene.tick();
    }
    // Shot down: it waits to come again, and its points are scored as it explodes.
    assertTrue(drone.isWaiting());
    // hitEnemies reads the points before tryDefeat respawns the drone, so the score rises by the
    // old type's value.
    assertTrue(scene.score > score);
    assertTrue(Harness.paint(scene).count(scene.explosion2Image) > 0);

    // Aimed shots fly straight down at a craft below the drone's centre: on the timer, and from a
    // hovering chopper.
    scene = Harness.quietGame();
    drone = aboveTheCraft(scene, (Drone) scene.units.elementAt(0), 40);
    drone.timer = 0;
    scene.tick();
    // Zero sideways movement means the bullet falls straight down.
    assertEquals(0, Harness.sidewaysStep(scene));
    scene = Harness.quietGame();
    scene.missionIndex = 2;
    drone = (Drone) scene.units.elementAt(0);
    // The chopper is recognised by its width matching chopper3Image.
    while (drone.width != scene.chopper3Image.getWidth()) {
      drone.chooseType();
    }
    scene.player.posY = 150;
    aboveTheCraft(scene, drone, 50);
    for (int i = 0; i < 20 && Harness.paint(scene).count(scene.bulletImage) == 0; i++) {
      scene.tick();
    }
    assertEquals(0, Harness.sidewaysStep(scene));
  }

  /** Brings the drone on screen, centred above the craft. */
  private static Drone aboveTheCraft(BattleScene scene, Drone drone, int height)
  {
    Tower player = scene.player;
    drone.cooldown = 0;
    // Centre over the craft. For example, with posX 100, a craft 30 wide and a drone 20 wide, x is
    // 100 + 15 - 10 = 105.
    drone.x = player.posX + player.width / 2 - drone.width / 2;
    drone.y = player.posY - height;
    return drone;
  }

  @Test
  public void hitsDrainEnergyUntilALifeIsLostThenTheCraftBlinks()
  {
    BattleScene scene = Harness.quietGame();
    Tower player = scene.player;
    for (int hit = 1; hit <= 10; hit++) {
      // Energy starts at 20 and each bullet takes 2. Hit 1 sees 20, and the tenth bullet drains
      // the last 2, which costs a life and refills the energy to 20.
      assertEquals(22 - 2 * hit, player.energy);
      scene.addEnemyBullet(new Sprite2(scene, player.posX + 10, player.posY - 6, 0, scene.screenWidth, 0, scene.screenHeight, 0, 4, (short) 1));
      scene.tick();
    }
    assertEquals(2, player.getLives());
    assertEquals(20, player.energy);
    assertTrue(Harness.paint(scene).shows("生命 2|"));
    // While respawning the craft is immune to bullets.
    assertTrue(player.isHit());
    scene.addEnemyBullet(new Sprite2(scene, player.posX + 10, player.posY - 6, 0, scene.screenWidth, 0, scene.screenHeight, 0, 4, (short) 1));
    // tick skips enemy bullets while player.isHit(), so this bullet passes through and the energy
    // stays at 20.
    Harness.ticks(scene, 14);
    assertEquals(20, player.energy);
    int shown = Harness.paint(scene).images.size();
    scene.tick();
    // A change in the number of images drawn between consecutive ticks is the blink.
    assertTrue(shown != Harness.paint(scene).images.size());
  }

  @Test
  public void softKeyLeavesForTheMenuAndContinueResumesAfterFive() throws Exception
  {
    final BattleScene scene = Harness.newGame();
    final FullGameCanvas canvas = (FullGameCanvas) scene.canvas;
    final GameCanvas2 menu = Harness.menu();
    // -6 goes to reportProgress, which pauses the scene and hands the current score to the menu.
    canvas.keyPressed(-6);
    assertTrue(Harness.waitFor(() -> Harness.current() == menu));
    assertTrue(scene.paused);
    assertEquals(0, menu.menuItem);
    assertTrue(Harness.paint(menu).shows("继续游戏"));

    Harness.press(53);
    assertTrue(Harness.waitFor(() -> Harness.current() == canvas));
    Harness.Screen screen = Harness.paint(canvas);
    assertTrue(screen.shows("请按5键继续|左右软键退出|"));
    final int x = scene.player.posX;
    canvas.keyPressed(-3);
    Harness.sleep(300);
    // Left is held, but a paused scene does not tick, so posX has not moved after 300 ms.
    assertEquals(x, scene.player.posX);
    // 53 maps to FIRE, and continueGame unpauses the scene. Left is still held, so the craft
    // starts moving left.
    canvas.keyPressed(53);
    assertFalse(scene.paused);
    assertTrue(Harness.waitFor(() -> scene.player.posX < x));

    // The host pauses the MIDlet, as on a call, and resumes it: pausing returns at once, and the
    // game stays on screen.
    final MIDletAccess host = MIDletBridge.getMIDletAccess(Harness.guardian());
    // pauseApp runs on a daemon thread so that, if it blocked, the stuck thread would not keep the
    // JVM alive. The isAlive check after two seconds would then fail the test.
    Thread pausing = new Thread(() -> host.pauseApp());
    pausing.setDaemon(true);
    pausing.start();
    pausing.join(2000);
    assertFalse(pausing.isAlive());
    host.startApp();
    assertSame(canvas, Harness.current());

    // -7 reaches handleKeyPress, which calls reportProgress as -6 does.
    canvas.keyPressed(-7);
    assertTrue(Harness.waitFor(() -> Harness.current() == menu));
    assertEquals(0, menu.menuItem);
  }

  @Test
  public void gameOverLeadsToNameEntryAndTheSavedScoreTopsTheTable() throws Exception
  {
    final BattleScene scene = Harness.newGame();
    final GameCanvas2 menu = Harness.menu();
    // Holding the scene's lock keeps tick from running while the lives are drained. The loop's
    // next check then sees 0 lives and reports game over.
    synchronized (scene) {
      scene.score = 150;
      while (scene.player.getLives() > 0) {
        scene.player.drainEnergy();
      }
    }
    assertTrue(Harness.waitFor(() -> Harness.current() == menu && menu.menuItem == 13));
    assertEquals(150, menu.newScore);
    Harness.press(53);
    Harness.press(-4);
    Harness.press(53);
    Harness.press(-4);
    Harness.press(53);
    assertEquals("ABC", menu.initialOne + menu.initialTwo + menu.initialThree);
    assertEquals(29, menu.nameCursor);
    // Clear takes back the last initial; Z replaces it.
    Harness.press(-3);
    Harness.press(53);
    assertEquals("", menu.initialThree);
    Harness.press(-3);
    Harness.press(53);
    Harness.press(53);
    assertEquals(11, menu.menuItem);
    assertEquals("ABZ", HighScores.getName(1));
    // Screen separates each drawn string with '|', and the table shows the score padded to five
    // digits.
    assertTrue(Harness.paint(menu).shows("1.|ABZ|00150|"));
  }
}
