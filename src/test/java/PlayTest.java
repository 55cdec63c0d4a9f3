/*
 * Plays a BattleScene tick by tick and checks the outcome through the scene's fields and through
 * Harness.paint. Harness.paint counts how often an image is drawn and records the drawn text.
 * Tests place their own invaders with invader() and their own bonuses with pickUp(), and volley()
 * measures the player's shot pattern by counting images. Loops cap their tick count, so an event
 * that never happens ends in a failed assertion rather than a hang.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The rest of play: invaders, bonuses and their power-ups, homing rockets, the flash, missions,
 * and the plain-canvas fallback.
 */
public class PlayTest
{
  /**
   * Builds an invader of the given kind at (x, y), bounded by the scene's full width and height,
   * and adds it to the scene so that later ticks update it.
   */
  private static Invader invader(BattleScene scene, int x, int y, int kind)
  {
    Invader invader = new Invader(scene, x, y, 0, scene.screenWidth, 0, scene.screenHeight, 0, 0, (short) kind);
    scene.addInvader(invader);
    return invader;
  }

  /** Drops a bonus just above the craft and steps until the craft has picked it up. */
  private static void pickUp(BattleScene scene, int type)
  {
    Sprite bonus = new Sprite(scene, (short) type, scene.player.posX + 4, scene.player.posY - 12, -scene.screenHeight, scene.screenHeight);
    scene.bonuses.addFirst(bonus);
    // Capped at 10 ticks, so a bonus the craft never meets fails the assertion below instead of
    // looping.
    for (int i = 0; i < 10 && bonus.active; i++) {
      scene.tick();
    }
    assertFalse(bonus.active);
  }

  /** Holds fire until the first volley is in the air, and counts the image in it. */
  private static int volley(BattleScene scene, Image image)
  {
    // Sixty ticks pass before fire is pressed. The count is then taken from the first painted
    // frame, within 20 ticks, that shows the image at all.
    Harness.ticks(scene, 60);
    scene.handleKeyPress(53);
    int count = 0;
    for (int i = 0; i < 20 && count == 0; i++) {
      scene.tick();
      count = Harness.paint(scene).count(image);
    }
    // Releasing fire here lets the next volley() start from a fresh key press.
    scene.handleKeyRelease(53);
    return count;
  }

  @Test
  public void invadersComeInFireAndAreShotDownForPoints()
  {
    BattleScene scene = Harness.steppedGame();
    scene.autoFire = false;
    Image[] kinds = { scene.building1Image, scene.shooter1Image, scene.shooter2Image, scene.minePlaneImage };
    boolean seen = false;
    // Passes as soon as any one of the four invader images is drawn in some frame within 200
    // ticks.
    for (int i = 0; i < 200 && !seen; i++) {
      scene.tick();
      Harness.Screen screen = Harness.paint(scene);
      for (int k = 0; k < kinds.length; k++) {
        seen = seen || screen.count(kinds[k]) > 0;
      }
    }
    assertTrue(seen);

    scene = Harness.quietGame();
    // Kind 4 is drawn as shooter1Image, and its shots are drawn as bulletImage.
    Invader shooter = invader(scene, 10, 20, 4);
    int shots = 0;
    for (int i = 0; i < 80 && shots == 0; i++) {
      scene.tick();
      shots = Harness.paint(scene).count(scene.bulletImage);
    }
    assertTrue(shots > 0);
    // Moving the shooter to the craft's x puts it in the line of the auto-fired shots. Its death
    // is worth 4 points and leaves one explosion2Image where it was.
    shooter.x = scene.player.posX;
    scene.autoFire = true;
    for (int i = 0; i < 100 && shooter.alive; i++) {
      scene.tick();
    }
    assertFalse(shooter.alive);
    assertEquals(4, scene.score);
    Harness.Screen screen = Harness.paint(scene);
    assertEquals(0, screen.count(scene.shooter1Image));
    assertEquals(1, screen.count(scene.explosion2Image));

    // A shooter's and a heavy shooter's shots fly straight down at a craft below their centre.
    int[] gunners = { 4, 6 };
    for (int k = 0; k < gunners.length; k++) {
      scene = Harness.quietGame();
      Tower player = scene.player;
      shooter = invader(scene, 0, player.posY - 40, gunners[k]);
      // With the centres lined up, no drift and the cooldown spent, the shot leaves on this tick;
      // a sideways step of 0 means it falls straight down.
      shooter.x = player.posX + player.width / 2 - shooter.width / 2;
      shooter.velX = 0;
      shooter.cooldown = 0;
      scene.tick();
      assertEquals(0, Harness.sidewaysStep(scene));
    }
  }

