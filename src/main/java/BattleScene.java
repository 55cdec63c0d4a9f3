import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game itself: the player's tower, the drones, the invaders and everything they fire, moved by
 * a thread that ticks every 40 ms until stop(). Ticks and painting hold the scene's lock, so the
 * item lists are never walked while another thread unlinks from them.
 */
public final class BattleScene implements Runnable
{
  /**
   * Period of one tick. The enemies' timers are written as milliseconds divided by 40.
   */
  private static final int TICK_MILLIS = 40;
  private static final int DRONE_COUNT = 4;
  private static final int FLASH_TICKS = 12;
  private static final int BACKGROUND_COLOR = 0x00305028;
  /**
   * Invader kinds in the order the missions bring them in: mission 1 takes the first four.
   */
  private static final short[] INVADER_KINDS = { Invader.AIRCRAFT_BUILDING, 4, 5, 2, 6, 7 };
  private static final short[] BONUS_TYPES = { 1, 2, 3, 4, 5, 10, 11 };

  public final Canvas canvas;
  public Tower player;
  /**
   * The drones, each a Drone.
   */
  public Vector units;
  public int missionIndex;
  public int screenWidth;
  public int screenHeight;
  /**
   * Drone appearances left in the mission; each appearance takes one.
   */
  public int nextLevelDelay;
  public boolean timeFrozen = false;
  public boolean pauseRequested = false;
  public boolean autoFire;
  public boolean soundOn;
  public boolean optionOne;

  public Image baseScaleImage;
  public Image bomber1Image;
  public Image bomber2Image;
  public Image bonusBackground1Image;
  public Image bonusBackground2Image;
  public Image bonusGunImage;
  public Image bonusLaserImage;
  public Image bonusMedkitImage;
  public Image bonusPulseImage;
  public Image bonusRocketImage;
  public Image building1Image;
  public Image building2Image;
  public Image bullet2Image;
  public Image bullet4Image;
  public Image bulletExplosionImage;
  public Image bulletImage;
  public Image chopper3Image;
  public Image chopperWheel1Image;
  public Image chopperWheel2Image;
  public Image enemy1Image;
  public Image enemy2Image;
  public Image enemy3Image;
  public Image explosion2Image;
  public Image explosion3Image;
  public Image explosion4Image;
  public Image explosionImage;
  public Image heavyShooter1Image;
  public Image heavyShooter2Image;
  public Image laserBulletImage;
  public Image mine1Image;
  public Image mine2Image;
  public Image minePlaneImage;
  public Image missileFrame1;
  public Image missileFrame2;
  public Image shooter1Image;
  public Image shooter2Image;

  private final Guardian guardian;
  private final StringTable strings;
  private final Actor sound;
  private final Random random = new Random();
  /**
   * The player's bullets.
   */
  private final ItemList playerBullets = new ItemList();
  /**
   * The enemies' bullets.
   */
  private final ItemList enemyBullets = new ItemList();
  /**
   * Explosions and homing missiles.
   */
  private final ItemList shots = new ItemList();
  /**
   * Invaders: buildings, mines, mine layers and shooters.
   */
  private final ItemList invaders = new ItemList();
  /**
   * Falling bonuses. Package access lets the tests drop one.
   */
  final ItemList bonuses = new ItemList();
  private Thread thread = null;
  private volatile boolean running = false;
  volatile boolean paused = false;
  boolean missionWon = false;
  int score = 0;
  private int flashTimer = 0;
  private int invaderTimer;

