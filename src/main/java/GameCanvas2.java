/*
 * Draws and drives the title-screen menu on a full-screen canvas. While splashing is true it shows
 * only a logo; otherwise it shows the splash picture with one overlay chosen by menuItem.
 * keyPressed changes menuItem or nameCursor, or calls selectItem for the select keys, and then
 * repaints synchronously so the screen always matches the new state. menuItem values 0 to
 * menuLimit are carousel entries drawn one at a time between two arrows; 10, 11 and 12 are the
 * help, score and about panels, and 13 is three-letter name entry for a new high score. Sound and
 * auto-fire are read from Settings at construction and written back when toggled, while starting,
 * menu and quit go through the guardian.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class GameCanvas2 extends FullCanvas implements CommandListener {
    private final Guardian guardian;
    private final StringTable stringTable;
    private final Actor actor;
    /**
     * Set by resume and cleared by clearContinue; while true, carousel item 0 (continue) is drawn
     * and left/right wrap to it instead of to item 1.
     */
    private boolean canContinue = false;
    /**
     * Highest carousel index; any menuItem above it is painted as a panel instead of the carousel.
     */
    public int menuLimit = 7;
    /**
     * Screen state: 0-7 carousel entries, 10 help, 11 high scores, 12 about, 13 name entry.
     */
    public int menuItem = 0;
    /**
     * Name-entry cell: 0-25 are A-Z laid out nine per row, 28 is clear and 29 is save; the key
     * handling here never produces 26 or 27.
     */
    public int nameCursor = 0;
    public String initialOne = "";
    public String initialTwo = "";
    public String initialThree = "";
    /**
     * Which initial the next chosen letter fills, 1 to 3, and 4 once all three are set; clear
     * steps it back by one.
     */
    public int nameStep = 1;
    /**
     * Score passed to HighScores.addScore on save; nothing in this class sets it.
     */
    public int newScore;
    /**
     * While true, paint shows only the logo and keyPressed ignores every key; nothing in this
     * class clears it.
     */
    public boolean splashing;
    public boolean soundOn;
    public boolean autoFire;
    /**
     * While true, paint draws the loading box instead of the menu, and selecting item 1 again does
     * nothing until resume clears it.
     */
    public boolean showingMessage;
    public Image splashImage;
    private Image arrowImage;
    public Image logoImage;
    public int backgroundColor;
    public int accentColor;
    public int highlightColor;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    /**
     * Built in the constructor from /beginmid.mid; it stays null if the resource cannot be read or
     * the player cannot be created.
     */
    public Player midiPlayer;

    public InputStream midiStream;

    /**
     * Sets the colours and the panel rectangle, loads the images, then replaces the default sound
     * and auto-fire flags with the stored Settings values.
     */
    public GameCanvas2(Guardian guardian, StringTable stringTable, Actor actor)  {
        this.splashing = true;
        this.soundOn = true;
        this.autoFire = true;
        this.showingMessage = false;
        this.backgroundColor = 0;
        this.accentColor = 0x00f5f33e;
        this.highlightColor = 0x00ff0c06;
        this.panelX = 14;
        this.panelY = 21;
        this.panelWidth = 148;
        this.panelHeight = 166;

        this.guardian = guardian;
        this.stringTable = stringTable;
        this.actor = actor;

        // A failure on any image leaves the splash and arrow images null; an image after the
        // failing one is not attempted.
        try {
        	this.arrowImage = Image.createImage("/arrows.png");
            this.splashImage = Image.createImage("/splash.png");
        	this.logoImage = Image.createImage("/mig.png");
        } catch (IOException ex) {
        	this.splashImage = null;
        	this.arrowImage = null;
        }
    	this.soundOn = Settings.isSoundOn();
        this.autoFire = Settings.isAutoFire();
        // Starts on new game, because canContinue is false on a fresh canvas and item 0 is not
        // offered.
        this.menuItem=1;
        try
        {
                // Declare the audio type	
                String sndType = "audio/midi";

                // The player is created from the raw resource stream with an explicit MIDI content
                // type, and failures are only logged.
                this.midiStream= this.getClass().getResourceAsStream("/beginmid.mid");
                if(this.midiStream==null)
                    System.out.println("InputStream NULL");

                this.midiPlayer = Manager.createPlayer(this.midiStream, sndType); 

                if(this.midiPlayer==null)
                    System.out.println("MidiPlayer NULL");
 
         }
         catch(IOException err)
         {
         	System.out.println("IOException: " + err.getMessage());
         }
         catch(MediaException err)
         {
         	System.out.println("MediaException in sound ==>" + err);
         }
        
    }
    /**
     * Hides the loading box and enables the continue entry, so resetMenu and the wrap-around keys
     * can select item 0.
     */
    public final void resume() {
        this.showingMessage = false;
        if (!this.canContinue) {
            this.canContinue = true;
        }
    }
    

    /**
     * Fills the panel with the background colour and outlines it 2 pixels inside; with the
     * defaults the outline runs from 16,23 to 160,185.
     */
    private void drawPanel(Graphics g) {
        g.setColor(backgroundColor);
        g.fillRect(panelX, panelY, panelWidth, panelHeight);
        g.setColor(accentColor);
        g.drawRect(panelX + 2, panelY + 2, panelWidth - 4, panelHeight - 4);
    }

   public final void hideNotify() {
    }

    public final void showNotify() {
    }

    /**
     * Branch order matters: the splash check comes first, then the loading box, then panels for
     * menuItem above menuLimit, and otherwise the carousel.
     */
    public final void paint(Graphics graphics) {
        if (splashing)
        	graphics.drawImage(logoImage, 0, 0,  Graphics.TOP|Graphics.LEFT);
        else
        {
            Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
            graphics.setFont(smallFont);
            graphics.drawImage(this.splashImage, 0, 0,  Graphics.TOP|Graphics.LEFT);

            if (showingMessage) {
                String text = stringTable.getText(StringTable.LOADING);
                int msgWidth = smallFont.stringWidth(text);
                int msgHeight = smallFont.getHeight();
                graphics.setColor(backgroundColor);
                // Centres a box 6 pixels wider than the text on each side; for example, text 60
                // wide on a canvas 176 wide fills from x 52 for 72 pixels.
                graphics.fillRect(getWidth() / 2 - msgWidth / 2 - 6, 145, msgWidth + 12, msgHeight + 8);
                graphics.setColor(accentColor);
                graphics.drawRect(getWidth() / 2 - msgWidth / 2 - 5, 146, msgWidth + 9, msgHeight + 5);
                graphics.drawString(text, getWidth() / 2, 149, Graphics.HCENTER | Graphics.TOP);
            } else if (menuItem > menuLimit) {
            	
                Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
                Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            

                // Values above menuLimit other than 10 to 13 draw nothing over the splash picture.
                if (menuItem == 10) {
                		
	                drawPanel(graphics);
                    graphics.setColor(accentColor);

                    graphics.setFont(smallFont);
                    graphics.drawString("帮助", getWidth() / 2, 30, Graphics.HCENTER | Graphics.TOP);

                    graphics.setFont(plainFont);
                    String leftArrow = this.getKeyName(getKeyCode(LEFT));
                    String rightArrow = this.getKeyName(getKeyCode(RIGHT));
                    String upArrow = this.getKeyName(getKeyCode(UP));
                    String downArrow = this.getKeyName(getKeyCode(DOWN));
                    String selectKey = this.getKeyName(getKeyCode(FIRE));
                    int HELP_ROW0 = 50, HELP_ROW1 = 65, HELP_ROW2 = 80, HELP_ROW3 = 95, HELP_ROW4 = 110, HELP_ROW5 = 125, HELP_ROW6 = 140, HELP_ROW7 = 160, HELP_ROW8 = 165;
                   
                    
                    graphics.drawString("你的使命是向敌国进军，摧", getWidth() / 2, HELP_ROW0, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawString("毁恐怖主义温床。", getWidth() / 2, HELP_ROW1, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawString("", getWidth() / 2, HELP_ROW2, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawString("使用方向键/2/4/6/8键控制", getWidth() / 2, HELP_ROW3,Graphics.TOP | Graphics.HCENTER);
                    graphics.drawString("飞机，5键射击，左软键：", getWidth() / 2, HELP_ROW4,Graphics.TOP | Graphics.HCENTER);
                    graphics.drawString("确定/调出菜单，右软键：", getWidth() / 2, HELP_ROW5,Graphics.TOP | Graphics.HCENTER);
                    graphics.drawString("返回。", getWidth() / 2, HELP_ROW6,Graphics.TOP | Graphics.HCENTER);
                 graphics.drawString("", getWidth() / 2, HELP_ROW8,Graphics.TOP | Graphics.HCENTER);
                    graphics.setFont(boldFont);
                    	graphics.drawString("祝你成功！",getWidth() / 2, HELP_ROW7,  Graphics.TOP|Graphics.HCENTER);
                } else if (menuItem == 11) {
                	
                 	
                		drawPanel(graphics);
                        graphics.setColor(accentColor);

                       graphics.setFont(smallFont);
                      
                        drawScoreTable(graphics);
                } else if (menuItem != 12) {
                	
                	if (menuItem == 13) {
                		drawPanel(graphics);
                        // Uses the same nine-column layout as the letters drawn below, so cursor
                        // 20 (U) is row 2, column 2.
                        int letterRow = nameCursor / 9;
                        int letterCol = nameCursor % 9;
                        int rowHeight = 20;

                        graphics.setColor(highlightColor);
                     
                        // Clear and save each get their own highlight bar. For a letter, the 8x12
                        // block at panel offset 23+11c, 66+20r lands on screen at 37+11c, 87+20r,
                        // which is the letter's position.
                        if (this.nameCursor == 28) 
                        		graphics.fillRect(panelX + 8,  panelY + 133, 65, 13);
                        else if(this.nameCursor == 29) 
                        		graphics.fillRect(panelX + 76,  panelY + 133, 65, 13);
                        else 
                        {
                        	graphics.fillRect(panelX + 23 + letterCol * 11, panelY + 66 + letterRow * rowHeight, 8, 12);
                        }

                        // The highlight is filled before the text so the letter stays visible on
                        // top of it.
                        graphics.setColor(accentColor);

                        graphics.setFont(smallFont);
                        graphics.drawString("得分 :", getWidth() / 2, 36, Graphics.HCENTER | Graphics.TOP);

                        graphics.drawString("飞行员     :", 33,  65, Graphics.TOP|Graphics.LEFT);
                        graphics.drawString("_ _ _", 113,  65, Graphics.TOP|Graphics.LEFT);
                        // Each initial is centred over one of the underscores drawn from x 113.
                        graphics.drawString(this.initialOne, 116,  64, Graphics.TOP|Graphics.HCENTER);
                        graphics.drawString(this.initialTwo, 127,  64, Graphics.TOP|Graphics.HCENTER);
                        graphics.drawString(this.initialThree, 138, 64, Graphics.TOP|Graphics.HCENTER);

 	                    String letterStr = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

                        // Letter n is drawn in the cell that nameCursor n highlights, and
                        // currentLetter maps it back.
                        for (int n = 0; n < letterStr.length(); n++){
                            graphics.drawSubstring(letterStr, n, 1, 37 + n % 9 * 11,  87 + (n / 9) * rowHeight, Graphics.TOP|Graphics.LEFT);
                            }
                        graphics.drawString("清除", 40, 155, Graphics.TOP|Graphics.LEFT);
                        graphics.drawString("保存", 110, 155, Graphics.TOP|Graphics.LEFT);
	                    
                	
                	}
                } else {
    		                   
                		drawPanel(graphics);
                        graphics.setColor(accentColor);

                        graphics.setFont(smallFont);
                        graphics.drawString("雷霆战机Ⅹ", getWidth() / 2, 30, Graphics.HCENTER | Graphics.TOP);
                        graphics.drawString("星河游戏--", getWidth() / 2, 45, Graphics.HCENTER | Graphics.TOP);
                        graphics.drawString("中国地区发行商", getWidth() / 2, 60, Graphics.HCENTER | Graphics.TOP);
                        graphics.drawString("www.publisher.example", getWidth() / 2, 90, Graphics.HCENTER | Graphics.TOP);
                        graphics.drawString("help@publisher.example", getWidth() / 2, 105, Graphics.HCENTER | Graphics.TOP);
                        graphics.drawString("000-00000000", getWidth() / 2, 135, Graphics.HCENTER | Graphics.TOP);
                        graphics.drawString("", getWidth() / 2, 150, Graphics.HCENTER | Graphics.TOP);

                    	graphics.drawString("", getWidth() / 2, 165, Graphics.HCENTER | Graphics.TOP);
                }
               
                graphics.setFont(smallFont);
               
            } else 
            {
           	
                // Only the entry equal to menuItem is drawn, centred at x 88; menuWidth stays 0 if
                // nothing matches, which puts the arrows close together.
                int menuWidth=0;
                String menuItemString = null;
                graphics.setColor(0xFFFF00);
                
                // Item 0 is shown only while continuing is possible.
                if (this.canContinue&&(this.menuItem==0)){
                  	menuItemString = "继续游戏";
                    graphics.drawString(menuItemString, 88,  193, Graphics.HCENTER | Graphics.TOP);
                    menuWidth = smallFont.stringWidth(menuItemString);
                    
                 }
                
                if (this.menuItem==1){
                	menuItemString = "新游戏";
                    graphics.drawString(menuItemString, 88,  193, Graphics.HCENTER | Graphics.TOP);
                    menuWidth = smallFont.stringWidth(menuItemString);
                 }

                if (this.menuItem==2){
                	menuItemString = soundOn ? "声音(开)" : "声音(关)";
                    graphics.drawString(menuItemString, 88,  193, Graphics.HCENTER | Graphics.TOP);
                    menuWidth = smallFont.stringWidth(menuItemString);
                 }

                if   (this.menuItem==3){
                menuItemString = autoFire ? "自动射击(开)" : "自动射击(关)";
                graphics.drawString(menuItemString, 88,  193, Graphics.HCENTER | Graphics.TOP);
                menuWidth = smallFont.stringWidth(menuItemString);
                }

                if   (this.menuItem==4){
                menuItemString="帮助";
                graphics.drawString(menuItemString, 88,  193, Graphics.HCENTER | Graphics.TOP);
                menuWidth = smallFont.stringWidth(menuItemString);
                }

                if   (this.menuItem==5){
                menuItemString = "高分榜";
                graphics.drawString(menuItemString, 88,  193, Graphics.HCENTER | Graphics.TOP);
                menuWidth = smallFont.stringWidth(menuItemString);
                }

                if   (this.menuItem==6){
                menuItemString = "关于";
                graphics.drawString(menuItemString, 88,  193, Graphics.HCENTER | Graphics.TOP);
                menuWidth = smallFont.stringWidth(menuItemString);
                }


                if   (menuItem==7){
                	menuItemString="退出";
                 	graphics.drawString(menuItemString, 88,  193, Graphics.HCENTER | Graphics.TOP);
                    menuWidth = smallFont.stringWidth(menuItemString);
                 }
           
                // For example, with menuWidth 40 the left arrow starts at 58 minus half the image
                // width and the right one at 118.
                int leftArrowX = 88 - menuWidth / 2 - 10 - arrowImage.getWidth()/2;
                int rightArrowX = 88 + menuWidth / 2 + 10;
                // The image holds both arrows; this clip keeps only its left half.
                graphics.setClip(leftArrowX,192,arrowImage.getWidth()/2, arrowImage.getHeight());
                graphics.drawImage(this.arrowImage,leftArrowX,192,Graphics.TOP|Graphics.LEFT);
                graphics.setClip(rightArrowX,192,arrowImage.getWidth()/2, arrowImage.getHeight());
                // The image is drawn 8 pixels left of the clip, so the clip shows image columns 8
                // onward.
                graphics.drawImage(this.arrowImage,rightArrowX-8,192,Graphics.TOP|Graphics.LEFT);
                // Restores a 176x208 clip so that later drawing is not confined to the arrow.
                graphics.setClip(0, 0, 176, 208);
          }
       }
    }
 
    /**
     * Lists entries 1 to getMaxEntries, 12 pixels apart from panelY+37, with the rank
     * right-aligned at 37, the name at 62 and the score right-aligned at 151.
     */
    private void drawScoreTable(Graphics g) {
        int y0 = panelY;
        g.drawString("得分 :", getWidth() / 2, y0 + 10, Graphics.HCENTER | Graphics.TOP);
        String scoreStr = "";
        String name = "TEST";
        int score = 0;

        for (int i = 1; i < (HighScores.getMaxEntries() + 1); i++){
            scoreStr = "";
           
            // If a lookup throws, the row reuses the previous name and score; the first row falls
            // back to TEST and 0.
            try {
            	name = HighScores.getName(i);
            	score = HighScores.getScore(i);
            } catch (Exception e) {
            }
            
          // Pads to five digits: 42 gives 00042, zero or a negative score shows 00000, and scores
          // above 99999 print in full.
          if (score > 9999) 
        	  scoreStr = scoreStr + "";
          else if (score > 999) 
        	  scoreStr = scoreStr + "0";
          else if (score > 99) 
        	  scoreStr = scoreStr + "00";
          else if (score > 9) 
        	  scoreStr = scoreStr + "000";
          else if (score > 0) 
        	  scoreStr = scoreStr + "0000";
          else 
        	  scoreStr = scoreStr + "00000";
         
          if(score>0)
        	  scoreStr = scoreStr+score;
              
          g.drawString("" + (i) + ".", 37,  y0 + 25 + i * 12,Graphics.TOP | Graphics.RIGHT);
          g.drawString(name, 62,  y0 + 25 + i * 12, Graphics.TOP | Graphics.LEFT);
          g.drawString(scoreStr, 151,  y0 + 25 + i * 12, Graphics.TOP | Graphics.RIGHT);
       }
    }

    /**
     * Paints synchronously so the loading box is on screen before the caller goes on to startGame.
     */
    private void showMessage() {
        showingMessage = true;
        this.repaint(0, 0, getWidth(), getHeight());
        this.serviceRepaints();
    }



    public final void clearContinue() {
        if (this.canContinue)
            this.canContinue = false;
    }

    /**
     * Moves the carousel to continue only when that entry is offered; otherwise menuItem is left
     * unchanged.
     */
    public final void resetMenu() {
        if (this.canContinue)
            this.menuItem = 0;
    }

    public final void commandAction(Command c, Displayable s) {
    }

    /**
     * Each negative code shares a case with a keypad digit: 2 up, 8 down, 4 left, 6 right, 5
     * select. Code -6 also selects, and -7 backs out of the panels.
     */
    public final void keyPressed(int keyCode) {
        if (splashing)
            return;
        System.out.println("menuItem=========" + menuItem);
        switch (keyCode) {
            case -1:
            case KEY_NUM2:
                // Up moves one letter row; the first row stays put, clear (28) goes to 19 and save
                // (29) goes to 20.
                if (this.menuItem == 13 && this.nameCursor > 8) {
                    this.nameCursor -= 9;
                }
            	break;


            case -2:
            case KEY_NUM8:
                if (this.menuItem == 13) {
                    // Down from R, with no letter under it, or the bottom letter row jumps to save.
                    if (this.nameCursor < 17) {
                        // For example, 16 (Q) moves to 25 (Z).
                        this.nameCursor += 9;
                    } else {
                        this.nameCursor = 29;
                    }
                }
                break;

            case -3:
            case KEY_NUM4:
                // In name entry, left steps back through the letters and from clear to Z; at A it
                // does nothing.
                if (menuItem == 13) {
                    if (nameCursor > 0 && nameCursor < 26) {
                        nameCursor--;
                    } else if (nameCursor == 28) {
                        nameCursor = 25;
                    } else if (nameCursor == 29) {
                        nameCursor = 28;
                    }
                } else if (menuItem == 0) {
                    menuItem = menuLimit;
                } else if (menuItem == 1) {
                    if (!canContinue) {
                        menuItem = menuLimit;
                    } else {
                        menuItem--;
                    }
                } else if (menuItem > 1 && menuItem <= menuLimit) {
                    if (menuItem == 3)
                        menuItem = 1;
                    else
                        menuItem--;
                }

                break;

            case -4:
            case KEY_NUM6:
                // Right walks the letters, then 25 goes to clear, clear to save, and save wraps to
                // A.
                if (menuItem == 13) {
                    if (nameCursor < 25) {
                        nameCursor++;
                    } else if (nameCursor == 25) {
                        nameCursor = 28;
                    } else if (nameCursor == 28) {
                        nameCursor = 29;
                    } else if (nameCursor == 29) {
                        nameCursor = 0;
                    }
                } else if (menuItem < menuLimit) {
                    if (menuItem == 1)
                        menuItem = 3;
                    else
                        menuItem++;
                } else if (menuItem == menuLimit)
                    if (canContinue)
                        menuItem = 0;
                    else
                        menuItem = 1;
                if (soundOn) {


                }
                break;

            case -5:
            case KEY_NUM5:
                selectItem();
                break;

            // Returns from each panel to the carousel entry that opened it; name entry cannot be
            // left this way.
            case -7:
                if (this.menuItem == 10) {
                	this.menuItem = 4;
                } else if (this.menuItem == 11) {
                	this.menuItem = 5;
                } else if (this.menuItem == 12) {
                	this.menuItem = 6;
                }
                break;
            case -6:
            	selectItem();
            break;
        }

        // Every key press, handled or not, ends in a full synchronous repaint.
        this.repaint(0, 0, getWidth(), getHeight());
        this.serviceRepaints();
    }

    /**
     * Acts on menuItem: 0 opens the guardian's menu, 1 starts a game once, 2 and 3 toggle stored
     * settings, 4 to 6 open panels, 7 quits, and 13 applies the selected name-entry cell.
     */
    private void selectItem() {
        if (menuItem == 0) {
            guardian.showMenu();
        }else if(this.menuItem==1){
            if(!this.showingMessage) {
                // The loading box is painted before startGame so it shows while the game loads.
                this.showMessage();
              
                guardian.startGame();
            }
        }else if (this.menuItem == 2) {
            // Re-reads the stored value before flipping it, so the toggle follows Settings rather
            // than the local copy.
            this.soundOn = Settings.isSoundOn();
            this.soundOn = !this.soundOn;
            Settings.setSoundOn(this.soundOn);
            if (this.soundOn) {

            }
        } else if (this.menuItem == 3) {
            this.autoFire = Settings.isAutoFire();
            this.autoFire = !this.autoFire;
            Settings.setAutoFire(this.autoFire);
        } else if (this.menuItem == 4){
        	this.menuItem = 10;
        } else if (this.menuItem == 5){
        	this.menuItem = 11;
        } else if (this.menuItem == 6) { 
        	this.menuItem = 12;
        } else if (this.menuItem == 7){
            	guardian.quit();
        } else if (this.menuItem == 13) {
        	String currentLetter = this.currentLetter();
            // These identity checks hold because currentLetter returns string literals, which the
            // language interns.
            if (currentLetter == "-") {
                // Clear empties the most recently set initial; at step 1 nothing is set and
                // nothing changes.
                if (this.nameStep == 2) {
                	this.initialOne = "";
                    this.nameStep = 1;
                } else if (this.nameStep == 3) {
                	this.initialTwo = "";
                    this.nameStep = 2;
                } else if (this.nameStep == 4) {
                	this.initialThree = "";
                    this.nameStep = 3;
                }
            } else if (currentLetter == "@") {
                // Saves whatever initials exist, so fewer than three letters give a shorter name;
                // the entry state is then reset and the score panel opens.
                String name = initialOne + this.initialTwo + this.initialThree;
                try {
                    HighScores.addScore(this.newScore, name);
                } catch (Exception e) {
                	// Any failure from addScore is rethrown unchecked and escapes keyPressed.
                	throw new IllegalArgumentException("HighScoreEditor InsertNewHighScore");
                }
                this.initialOne = "";
                this.initialTwo = "";
                this.initialThree = "";
                nameCursor = 0;
                nameStep = 1;
                this.menuItem = 11;
            } else if (this.nameStep == 1) {
                this.initialOne = currentLetter;
                ++this.nameStep;
            } else if (this.nameStep == 2) {
                this.initialTwo = currentLetter;
                ++this.nameStep;
            } else if (this.nameStep == 3) {
                this.initialThree = currentLetter;
                ++this.nameStep;
                this.nameCursor = 29;
                 }
        }
    }

    /**
     * Maps nameCursor 0-25 to A-Z, 28 to the clear marker "-" and 29 to the save marker "@"; any
     * other value yields "A".
     */
    private String currentLetter() {
        String letter = "A";
        if (nameCursor < 26) {
            if (nameCursor == 0)
                letter = "A";
            if (nameCursor == 1)
                letter = "B";
            if (nameCursor == 2)
                letter = "C";
            if (nameCursor == 3)
                letter = "D";
            if (nameCursor == 4)
                letter = "E";
            if (nameCursor == 5)
                letter = "F";
            if (nameCursor == 6)
                letter = "G";
            if (nameCursor == 7)
                letter = "H";
            if (nameCursor == 8)
                letter = "I";
            if (nameCursor == 9)
                letter = "J";
            if (nameCursor == 10)
                letter = "K";
            if (nameCursor == 11)
                letter = "L";
            if (nameCursor == 12)
                letter = "M";
            if (nameCursor == 13)
                letter = "N";
            if (nameCursor == 14)
                letter = "O";
            if (nameCursor == 15)
                letter = "P";
            if (nameCursor == 16)
                letter = "Q";
            if (nameCursor == 17)
                letter = "R";
            if (nameCursor == 18)
                letter = "S";
            if (nameCursor == 19)
                letter = "T";
            if (nameCursor == 20)
                letter = "U";
            if (nameCursor == 21)
                letter = "V";
            if (nameCursor == 22)
                letter = "W";
            if (nameCursor == 23)
                letter = "X";
            if (nameCursor == 24)
                letter = "Y";
            if (nameCursor == 25)
                letter = "Z";
        }
        if (nameCursor == 28)
            letter = "-";
        if (nameCursor == 29)
            letter = "@";
        return letter;
    }
}
