/*
 * Models a controllable ship on a BattleScene, holding its position, lives, energy and weapon
 * state. Key handling calls setControl to set movement and fire flags, and update, called once per
 * frame, reads them to move within fixed bounds and to spawn bullets into the world. applyPowerUp
 * changes the weapon pattern and fire timing. drainEnergy and drainEnergyFast lower energy, and at
 * zero loseLife resets the ship and starts a respawn countdown that update, paint and isHit all
 * consult. paint draws the base, the animated wings for kind 1 and any side guns.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Tower
{
  /**
   * The main shot fires only when lastShotTick + fireInterval < tick, so an interval of 4 gives
   * one volley every 5 ticks.
   */
  private int fireInterval = 4;
  /**
   * Gates the side guns against lastSideShotTick in the same way; only power-up 1 and reset change
   * it.
   */
  private int defaultFireInterval = 4;
  private int kind;
  private final BattleScene world;
  private Image baseImage;
  private Image wing1Image;
  private Image wing2Image;
  private Image wing3Image;
  /**
   * Grows by one each update; paint wraps it to 0 once it passes 5, and each pair of values picks
   * one of three wing images.
   */
  private int frame;
  public int posX;
  public int posY;
  public int width;
  public int height;
  /**
   * Movement is clamped to these bounds, and every bullet the ship creates receives the same four
   * values.
   */
  private final int leftBound;
  private final int topBound;
  private final int rightBound;
  private final int bottomBound;
  /**
   * When this reaches 0, update and paint do nothing; getLives turns a negative value into 0.
   */
  private int lives;
  public boolean destroyed;
  private boolean movingLeft = false;
  private boolean movingRight = false;
  private boolean movingUp = false;
  private boolean movingDown = false;
  private boolean firing = false;
  private int moveStep;
  private int verticalStep;
  /**
   * Advances only on updates where the ship can act, so both fire timers stand still while the
   * ship is frozen or destroyed.
   */
  private int tick = 0;
  private int lastShotTick = 0;
  private int lastSideShotTick = 0;
  /**
   * loseLife sets this to 50 and update counts it down by one. Above 36 the ship cannot move, fire
   * or be drawn; from 36 down to 1 it acts but blinks; isHit is true whenever it is above 0.
   */
  private int respawnTimer = 0;
  public boolean hasUpgradeOne = false;
  public boolean hasUpgradeTwo = false;
  public boolean hasUpgradeFour = false;
  public boolean hasUpgradeThree = false;
  /**
   * Capped at 20 by the energy power-up; the drain methods take 2 to 4 per call.
   */
  public short energy = 20;
  /**
   * Chooses the main shot pattern, from 1 to 10, while gunLevel, from 1 to 3, adds side guns.
   */
  private short weaponKind = 1;
  private short gunLevel;

  public Tower(BattleScene world, int lives, int leftBound, int topBound, int rightBound, int bottomBound, int kind)
  {
    this.kind = kind;
    this.world = world;
    this.lives = lives;
    this.leftBound = leftBound;
    this.topBound = topBound;
    this.rightBound = rightBound;
    this.bottomBound = bottomBound;
    this.wing1Image = null;
    this.wing2Image = null;
    this.wing3Image = null;
    this.frame = 0;
    this.destroyed = false;
    this.gunLevel = 1;
    // Only kind 1 loads the three wing frames; other kinds leave them null, and paint draws wings
    // only for kind 1.
    try
    {
      if (this.kind == 1) {
        this.baseImage = Image.createImage("/base21.png");
        this.wing1Image = Image.createImage("/wieken1.png");
        this.wing2Image = Image.createImage("/wieken2.png");
        this.wing3Image = Image.createImage("/wieken3.png");
      }
      else if (this.kind == 2) {
        this.baseImage = Image.createImage("/base22.png");
      } else
        this.baseImage = Image.createImage("/base2.png");
    } catch (IOException e) {
      this.baseImage = null;
    }
    this.height = this.baseImage.getHeight();
    this.width = this.baseImage.getWidth();
    // The ship starts centred between 0 and rightBound and resting on the bottom edge, e.g.
    // rightBound 176 and width 24 give posX 76.
    this.posX = ((rightBound - this.width) / 2);
    this.posY = (bottomBound - this.height);
    // Kinds 1, 2 and 3 move 4, 8 and 6 px per frame; any other kind keeps moveStep at 0 and cannot
    // move. Vertical speed copies the same value.
    if (this.kind == 1) {
      this.moveStep = 4;
    }
    if (this.kind == 2)
      this.moveStep = 8;
    if (this.kind == 3) {
      this.moveStep = 6;
    }
    this.verticalStep = this.moveStep;
  }

  public final void releaseImages()
  {
    this.baseImage = null;
    this.wing1Image = (this.wing2Image = this.wing3Image = null);
    // Also drops the ship back to a single gun.
    this.gunLevel = 1;
  }

  public final void update()
  {
    this.frame += 1;
    // With no lives left only frame advances; the ship neither moves nor fires.
    if (this.lives > 0 ) {
      if (this.respawnTimer > 0) {
        this.respawnTimer -= 1;
      }
      // A destroyed ship drifts toward the screen centre by 2 px per frame, with a 4 px dead zone
      // so it does not jitter, and rises by verticalStep each frame.
      if (this.destroyed)
      {
        if (this.posX < this.world.screenWidth / 2 - this.width / 2 - 4) {
          this.posX += 2;
        }
        else if (this.posX > this.world.screenWidth / 2 - this.width / 2 + 4) {
          this.posX -= 2;
        }
        this.posY -= this.verticalStep;
        return;
      }
      // After loseLife sets 50, the timer is cut before this check, so the next 13 updates (49
      // down to 37) leave the ship frozen.
      if (this.respawnTimer < 37)
      {
        this.world.pauseRequested = true;
        Sprite2 bullet;
        if (this.movingUp)
        {
          // A full step is taken if it stays in bounds, otherwise a quarter step, otherwise none.
          // E.g. posY 5, topBound 0, step 8: 5-8 is out, 5-2=3 is in, so posY becomes 3.
          if (this.posY - this.verticalStep >= this.topBound) {
            this.posY -= this.verticalStep;
          }
          else if (this.posY - this.verticalStep / 4 >= this.topBound) {
            this.posY -= this.verticalStep / 4;
          }
        }
        else if (this.movingDown) {
          if (this.posY + this.verticalStep <= this.bottomBound - this.height) {
            this.posY += this.verticalStep;
          }
          else if (this.posY + this.verticalStep / 4 <= this.bottomBound - this.height) {
            this.posY += this.verticalStep / 4;
          }

        }

        // Horizontal moves take only full steps, so the ship may stop short of an edge. Left and
        // right are checked separately and cancel out when both are held.
        if ((this.movingLeft) && 
          (this.posX - this.moveStep >= this.leftBound)) {
          this.posX -= this.moveStep;
        }

        if ((this.movingRight) && 
          (this.posX + this.moveStep <= this.rightBound - this.width)) {
          this.posX += this.moveStep;
        }
        this.tick += 1;

        // Side guns use their own timer: gunLevel 2 adds a shot just right of the ship and
        // gunLevel 3 one at posX-6, both moving straight up at 8 px. The timer restarts even at
        // gunLevel 1, when nothing is fired.
        if (((this.firing) || (this.world.autoFire)) && 
          (this.lastSideShotTick + this.defaultFireInterval < this.tick)) {
          if (this.gunLevel > 1)
          {
            bullet = new Sprite2(this.world, this.posX + this.width + 3, this.posY, this.leftBound, this.rightBound, this.topBound, this.bottomBound, 0, -8, (short)0);
            this.world.addPlayerBullet(bullet);
          }
          if (this.gunLevel > 2)
          {
            bullet = new Sprite2(this.world, this.posX - 6, this.posY, this.leftBound, this.rightBound, this.topBound, this.bottomBound, 0, -8, (short)0);
            this.world.addPlayerBullet(bullet);
          }
          this.lastSideShotTick = this.tick;
        }
        if (((this.firing) || (this.world.autoFire)) && 
          (this.lastShotTick + this.fireInterval < this.tick)) {
          // weaponKind picks the main shot pattern. Kinds 6 and 7 create HomingMissile objects,
          // which go to addShot. All others create Sprite2 objects, which go to addPlayerBullet.
          if (this.weaponKind == 1) {
            bullet = new Sprite2(this.world, this.posX + this.width / 2 - 1, this.posY, this.leftBound, this.rightBound, this.topBound, this.bottomBound, 0, -8, (short)0);
            this.world.addPlayerBullet(bullet);
            // lastShotTick is set only inside a matching branch, so a weaponKind outside 1 to 10
            // fires nothing and is retried on every tick.
            this.lastShotTick = this.tick;
          }
          if (this.weaponKind == 2) {
            bullet = new Sprite2(this.world, this.posX + this.width / 2 - 7, this.posY, this.leftBound, this.rightBound, this.topBound, this.bottomBound, 0, -8, (short)0);
            this.world.addPlayerBullet(bullet);
            bullet = new Sprite2(this.world, this.posX + this.width / 2 + 4, this.posY, this.leftBound, this.rightBound, this.topBound, this.bottomBound, 0, -8, (short)0);
            this.world.addPlayerBullet(bullet);
            this.lastShotTick = this.tick;
          }
          if (this.weaponKind == 3) {
            // Spread pattern: the three shots leave with horizontal speeds -2, 0 and 2.
            bullet = new Sprite2(this.world, this.posX + this.width / 2 - 3, this.posY, this.leftBound, this.rightBound, this.topBound, this.bottomBound, -2, -8, (short)0);
            this.world.addPlayerBullet(bullet);
            bullet = new Sprite2(this.world, this.posX + this.width / 2 - 1, this.posY, this.leftBound, this.rightBound, this.topBound, this.bottomBound, 0, -8, (short)0);
            this.world.addPlayerBullet(bullet);
            bullet = new Sprite2(this.world, this.posX + this.width / 2 + 1, this.posY, this.leftBound, this.rightBound, this.topBound, this.bottomBound, 2, -8, (short)0);
            this.world.addPlayerBullet(bullet);
            this.lastShotTick = this.tick;
          }
          if (this.weaponKind == 4) {
            // Kinds 4 and 5 fire faster shots (12 px per tick) with type value 2; kinds 8 to 10
            // use 12 px with type value 3.
            bullet = new Sprite2(this.world, this.posX + this.width / 2 - 2, this.posY, this.leftBound, this.rightBound, this.topBound, this.bottomBound, 0, -12, (short)2);
            this.world.addPlayerBullet(bullet);
            this.lastShotTick = this.tick;
          }
          if (this.weaponKind == 5) {
            bullet = new Sprite2(this.world, this.posX + this.width / 2 - 7, this.posY, this.leftBound, this.rightBound, this.topBound, this.bottomBound, 0, -12, (short)2);
            this.world.addPlayerBullet(bullet);
            bullet = new Sprite2(this.world, this.posX + this.width / 2 + 4, this.posY, this.leftBound, this.rightBound, this.topBound, this.bottomBound, 0, -12, (short)2);
            this.world.addPlayerBullet(bullet);
            this.lastShotTick = this.tick;
          }
          if (this.weaponKind == 6) {
            // Missiles start moving 3 px right and 4 px up per tick.
            bullet = new HomingMissile(this.world, this.posX + this.width / 2 - 2, this.posY, this.leftBound, this.rightBound, this.topBound, this.bottomBound, 3, -4, (short)2);
            this.world.addShot(bullet);
            this.lastShotTick = this.tick;
          }
          if (this.weaponKind == 7) {
            bullet = new HomingMissile(this.world, this.posX + this.width / 2 - 8, this.posY, this.leftBound, this.rightBound, this.topBound, this.bottomBound, 3, -4, (short)2);
            this.world.addShot(bullet);
            bullet = new HomingMissile(this.world, this.posX + this.width / 2 + 5, this.posY, this.leftBound, this.rightBound, this.topBound, this.bottomBound, 3, -4, (short)2);
            this.world.addShot(bullet);
            this.lastShotTick = this.tick;
          }
          if (this.weaponKind == 8) {
            bullet = new Sprite2(this.world, this.posX + this.width / 2 - 6, this.posY, this.leftBound, this.rightBound, this.topBound, this.bottomBound, 0, -12, (short)3);
            this.world.addPlayerBullet(bullet);
            this.lastShotTick = this.tick;
          }
          if (this.weaponKind == 9) {
            // Kind 9 stacks two shots at the same x, 6 px apart vertically, so they arrive as a
            // pair.
            bullet = new Sprite2(this.world, this.posX + this.width / 2 - 6, this.posY + 2, this.leftBound, this.rightBound, this.topBound, this.bottomBound, 0, -12, (short)3);
            this.world.addPlayerBullet(bullet);
            bullet = new Sprite2(this.world, this.posX + this.width / 2 - 6, this.posY - 4, this.leftBound, this.rightBound, this.topBound, this.bottomBound, 0, -12, (short)3);
            this.world.addPlayerBullet(bullet);
            this.lastShotTick = this.tick;
          }
          if (this.weaponKind == 10) {
            bullet = new Sprite2(this.world, this.posX + this.width / 2 - 6, this.posY - 3, this.leftBound, this.rightBound, this.topBound, this.bottomBound, 0, -12, (short)3);
            this.world.addPlayerBullet(bullet);
            bullet = new Sprite2(this.world, this.posX + this.width / 2 - 15, this.posY + 2, this.leftBound, this.rightBound, this.topBound, this.bottomBound, 0, -12, (short)3);

            this.world.addPlayerBullet(bullet);
            this.lastShotTick = this.tick;
            bullet = new Sprite2(this.world, this.posX + this.width / 2 + 3, this.posY + 2, this.leftBound, this.rightBound, this.topBound, this.bottomBound, 0, -12, (short)3);

            this.world.addPlayerBullet(bullet);
            this.lastShotTick = this.tick;
          }
        }
      }
    }
  }

  /**
   * Returns false while destroyed; otherwise it tests the ship's full image box against the
   * sprite's box.
   */
  public final boolean collidesWith(Sprite sprite)
  {
    boolean result = false;
    if (!this.destroyed) {
      result = overlapsBox(this.posX, this.posY, this.width, this.height, sprite.x, sprite.y, sprite.width, sprite.initialWidth);
    }

    return result;
  }

  public final boolean collidesWithShot(Sprite2 shot)
  {
    boolean result = false;
    if (!this.destroyed) {
      // The ship box is shrunk by 2 px on each side, so a shot grazing the image edge does not
      // count as a hit.
      result = overlapsBox(this.posX + 2, this.posY + 2, this.width - 4, this.height - 4, shot.x, shot.y, shot.width, shot.height);
    }

    return result;
  }

  public final void addLives(int count)
  {
    this.lives += count;
  }

  private static boolean overlapsBox(int rectOneX, int rectOneY, int rectOneWidth, int rectOneHeight, int rectTwoX, int rectTwoY, int rectTwoWidth, int rectTwoHeight)
  {
    if ((overlapsRange(rectOneX, rectOneWidth, rectTwoX, rectTwoWidth)) && (overlapsRange(rectOneY, rectOneHeight, rectTwoY, rectTwoHeight)))
    {
      return true;
    }
    return false;
  }

  /**
   * Both ends are inclusive, so touching edges overlap: a range at 0 of width 10 and one at 10 of
   * width 5 give 0+10 >= 10, which is true.
   */
  private static boolean overlapsRange(int rectOneX, int rectOneWidth, int rectTwoX, int rectTwoWidth)
  {
    if (rectOneX <= rectTwoX) {
      if (rectOneX + rectOneWidth >= rectTwoX) {
        return true;
      }
      return false;
    }
    if (rectOneX <= rectTwoX + rectTwoWidth) {
      return true;
    }
    return false;
  }

  /**
   * Types 1 to 4 each select a weapon family. The first pickup gives its basic kind and a repeat
   * gives its stronger kind. The has-upgrade flags stay set after switching families, so returning
   * to a family gives its stronger kind at once. Type 5 adds a side gun up to gunLevel 3, type 11
   * asks the world to flash and type 10 restores energy.
   */
  public final void applyPowerUp(short powerUpType)
  {
    if (powerUpType == 5)
    {
      if (this.gunLevel < 3) {
        this.gunLevel = (short)(this.gunLevel + 1);
      }
    }
    else if (powerUpType == 11) {
      this.world.startFlash();
    } else {
      if (powerUpType == 4) {
        if (this.hasUpgradeFour) {
          // A third or later type-4 pickup moves from kind 9 to kind 10; kind 10 stays at 10.
          if ((this.weaponKind != 9) && (this.weaponKind != 10)) {
            this.weaponKind = 9;
          } else {
            this.weaponKind = 10;
          }
        } else {
          this.weaponKind = 8;
        }
        this.hasUpgradeFour = true;
        if (this.kind == 1)
        {
          this.fireInterval = 4;
        }
        else this.fireInterval = 6;
      } else if (powerUpType == 3) {
        if (this.hasUpgradeThree) {
          this.weaponKind = 7;
        } else
          this.weaponKind = 6;
        this.hasUpgradeThree = true;
        // Missile rate depends on the mission: missionIndex 1 gives 12. For kind 1 that becomes
        // 12*5/8 = 7, which the floor then raises to 10.
        this.fireInterval = 13 - this.world.missionIndex;
        if (this.kind == 1) {
          this.fireInterval = (this.fireInterval * 5 / 8);
        }
        if (this.fireInterval < 10) {
          this.fireInterval = 10;
        }

      }
      else if (powerUpType == 2) {
        if (this.hasUpgradeTwo) {
          this.weaponKind = 5;
        } else
          this.weaponKind = 4;
        this.hasUpgradeTwo = true;
        if (this.kind == 1)
          this.fireInterval = 4;
        else
          this.fireInterval = 6;
      }
      else if (powerUpType == 1) {
        if (this.hasUpgradeOne) {
          this.weaponKind = 3;
        } else
          this.weaponKind = 2;
        this.hasUpgradeOne = true;
        // Only this power-up also changes the side-gun interval; the other types leave
        // defaultFireInterval as it was.
        if (this.kind == 1) {
          this.fireInterval = 3;
          this.defaultFireInterval = 3;
        }
        else {
          this.fireInterval = 4;
          this.defaultFireInterval = 4;
        }
      }
      else if (powerUpType == 10) {
        // Arithmetic is done on short and cast back; e.g. 15 + 10 = 25 is then capped to 20.
        this.energy = (short)(this.energy + 10);
        if (this.energy > 20) {
          this.energy = 20;
        }
      }
    }
  }

  /**
   * Each status is stored as given, so movement and auto-fire continue until the same action is sent
   * with false. Other actions are ignored.
   */
  public final void setControl(int gameAction, boolean status)
  {
    if (gameAction == Canvas.UP)
      this.movingUp = status;
    else if (gameAction == Canvas.DOWN)
      this.movingDown = status;
    else if (gameAction == Canvas.LEFT)
      this.movingLeft = status;
    else if (gameAction == Canvas.RIGHT)
      this.movingRight = status;
    else if (gameAction == Canvas.FIRE)
      this.firing = status;
  }

    /**
     * Nothing is drawn with no lives or during the frozen part of respawn. From 36 down to 1 only
     * even timer values draw the base and wings, which gives the blink, and side guns are hidden.
     * Only at 0 are side guns drawn, placed 7 px higher for kind 2.
     */
    public final void paint(Graphics g)
    {

        if (this.lives > 0 ) {
      if ((this.respawnTimer > 0) && (this.respawnTimer < 37)) {
        // blink while respawning
        if (this.respawnTimer % 2 == 0) {
          // The wings are centred 7 px right and 9 px down from the corner.
          g.drawImage(this.baseImage, this.posX, this.posY, Graphics.TOP | Graphics.LEFT);
          if (this.kind == 1) {
            // frame is wrapped here rather than in update, so paint keeps it within 0 to 5 for the
            // wing choice.
            if (this.frame > 5) {
              this.frame = 0;
            }
            if ((this.frame == 0) || (this.frame == 1))
              g.drawImage(this.wing1Image, this.posX + 7, this.posY + 9, Graphics.HCENTER | Graphics.VCENTER);
            else if ((this.frame == 2) || (this.frame == 3))
              g.drawImage(this.wing2Image, this.posX + 7, this.posY + 9, Graphics.HCENTER | Graphics.VCENTER);
            else if ((this.frame == 4) || (this.frame == 5))
              g.drawImage(this.wing3Image, this.posX + 7, this.posY + 9, Graphics.HCENTER | Graphics.VCENTER);
          }
        }
      } else if (this.respawnTimer == 0) {
        g.drawImage(this.baseImage, this.posX, this.posY, Graphics.TOP | Graphics.LEFT);
        if (this.kind == 1) {
          if (this.frame > 5) {
            this.frame = 0;
          }
          if ((this.frame == 0) || (this.frame == 1))
            g.drawImage(this.wing1Image, this.posX + 7, this.posY + 9, Graphics.HCENTER | Graphics.VCENTER);
          else if ((this.frame == 2) || (this.frame == 3))
            g.drawImage(this.wing2Image, this.posX + 7, this.posY + 9, Graphics.HCENTER | Graphics.VCENTER);
          else if ((this.frame == 4) || (this.frame == 5)) {
            g.drawImage(this.wing3Image, this.posX + 7, this.posY + 9, Graphics.HCENTER | Graphics.VCENTER);
          }
        }
        if (this.gunLevel > 1) {
          if (this.kind == 2)
            g.drawImage(this.world.baseScaleImage, this.posX + this.width - 3, this.posY + this.height - 17, Graphics.TOP | Graphics.LEFT);
          else
            g.drawImage(this.world.baseScaleImage, this.posX + this.width - 3, this.posY + this.height - 10, Graphics.TOP | Graphics.LEFT);
        }
        if (this.gunLevel > 2) {
          if (this.kind == 2)
            g.drawImage(this.world.baseScaleImage, this.posX + 3 - 15, this.posY + this.height - 17, Graphics.TOP | Graphics.LEFT);
          else
            g.drawImage(this.world.baseScaleImage, this.posX + 3 - 15, this.posY + this.height - 10, Graphics.TOP | Graphics.LEFT);
        }
      }
    }
  }


  public final int getLives()
  {
    // The negative value is replaced in the field, not just in the value returned.
    if (this.lives < 0) {
      this.lives = 0;
    }
    return this.lives;
  }

  /**
   * Returns true when the drain costs a life. Kind 2 loses 3 per call, so from 20 it survives 6
   * calls and the 7th reaches -1. Other kinds lose 2 and the 10th call reaches 0. The respawn
   * timer is not checked, so energy also drains while blinking.
   */
  public final boolean drainEnergy()
  {
    boolean result = false;
    if (!this.destroyed) {
      if (this.kind == 2) {
        this.energy = (short)(this.energy - 3);
      } else
        this.energy = (short)(this.energy - 2);
      if (this.energy < 1) {
        loseLife();
        result = true;
      }
    }
    return result;
  }

  /**
   * Restores the starting weapon, fire timing, energy and position and clears every upgrade flag.
   * Lives, respawnTimer and the tick counters are left unchanged.
   */
  public final void reset() {
    this.weaponKind = 1;
    this.gunLevel = 1;
    if (this.kind == 1) {
      this.fireInterval = 3;
      this.defaultFireInterval = 3;
    } else {
      this.fireInterval = 4;
      this.defaultFireInterval = 4;
    }
    this.energy = 20;
    this.hasUpgradeOne = (this.hasUpgradeTwo = this.hasUpgradeFour = this.hasUpgradeThree = false);

    this.posX = ((this.rightBound - this.width) / 2);
    this.posY = (this.bottomBound - this.height);
    this.destroyed = false;
  }

  private void loseLife()
  {
    this.lives -= 1;
    // reset runs before the timer is set, so the ship reappears at its start position with
    // starting weapons when the countdown begins.
    reset();
    this.respawnTimer = 50;
  }

  /**
   * Same rule as drainEnergy with larger cuts: kind 2 loses a life on the 5th call from full (20
   * to 0) and other kinds on the 7th (20 to -1).
   */
  public final boolean drainEnergyFast() {
    boolean result = false;
    if (!this.destroyed) {
      if (this.kind == 2)
        this.energy = (short)(this.energy - 4);
      else
        this.energy = (short)(this.energy - 3);
      if (this.energy < 1) {
        loseLife();
        result = true;
      }
    }
    return result;
  }

  /**
   * Reports whether a respawn countdown is running, which covers both the frozen and the blinking
   * part.
   */
  public final boolean isHit() {
    if (this.respawnTimer > 0) {
      return true;
    }
    return false;
  }
}