  public BattleScene(Guardian guardian, StringTable strings, Actor sound, Canvas canvas)
  {
    this.guardian = guardian;
    this.strings = strings;
    this.sound = sound;
    this.canvas = canvas;
    this.autoFire = Settings.isAutoFire();
    this.soundOn = Settings.isSoundOn();
    this.optionOne = Settings.isOptionOne();
    this.screenWidth = canvas.getWidth();
    this.screenHeight = canvas.getHeight();

    this.baseScaleImage = loadImage("/baseScale.png");
    this.bomber1Image = loadImage("/bomber1.png");
    this.bomber2Image = loadImage("/bomber2.png");
    this.bonusBackground1Image = loadImage("/bonusBackground1.png");
    this.bonusBackground2Image = loadImage("/bonusBackground2.png");
    this.bonusGunImage = loadImage("/bonusGun.png");
    this.bonusLaserImage = loadImage("/bonusLaser.png");
    this.bonusMedkitImage = loadImage("/bonusMedkit.png");
    this.bonusPulseImage = loadImage("/bonusPulse.png");
    this.bonusRocketImage = loadImage("/bonusRocket.png");
    this.building1Image = loadImage("/building1.png");
    this.building2Image = loadImage("/building2.png");
    this.bullet2Image = loadImage("/bullet2.png");
    this.bullet4Image = loadImage("/bullet4.png");
    this.bulletExplosionImage = loadImage("/bulletExplosion.png");
    this.bulletImage = loadImage("/bullet.png");
    this.chopper3Image = loadImage("/chopper3.png");
    this.chopperWheel1Image = loadImage("/chopperWheel1.png");
    this.chopperWheel2Image = loadImage("/chopperWheel2.png");
    this.enemy1Image = loadImage("/enemy1.png");
    this.enemy2Image = loadImage("/enemy2.png");
    this.enemy3Image = loadImage("/enemy3.png");
    this.explosion2Image = loadImage("/explosion2.png");
    this.explosion3Image = loadImage("/explosion3.png");
    this.explosion4Image = loadImage("/explosion4.png");
    this.explosionImage = loadImage("/explosion.png");
    this.heavyShooter1Image = loadImage("/heavyShooter1.png");
    this.heavyShooter2Image = loadImage("/heavyShooter2.png");
    this.laserBulletImage = loadImage("/laserBullet.png");
    this.mine1Image = loadImage("/mine1.png");
    this.mine2Image = loadImage("/mine2.png");
    this.minePlaneImage = loadImage("/minePlane.png");
    this.missileFrame1 = loadImage("/missile1.png");
    this.missileFrame2 = loadImage("/missile2.png");
    this.shooter1Image = loadImage("/shooter1.png");
    this.shooter2Image = loadImage("/shooter2.png");

    this.missionIndex = 1;
    this.player = new Tower(this, 3, 0, 0, this.screenWidth, this.screenHeight, 1);
    // The drones are spread across the top; each waits out its cooldown before it appears.
    this.units = new Vector();
    for (int i = 0; i < DRONE_COUNT; i++) {
      Drone drone = new Drone(this, 4 + i * this.screenWidth / DRONE_COUNT, 0, 0, this.screenWidth, 0, this.screenHeight, 1, 2);
      drone.chooseType();
      this.units.addElement(drone);
    }
    this.nextLevelDelay = missionLength();
    this.invaderTimer = invaderInterval();
  }

  /**
   * A missing image is left null, as Tower does.
   */
  private static Image loadImage(String name)
  {
    try {
      return Image.createImage(name);
    } catch (IOException e) {
      return null;
    }
  }

  public final void start()
  {
    this.running = true;
    this.thread = new Thread(this);
    this.thread.start();
  }

  /**
   * Ends the loop and waits for its thread, so nothing ticks once this returns.
   */
  public final void stop()
  {
    this.running = false;
    if (this.thread != null && this.thread != Thread.currentThread()) {
      try {
        this.thread.join();
      } catch (InterruptedException ignored) {
      }
    }
  }

  public final void release()
  {
    stop();
    this.player.releaseImages();
    for (int i = 0; i < this.units.size(); i++) {
      ((Drone) this.units.elementAt(i)).dispose();
    }
  }

  /**
   * The canvas was hidden: ticks stop until 5 is pressed.
   */
  public final void pause()
  {
    this.paused = true;
  }

  /**
   * Leaves for the menu, which offers to continue this paused scene.
   */
  public final void reportProgress()
  {
    this.paused = true;
    this.guardian.showResult(false, this.score);
  }

