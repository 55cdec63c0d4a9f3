/*
 * Runs one recycling enemy aircraft of a BattleScene. While cooldown is positive the craft is
 * hidden and update only counts it down. Once cooldown is zero, update moves the craft by its type
 * and fires aimed Sprite2 bullets through game.addEnemyBullet. When the craft leaves the play
 * area, update sends it back to the top with a fresh cooldown and a type from chooseType. draw,
 * hitBy and overlaps act only while cooldown is zero; callers add damage through hitBy, then
 * tryDefeat compares damage with health and on success calls respawn, which spawns an Explosion
 * and restarts the cycle.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Drone {

    public final static short PLANE_TYPE1 = 1;
    public final static short PLANE_TYPE2 = 2;
    public final static short PLANE_TYPE3 = 3;
    public final static short PLANE_TYPE4 = 4;
    public final static short PLANE_TYPE5 = 5;
    public final static short PLANE_TYPE6 = 6;
    public Random random;
    public final BattleScene game;
    
    public final int left;
    public final int right;
    public final int top;
    public final int bottom;
    /**
     * Height below which a type 5 craft stops descending and hovers; it is a third of bottom.
     */
    private final int threshold;
    public int x;
    /**
     * Column that the bottom, side and respawn resets return to; the type 5 exit path keeps x
     * instead.
     */
    public final int startX;
    public int y;
    public int width;
    public int height;
    public int velX;
    /**
     * Extra vertical speed of 0 or 1 per frame added to velY, chosen by rollDelay.
     */
    private int delay = 0;
    public int velY;
    private int type = 1;
    /**
     * Frames until the next timed shot; -1 never reaches the firing test, so types set to -1 do
     * not fire through this path.
     */
    public int timer = -1;
    private long frame = 0;
    /**
     * Hover countdown for type 5; shots fire at 42, 25 and 7 and the craft turns on the frame it
     * reaches 0.
     */
    private int counter;
    private boolean swayingFlag = false;
    /**
     * Set when a sway loop starts and cleared only by the resets, so each life sways at most once.
     */
    private boolean respawnFlag = false;
    private boolean movingRight;
    private int targetX;
    private int startY;
    /**
     * Step index into the sway loop, 0 to 56.
     */
    private int phase;
    private int ampX = 10;
    private int ampY = 10;

    /**
     * Frames the craft stays hidden; zero means active.
     */
    public int cooldown;
    public int damage = 0;
    public int health = 0;

    /**
     * Starts the craft hidden with cooldown (900 + 0..2999) / 40, so 22 to 97 frames. type keeps
     * its default 1 without setType, so the size comes from enemy1Image, timer stays -1 and health
     * is a random 0 to 6 until the first chooseType.
     */
    public Drone(BattleScene game, int x, int y, int left, int right,
                  int top, int bottom, int velX, int velY) {

        this.game = game;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        threshold = bottom / 3;
        this.x = x;

        startX = x;
        this.y = y;
        this.velX = velX;
        this.velY = velY;
       
        width = game.enemy1Image.getWidth();
        height = game.enemy1Image.getHeight();
        random = new Random();

        damage = 0;

        // advances the generator; the result is not used
        randomInt(velY);
        health =health + randomInt(7);
        
        rollDelay();
        counter = 50;
        cooldown = (900 + randomInt(3000)) / 40;
        swayingFlag = false;
        respawnFlag = false;
    }

    public final void dispose() {
        random = null;
    }

    /**
     * Once the craft reaches a third of the screen height, runs one 57-step loop whose tables run
     * from 100 down to 0 and from 0 up to 100, read forward and backward by quarter. With ampX 80
     * (screen width 240) and movingRight, targetX is x - 40. Phase 0 gives targetX + 40, the start
     * point; phase 14 gives targetX at startY + ampY/2, phase 28 gives targetX - 40 at startY,
     * phase 42 gives startY - ampY/2, and phase 56 returns to the start.
     */
    private void sway() {

        int[] aX = {100, 99, 98, 96, 92, 87, 82, 76, 69, 61, 52, 43, 22, 11, 0};
        int[] aY = {0, 10, 20, 30, 39, 48, 57, 65, 72, 79, 85, 90, 94, 98, 100};


        if (y >= (game.screenHeight / 3) && swayingFlag == false && respawnFlag == false) 
        {
            phase = -1;

            swayingFlag = true;
            respawnFlag = true;
            // A craft right of the first third swings first toward smaller x around targetX, one
            // left of it toward larger x.
            if(x > game.screenWidth/3 )
            	movingRight = true;
            else
            movingRight = false;
            ampX = game.screenWidth/3;
            ampY = game.screenHeight/3;

            startY = y;

            if (movingRight)
                targetX = x - ampX / 2;
            else
                targetX = x + ampX / 2;
        }
        // Each swaying call advances one phase and sets x and y absolutely, so no vertical speed
        // is added until the loop ends.
        if (swayingFlag) {

            phase++;
            if (movingRight) {

                if ((phase >= 0) && (phase <= 14)) {
                    x = targetX + (aX[phase] * (ampX)) / 200;
                    y = startY + (aY[phase] * (ampY)) / 200;
                } else if ((phase > 14) && (phase <= 28)) {
                    x = targetX - (aX[14 - (phase - 14)] * (ampX)) / 200;
                    y = startY + (aY[14 - (phase - 14)] * (ampY)) / 200;
                } else if ((phase > 28) && (phase <= 42)) {
                    x = targetX - (aX[phase - 28] * (ampX)) / 200;
                    y = startY - (aY[phase - 28] * (ampY)) / 200;
                } else if ((phase > 42) && (phase <= 56)) {
                    x = targetX + (aX[14 - (phase - 42)] * (ampX)) / 200;
                    y = startY - (aY[14 - (phase - 42)] * (ampY)) / 200;
                }

            } else {

                if ((phase >= 0) && (phase <= 14)) {
                    x = targetX - (aX[phase] * (ampX)) / 200;
                    y = startY + (aY[phase] * (ampY)) / 200;
                } else if ((phase > 14) && (phase <= 28)) {
                    x = targetX + (aX[14 - (phase - 14)] * (ampX)) / 200;
                    y = startY + (aY[14 - (phase - 14)] * (ampY)) / 200;
                } else if ((phase > 28) && (phase <= 42)) {
                    x = targetX + (aX[phase - 28] * (ampX)) / 200;
                    y = startY - (aY[phase - 28] * (ampY)) / 200;
                } else if ((phase > 42) && (phase <= 56)) {
                    x = targetX - (aX[14 - (phase - 42)] * (ampX)) / 200;
                    y = startY - (aY[14 - (phase - 42)] * (ampY)) / 200;
                }

            }

            // Clearing the flag here lets the check below apply the normal vertical step in the
            // same call as the last phase.
            if (phase >= 56)
                swayingFlag = false;
        }
        if (swayingFlag == false)
            y = y + (velY + delay);
    }

    /**
     * Sets health, size, fire timer and horizontal speed for the new type; velY is never changed
     * here, so descent speed carries over from construction.
     */
    private void setType(int type) {
        this.type = type;

        
    	switch (this.type) {
    
        case PLANE_TYPE1:
            health = 3;
            width = game.enemy1Image.getWidth();
            height = game.enemy1Image.getHeight();
            // Example: mission 5 and a roll of 500 gives (700 + 500 - 150) / 40 = 26 frames; the
            // floor of 25 bounds the rate in later missions.
            timer = (700 + randomInt(1000) - game.missionIndex * 30) / 40;
            if (timer < 25)
                timer = 25;
            velX = randomInt(3);
            rollDelay();
            break;
        case PLANE_TYPE2:
            health = 2;
            velX = randomInt(2);
            width = game.enemy2Image.getWidth();
            height = game.enemy2Image.getHeight();
            timer = -1;
            rollDelay();
            break;
        case PLANE_TYPE3:
        	
        	velX = 0;
            width = game.bomber1Image.getWidth();
            		
            						
        	// A bomber whose right edge would reach the right bound is replaced by type 1 (roll 1)
        	// or type 2 (roll 0); the recursive call configures the craft, so this case returns at
        	// once.
        	if (x+width >= right)
        	{
        		int typ = randomInt(2);
        		if(typ == 1)
        			setType(PLANE_TYPE1);
        		else
        			setType(PLANE_TYPE2);
        	return;
        	}
        	health = 6;
            width = game.bomber1Image.getWidth();
            height = game.bomber1Image.getHeight();
            // Mission 2 gives (1200 - 100) / 40 = 27 frames between shots, floored at 15.
            timer = (1200 - game.missionIndex * 50) / 40;
            if (timer < 15)
                timer = 15;
            rollDelay();
            break;
        case PLANE_TYPE4:
        	
        	width = game.bomber1Image.getWidth();
             velX = randomInt(2);
             
            
             	// Same edge test as type 3, measured with the bomber1 width before the bomber2
             	// size is applied.
             	if (x+width >= right)
             	{
             		int typ = randomInt(2);
             		if(typ == 1)
             			setType(PLANE_TYPE1);
             		else
             			setType(PLANE_TYPE2);
             	return;
             }
            health = 7;
            width = game.bomber2Image.getWidth();
            height = game.bomber2Image.getHeight();
            timer = (1100 - game.missionIndex * 50) / 40;
            if (timer < 14)
                timer = 14;
            rollDelay();
            break;
        case PLANE_TYPE5:
        	 // counter restarts at 50 for the hover sequence in update, and velX 0 keeps the
        	 // chopper in its column.
        	 counter = 50;
        	velX = 0;
            health = 3;
            width = game.chopper3Image.getWidth();
            height = game.chopper3Image.getHeight();
            timer = -1;
            rollDelay();
            break;
        // Type 6 skips rollDelay, so it keeps the delay left by the previous type.
        case PLANE_TYPE6:
            health = 3;
            velX = 2;
            width = game.enemy3Image.getWidth();
            height = game.enemy3Image.getHeight();
            timer = -1;
           
            break;
        }


    }

    /**
     * Weak types (health under 4) get a random 0 or 1 extra pixel of fall per frame; tougher ones
     * fall at exactly velY.
     */
    private void rollDelay() {
        if (health < 4) {
            delay = randomInt(2);
            
        } else {
            delay = 0;
        }
    }

    public final boolean isWaiting() {

        if (cooldown > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts how many successive odd numbers 1, 3, 5 and so on can be subtracted from x, which
     * gives the integer square root because the first n odd numbers sum to n squared. For x = 10:
     * 9, then 6, then 1, and 7 no longer fits, so root is 3. Input below 1 gives 0.
     */
    public static long isqrt(long x)
    {
        long root = 0L;
        long bit = 0x1L;
        
           
       while (bit <= x) {
	    x -= bit;
	    bit += 2L;
	    root++;
        }
    return root;

    }

    /**
     * Called once per frame. A hidden craft only counts down; an active one handles its fire
     * timer, then either the type 5 hover path or the move-and-exit path.
     */
    public final void update() {
        frame++;

        if (cooldown > 0) {
            // The countdown runs only while game.nextLevelDelay is positive and time is not
            // frozen, and the frame it reaches zero decrements nextLevelDelay once; the craft acts
            // from the next call.
            if (game.nextLevelDelay > 0 && !game.timeFrozen) {
                cooldown--;
            }
            
            
            if (cooldown == 0) {
               
                game.nextLevelDelay--;
                return;
            } else {
                return;
            }
        }

        if (timer > 0) {
            --timer;
        } else if (timer == 0) {
            // Aims at the player by dividing the vector between the two centers by a third of its
            // length, for a speed near 3 per frame before truncation. For conx 30 and cony 40, hyp
            // is 50, dira 16 and the velocity is (1, 2). dira becomes 1 when the distance is under
            // 3, which avoids dividing by zero.
            int conx = game.player.posX + game.player.width / 2 - x - width / 2;
            int cony = game.player.posY + game.player.height / 2 - y - height / 2;
            int hyp = (int)isqrt(conx * conx + cony * cony);
            int dira = hyp / 3;
            if (dira == 0) {
                dira = 1;
            }
            Sprite2 p = new Sprite2(game, x + width / 2,  y + height, left, right, top, bottom, conx / dira,
                    cony / dira, (short) 1);
            game.addEnemyBullet(p);
            
            if (type == PLANE_TYPE1) {
                 timer = (700 + randomInt(1000) - game.missionIndex * 30) / 40;
                 if (timer < 25) 
                     timer = 25;
            }else {
                // Every type other than 1 reloads here with the bomber formula, floored at 14.
                timer = (1200 - game.missionIndex * 50) / 40;
                if (timer < 14) 
                    timer = 14;
            }
        }
        	

        if (type == PLANE_TYPE5) {


            int velA = velY;

           

            // Below threshold the chopper stops and counter drops one per frame.
            if (y > threshold) {
                velA = 0;
                counter--;
            }

            if ((counter == 7) || 
                    (counter == 25) ||
                    (counter == 42)) {
                int conx = game.player.posX + game.player.width / 2 - x - width / 2;
                int cony = game.player.posY + game.player.height / 2 - y - height / 2;
                int hyp = (int)isqrt(conx * conx + cony * cony);
                int dira = hyp / 3;
                if (dira == 0) {
                    dira = 1;
                }
              
                Sprite2 p = new Sprite2(game, x + width / 2,  y + height, left, right, top, bottom, conx / dira,
                        cony / dira, (short) 1);
                game.addEnemyBullet(p);

            }

            // counter keeps falling past zero, so the upward step of velY happens on a single
            // frame.
            if (counter == 0) {
                velA = -velY;

            }

            // Once y passes above top the chopper is hidden again; x is not reset on this path.
            if (y >= top) {
                game.canvas.getWidth(); 
                y = y + velA;
                return;
            } else {
               // Example: mission 2 gives 1000 + 0..2399, so cooldown is 25 to 84 frames; from
               // mission 10 on the bound is 0 or below, randomInt treats it as 1, and cooldown is
               // 25.
               int wait = 1000 + randomInt(3000 - game.missionIndex * 300);
                if (wait < 40) 
                    wait = 40;
                cooldown = wait / 40;
                y = top;

                chooseType();
            }
        } else {

            if (type == PLANE_TYPE1 || type == PLANE_TYPE2 || type == PLANE_TYPE4) {

                // A craft moving right turns past right - 10; one moving left or standing still
                // turns below left + 4.
                if (velX > 0 ? x > (right - 10) : x < left + 4) {
                    velX = -velX;

                }
                x = x + velX;
            }
            
			// follows the player horizontally
			if (type == PLANE_TYPE6) {
				int step = 0;
				if (game.player.posX - 10 > x)
					step = velX;
				else if (game.player.posX + game.player.width - 5 < x)
					step = -velX;
				x = x + step;
			}
	            
	            // Falling to bottom hides the craft at its start column with a new type, and the
	            // sway flags are cleared so the next life can sway again.
	            if (y >= bottom) {
	                int wait = 1000 + randomInt(3000 - game.missionIndex * 300);
	                if (wait < 40) wait = 40;
	                cooldown = wait / 40;
	                y = top;
	                x = startX;

	                swayingFlag = false;
	                respawnFlag = false;
	                
	                chooseType();
	            } else {

	                // Types 1, 2 and 4 descend through sway; the others fall straight.
	                if (type == PLANE_TYPE1 || type == PLANE_TYPE2 || type == PLANE_TYPE4) {
	    				sway();
	    			} else {
	                    y = y + (velY + delay);
	                }
	        	}


            // Leaving through either side resets the craft the same way as falling out of the
            // bottom.
            if (x >= right || x <= left) {

                int wait = 1000 + randomInt(3000 - game.missionIndex * 300);
                if (wait < 40)
                    wait = 40;
                cooldown = wait / 40;
                y = top;
                x = startX;
                respawnFlag = false;
                swayingFlag = false;
                chooseType();
            }
        }
    }

    public final void draw(Graphics g) {


        if (cooldown == 0) {
            switch (type) {
            	
            	case PLANE_TYPE6:
                    g.drawImage(game.enemy3Image, x, y, Graphics.TOP | Graphics.LEFT);
                break;
                                 case PLANE_TYPE1:
                g.drawImage(game.enemy1Image, x, y, Graphics.TOP | Graphics.LEFT);
                break;
            case PLANE_TYPE2:
                g.drawImage(game.enemy2Image, x, y, Graphics.TOP | Graphics.LEFT);
                break;
            case PLANE_TYPE3:
                g.drawImage(game.bomber1Image, x, y, Graphics.TOP | Graphics.LEFT);
                break;
            case PLANE_TYPE4:
                g.drawImage(game.bomber2Image, x, y, Graphics.TOP | Graphics.LEFT);
                break;
            case PLANE_TYPE5:

                    g.drawImage(game.chopper3Image, x, y, Graphics.TOP | Graphics.LEFT);

                // frame is incremented by update and wrapped here past 3, so the four rotors
                // switch images every two frames.
                if (frame > 3)
                    frame = 0;
                
                if (frame == 0 || frame == 1) 
                {
                g.drawImage(game.chopperWheel1Image, x - 6, y - 6, Graphics.TOP | Graphics.LEFT);
                g.drawImage(game.chopperWheel1Image, x - 6, y + 24, Graphics.TOP | Graphics.LEFT);
                g.drawImage(game.chopperWheel1Image, x + 17, y - 6, Graphics.TOP | Graphics.LEFT);
                g.drawImage(game.chopperWheel1Image, x + 17, y + 24, Graphics.TOP | Graphics.LEFT);
                } 
                else
                if (frame == 2 || frame == 3) {
                g.drawImage(game.chopperWheel2Image, x - 6, y - 6, Graphics.TOP | Graphics.LEFT);
                g.drawImage(game.chopperWheel2Image, x - 6, y + 24, Graphics.TOP | Graphics.LEFT);
                g.drawImage(game.chopperWheel2Image, x + 17, y - 6, Graphics.TOP | Graphics.LEFT);
                g.drawImage(game.chopperWheel2Image, x + 17, y + 24, Graphics.TOP | Graphics.LEFT);
                }
               
                break;
                     
                
            default:
                break;
            }
        }
    }


    /**
     * Score is health + 1, e.g. 4 for a type 1 craft and 8 for type 4.
     */
    public final int getPoints() {
        return health + 1;
    }

    /**
     * Only an active craft can be hit; the shot's power is added to damage and tryDefeat decides
     * destruction.
     */
    public final boolean hitBy(Sprite2 s) {
        boolean overlap;
        if (cooldown == 0) {
            overlap = overlapsBox(x, y, width, height, s.x, s.y, s.width, s.height);
            if (overlap) {
            	damage = damage + s.power;
            	return true;
            }
            else
                return false;
        } else {
            return false;
        }
    }
 /**
  * Both boxes are shrunk by 2 pixels on each side, so grazing edges do not count; destroyed towers
  * and hidden crafts never collide.
  */
 public final boolean overlaps(Tower tower) {
        
        boolean overlap = false;
        if ((!tower.destroyed) && (cooldown == 0)) {
            overlap = overlapsBox(x + 2, y + 2, width - 4, height - 4, tower.posX + 2, tower.posY + 2, tower.width - 4, tower.height - 4);
           
            return overlap;
        } else {
            return false;
        }    
        
    }

    /**
     * Damage must be strictly above health: type 1 with health 3 needs 4 power before respawn
     * restarts the cycle.
     */
    public final boolean tryDefeat() {
        if (damage > health) {
            
            respawn();
            return true;
        } else {
            return false;
        }
    }

    /**
     * r lies in 0 .. missionIndex + 1. Mission 1 picks types 1, 2 or 6, mission 2 adds 5, mission
     * 3 adds 4 and mission 4 adds 3. From mission 5 on, r of 6 or more picks any of the six types
     * at random.
     */
    public final void chooseType() {
        int r = randomInt((3 + (game.missionIndex-1)));

        if (r == 0) {
            setType(PLANE_TYPE1);
        } else if (r == 1) {
            setType(PLANE_TYPE2);
        } else if (r == 2) {
        	setType(PLANE_TYPE6);
        }
        else if (r == 3) {
        	setType(PLANE_TYPE5);
        } else if (r == 4) {
        	setType(PLANE_TYPE4);
        } else if (r == 5) {
        	setType(PLANE_TYPE3);
        } else {
            setType(1 + randomInt(6));
        }
    }

    /**
     * Spawns an Explosion just below the craft center, clears damage, resets position and sway
     * flags, and draws a new cooldown and type; health comes from setType.
     */
    public final void respawn() {

        int wait = 1000 + randomInt(3000 - game.missionIndex * 300);
        if (wait < 40) wait = 40;
        cooldown = wait / 40;

        Explosion shot = new Explosion(game, x + width / 2, y + height / 2 + 4);
        game.addShot(shot);

        damage = 0;
        y = top;
        x = startX;
        respawnFlag = false;
        swayingFlag = false;

        chooseType();
    }

    private static boolean overlapsBox(int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2) {
        return overlapsAxis(x1, width1, x2, width2) && overlapsAxis(y1, height1, y2, height2);
    }

    /**
     * Inclusive interval test: when p1 starts first its end p1 + d1 must reach p2, otherwise p1
     * must lie within p2 + d2. Touching edges count, so p1 0, d1 10 and p2 10 overlap.
     */
    private static boolean overlapsAxis(int p1, int d1, int p2, int d2) {
        if (p1 <= p2) {
            if (p1 + d1 >= p2) {
                return true;
            } else {
                return false;
            }
        }
        if (p1 <= p2 + d2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shifting left and then unsigned right clears the sign bit, so the value is non-negative and
     * the result lies in 0 .. i-1; a bound of zero or less is treated as 1 and yields 0.
     */
    private int randomInt(int i) {
        if(i <= 0) {
    		i = 1;
    	} 
        return (random.nextInt() <<1 >>> 1) % i;
        
    }

    /**
     * Returns the image width for types 1 to 5 and 0 for any other type, including 6.
     */
    public final int getImageWidth() {
        switch (type) {
            case PLANE_TYPE1:
                return game.enemy1Image.getWidth();
            case PLANE_TYPE2:
                return game.enemy2Image.getWidth();
            case PLANE_TYPE3:
                return game.bomber1Image.getWidth();
            case PLANE_TYPE4:
                return game.bomber2Image.getWidth();
            case PLANE_TYPE5:
                    return game.chopper3Image.getWidth();
        }
       
        return 0;
    }

	

}