  @Test
  public void mineLayersLayMinesThatCrashIntoTheCraft()
  {
    BattleScene scene = Harness.quietGame();
    invader(scene, 10, 10, 2);
    Harness.ticks(scene, 20);
    Harness.Screen screen = Harness.paint(scene);
    assertTrue(screen.count(scene.mine1Image) + screen.count(scene.mine2Image) > 0);

    // Kind 1, placed 8 pixels above the craft, collides on the next tick. A crash takes 3 energy,
    // from 20 down to 17.
    Invader mine = invader(scene, scene.player.posX, scene.player.posY - 8, 1);
    scene.tick();
    assertFalse(mine.alive);
    assertEquals(17, scene.player.energy);
    // No points for a crash.
    assertEquals(0, scene.score);
  }

  @Test
  public void invadersPastTheBottomAreGone()
  {
    BattleScene scene = Harness.quietGame();
    // One pixel above the bottom edge, two ticks carry the shooter past it, so it is no longer
    // drawn.
    invader(scene, 0, scene.screenHeight - 1, 4);
    Harness.ticks(scene, 2);
    assertEquals(0, Harness.paint(scene).count(scene.shooter1Image));
  }

  @Test
  public void destroyedBuildingDropsABonusThatTheCraftPicksUp()
  {
    BattleScene scene = Harness.quietGame();
    scene.autoFire = true;
    Invader building = invader(scene, scene.player.posX - 12, 30, Invader.AIRCRAFT_BUILDING);
    // The loop stops at the first points. A building's first destruction gives 14 points but
    // leaves it alive, drawn as building2Image, and drops one bonus under one of two backgrounds.
    for (int i = 0; i < 200 && scene.score == 0; i++) {
      scene.tick();
    }
    assertEquals(14, scene.score);
    assertTrue(building.alive);
    Harness.Screen screen = Harness.paint(scene);
    assertEquals(1, screen.count(scene.building2Image));
    assertEquals(1, screen.count(scene.bonusBackground1Image) + screen.count(scene.bonusBackground2Image));
    // It falls onto the craft below and is used up.
    Sprite bonus = (Sprite) scene.bonuses.getFirst();
    int y = bonus.y;
    scene.tick();
    assertTrue(bonus.y > y);
    for (int i = 0; i < 100 && bonus.active; i++) {
      scene.tick();
    }
    assertFalse(bonus.active);
    // The used bonus is unlinked from scene.bonuses, which leaves the list empty.
    assertNull(scene.bonuses.getFirst());
  }

  @Test
  public void eachPowerUpChangesTheWeaponSideGunsOrEnergy()
  {
    BattleScene scene = Harness.quietGame();
    // Type 1 adds one bullet2Image per volley, giving 1, then 2, then 3. Types 2, 4 and 3 each
    // give a single-shot volley of laser, bullet4 and rocket images. Type 5 adds a side gun drawn
    // as baseScaleImage, and type 10 adds 10 energy, taking 5 to 15.
    assertEquals(1, volley(scene, scene.bullet2Image));
    pickUp(scene, 1);
    assertEquals(2, volley(scene, scene.bullet2Image));
    pickUp(scene, 1);
    assertEquals(3, volley(scene, scene.bullet2Image));
    pickUp(scene, 2);
    assertEquals(1, volley(scene, scene.laserBulletImage));
    pickUp(scene, 4);
    assertEquals(1, volley(scene, scene.bullet4Image));
    pickUp(scene, 3);
    // A rocket shows its second frame once it has moved.
    assertEquals(1, volley(scene, scene.missileFrame2));
    pickUp(scene, 5);
    assertEquals(1, Harness.paint(scene).count(scene.baseScaleImage));
    pickUp(scene, 5);
    assertEquals(2, Harness.paint(scene).count(scene.baseScaleImage));
    scene.player.energy = 5;
    pickUp(scene, 10);
    assertEquals(15, scene.player.energy);
  }