  public final void run()
  {
    boolean gameOver = false;
    while (this.running && !gameOver) {
      long started = System.currentTimeMillis();
      if (!this.paused) {
        tick();
        gameOver = this.player.getLives() == 0;
        this.canvas.repaint();
        this.canvas.serviceRepaints();
      }
      long rest = TICK_MILLIS - (System.currentTimeMillis() - started);
      try {
        Thread.sleep(rest > 0 ? rest : 1);
      } catch (InterruptedException ignored) {
      }
    }
    if (gameOver) {
      this.guardian.showResult(true, this.score);
    }
  }

  /**
   * One step of play. Package access lets the tests step a stopped scene.
   */
  synchronized void tick()
  {
    if (this.flashTimer > 0) {
      this.flashTimer--;
      this.timeFrozen = this.flashTimer > 0;
    }
    this.player.update();

    for (int i = 0; i < this.units.size(); i++) {
      Drone drone = (Drone) this.units.elementAt(i);
      drone.update();
      if (drone.overlaps(this.player)) {
        this.player.drainEnergyFast();
        drone.respawn();
      }
    }

    if (!this.timeFrozen && !this.missionWon && --this.invaderTimer <= 0) {
      spawnInvader();
      this.invaderTimer = invaderInterval();
    }
    // Mine layers add mines at the head of the list, behind this walk, so they move from the next
    // tick on.
    for (ListItem item = this.invaders.getFirst(); item != null; item = ItemList.getNext(item)) {
      Invader invader = (Invader) item;
      invader.update();
      if (invader.overlaps(this.player)) {
        this.player.drainEnergyFast();
        invader.explode();
      }
    }

    for (ListItem item = this.playerBullets.getFirst(); item != null; item = ItemList.getNext(item)) {
      Sprite2 bullet = (Sprite2) item;
      bullet.move();
      hitEnemies(bullet);
    }
    for (ListItem item = this.shots.getFirst(); item != null; item = ItemList.getNext(item)) {
      if (item instanceof HomingMissile) {
        HomingMissile missile = (HomingMissile) item;
        missile.move();
        hitEnemies(missile);
      } else {
        ((Explosion) item).advance();
      }
    }
    for (ListItem item = this.enemyBullets.getFirst(); item != null; item = ItemList.getNext(item)) {
      Sprite2 bullet = (Sprite2) item;
      bullet.move();
      if (bullet.alive && !this.player.isHit() && this.player.collidesWithShot(bullet)) {
        bullet.destroy();
        this.player.drainEnergy();
      }
    }
    for (ListItem item = this.bonuses.getFirst(); item != null; item = ItemList.getNext(item)) {
      Sprite bonus = (Sprite) item;
      bonus.move();
      if (bonus.active && this.player.collidesWith(bonus)) {
        bonus.deactivate();
        this.player.applyPowerUp(bonus.type);
      }
    }

    unlinkDead(this.invaders);
    unlinkDead(this.playerBullets);
    unlinkDead(this.shots);
    unlinkDead(this.enemyBullets);
    unlinkDead(this.bonuses);

    // The mission is won once its drones have all appeared and none is left on screen; the craft
    // then flies off the top.
    if (!this.missionWon && this.nextLevelDelay <= 0 && !dronesOnScreen()) {
      this.missionWon = true;
      this.player.destroyed = true;
    }
  }

