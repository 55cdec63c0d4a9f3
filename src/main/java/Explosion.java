import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Explosion extends ListItem
{
  /**
   * The game that holds the explosion images.
   */
  private final BattleScene game;


  private int x;

  private int y;

  private int frame;
  public boolean alive;


  /**
   * Creates an explosion centred on the given point.
   *
   * @param game the game that holds the images
   * @param x horizontal centre
   * @param y vertical centre
   */
  public Explosion(BattleScene game, int x, int y)
  {
    super();
    this.game = game;
    
    this.x = x;
    this.y = y;
    this.frame = 0;
    this.alive = true;
  }


  /**
   * Advances the animation frame.
   */
  public final void advance()
  {
    // Only the caller advances frames; paint never does.
    this.frame++;
  }


  /**
   * Draws the image for the current frame, or ends the explosion after its last frame.
   *
   * @param g the graphics to draw with
   */
  public final void paint(Graphics g)
  {
    // Frames 0 to 2 draw explosion2, 3 to 4 draw explosion3, and 5 to 6 draw explosion4. The paint
    // at frame 7 draws nothing and only clears alive, so seven frames are visible.
    if (this.frame > 6)
	  {
		    this.alive = false;
	  }
	  else
	  {
      if (this.frame > 4) {
          // Images are centred on the point given to the constructor.
          g.drawImage(this.game.explosion4Image, this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
      }else if (this.frame > 2) {
          g.drawImage(this.game.explosion3Image, this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
      }else{
          g.drawImage(this.game.explosion2Image, this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
      }
	  }
  }
}
