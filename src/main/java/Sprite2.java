import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A bullet that moves by a fixed step until it leaves its bounds.
 */
public class Sprite2  extends ListItem{

	
	public final BattleScene game;
    public short power = 1;
	public boolean alive;
	
	public boolean exploding;
	public short type;

	public final int minX;	
	public final int maxX;	
	
	public final int minY;	
	public final int maxY;	
	

	public int x;
	public int y;
  public final int dx;
  public final int dy;

  public int width;
  public int height;
  
  /**
   * Image sizes are read here, so the game's bullet images must be loaded before a bullet is
   * built. Types 2 and 3 switch power to 2; every other type keeps power 1.
   */
  public Sprite2(BattleScene game,int sx, int sy, int minX, int maxX, int minY, int maxY, int dx, int dy, short type) {
      this.game = game;
    this.minY = minY;
    this.minX = minX;
    this.maxY = maxY;
    this.maxX = maxX;
      this.type = type;
      if (this.type == 2) {
         width = game.laserBulletImage.getWidth();
         height = game.laserBulletImage.getHeight();
          power = 2;
      } else if (this.type == 3) {
          width = game.bullet4Image.getWidth();
          height = game.bullet4Image.getHeight();
          power = 2;
      } else if (this.type == 1) {
          width = game.bulletImage.getWidth();
          height = game.bulletImage.getHeight();
      } else {
          width = game.bullet2Image.getWidth();
          height = game.bullet2Image.getHeight();
      }
	    x = sx;
	    y = sy;
		this.dx = dx;
		this.dy = dy;
		alive = true;
		exploding = false;
	}


	
	/**
	 * Each axis is tested against the step it would take, so a bullet ends one step short of a
	 * bound. With x 95, dx 5 and maxX 100 it dies without moving. Bounds are exclusive and are
	 * checked on the top-left corner.
	 */
	public void move()
	{
		if(alive)		// leaving the bounds on either axis ends the bullet
		{
			if((x + dx) < maxX && (x + dx) > minX)
			{
				x += dx;
			}
			else
			{
				alive = false;
			}
			if((y + dy) < maxY && (y + dy) > minY)
			{
				y += dy;
			}
			else
			{
				alive = false;
			}
		}
	}
	
	public void paint(Graphics g)
	{
		if(alive)
		{
          if (type ==2) {
		          g.drawImage(this.game.laserBulletImage, x, y, Graphics.TOP | Graphics.LEFT);
          } else if (type ==3) {
              g.drawImage(this.game.bullet4Image, x, y, Graphics.TOP | Graphics.LEFT);
          } else if (type ==1) {
              g.drawImage(this.game.bulletImage, x, y, Graphics.TOP | Graphics.LEFT);
          } else {
              g.drawImage(this.game.bullet2Image, x, y, Graphics.TOP | Graphics.LEFT);
          }
		}
		else if(exploding)	// the hit image is drawn for one frame only
		{
          g.drawImage(this.game.bulletExplosionImage, x, y, Graphics.TOP | Graphics.LEFT);
			exploding = false;
		}
	}
	
	/**
	 * The next paint draws the hit image once at the last position, then the bullet draws nothing.
	 */
	public final void destroy()
	{
		alive = false;
		exploding = true;
	}
}
