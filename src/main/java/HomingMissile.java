/*
 * Flies a missile by dy each step while steering sideways toward the nearest drone above it. move
 * counts frames, and paint uses that count to alternate two images; after the missile dies, paint
 * shows the explosion once. Steering comes from findTarget, and the missile dies as soon as a step
 * would leave its bounds on either axis.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HomingMissile extends Sprite2 {
    private int frameCount = 0;
    private static final Random random = new Random();

    public HomingMissile(BattleScene game, int x, int y, int minX, int maxX, int minY, int maxY, int dx, int dy, short type) {
        super(game, x, y, minX, maxX, minY, maxY, dx, dy, type);
        // Power is set to 4 whatever the type.
        this.power = 4;
    }

   private static int randomInt(int range) {
        if (range <= 0)
            range = 1;
        // Clears the sign bit so the result is 0 to range-1; a non-positive range is treated as 1
        // and always gives 0.
        return (random.nextInt() << 1 >>> 1) % range;
    }

    public final void paint(Graphics graphics) {
        if (this.alive) {
            Image frame = frameCount % 2 == 0 ? game.missileFrame1 : game.missileFrame2;
            graphics.drawImage(frame, x, y, Graphics.TOP|Graphics.LEFT);
        } else if (exploding) {
            graphics.drawImage(game.explosionImage, x, y, Graphics.TOP|Graphics.LEFT);
            // Clearing the flag here means the explosion is painted on one frame only.
            exploding = false;
        }
    }

    /**
     * Returns the horizontal centre of the closest drone that is above the missile and whose
     * isWaiting() is false, or -1 when there is none.
     */
    private int findTarget() {
        int targetX = -1;
        // Initial best distance; only drones nearer than this can be chosen.
        long minDistance = 400000L;
        for (int i = 0; i < game.units.size(); i++) {
            Drone drone = (Drone) game.units.elementAt(i);
            if (!drone.isWaiting()) {
                int droneX = drone.x;
                int droneY = drone.y;
                long distance = Drone.isqrt((droneX - this.x) * (droneX - this.x) + (droneY - this.y) * (droneY - this.y));
                // Only drones strictly above the missile, with a smaller y, qualify.
                if (distance < minDistance && droneY < this.y) {
                    targetX = droneX + drone.getImageWidth() / 2;
                    minDistance = distance;
                }
            }
        }
        return targetX;
    }

    public final void move() {
        ++frameCount;
        if (alive) {
            int target = findTarget();
            int xMovement = 0;
            if (target == -1) {
                // With no target, x is nudged by -1, 0 or +1 directly, outside the bounds test
                // below.
                x += randomInt(3) - 1;
            } else if (target > x + dx) {
                // Target to the right gives xMovement of dx-4 to dx, so dx 3 gives -1 to 3. A
                // target within dx of x leaves xMovement at 0.
                xMovement = dx - 2 + randomInt(5) - 2;
            } else if (target < x - dx) {
                xMovement = -dx + 2 - randomInt(5) + 2;
            }

            // Leaving the range on either axis ends the missile instead of clamping it.
            if (x + xMovement < maxX && x + xMovement > minX)
                x += xMovement;
            else
                alive = false;

            if (y + dy < maxY && y + dy > minY)
                y += dy;
            else
                alive = false;
        }
    }
	}
