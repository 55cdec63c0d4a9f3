/*
 * Runs one ground or air target of a BattleScene whose kind, fixed by setKind in the constructor,
 * sets its health, size, speed and fire cooldown. Each update moves it in a straight line,
 * bouncing at the sides and marking it dead at bottom, then counts cooldown down. When cooldown
 * reaches zero, update lays a mine, a new kind-1 Invader added through game.addInvader, or fires
 * an aimed Sprite2 at the player. Shots land through hitBy, and isDefeated calls explode once
 * damage exceeds health. A building survives explode and only switches to its damaged image, while
 * other kinds are marked dead.
 */
import javax.microedition.lcdui.Graphics;

public final class Invader
 extends ListItem
{

	/**
	 * Kind value of the building, the only kind that stays alive after explode.
	 */
	public static final short AIRCRAFT_BUILDING = 10;

	
	public final BattleScene game;
	public final int left, right, top, bottom;
	public int x, y;
	public int width, height;
	public int velX, velY;
	public int kind = 1;
	/**
	 * Frames until the next action; -1 means the invader never acts, as for mines and buildings.
	 */
	public int cooldown = -1;
	public boolean alive;
	private long frame = 0;
	/**
	 * Set by explode; blocks further hits and selects the damaged building image.
	 */
	private boolean hit = false;

	public int damage = 0;
	public int health = 0;
	public Invader(BattleScene game, int x, int y, int left, int right, int top, int bottom,
			 int velX, int velY, short kind)
	{
		this.game = game;
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		this.x = x;
		this.y = y;
		this.velX = velX;
		this.velY = velY;
		hit = false;
		// This size stays only for kinds setKind does not handle; every handled kind overwrites
		// it.
		width = game.enemy1Image.getWidth();
		height = game.enemy1Image.getHeight();

		damage = 0;
		alive = true;

		setKind(kind);
	}

	/**
	 * Kind 3 and unlisted kinds keep the constructor's size and velocities, health 0 and cooldown
	 * -1.
	 */
	private void setKind(int kind)
	{
		
        this.kind = kind;
        switch(this.kind)
        {
        default:
            break;

        case 1: // mine
            health = 2;
            width = game.mine1Image.getWidth();
            height = game.mine1Image.getHeight();
            cooldown = -1;
            velX = 0;
            velY = 1;
            break;

        case 2: // mine layer
            health = 10;
            velX = 3;
            velY = 2;
            width = game.minePlaneImage.getWidth();
            height = game.minePlaneImage.getHeight();
            // Example: mission 1 gives (450 - 20) / 40 = 10 frames before the first mine, floored
            // at 8.
            cooldown = (450 - game.missionIndex * 20) / 40;
            if(cooldown < 8)
                cooldown = 8;
            break;

        case 3:
            break;

        case 4:
        case 5:
            health = 3;
            velX = 0;
            velY = 1;
            width = game.shooter1Image.getWidth();
            height = game.shooter1Image.getHeight();
            // Mission 5 gives (2200 - 200) / 40 = 50 frames before the first shot.
            cooldown = (2200 - game.missionIndex * 40) / 40;
            if(cooldown < 8)
                cooldown = 8;
            break;

        case 6:
        case 7:
            health = 9;
            velX = 0;
            velY = 1;
            // Kind 6 drifts sideways at 1 and kind 7 falls at 2.
            if(this.kind == 6)
                velX = 1;
            if(this.kind == 7)
                velY = 2;
            width = game.heavyShooter1Image.getWidth();
            height = game.heavyShooter1Image.getHeight();
            cooldown = (2500 - game.missionIndex * 40) / 40;
            if(cooldown < 8)
                cooldown = 8;
            break;

        case AIRCRAFT_BUILDING:
            health = 13;
            velX = 0;
            velY = 1;
            width = game.building1Image.getWidth();
            // Collision height is a third of the building image height.
            height = game.building1Image.getHeight() / 3;
            cooldown = -1;
            break;
        }


	}

	private static long isqrt(long x)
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
	 * Movement comes before the cooldown test, so the invader keeps moving while reloading; at
	 * bottom it is marked dead, but x still changes.
	 */
	public final void update()
	{
		frame++;
		// A target moving right turns past right - 10; one moving left or standing still turns
		// below left + 4.
		if(velX > 0 ? x > (right - 10) : x < left + 4)
			velX = -velX;
		x = x + velX;
		if(y >= bottom)
			alive = false;
		else
		{
			y = y  + velY;
		}
		if(cooldown > 0)
		{
			cooldown--;
			return;
		}
		if(cooldown == 0)
		{
			// The mine starts at the layer's horizontal center and current y; the layer then
			// reloads with (600 - missionIndex * 20) / 40, e.g. 12 frames at mission 5.
			if (kind == 2) {
			
				// setKind(1) replaces the zero velocities passed here with velX 0 and velY 1.
				Invader mine = new Invader(game, x + width / 2, y , left, right, top,
						bottom, 0, 0, (short)1);
				game.addInvader(mine);
				cooldown = (600 - game.missionIndex * 20) / 40;
				if(cooldown < 8)
					cooldown = 8;
				return;
			}
			if(kind == 3)
			{
				// The vector from this center to the player's center is divided by a third of its
				// length, for a shot speed near 3 per frame; dira is forced to 1 to avoid dividing
				// by zero.
				int conx = game.player.posX + game.player.width / 2 - x - width / 2;
				int cony = game.player.posY + game.player.height / 2 - y - height / 2;
				int hyp = (int)isqrt(conx * conx + cony * cony);
				int dira = hyp / 3;
				if(dira == 0)
					dira = 1;
				Sprite2 p = new Sprite2(game, x + width / 2, y + height, left, right, top, bottom, conx / dira, cony / dira, (short)1);
				game.addEnemyBullet(p);
				cooldown = (500 - game.missionIndex * 20) / 40;
				if (cooldown < 8)
					cooldown = 8;
				return;
			}
			if(kind == 4 || kind == 5)
			{
				int conx = game.player.posX + game.player.width / 2 - x - width / 2;
				int cony = game.player.posY + game.player.height / 2 - y - height / 2;
				int hyp = (int)isqrt(conx * conx + cony * cony);
				int dira = hyp / 3;
				if(dira == 0)
					dira = 1;
				Sprite2 p = new Sprite2(game, x + width / 2, y + height, left, right, top, bottom, conx / dira, cony / dira, (short)1);
				game.addEnemyBullet(p);
				// Shooters reload with the same formula setKind uses, e.g. 50 frames at mission 5.
				cooldown = (2200 - game.missionIndex * 40) / 40;
				if (cooldown < 8)
					cooldown = 8;
				return;
			}
			if(kind == 6 || kind == 7)
			{
				int conx = game.player.posX + game.player.width / 2 - x - width / 2;
				int cony = game.player.posY + game.player.height / 2 - y - height / 2;
				int hyp = (int)isqrt(conx * conx + cony * cony);
				int dira = hyp / 3;
				if(dira == 0)
					dira = 1;
				Sprite2 p = new Sprite2(game, x + width / 2, y + height, left, right, top, bottom, conx / dira, cony / dira, (short)1);
				game.addEnemyBullet(p);
				// Heavy shooters reload with (2500 - missionIndex * 50) / 40, e.g. 56 frames at
				// mission 5, floored at 8.
				cooldown = (2500 - game.missionIndex * 50) / 40;
				if (cooldown < 8)
					cooldown = 8;
			}
		}
	}

	/**
	 * frame is incremented by update and wraps here past 5, so a mine shows mine1Image for three
	 * frames and mine2Image for three. Kind 3, unlisted kinds and dead invaders draw nothing.
	 */
	public final void draw(Graphics g)
	{
		if(frame > 5)
			frame = 0;
		if(alive)
			switch(this.kind)
			{		
				default:
				break;
	
				case 1:
					if(frame == 0 || frame == 1 || frame == 2)
					g.drawImage(game.mine1Image, x, y  , Graphics.TOP
						| Graphics.LEFT);
					else
						g.drawImage(game.mine2Image, x, y  , Graphics.TOP
								| Graphics.LEFT);
	            break;
	            
	        case 2:
	            g.drawImage(game.minePlaneImage, x, y , Graphics.TOP
						| Graphics.LEFT);
	            break;
	        case 4:
	            g.drawImage(game.shooter1Image, x, y , Graphics.TOP
						| Graphics.LEFT);
	            break;
	        case 5:
	            g.drawImage(game.shooter2Image, x, y , Graphics.TOP
						| Graphics.LEFT);
	            break;
	        case 6:
	            g.drawImage(game.heavyShooter1Image, x, y , Graphics.TOP
						| Graphics.LEFT);
	            break;
	        case 7:
	            g.drawImage(game.heavyShooter2Image, x, y , Graphics.TOP
						| Graphics.LEFT);
	            break;
	        case AIRCRAFT_BUILDING:
	        	if(hit)
	        	g.drawImage(game.building2Image, x, y , Graphics.TOP
						| Graphics.LEFT);
	        	else
	        		g.drawImage(game.building1Image, x, y , Graphics.TOP
	    					| Graphics.LEFT);
	            break;
			}
	}


	/**
	 * Score is health + 1, e.g. 14 for the building.
	 */
	public final int getPoints()
	{
		return health + 1;
	}

	public final boolean hitBy(Sprite2 s)
	{

		// Once explode has set hit, further shots pass through. Each hit adds the shot's power to
		// damage.
		if(alive && !hit && overlapsBox(x, y, width, height, s.x, s.y, s.width, s.height))
		{
			damage = damage + s.power;
			return true;
		} else
		{
			return false;
		}
	}
	 /**
	  * Only mines and mine layers collide with towers, using boxes shrunk by 2 pixels on each
	  * side.
	  */
	 public final boolean overlaps(Tower tower)
	    {
	        boolean overlap = false;
	        if(tower.destroyed)
	            return false;
	        if(!alive)
	            return false;
		 
	        if(kind != 1 && kind != 2) {
	            return false;
			}
	        else
	        {
	            overlap = overlapsBox(x + 2, y + 2, width - 4, height - 4, tower.posX + 2, tower.posY + 2, tower.width - 4, tower.height - 4);
	        }
	        return (overlap);
	    }

	/**
	 * Damage must exceed health, so a mine with health 2 falls to 3 power.
	 */
	public final boolean isDefeated()
	{
		if(damage > health)
		{
			explode();
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * The main burst sits 14 pixels below the center; a building adds bursts near its top-left
	 * corner and 30 pixels in from its right edge.
	 */
	public final void explode()
	{

		//create explosion effect for play
		Explosion effect = new Explosion(game, x + (width/2), y + 10 + (height/2) + 4);
			game.addShot(effect);
			
			
			if(kind == AIRCRAFT_BUILDING)
			{
				Explosion effect1 = new Explosion(game, x + 4, y + 4);
				game.addShot(effect1);
				Explosion effect2 = new Explosion(game, (x + width) - 30, y + 4);
				game.addShot(effect2);
			}
			if(kind != Invader.AIRCRAFT_BUILDING)
			{
				alive = false;
			}
			hit = true;
	}

	private static boolean overlapsBox(int x1, int y1, int width1, int height1, int x2, int y2,
			 int width2, int height2)
	{
		return overlapsAxis(x1, width1, x2, width2) && overlapsAxis(y1, height1, y2, height2);
	}

	/**
	 * Inclusive interval test as in Drone: touching edges count as overlap.
	 */
	private static boolean overlapsAxis(int p1, int d1, int p2, int d2)
	{
		if(p1 <= p2)
		{
			if(p1 + d1 >= p2)
				return true;
			else
				return false;
		}
		if(p1 <= p2 + d2)
			return true;
		else
			return false;
	}
	

	
}