  private boolean dronesOnScreen()
  {
    for (int i = 0; i < this.units.size(); i++) {
      if (!((Drone) this.units.elementAt(i)).isWaiting()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Hit-tests one of the player's bullets or rockets against the drones, then the invaders. A bullet
   * hits one enemy at most.
   */
  private void hitEnemies(Sprite2 bullet)
  {
    if (!bullet.alive) {
      return;
    }
    for (int i = 0; i < this.units.size(); i++) {
      Drone drone = (Drone) this.units.elementAt(i);
      if (drone.hitBy(bullet)) {
        bullet.destroy();
        // Read before tryDefeat, whose respawn picks a new type and health.
        int points = drone.getPoints();
        if (drone.tryDefeat()) {
          this.score += points;
        }
        return;
      }
    }
    for (ListItem item = this.invaders.getFirst(); item != null; item = ItemList.getNext(item)) {
      Invader invader = (Invader) item;
      if (invader.hitBy(bullet)) {
        bullet.destroy();
        checkDefeated(invader);
        return;
      }
    }
  }

  private void checkDefeated(Invader invader)
  {
    if (invader.isDefeated()) {
      this.score += invader.getPoints();
      if (invader.kind == Invader.AIRCRAFT_BUILDING) {
        short type = BONUS_TYPES[this.random.nextInt(BONUS_TYPES.length)];
        int x = invader.x + invader.width / 2 - this.bonusBackground1Image.getWidth() / 2;
        this.bonuses.addFirst(new Sprite(this, type, x, invader.y + invader.height, -this.screenHeight, this.screenHeight));
      }
    }
  }

  private void spawnInvader()
  {
    int kinds = this.missionIndex + 3;
    if (kinds > INVADER_KINDS.length) {
      kinds = INVADER_KINDS.length;
    }
    Invader invader = new Invader(this, 0, 0, 0, this.screenWidth, 0, this.screenHeight, 0, 0, INVADER_KINDS[this.random.nextInt(kinds)]);
    invader.x = this.random.nextInt(this.screenWidth - invader.width);
    invader.y = -invader.height;
    addInvader(invader);
  }

  /**
   * Ticks until the next invader: 2.5 to 5 seconds in mission 1, shorter in later ones.
   */
  private int invaderInterval()
  {
    int ticks = (2500 + this.random.nextInt(2500) - this.missionIndex * 150) / TICK_MILLIS;
    if (ticks < 20) {
      ticks = 20;
    }
    return ticks;
  }

  private int missionLength()
  {
    return 10 + this.missionIndex * 10;
  }

  /**
   * A bullet goes once its hit image has been painted, an explosion once its last frame has.
   */
  private static void unlinkDead(ItemList list)
  {
    ListItem item = list.getFirst();
    while (item != null) {
      ListItem next = ItemList.getNext(item);
      boolean dead;
      if (item instanceof Sprite2) {
        dead = !((Sprite2) item).alive && !((Sprite2) item).exploding;
      } else if (item instanceof Explosion) {
        dead = !((Explosion) item).alive;
      } else if (item instanceof Invader) {
        dead = !((Invader) item).alive;
      } else {
        dead = !((Sprite) item).active;
      }
      if (dead) {
        ItemList.unlink(item);
      }
      item = next;
    }
  }

  /**
   * Bonus 11: the screen flashes for a moment, time stands still for the drones, and every drone
   * on screen and every invader not yet destroyed is defeated, with its points.
   */
  public final synchronized void startFlash()
  {
    this.flashTimer = FLASH_TICKS;
    this.timeFrozen = true;
    for (int i = 0; i < this.units.size(); i++) {
      Drone drone = (Drone) this.units.elementAt(i);
      if (!drone.isWaiting()) {
        this.score += drone.getPoints();
        drone.respawn();
      }
    }
    for (ListItem item = this.invaders.getFirst(); item != null; item = ItemList.getNext(item)) {
      Invader invader = (Invader) item;
      // A destroyed building keeps damage above health and is passed over.
      if (invader.alive && invader.damage <= invader.health) {
        invader.damage = invader.health + 1;
        checkDefeated(invader);
      }
    }
  }

  public final void addPlayerBullet(Sprite2 bullet)
  {
    this.playerBullets.addFirst(bullet);
  }

  public final void addEnemyBullet(Sprite2 bullet)
  {
    this.enemyBullets.addFirst(bullet);
  }

  public final void addShot(ListItem shot)
  {
    this.shots.addFirst(shot);
  }

  public final void addInvader(Invader invader)
  {
    this.invaders.addFirst(invader);
  }

  /**
   * Keys map as on the menu: arrows or 2/8/4/6 move, select or 5 fires, and the right soft key
   * leaves for the menu.
   */
  public final void handleKeyPress(int keyCode)
  {
    if (keyCode == -7) {
      reportProgress();
      return;
    }
    int action = gameAction(keyCode);
    if (action == Canvas.FIRE) {
      continueGame();
    }
    if (action != 0) {
      this.player.setControl(action, true);
    }
  }

  public final void handleKeyRelease(int keyCode)
  {
    int action = gameAction(keyCode);
    if (action != 0) {
      this.player.setControl(action, false);
    }
  }

  private static int gameAction(int keyCode)
  {
    switch (keyCode) {
      case -1:
      case Canvas.KEY_NUM2:
        return Canvas.UP;
      case -2:
      case Canvas.KEY_NUM8:
        return Canvas.DOWN;
      case -3:
      case Canvas.KEY_NUM4:
        return Canvas.LEFT;
      case -4:
      case Canvas.KEY_NUM6:
        return Canvas.RIGHT;
      case -5:
      case Canvas.KEY_NUM5:
        return Canvas.FIRE;
    }
    return 0;
  }

  /**
   * 5 resumes a paused scene, or starts the next mission once the craft has flown off the top.
   */
  private synchronized void continueGame()
  {
    if (this.paused) {
      this.paused = false;
    } else if (waitingForNextMission()) {
      this.missionIndex++;
      this.missionWon = false;
      this.player.reset();
      this.player.addLives(1);
      this.nextLevelDelay = missionLength();
      this.invaderTimer = invaderInterval();
    }
  }

  /**
   * A won mission waits for 5 once the craft has flown off the top; the message shows meanwhile.
   */
  private boolean waitingForNextMission()
  {
    return this.missionWon && this.player.posY + this.player.height < 0;
  }

  public final synchronized void paint(Graphics g)
  {
    // The flash alternates white with the background, tick by tick.
    if (this.flashTimer % 2 == 1) {
      g.setColor(0x00ffffff);
    } else {
      g.setColor(BACKGROUND_COLOR);
    }
    g.fillRect(0, 0, this.screenWidth, this.screenHeight);

    paintAll(this.invaders, g);
    for (int i = 0; i < this.units.size(); i++) {
      ((Drone) this.units.elementAt(i)).draw(g);
    }
    paintAll(this.bonuses, g);
    paintAll(this.enemyBullets, g);
    paintAll(this.playerBullets, g);
    paintAll(this.shots, g);
    this.player.paint(g);

    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    g.setFont(font);
    g.setColor(0x00ffffff);
    g.drawString(this.strings.getText(StringTable.LIVES) + " " + this.player.getLives(), 2, 2, Graphics.TOP | Graphics.LEFT);
    g.drawString("" + this.score, this.screenWidth - 2, 2, Graphics.TOP | Graphics.RIGHT);
    // Energy bar, 2 px for each of the 20 points a life starts with.
    g.drawRect(2, font.getHeight() + 3, 41, 4);
    g.fillRect(3, font.getHeight() + 4, this.player.energy * 2, 3);

    if (this.paused) {
      drawMessage(g, font, StringTable.PRESS_5_TO_CONTINUE, StringTable.SOFT_KEYS_EXIT);
    } else if (waitingForNextMission()) {
      drawMessage(g, font, StringTable.WELL_DONE, StringTable.PRESS_5_TO_CONTINUE);
    }
  }

  private void drawMessage(Graphics g, Font font, short first, short second)
  {
    g.setColor(0x00f5f33e);
    g.drawString(this.strings.getText(first), this.screenWidth / 2, this.screenHeight / 2 - font.getHeight() - 2, Graphics.TOP | Graphics.HCENTER);
    g.drawString(this.strings.getText(second), this.screenWidth / 2, this.screenHeight / 2 + 2, Graphics.TOP | Graphics.HCENTER);
  }

  private static void paintAll(ItemList list, Graphics g)
  {
    for (ListItem item = list.getFirst(); item != null; item = ItemList.getNext(item)) {
      if (item instanceof Sprite2) {
        ((Sprite2) item).paint(g);
      } else if (item instanceof Explosion) {
        ((Explosion) item).paint(g);
      } else if (item instanceof Invader) {
        ((Invader) item).draw(g);
      } else {
        ((Sprite) item).paint(g);
      }
    }
  }
}
