/*
 * Holds the application's display strings in an array indexed by short constants. Each constant
 * takes the next value of one static counter while the class initialises, so ids run from 0 upward
 * in declaration order. The constructor fills the array once through buildTexts, and getText then
 * looks strings up by id with a bounds check.
 */
import javax.microedition.lcdui.Canvas;

/**
 * A StringTable is used to hold strings that the rest of
 * the application needs.
 */
public final class StringTable
{
  /**
   * The next available index.
   */
  private static short nextIndex = 0;


  /**
   * Static initialisers run in textual order, so LOADING is 0, NAME is 1 and so on; inserting a
   * constant shifts every later id by one.
   */
  public static final short LOADING = nextIndex++;
  public static final short NAME = nextIndex++;
  public static final short ABOUT = nextIndex++;
  public static final short BACK = nextIndex++;
  public static final short CONTINUE = nextIndex++;
  public static final short EDIT = nextIndex++;
  public static final short EXIT = nextIndex++;
  public static final short SAVE = nextIndex++;
  public static final short HELP = nextIndex++;
  public static final short NEW_GAME = nextIndex++;
  public static final short HIGH_SCORES = nextIndex++;
  public static final short CHANGE = nextIndex++;
  public static final short OFF = nextIndex++;
  public static final short ON = nextIndex++;
  public static final short SETTINGS = nextIndex++;
  public static final short SOUND = nextIndex++;
  public static final short VERSION = nextIndex++;
  public static final short VIBRATE = nextIndex++;

  public static final short AUTO_FIRE = nextIndex++;
  public static final short WELL_DONE = nextIndex++;
  public static final short SOFT_KEYS_EXIT = nextIndex++;
  public static final short PRESS_5_TO_CONTINUE = nextIndex++;
  public static final short LIVES = nextIndex++;
    public static final short BLANK = nextIndex++;
    /**
     * COUNT reads the counter without incrementing it, so with the 24 ids from LOADING to BLANK it
     * equals 24, the array size.
     */
    public static final short COUNT = nextIndex;

  /**
   * The table of Strings.
   */
  private String[] texts = null;


  /**
   * The Constructor.
   */
  public StringTable()
  {
    this.texts = buildTexts();
  }

  private static String[] buildTexts()
  {
    // A slot with no assignment below would stay null; each of the 24 ids from LOADING to BLANK is
    // given a value.
    String[] texts = new String[COUNT];
    
    texts[LOADING] = "\u8f7d\u5165\u4e2d..."; //Loading...
    texts[NAME] = "\u59d3\u540d :"; //Name: 
    texts[ABOUT] = "\u5173\u4e8e"; //About
    texts[BACK] = "\u8fd4\u56de"; //Back 
    texts[CONTINUE] = "\u7ee7\u7eed\u6e38\u620f"; //Continue 
    texts[EDIT] = "\u7f16\u8f91"; //Edit 
    texts[EXIT] = "\u9000\u51fa"; //Exit 
    texts[SAVE] = "\u4fdd\u5b58"; //Save 
    texts[HELP] = "\u5e2e\u52a9"; //Help 

    // Assignment order does not matter because each slot is addressed by its constant, which is
    // why CHANGE can sit here out of declaration order.
    texts[CHANGE] = "\u4fee\u6539"; //Change 
    
    texts[NEW_GAME] = "\u65b0\u6e38\u620f"; //New Game 
    texts[HIGH_SCORES] = "\u9ad8\u5206\u699c"; //High scores

    texts[OFF] = "\u5173"; //Off 
    texts[ON] = "\u5f00"; //On 

    texts[SETTINGS] = "\u8bbe\u7f6e"; //Settings 
    texts[SOUND] = "\u58f0\u97f3"; //Sound 
    texts[VERSION] = "\u7248\u672c"; //Ver.   
    texts[VIBRATE] = "\u632f\u52a8"; //Vibrate     
    texts[AUTO_FIRE] = "\u81ea\u52a8\u5c04\u51fb"; //Auto Fire  
    texts[WELL_DONE] = "\u5e72\u5f97\u597d\uff01"; //Well done! 
      texts[SOFT_KEYS_EXIT] = "\u5de6\u53f3\u8f6f\u952e\u9000\u51fa"; //Left/right soft key to exit 
      texts[PRESS_5_TO_CONTINUE] = "\u8bf7\u63095\u952e\u7ee7\u7eed"; //Press 5 to continue 
      texts[LIVES] = "\u751f\u547d"; //Lives 
	   
    texts[BLANK] = "";
        final Canvas gameCanvas = new GameCanvas3("");
        gameCanvas.getKeyName(gameCanvas.getKeyCode(Canvas.UP));
        gameCanvas.getKeyName(gameCanvas.getKeyCode(Canvas.DOWN));
        gameCanvas.getKeyName(gameCanvas.getKeyCode(Canvas.LEFT));
        gameCanvas.getKeyName(gameCanvas.getKeyCode(Canvas.RIGHT));
        gameCanvas.getKeyName(gameCanvas.getKeyCode(Canvas.FIRE));
    
    return texts;
  }


  public final String getText(int id)
  {
    // Valid ids run from 0 to length minus 1; with 24 entries, getText(24) or getText(-1) throws
    // IllegalArgumentException rather than an array index error.
    if (id < 0 || id >= this.texts.length)
      throw new IllegalArgumentException("id=" + id + " is out of bounds. max=" + this.texts.length);

    return this.texts[id];
  }
}