  @Test
  public void homingRocketsSteerAtADroneAndShootItDown()
  {
    BattleScene scene = Harness.quietGame();
    pickUp(scene, 3);
    // The drone is the first entry of scene.units. isWaiting() turns true once it has been shot
    // down, which ends the loop.
    Drone drone = (Drone) scene.units.elementAt(0);
    drone.cooldown = 0;
    scene.autoFire = true;
    for (int i = 0; i < 300 && !drone.isWaiting(); i++) {
      // Held to the left, out of the straight line of fire.
      drone.x = scene.player.posX - 30;
      drone.y = 40;
      scene.tick();
    }
    assertTrue(drone.isWaiting());
    assertTrue(scene.score > 0);
  }

  @Test
  public void flashDefeatsEveryDroneOnScreenAndEveryInvaderThenTimeRunsAgain()
  {
    BattleScene scene = Harness.quietGame();
    scene.timeFrozen = false;
    Drone drone = (Drone) scene.units.elementAt(0);
    drone.cooldown = 0;
    drone.y = 20;
    Invader shooter = invader(scene, 10, 20, 5);
    Invader building = invader(scene, 100, 20, Invader.AIRCRAFT_BUILDING);
    // Expected score: the drone's own points, plus 4 for the kind-5 shooter and 14 for the
    // building, all earned by the one type-11 pickup.
    int points = drone.getPoints() + 4 + 14;
    pickUp(scene, 11);
    assertTrue(scene.timeFrozen);
    assertTrue(drone.isWaiting());
    assertFalse(shooter.alive);
    assertTrue(building.damage > building.health);
    assertEquals(points, scene.score);
    // A frozen time: waiting drones do not count down.
    int cooldown = ((Drone) scene.units.elementAt(1)).cooldown;
    scene.tick();
    assertEquals(cooldown, ((Drone) scene.units.elementAt(1)).cooldown);
    // Twelve more ticks are enough for the freeze to run out.
    Harness.ticks(scene, 12);
    assertFalse(scene.timeFrozen);
  }

  @Test
  public void wonMissionFliesOffThenFiveStartsTheNextHarderOne()
  {
    BattleScene scene = Harness.quietGame();
    // With no delay left, the very next tick declares the mission won and marks the craft
    // destroyed while it flies off.
    scene.nextLevelDelay = 0;
    scene.tick();
    assertTrue(scene.missionWon);
    assertTrue(scene.player.destroyed);
    // 5 does nothing while the craft is still flying off.
    scene.handleKeyPress(53);
    assertEquals(1, scene.missionIndex);
    // Ticks, at most 100 of them, until the craft's bottom edge is above the screen top, before
    // the won message shows.
    for (int i = 0; i < 100 && scene.player.posY + scene.player.height >= 0; i++) {
      scene.tick();
    }
    assertTrue(Harness.paint(scene).shows("干得好！|请按5键继续|"));
    ((FullGameCanvas) scene.canvas).keyPressed(53);
    // 5 on the canvas now starts mission 2: lives read 4, the delay is back to 30, and the craft
    // stands again at the bottom edge, no longer destroyed.
    assertEquals(2, scene.missionIndex);
    assertEquals(4, scene.player.getLives());
    assertEquals(30, scene.nextLevelDelay);
    assertFalse(scene.player.destroyed);
    assertEquals(scene.screenHeight - scene.player.height, scene.player.posY);
    assertFalse(Harness.paint(scene).shows("干得好！"));
  }

  @Test
  public void plainCanvasForwardsKeysPaintingAndItsBackCommand()
  {
    final Guardian guardian = Harness.guardian();
    final GameCanvas3 canvas = new GameCanvas3(new StringTable().getText(StringTable.BACK));
    BattleScene scene = new BattleScene(guardian, new StringTable(), new Actor(), canvas);
    // The canvas is built before the scene, which takes the canvas in its constructor, so attach()
    // closes the link afterwards.
    canvas.attach(scene);
    Display.getDisplay(guardian).setCurrent(canvas);
    // Display.setCurrent may take effect later, so the test waits until the harness reports this
    // canvas as current.
    assertTrue(Harness.waitFor(() -> Harness.current() == canvas));

    int x = scene.player.posX;
    canvas.keyPressed(52);
    Harness.ticks(scene, 3);
    canvas.keyReleased(52);
    // Holding 52, the 4 key, for three ticks moves the craft 12 pixels left, 4 per tick.
    assertEquals(x - 12, scene.player.posX);
    assertTrue(Harness.paint(canvas).shows("生命 3|"));

    // The Back command pauses the scene and hands the display back to the menu canvas.
    canvas.commandAction(null, canvas);
    assertTrue(scene.paused);
    assertTrue(Harness.waitFor(() -> Harness.current() == guardian.gameCanvas));
  }
}
