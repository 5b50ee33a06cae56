/*
 * Runs the game's main loop on its own thread. Each pass advances a tick counter and paces the
 * frame, then either steps a screen fade or handles the current gameState, and always ends by
 * asking the GameWorld canvas to prepare and repaint. All state lives in the shared GameWorld:
 * this thread reads its key flags and writes state, timers and actor fields back. Screen changes
 * go through a fade, where a handler sets nextState and fadeStep 3 and updateState counts the fade
 * down, applying nextState at step 2. During play, playMode selects the intro scroll, a scripted
 * movie, a dialog, a menu or normal play, and moveRight and moveLeft check tiles and collisions
 * before scrolling the player.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * The loop ends when game.running is false at the top of a pass, or at gameState 99, where it also
 * stops sound and calls midlet.quit().
 */
public class GameLoop extends Thread
{

    /**
     * The shared world. Every screen, timer, key flag and actor this loop touches is a field of
     * it, and run also casts it to Canvas to repaint.
     */
    GameWorld game;
    /**
     * Scratch reference set to game.player just before the mid-air up, attack and glide handling,
     * so those blocks write player fields through it.
     */
    Enemy hero;
    /**
     * Owner that is told to quit once gameState reaches 99.
     */
    Game midlet;
    NameEntryForm nameForm;
    /**
     * Normal frame length in milliseconds, 100; delay is set back to this when the intro scroll
     * ends.
     */
    int frameDelay;
    /**
     * Current target frame length, used by limitFrame and, in boot states -3 to -1, by
     * sleepMillis. The intro scroll in playMode 0 raises it to 120 ms.
     */
    int delay;
    /**
     * Start of the previous frame as taken by limitFrame. It stays 0 until the first call, and
     * sleepMillis never updates it.
     */
    long lastTime;
    /**
     * Time read at the start of the latest limitFrame call, before its sleep.
     */
    long now;
    /**
     * Frames per second derived by limitFrame from the length of the previous frame.
     */
    long fps;
    long prevFps;
    Sound sound;

    /**
     * Only stores its arguments and sets the timing defaults; nothing runs until the thread is
     * started, and run then relies on game being a Canvas.
     */
    public GameLoop(GameWorld gameworld, Game midlet)
    {

        frameDelay = 100;
        delay = frameDelay;
        fps = 0L;
        prevFps = fps;
        game = gameworld;
        this.midlet = midlet;
        sound = new Sound();
    }

	/**
	 * Plain sleep used in boot states -3 to -1. Unlike limitFrame it does not subtract time the
	 * pass already took and leaves lastTime and fps alone. An interrupt or other exception is
	 * printed and the call returns early.
	 */
	public void sleepMillis(long time) {
		try {
			// Sleep for a short time.
			Thread.sleep(time);
		}  
		catch (Exception e) {
			e.printStackTrace();
		}
	} 

    // Waits out the rest of the frame, but always at least 16 ms.
    protected void limitFrame()
    {
        // now is read before sleeping, so now - lastTime is the length of the previous frame
        // including its own sleep. Example with delay 100: 30 ms since lastTime gives a 70 ms
        // sleep, 95 ms gives 5, which is raised to 16, and a late frame of 150 ms also sleeps 16.
        now = System.currentTimeMillis();
        long sleepTime = 0;
        if(now - lastTime > delay)
        {
            sleepTime = 16;
        }else sleepTime = delay - (now - lastTime);
         if(sleepTime < 16)
        	sleepTime = 16;
        try
        {
            Thread.sleep(sleepTime);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // Integer division truncates, so a 70 ms frame gives 14. On the first call lastTime is
        // still 0, so the divisor is the whole clock value and fps comes out as 0.
        fps = 1000L / (now - lastTime);
        // Storing the pre-sleep time makes the next call's elapsed time include this call's sleep.
        lastTime = now;
    }

    /**
     * Moves the player right by up to i pixels through game.scrollRight. The full step is taken
     * when the target spot is free; otherwise a shorter gap step may be taken so the player can
     * still close in on the obstacle or bound. Here the tested x is posX + i, while moveLeft tests
     * posX - getWidth() - i.
     */
    public void moveRight(int i)
    {
        // While attackLock is set, a player in status 4 cannot be moved at all, and this also
        // holds for the scripted walks that call this method.
        if(game.player.state == 4 && game.attackLock)
            return;
        int newPosX = game.player.posX + i;
        int newPosY = game.player.posY;
        // game.cell is a two-slot scratch buffer: pixel x and y go in, toTileCoords converts them
        // in place, and the pair then indexes tileMap. Whatever else was kept in cell, such as the
        // intro scroll position, is overwritten.
        game.cell[0] = (short)newPosX;
        game.cell[1] = (short)newPosY;
        game.toTileCoords(game.cell);
        // A step is allowed only if the target tile is neither solidTile nor wallTile, newPosX
        // stays within rightBound, and collisionAt reports no blockedCollision at three heights:
        // posY, tileSize - 2 pixels above it and 30 pixels above it.
        if(game.tileMap[game.cell[0]][game.cell[1]] != game.solidTile && game.tileMap[game.cell[0]][game.cell[1]] != game.wallTile && newPosX <= game.rightBound && game.collisionAt(newPosX, newPosY) != game.blockedCollision && game.collisionAt(newPosX, newPosY - game.tileSize + 2) != game.blockedCollision && game.collisionAt(newPosX, newPosY - 30) != game.blockedCollision)
        {
            // Starting to move from idle (status 0) switches to the walk status 1 at frame 1; any
            // other status, such as a jump, is kept.
            if(game.player.state == 0)
            {
                game.player.state = 1;
                game.player.frame = 1;
            }
            // prevX keeps the position from before the scroll, so the change made by scrollRight
            // can be measured afterwards.
            game.player.prevX = game.player.posX;
            game.scrollRight(i, game.leftBound, game.rightBound);
        } else
        if(game.tileMap[game.cell[0]][game.cell[1]] == game.solidTile || game.tileMap[game.cell[0]][game.cell[1]] == game.wallTile || newPosX > game.rightBound || game.collisionAt(newPosX, newPosY) == game.blockedCollision || game.collisionAt(newPosX, newPosY - game.tileSize + 2) == game.blockedCollision || game.collisionAt(newPosX, newPosY - 30) == game.blockedCollision)
        {
            // gap is the shorter step. The first choice is the distance from posX to tileSize *
            // cell[1] less 2, used when that distance exceeds 2: tileSize 16, cell[1] 10 and posX
            // 150 give 160 - 150 - 2 = 8. Otherwise, if the refusal came from rightBound, the step
            // ends 2 pixels short of it: rightBound 500 and posX 495 give 3.
            int gap = 0;
            if(game.tileSize * game.cell[1] - game.player.posX > 2)
                gap = game.tileSize * game.cell[1] - game.player.posX - 2;
            else
            if(newPosX > game.rightBound)
                gap = (game.rightBound - game.player.posX) - 2;
            // A gap of 0 or less means no movement and no status change.
            if(gap > 0)
            {
                if(game.player.state == 0)
                {
                    game.player.state = 1;
                    game.player.frame = 1;
                }
                game.player.prevX = game.player.posX;
                game.scrollRight(gap, game.leftBound, game.rightBound);
            }
        }
    
            
    }

    /**
     * Mirror of moveRight for leftward moves. The tested spot is the player's left side, posX -
     * getWidth() - i, and the bound is Math.abs(leftBound) because freeze areas store leftBound
     * negated, while outside them it is 0.
     */
    public void moveLeft(int i)
    {
        if(game.player.state == 4 && game.attackLock)
            return;
        int newPosX = (game.player.posX - game.player.getWidth()) - i;
        int newPosY = game.player.posY;
        game.cell[0] = (short)newPosX;
        game.cell[1] = (short)newPosY;
        game.toTileCoords(game.cell);
        // The same tests as in moveRight: a free tile, the bound, and no blocked collision at
        // posY, tileSize - 2 above and 30 above.
        if(game.tileMap[game.cell[0]][game.cell[1]] != game.solidTile && game.tileMap[game.cell[0]][game.cell[1]] != game.wallTile && newPosX >= Math.abs(game.leftBound) && game.collisionAt(newPosX, newPosY) != game.blockedCollision && game.collisionAt(newPosX, newPosY - game.tileSize + 2) != game.blockedCollision && game.collisionAt(newPosX, newPosY - 30) != game.blockedCollision)
        {
            if(game.player.state == 0)
            {
                game.player.state = 1;
                game.player.frame = 1;
            }
            game.player.prevX = game.player.posX;
            game.scrollLeft(i, game.leftBound, game.rightBound);
        } else
        if(game.tileMap[game.cell[0]][game.cell[1]] == game.solidTile || game.tileMap[game.cell[0]][game.cell[1]] == game.wallTile || newPosX < Math.abs(game.leftBound) || game.collisionAt(newPosX, newPosY) == game.blockedCollision || game.collisionAt(newPosX, newPosY - game.tileSize + 2) == game.blockedCollision || game.collisionAt(newPosX, newPosY - 30) == game.blockedCollision)
        {
            // gap is the distance from the left side to tileSize * (cell[1] + 1), taken in full
            // when it exceeds 2: a left side at 150 with tileSize 16 and cell[1] 8 gives 150 - 144
            // = 6. Otherwise a refusal by the bound allows a step that ends exactly at
            // Math.abs(leftBound), with no 2-pixel margin.
            int gap = 0;
            if(game.player.posX - game.player.getWidth() - game.tileSize * (game.cell[1] + 1) > 2)
                gap = (game.player.posX - game.player.getWidth()) - game.tileSize * (game.cell[1] + 1);
            else
            if(newPosX < Math.abs(game.leftBound))
                gap = game.player.posX - game.player.getWidth() - Math.abs(game.leftBound);
            if(gap > 0)
            {
                if(game.player.state == 0)
                {
                    game.player.state = 1;
                    game.player.frame = 1;
                }
                game.player.prevX = game.player.posX;
                game.scrollLeft(gap, game.leftBound, game.rightBound);
            }
        }
    }

    /**
     * Advances a screen fade by one tick. fadeStep counts down: 3 raises fadeCounter until it
     * passes the limit for fadeType, 2 is a single tick that switches screens, 1 counts
     * fadeCounter up again, and 0 ends the fade. run calls this instead of all other per-tick
     * logic while fadeStep is not 0, so no keys are handled during a fade.
     */
    public void updateState()
    {
        // Limit and step per fadeType, read at the same index. Example: fadeType 2 adds 4 per tick
        // and passes 33 on the ninth tick, at 36; fadeType 0 adds 1 and passes 8 on the ninth
        // tick; fadeType 1 passes 5 on the sixth.
        int maxFrames[] = {
            8, 5, 33, 16, 8
        };
        int incFrames[] = {
            1, 1, 4, 1, 1
        };
        // Step 3 does not reset fadeCounter when it moves on; step 2 clears it at the end, so the
        // fade-in in step 1 always counts from 0.
        switch(game.fadeStep)
        {
        case 3:
            game.fadeCounter += incFrames[game.fadeType];
            if(game.fadeCounter > maxFrames[game.fadeType])
                game.fadeStep--;
            break;

        // The switch tick. When gameState is 1 and one of the first three conditions holds, a
        // dialog or a scripted walk is set up instead of applying nextState; otherwise nextState
        // becomes gameState, with setup for some screens. Targets 0, 14 and 2 set fadeStep to 0 at
        // once and so skip the fade-in.
        case 2:
            game.fadeStep--;
            // finalDialog is set in this loop when dialog 11 is reached in playMode 2. The dialog
            // screen then opens in phase 1 without gameState changing.
            if(game.gameState == 1 && game.finalDialog)
            {
                game.playMode = 2;
                // The first character of each dialog string names the speaker, so the visible text
                // starts at dialogPos 1.
                game.dialogSpeaker = game.dialogs[game.dialogIndex].charAt(0);
                game.dialogPhase = 1;
                game.dialogPos = 1;
                game.stateTimer = 0;
                // Four scene images are loaded by fixed path into their own indexes of
                // sceneImages; a failed load is only printed, and the failing slot and any after
                // it keep their old values.
                if(!game.sceneImagesLoaded)
                {
                    try
                    {
                        game.sceneImages[107] = Image.createImage("/imgScene/107.png");
                        game.sceneImages[109] = Image.createImage("/imgScene/109.png");
                        game.sceneImages[113] = Image.createImage("/imgScene/113.png");
                        game.sceneImages[114] = Image.createImage("/imgScene/114.png");
                    }
                    catch(IOException ioexception)
                    {
                        ioexception.printStackTrace();
                    }
                }
            } else
            if(game.gameState == 1 && game.playMode == 0)
            {
                // The intro scroll (playMode 0) has ended, so play continues with the walk of
                // movie 1, starting from dialog 0.
                game.playMode = 3;
                game.movieId = 1;
                game.stateTimer = 0;
                game.dialogIndex = 0;
                game.dialogSpeaker = game.dialogs[game.dialogIndex].charAt(0);
                game.dialogPos = 1;
            } else
            if(game.gameState == 1 && game.playMode == 4)
            {
                // After playMode 4 the walk of movie 1 runs with the player put back at x 0;
                // dialogIndex is left as it is.
                game.playMode = 3;
                game.movieId = 1;
                game.stateTimer = 0;
                game.player.posX = 0;
            } else
            if(game.nextState == 0)
            {
                game.fadeStep = 0;
                game.gameState = game.nextState;
            } else
            if(game.nextState == 14)
            {
                game.fadeStep = 0;
                game.gameState = game.nextState;
            } else
            if(game.nextState == 1)
            {
                // Entering play leaves fadeStep at 1, so play fades in.
                game.gameState = game.nextState;
            } else
            if(game.nextState == 2)
            {
                game.fadeStep = 0;
                game.gameState = game.nextState;
            } else
            if(game.nextState == 3)
            {
                // The main menu opens on its first item with no arrow animation.
                game.arrowAnim = 0;
                game.menuIndex = 0;
                game.gameState = game.nextState;
            } else
            if(game.nextState == 6)
            {
                // State 6 edits a copy in optionValue; soundOption is only written when the choice
                // is confirmed.
                game.optionValue = game.soundOption;
                game.gameState = game.nextState;
            } else
            if(game.nextState == 7)
            {
                // State 7 starts from the current level; the value is then kept within 1 to
                // maxLevel while editing.
                game.optionValue = game.level;
                game.gameState = game.nextState;
            } else
            if(game.nextState == 8)
            {
                // The text is loaded once on entry; afterwards updateTextScreen drives states 8
                // and 9 each pass.
                game.loadText(game.helpText, 136);
                game.gameState = game.nextState;
            } else
            if(game.nextState == 9)
            {
                game.loadText(game.aboutText, 136);
                game.gameState = game.nextState;
            } else
            if(game.nextState == 10)
            {
            	// optionValue is 0 when Sound.soundEnabled is set and 1 when it is not.
            	if(Sound.soundEnabled)
            		game.optionValue = 0;
            	else
            		game.optionValue = 1;
                game.gameState = game.nextState;
            } else
            if(game.nextState == 11)
            {
                // initInfoScreen prepares state 11 before its first pass.
                game.initInfoScreen();
                game.gameState = game.nextState;
            } else
            if(game.nextState == 12)
            {
                game.gameState = game.nextState;
            } else
            if(game.nextState == 13)
            {
                game.gameState = game.nextState;
            }
            // Whatever branch ran, nextState is cleared to -1 so a later fade cannot apply it
            // again, and fadeCounter restarts at 0 for the fade-in.
            game.nextState = -1;
            game.fadeCounter = 0;
            break;
        // Fade-in: once fadeCounter passes the same limit it is reset and fadeStep reaches 0,
        // which hands the next pass back to run's state handling.
        case 1:
            game.fadeCounter += incFrames[game.fadeType];
            if(game.fadeCounter > maxFrames[game.fadeType])
            {
                game.fadeCounter = 0;
                game.fadeStep--;
            }
            break;
        }
    }

    /**
     * One pass per frame until game.running is false. Each pass bumps tick, paces the frame, then
     * either advances a fade or handles gameState, and ends with prepareFrame and repaint; the for
     * update then calls serviceRepaints, which returns only after pending paints are done. The
     * only early return is at gameState 99.
     */
    public void run()
    {
        for(; game.running; ((Canvas) game).serviceRepaints())
        {
            if(game.cheatMode)
            {
            }
            game.tick++;
            // tick wraps back to 1, not 0, so after a wrap it never reads 0 again.
            if(game.tick > 9999999)
                game.tick = 1;
            // Boot states -3 to -1 sleep a fixed delay each pass; every other state uses
            // limitFrame, which subtracts the time the pass already took.
            if(game.gameState == -3 || game.gameState == -2 || game.gameState == -1)
            	sleepMillis(delay);
            else
            	limitFrame();
            // While a fade runs only updateState is called: key flags are not read and the world
            // does not move, though the frame is still prepared and repainted.
            if(game.fadeStep != 0)
            {
                updateState();
            } else
            {
                // Exit path: running is cleared, sound stopped and the midlet told to quit, and
                // the method returns before prepareFrame and repaint. The main menu sets this
                // state directly, without a fade.
                if(game.gameState == 99)
                {
                    game.running = false;
                    Sound.stopPlayer();
                    midlet.quit();
                    return;
                }
                // This pause check comes before every gameState branch, so while paused only the
                // right soft key does anything, whatever the state.
                if(game.paused)
                {
                    if(game.keyRightSoft == 1)
                        game.paused = false;
                } else
                if(game.gameState == -3)
                {
                    // Boot sequence counted in passes of delay ms: state -3 lasts 21 passes
                    // (stateTimer > 20), -2 lasts 11 and -1 lasts 16, then a fade to state 0
                    // starts. At the default 100 ms that is about 2.1 s, 1.1 s and 1.6 s.
                    game.stateTimer++;
                    if(game.stateTimer > 20)
                    {
                        game.gameState = -2;
                        game.stateTimer = 0;
                    }
                } else
                if(game.gameState == -2)
                {
                    game.stateTimer++;
                    if(game.stateTimer > 10)
                    {
                        game.gameState = -1;
                        game.stateTimer = 0;
                    }
                    
                } else
                if(game.gameState == -1)
                {
                    game.stateTimer++;
                    if(game.stateTimer > 15)
                    {
                        // updateState handles nextState 0 by setting fadeStep 0 on the switch
                        // tick, so state 0 appears without a fade-in.
                        game.nextState = 0;
                        game.stateTimer = 0;
                        game.fadeStep = 3;
                    }
                  
                } else
                if(game.gameState == 0)
                {
                    // updateSplash gets the running count; after 8 passes the screen fades to
                    // state 14, which also skips the fade-in.
                    game.stateTimer++;
                    game.updateSplash(game.stateTimer);
                    if(game.stateTimer >= 8)
                    {
                        game.nextState = 14;
                        game.stateTimer = 0;
                        game.fadeStep = 3;
                    }
                } else
                if(game.gameState == 14)
                {
                    // Waits for left soft or fire. titleImage and titleBackground are set to null
                    // as soon as the fade to the main menu begins.
                    game.stateTimer++;
                    if(game.keyLeftSoft == 1 || game.keyFire == 1)
                    {
                        game.nextState = 3;
                        game.stateTimer = 0;
                        game.fadeStep = 3;
                        game.titleImage = null;
                        game.titleBackground = null;
                    }
                } else
                if(game.gameState == 2)
                {
                    // Level intro. For level 1 the intro text is loaded and cell set to x 16, y
                    // screenHeight - 36 on each pass of this state. After 24 passes the switch to
                    // play uses fadeStep 2, which skips the fade-out and goes straight to the
                    // switch tick.
                    game.stateTimer++;
                    if(game.level == 1)
                    {
                        game.loadText(game.levelIntroText, 142);
                        game.cell[0] = 16;
                        game.cell[1] = (short)(game.screenHeight - 36);
                    }
                    game.updateLevelIntro(game.level, game.stateTimer);
                    if(game.stateTimer >= 24)
                    {
                        game.stateTimer = 24;
                        game.nextState = 1;
                        game.stateTimer = 0;
                        game.fadeStep = 2;
                        if(game.level != 1 && game.level != 4 && game.level != 7 && game.level != 11 && game.level != 15 && game.level == 13)
                        {
                        }
                    }
                   
                }
                else if(game.gameState == 3)
                {
                    // stateTimer counts only while an arrow animation runs; seven passes after a
                    // move (stateTimer > 6) the arrow returns to rest, and a new move restarts the
                    // count at 0.
                    if(game.arrowAnim > 0)
                        game.stateTimer++;
                    if(game.stateTimer > 6)
                    {
                        game.stateTimer = 0;
                        game.arrowAnim = 0;
                    }
                    // Up or left and down or right move the selection with wrap-around: with n
                    // menu items, index 0 moved up becomes n - 1, and n - 1 moved down becomes 0.
                    if(game.keyUp == 1 || game.keyLeft == 1)
                    {
                        game.menuIndex--;
                        game.arrowAnim = 1;
                        game.stateTimer = 0;
                        if(game.menuIndex < 0)
                            game.menuIndex = (byte)(game.menuItems.length - 1);
                    } else
                    if(game.keyDown == 1 || game.keyRight == 1)
                    {
                        game.menuIndex++;
                        game.arrowAnim = 2;
                        game.stateTimer = 0;
                        if(game.menuIndex >= game.menuItems.length)
                            game.menuIndex = 0;
                    } else
                    if(game.keyFire == 1 || game.keyLeftSoft == 1)
                    {
                        // Confirm acts on menuIndex: 0 opens the save-slot screen (12) on slot 0
                        // with slot info loaded, 1 and 2 open states 10 and 8 with returnTarget 1,
                        // 3 opens state 9 and leaves returnTarget as it was, and 4 sets state 99
                        // at once, so the loop exits on the next pass.
                        if(game.menuIndex == 0)
                        {
                            game.stateTimer = 0;
                            game.fadeStep = 3;
                            game.nextState = 12;
                            game.saveSlot = 0;
                            game.prepareSaveMenu();
                            game.loadSaveSlots();
                        } else
                        if(game.menuIndex == 1)
                        {
                            game.returnTarget = 1;
                            game.nextState = 10;
                            game.fadeStep = 3;
                        } else
                        if(game.menuIndex == 2)
                        {
                            game.returnTarget = 1;
                            game.nextState = 8;
                            game.fadeStep = 3;
                        }else if(game.menuIndex == 3)
                        {
                            game.nextState = 9;
                            game.fadeStep = 3;
                        }
                        else if(game.menuIndex == 4)
                            game.gameState = 99;
                    } else
                    if(game.returnedFromGame && game.keyRightSoft == 1)
                    {
                    }
                } else
                if(game.gameState == 8 || game.gameState == 9)
                {
                	game.updateTextScreen();
                } else 
                if(game.gameState == 10)
                {
                	game.updateSoundScreen();
                } 
                else if(game.gameState == 12)
                {
                    // Save-slot screen with three slots, 0 to 2, wrapping both ways. saveInfo
                    // holds two strings per slot, at saveSlot * 2 and saveSlot * 2 + 1, and an
                    // empty first string marks an empty slot; slot 2 uses entries 4 and 5.
                    if(!game.confirmPrompt)
                    {
                        if(game.keyUp == 1 || game.keyLeft == 1)
                        {
                            game.saveSlot--;
                            if(game.saveSlot < 0)
                                game.saveSlot = 2;
                        } else
                        if(game.keyDown == 1 || game.keyRight == 1)
                        {
                            game.saveSlot++;
                            if(game.saveSlot > 2)
                                game.saveSlot = 0;
                        } else
                        if(game.keyRightSoft == 1)
                        {
                            // Right soft returns to the main menu without changing any slot.
                            game.nextState = 3;
                            game.fadeStep = 3;
                        } else
                        if(game.keyLeftSoft == 1 || game.keyFire == 1)
                        {
                            // Empty slot: a new save starts at stage 1 with maxStage 1. Its info
                            // strings are filled and stored before resetGameData runs, and
                            // createSave is then called with the 1-based slot number.
                            if(game.saveInfo[game.saveSlot * 2].length() == 0)
                            {
                                game.stage = 1;
                                game.maxStage = 1;
                                game.saveInfo[game.saveSlot * 2] = "CreateDate:";
                                game.saveInfo[game.saveSlot * 2 + 1] = game.currentDate();
                                // saveSlot is carried through slotNumber so the chosen slot
                                // survives resetGameData. The slot numbers passed to createSave
                                // and loadSave are 1-based, so they run 1 to 3.
                                int slotNumber = game.saveSlot + 1;
                                game.storeSaveInfo();
                                game.resetGameData();
                                game.saveSlot = (byte)(slotNumber - 1);
                                game.createSave(game.saveSlot + 1);
                                // newSave makes stage 1 open with the intro scroll (playMode 0)
                                // instead of the walk; state 13 clears it again.
                                game.newSave = true;
                                game.playMode = 0;
                                System.out.println("Create one SaveItem...feng.hp=" + game.player.hp);
                            } else
                            {
                                // Used slot: game data is reset and then loadSave is called with
                                // the 1-based slot. newSave is cleared, so stage 1 will open with
                                // the walk.
                                int slotNumber = game.saveSlot + 1;
                                game.resetGameData();
                                game.saveSlot = (byte)(slotNumber - 1);
                                game.loadSave(game.saveSlot + 1);
                                game.newSave = false;
                                System.out.println("Read one SaveItem...feng.hp=" + game.player.hp);
                            }
                            // The stage screen (13) opens with optionValue at the current stage
                            // and the selection at maxStage.
                            game.optionValue = game.stage;
                            game.stageChoice = game.maxStage;
                            game.nextState = 13;
                            game.fadeStep = 3;
                            game.stateTimer = 0;
                        } else
                        if(game.key1 == 1 && game.saveInfo[game.saveSlot * 2].length() > 0)
                        {
                            game.confirmPrompt = true;
                        }
                    } else
                    if(game.keyRightSoft == 1)
                        game.confirmPrompt = false;
                    else
                    if(game.keyLeftSoft == 1 || game.keyFire == 1)
                    {
                        // Confirming the prompt empties both info strings of this slot and stores
                        // the list; right soft above only hides the prompt.
                        game.confirmPrompt = false;
                        game.saveInfo[game.saveSlot * 2] = "";
                        game.saveInfo[game.saveSlot * 2 + 1] = "";
                        game.storeSaveInfo();
                    }
                } else
                if(game.gameState == 13)
                {
                    // Stage select: right soft goes back to the main menu.
                    if(game.keyRightSoft == 1)
                    {
                        game.nextState = 3;
                        game.fadeStep = 3;
                    } else
                    if(game.keyLeftSoft == 1 || game.keyFire == 1)
                    {
                        System.out.println("intGameTollGateTemp = " + game.stageChoice);
                        System.out.println("intGameTollGateWhenDead = " + game.deathStage);
                        // stageChoice is kept in a local across resetLevel and written back, so
                        // the chosen stage survives the reset. level comes from column 0 of
                        // stageTable for that stage.
                        byte chosenStage = game.stageChoice;
                        game.resetLevel();
                        game.stageChoice = chosenStage;
                        game.stage = game.stageChoice;
                        game.level = game.stageTable[game.stage][0];
                        game.stateTimer = 0;
                        game.fadeStep = 3;
                        // The fade leads to the level intro (state 2), which later switches to
                        // play.
                        game.nextState = 2;
                        // Each stage picks the dialog its opening uses: stages 1 to 6 start at
                        // dialog 0, 2, 4, 6, 7 and 8. All of them start playMode 3 with x reset to
                        // 0; stage 5 uses movie 7 and the others movie 1. Any other stage keeps
                        // its playMode and dialog settings.
                        if(game.stage == 1)
                        {
                            game.dialogIndex = 0;
                            game.dialogSpeaker = game.dialogs[game.dialogIndex].charAt(0);
                            game.dialogPos = 1;
                            game.playMode = 3;
                            game.movieId = 1;
                            game.stateTimer = 0;
                            game.player.posX = 0;
                            // A fresh save replaces the opening walk with the intro scroll once,
                            // then newSave is cleared.
                            if(game.newSave)
                            {
                                game.playMode = 0;
                                game.newSave = false;
                            }
                        } else
                        if(game.stage == 2)
                        {
                            game.dialogIndex = 2;
                            game.dialogSpeaker = game.dialogs[game.dialogIndex].charAt(0);
                            game.dialogPos = 1;
                            game.playMode = 3;
                            game.movieId = 1;
                            game.stateTimer = 0;
                            game.player.posX = 0;
                        } else
                        if(game.stage == 3)
                        {
                            game.dialogIndex = 4;
                            game.dialogSpeaker = game.dialogs[game.dialogIndex].charAt(0);
                            game.dialogPos = 1;
                            game.playMode = 3;
                            game.movieId = 1;
                            game.stateTimer = 0;
                            game.player.posX = 0;
                        } else
                        if(game.stage == 4)
                        {
                            game.dialogIndex = 6;
                            game.dialogSpeaker = game.dialogs[game.dialogIndex].charAt(0);
                            game.dialogPos = 1;
                            game.playMode = 3;
                            game.movieId = 1;
                            game.stateTimer = 0;
                            game.player.posX = 0;
                        } else
                        if(game.stage == 5)
                        {
                            game.dialogIndex = 7;
                            game.dialogSpeaker = game.dialogs[game.dialogIndex].charAt(0);
                            game.dialogPos = 1;
                            game.playMode = 3;
                            game.movieId = 7;
                            game.stateTimer = 0;
                            game.player.posX = 0;
                        } else
                        if(game.stage == 6)
                        {
                            game.dialogIndex = 8;
                            game.dialogSpeaker = game.dialogs[game.dialogIndex].charAt(0);
                            game.dialogPos = 1;
                            game.playMode = 3;
                            game.movieId = 1;
                            game.stateTimer = 0;
                            game.player.posX = 0;
                        }
                    } else
                    if(game.keyUp == 1 || game.keyLeft == 1)
                    {
                        // Stages 2 and 4 are stepped over and the choice wraps between 1 and
                        // maxStage. With maxStage 5, up presses go 5, 3, 1, 5 and down presses go
                        // 1, 3, 5, 1.
                        game.stageChoice--;
                        if(game.stageChoice == 4 || game.stageChoice == 2)
                            game.stageChoice--;
                        if(game.stageChoice < 1)
                            game.stageChoice = game.maxStage;
                    } else
                    if(game.keyDown == 1 || game.keyRight == 1)
                    {
                        game.stageChoice++;
                        if(game.stageChoice == 4 || game.stageChoice == 2)
                            game.stageChoice++;
                        if(game.stageChoice > game.maxStage)
                            game.stageChoice = 1;
                    }
                } else
                if(game.gameState == 6)
                {
                    // Any left or right press flips optionValue between 0 and 1: 0 becomes 1, and
                    // 1 becomes 2 % 2 = 0.
                    if(game.keyLeft == 1 || game.keyRight == 1)
                        game.optionValue = (byte)(++game.optionValue % 2);
                    // Both soft keys return to the main menu; only confirm copies optionValue into
                    // soundOption.
                    if(game.keyRightSoft == 1)
                    {
                        game.nextState = 3;
                        game.fadeStep = 3;
                    } else
                    if(game.keyLeftSoft == 1 || game.keyFire == 1)
                    {
                        game.nextState = 3;
                        game.fadeStep = 3;
                        game.soundOption = game.optionValue;
                    }

                } else 
                if(game.gameState == 7)
                {
                    // The same arrow-animation timing as the main menu.
                    if(game.arrowAnim > 0)
                        game.stateTimer++;
                    if(game.stateTimer > 6)
                    {
                        game.stateTimer = 0;
                        game.arrowAnim = 0;
                    }
                    // Left and right step optionValue and clamp it to 1 to maxLevel; at 1 a left
                    // press gives max(0, 1) = 1.
                    if(game.keyLeft == 1)
                    {
                        game.optionValue = (byte)Math.max(--game.optionValue, 1);
                        game.arrowAnim = 1;
                    } else
                    if(game.keyRight == 1)
                    {
                        game.optionValue = (byte)Math.min(++game.optionValue, game.maxLevel);
                        game.arrowAnim = 2;
                    } else
                    if(game.keyRightSoft == 1)
                    {
                        game.nextState = 3;
                        game.fadeStep = 3;
                    } else
                    if(game.keyLeftSoft == 1 || game.keyFire == 1)
                    {
                        // Confirm starts play at the picked level directly in state 1, with no
                        // stage select and no level intro.
                        game.nextState = 1;
                        game.fadeStep = 3;
                        game.level = game.optionValue;
                    }
                   
                } else
                if(game.gameState == 11)
                {
                    // Only right soft leaves this screen; keyRightSoft is reset to 0 as the press
                    // is taken.
                    if(game.keyRightSoft == 1)
                    {
                        game.keyRightSoft = 0;
                        game.nextState = 3;
                        game.fadeStep = 3;
                    }
                } else
                if(game.gameState == 1 && !game.busy)
                {
                    // Play, handled only while game.busy is clear. Right soft pauses and stops
                    // sound unless a confirm prompt is shown or the pause menu (playMode 5) is
                    // open. Game over, level complete and ending each take the whole pass before
                    // any playMode logic.
                    if(game.keyRightSoft == 1 && !game.paused && !game.confirmPrompt && game.playMode != 5)
                    {
                        Sound.stopPlayer();
                        game.paused = true;
                    } else
                    if(game.paused)
                    {
                        if(game.keyRightSoft == 1)
                        {
                            game.paused = false;
                        }
                    } else
                    if(game.gameOver)
                        game.updateGameOver();
                    else
                    if(game.levelComplete)
                        game.updateLevelComplete();
                    else
                    if(game.ending)
                        game.updateEnding();
                    else
                    if(game.keyLeftSoft == 1 && game.playMode == 1)
                    {
                        // Left soft during normal play stops the music and opens the pause menu
                        // (playMode 5) on its first item.
                        Sound.stopPlayer();
                        game.playMode = 5;
                        game.pauseIndex = 0;
                    } else
                    {
                        // Background music is requested on every pass outside the pause menu.
                        if(game.playMode != 5)
                        	Sound.playBackground();
                        // Intro scroll: passes slow to 120 ms and the text position cell[1] moves
                        // up 1 pixel per pass, 4 with up held, and stays put while jump is
                        // pressed. It ends with a fade once cell[1] drops below -lineHeight * (2 +
                        // introLineCount), e.g. -144 for lineHeight 12 and 10 lines, or at once on
                        // fire; delay then returns to frameDelay.
                        if(game.playMode == 0)
                        {
                            delay = 120;
                            if(game.cell[1] < -game.lineHeight * (2 + game.introLineCount) || game.keyFire == 1)
                            {
                                game.fadeStep = 3;
                                delay = frameDelay;
                            } else
                            if(game.keyUpHeld == 1)
                                game.cell[1] -= 4;
                            else
                            if(game.keyJump != 1)
                            	game.cell[1]--;
                        } else
                        if(game.playMode == 4)
                        {
                            // playMode 4 waits 39 passes (stateTimer > 38) and then fades; the
                            // switch tick puts the player into the movie 1 walk.
                            game.stateTimer++;
                            if(game.stateTimer > 38)
                                game.fadeStep = 3;
                        } else
                        if(game.playMode == 6)
                        {
                            // Two-item choice: any direction key toggles pauseIndex between 0 and
                            // 1, and confirm is read only on passes with no direction key pressed.
                            if(game.keyLeft != 1 && game.keyUp != 1 && game.keyRight != 1 && game.keyDown != 1)
                            {
                                if(game.keyLeftSoft == 1 || game.keyFire == 1)
                                {
                                    // Item 0 continues in place. A freeze area in progress is
                                    // released: the bounds cover the whole map, 0 to mapColumns *
                                    // tileSize, and clearFreezeArea gets freezeIndex / 3, so index
                                    // 6 gives 2. The player then gets maxHp, idle status, a
                                    // right-facing direction and base speed from actorStats[0][11]
                                    // before respawn.
                                    if(game.pauseIndex == 0)
                                    {
                                        if(game.inFreezeArea)
                                        {
                                            game.leftBound = 0;
                                            game.rightBound = (short)(game.mapColumns * game.tileSize);
                                            game.inFreezeArea = false;
                                            game.inputLocked = false;
                                            game.clearFreezeArea(game.freezeIndex / 3);
                                        }
                                        game.dialogPhase = 0;
                                        game.stateTimer = 0;
                                        game.player.state = 0;
                                        game.player.nextState = 0;
                                        game.player.hp = game.maxHp;
                                        game.player.direction = 1;
                                        game.player.animStep = 0;
                                        game.player.frame = 1;
                                        game.player.pending = false;
                                        game.player.sideJump = false;
                                        game.player.wallJump = false;
                                        game.player.speed = (byte) game.actorStats[0][11];
                                        game.boosted = false;
                                        game.respawn();
                                        System.out.println("continue game");
                                    } else
                                    if(game.pauseIndex == 1)
                                    {
                                        // Item 1 goes to stage select: returnedFromGame is set and
                                        // prepareStageSelect runs before the fade.
                                        Sound.stopPlayer();
                                        game.nextState = 13;
                                        game.stateTimer = 0;
                                        game.fadeStep = 3;
                                        game.returnedFromGame = true;
                                        game.prepareStageSelect();
                                    }
                                }
                            } else
                            if(game.pauseIndex == 0)
                            {
                                game.pauseIndex = 1;
                            } else
                            {
                                game.pauseIndex = 0;
                            }
                        } else
                        if(game.playMode == 5)
                        {
                            // Pause menu; the screen shake is switched off on every pass here.
                            // With a confirm prompt up, right soft cancels and confirm carries out
                            // item 3, stage select, or item 4, exitToMenu and then the main menu;
                            // both set returnedFromGame.
                            game.shaking = false;
                            if(game.confirmPrompt)
                            {
                                if(game.keyRightSoft == 1)
                                {
                                    game.confirmPrompt = false;
                                } else
                                if(game.keyLeftSoft == 1 || game.keyFire == 1)
                                {
                                    game.confirmPrompt = false;
                                    if(game.pauseIndex == 3)
                                    {
                                        Sound.stopPlayer();
                                        game.nextState = 13;
                                        game.stateTimer = 0;
                                        game.fadeStep = 3;
                                        game.returnedFromGame = true;
                                        game.prepareStageSelect();
                                    } else
                                    if(game.pauseIndex == 4)
                                    {
                                        Sound.stopPlayer();
                                        game.exitToMenu();
                                        game.nextState = 3;
                                        game.stateTimer = 0;
                                        game.fadeStep = 3;
                                        game.returnedFromGame = true;
                                    }
                                }
                            } else
                            if(game.keyLeft == 1 || game.keyUp == 1)
                            {
                                // The selection wraps over pauseItems: index 0 moved up becomes
                                // the last item.
                                game.pauseIndex--;
                                if(game.pauseIndex < 0)
                                    game.pauseIndex = (byte)(game.pauseItems.length - 1);
                            } else
                            if(game.keyRight == 1 || game.keyDown == 1)
                            {
                                game.pauseIndex++;
                                if(game.pauseIndex >= game.pauseItems.length)
                                    game.pauseIndex = 0;
                            } else
                            if(game.keyLeftSoft == 1 || game.keyFire == 1)
                            {
                                // Item 0 resumes play, 1 and 2 stop the music and open states 10
                                // and 8 with returnTarget 2, and 3 and 4 only raise the confirm
                                // prompt; item 3 also puts the current stage into stageChoice.
                                if(game.pauseIndex == 0)
                                {
                                    game.playMode = 1;
                                } else
                                if(game.pauseIndex == 1)
                                {
                                    Sound.stopPlayer();
                                    game.returnTarget = 2;
                                    game.nextState = 10;
                                    game.fadeStep = 3;
                                } else
                                if(game.pauseIndex == 2)
                                {
                                    Sound.stopPlayer();
                                    game.returnTarget = 2; 
                                    game.nextState = 8;
                                    game.fadeStep = 3;
                                } else 
                                if(game.pauseIndex == 3)
                                {
                                    game.confirmPrompt = true;
                                    game.stageChoice = game.stage;
                                }
                                else if(game.pauseIndex == 4)
                                {
                                	game.confirmPrompt = true;
                                }
                            } else
                            if(game.keyRightSoft == 1)
                            {
                                // Right soft closes the menu and resumes play, with the selection
                                // reset to item 0.
                                game.pauseIndex = 0;
                                game.playMode = 1;
                            }
                        } else
                        if(game.playMode == 2)
                        {
                            // Dialog. dialogPhase goes 1, 3, 2: phase 1 waits 11 passes
                            // (stateTimer > 10), phase 3 shows the text and waits for keys, and
                            // phase 2 waits 11 more passes and then ends the dialog. dialogCursor
                            // is only read here, never changed.
                            game.shaking = false;
                            if(game.dialogPhase == 1)
                            {
                                game.stateTimer++;
                                if(game.stateTimer > 10)
                                {
                                    game.dialogPhase = 3;
                                    game.stateTimer = 0;
                                }
                            } else
                            if(game.dialogPhase == 2)
                            {
                                game.stateTimer++;
                                if(game.stateTimer > 10)
                                {
                                    game.dialogPhase = 0;
                                    game.stateTimer = 0;
                                    game.playMode = 1;
                                    // Ending a dialog returns to play and moves to the next
                                    // dialog, but some next indexes start a movie: 2 or 6 start
                                    // movie 3, 4 starts 5, 8 starts 9 and 10 starts 8. Index 11
                                    // starts a fade that, with finalDialog set, reopens the dialog
                                    // screen on the switch tick.
                                    game.dialogIndex++;
                                    if(game.dialogIndex == 2 || game.dialogIndex == 6)
                                    {
                                        game.playMode = 3;
                                        game.movieId = 3;
                                        game.stateTimer = 0;
                                    } else
                                    if(game.dialogIndex == 4)
                                    {
                                        game.playMode = 3;
                                        game.movieId = 5;
                                        game.stateTimer = 0;
                                    } else
                                    if(game.dialogIndex == 8)
                                    {
                                        game.playMode = 3;
                                        game.movieId = 9;
                                        game.stateTimer = 0;
                                    } else
                                    if(game.dialogIndex == 10)
                                    {
                                        game.playMode = 3;
                                        game.movieId = 8;
                                        game.stateTimer = 0;
                                        // Boss 1 and the player are turned to face each other: a
                                        // boss to the player's right faces -1 and the player 1.
                                        // The boss is then reset to its homeY, idle and active,
                                        // for movie 8.
                                        if(game.bosses[1].posX > game.player.posX)
                                        {
                                            game.bosses[1].direction = -1;
                                            game.player.direction = 1;
                                        } else
                                        {
                                            game.bosses[1].direction = 1;
                                            game.player.direction = -1;
                                        }
                                        game.bosses[1].posY = game.bosses[1].homeY;
                                        game.bosses[1].state = 0;
                                        game.bosses[1].nextState = 0;
                                        game.bosses[1].active = true;
                                        game.bosses[1].frame = 1;
                                        game.bosses[1].animStep = 0;
                                        game.bosses[1].pending = false;
                                        game.bosses[1].timer = 0;
                                        game.bosses[1].slowed = false;
                                    } else
                                    if(game.dialogIndex == 11)
                                    {
                                        game.fadeStep = 3;
                                        game.gameState = 1;
                                        game.finalDialog = true;
                                    }
                                    // With dialogIndex past the end of dialogs, updateEnding runs
                                    // instead of preparing the next speaker.
                                    if(game.dialogIndex < game.dialogs.length)
                                    {
                                        game.dialogPos = 1;
                                        game.dialogSpeaker = game.dialogs[game.dialogIndex].charAt(0);
                                    } else
                                    {
                                        game.updateEnding();
                                    }
                                }
                            } else
                            if(game.dialogPhase == 3)
                                if(game.dialogCursor + 1 == game.dialogs[game.dialogIndex].length())
                                {
                                    // dialogCursor is on the last character, so the text is
                                    // complete and fire or down moves on to phase 2.
                                    game.dialogTyping = false;
                                    if(game.keyFire == 1 || game.keyDown == 1)
                                        game.dialogPhase = 2;
                                } else
                                if(game.dialogs[game.dialogIndex].charAt(game.dialogCursor) == '#')
                                {
                                    // A '#' ends a part: the character after it names the next
                                    // speaker and the text resumes two characters later. For a
                                    // string "A...#Bxyz" with the cursor on '#' at 4, fire sets
                                    // speaker 'B' and dialogPos 6.
                                    game.dialogTyping = false;
                                    if(game.keyFire == 1 || game.keyDown == 1)
                                    {
                                        game.dialogPos = (short)(game.dialogCursor + 2);
                                        game.dialogSpeaker = game.dialogs[game.dialogIndex].charAt(game.dialogCursor + 1);
                                    }
                                } else
                                {
                                    // Anywhere else the text is still typing; fire or down sets
                                    // dialogPos to dialogCursor.
                                    game.dialogTyping = true;
                                    if(game.keyFire == 1 || game.keyDown == 1)
                                        game.dialogPos = (short)game.dialogCursor;
                                }
                            // Animations keep running in every dialog phase.
                            game.updateAnimations();
                        } else
                        if(game.playMode == 3)
                        {
                            // Scripted movies; shaking is switched off on every pass. Most walking
                            // movies share one pattern: an idle player is put into status 1, in
                            // status 1 the player faces right and moves by moveRight at its speed,
                            // and in any other status the player and world update without a step,
                            // so a jump or hit finishes before walking resumes. The camera follows
                            // the player on each such pass.
                            game.shaking = false;
                            if(game.movieId == 1)
                            {
                                game.stateTimer++;
                                // Movie 1 ends once the player passes x 68, opening dialog phase 1
                                // with an idle player at base speed.
                                if(game.player.posX > 68)
                                {
                                    game.stateTimer = 0;
                                    game.playMode = 2;
                                    game.dialogPhase = 1;
                                    game.player.state = 0;
                                    game.player.frame = 1;
                                    game.player.speed = (byte) game.actorStats[0][11];
                                } else
                                {
                                    if(game.player.state == 0)
                                    {
                                        game.player.state = 1;
                                        game.player.frame = 1;
                                    } else
                                    if(game.player.state == 1)
                                    {
                                        game.player.direction = 1;
                                        game.player.updateState();
                                        moveRight(game.player.speed);
                                        game.updateAnimations();
                                        game.updateEnemies();
                                    } else
                                    {
                                        game.player.updateState();
                                        game.updateAnimations();
                                        game.updateEnemies();
                                        game.updateItems();
                                        game.updateBullets();
                                    }
                                    game.camera[0] = game.toCameraX(game.player.posX);
                                    game.camera[1] = game.toCameraY(game.player.posY);
                                }
                            } else
                            if(game.movieId == 2)
                            {
                                game.stateTimer++;
                                // Movie 2 walks until x reaches (mapColumns - 10) * tileSize, e.g.
                                // 800 for 60 columns of 16. Freeze areas are entered on the way as
                                // in normal play, but without setting freezeIntro.
                                if(game.player.posX >= (game.mapColumns - 10) * game.tileSize)
                                {
                                    game.stateTimer = 0;
                                    game.playMode = 2;
                                    game.dialogPhase = 1;
                                    game.player.state = 0;
                                    game.player.frame = 1;
                                } else
                                {
                                    if(game.player.state == 0)
                                    {
                                        game.player.state = 1;
                                        game.player.frame = 1;
                                    } else
                                    if(game.player.state == 1)
                                    {
                                        game.player.direction = 1;
                                        game.player.speed = (byte) game.actorStats[0][11];
                                        game.player.updateState();
                                        if(!game.inFreezeArea && (game.freezeIndex = game.findFreezeArea(game.level, game.player.posX)) >= 0)
                                        {
                                            game.inFreezeArea = true;
                                            game.leftBound = (short)-game.freezeAreas[game.level][game.freezeIndex];
                                            game.rightBound = game.freezeAreas[game.level][game.freezeIndex + 1];
                                            System.out.println("feng is in FreezeArea(" + game.leftBound + "," + game.rightBound + ")");
                                        }
                                        if(game.inFreezeArea)
                                            game.applyFreezeArea(game.level, game.freezeIndex, game.leftBound, game.rightBound);
                                        moveRight(game.player.speed);
                                        game.updateEnemies();
                                    } else
                                    {
                                        game.player.updateState();
                                        System.out.println("wo kao feng.state=" + game.player.state);
                                        game.updateEnemies();
                                        game.updateItems();
                                        game.updateBullets();
                                    }
                                    game.updateFollowers();
                                    game.camera[0] = game.toCameraX(game.player.posX);
                                    game.camera[1] = game.toCameraY(game.player.posY);
                                }
                                
                            } else
                            if(game.movieId == 3)
                            {
                                game.stateTimer++;
                                // Movie 3 walks until triggerDistance reports a distance from 1 to
                                // 30, then calls updateTriggers; playMode is not changed here, so
                                // the movie continues unless updateTriggers changes it.
                                short distance = game.triggerDistance();
                                if(distance > 0 && distance <= 30)
                                {
                                    game.stateTimer = 0;
                                    game.updateTriggers(game.level);
                                } else
                                {
                                    if(game.player.state == 0)
                                    {
                                        game.player.state = 1;
                                        game.player.frame = 1;
                                    } else
                                    if(game.player.state == 1)
                                    {
                                        game.player.direction = 1;
                                        game.player.speed = (byte) game.actorStats[0][11];
                                        game.player.updateState();
                                        moveRight(game.player.speed);
                                        game.updateEnemies();
                                    } else
                                    {
                                        game.player.updateState();
                                        System.out.println("wo kao feng.state=" + game.player.state);
                                        game.updateEnemies();
                                        game.updateItems();
                                        game.updateBullets();
                                    }
                                    game.camera[0] = game.toCameraX(game.player.posX);
                                    game.camera[1] = game.toCameraY(game.player.posY);
                                }
                                
                            } else
                            if(game.movieId == 4)
                            {
                                game.stateTimer++;
                                // Movie 4 uses the same target as movie 2, (mapColumns - 10) *
                                // tileSize.
                                int maxXPos = (game.mapColumns - 10) * game.tileSize;
                                if(game.player.posX >= maxXPos)
                                {
                                    game.stateTimer = 0;
                                    game.playMode = 2;
                                    game.dialogPhase = 1;
                                    game.player.state = 0;
                                    game.player.frame = 1;
                                } else
                                {
                                    // On the first pass the first actor after index 0 with kind 6
                                    // and bindInfo[0] -1 becomes scriptActor. It is reset to idle
                                    // with 1 hp, facing left, and placed 40 pixels past the target
                                    // at the player's y, with its home at that spot. In this loop
                                    // only movie 4 assigns scriptActor, and movie 5 works on the
                                    // same actor.
                                    if(game.stateTimer == 1)
                                    {
                                        game.scriptActor = null;
                                        for(int m_index = 1; m_index < game.actors.length; m_index++)
                                            if(game.actors[m_index].kind == 6 && game.actors[m_index].bindInfo[0] == -1)
                                            {
                                                game.scriptActor = game.actors[m_index];
                                                break;
                                            }

                                        // When no such actor exists, errorShown and errorText are
                                        // set.
                                        if(game.scriptActor == null)
                                        {
                                            game.errorShown = true;
                                            game.errorText = "MovieID==4\uff0c\u6c42\u9976\u517d\u5175null";
                                        } else
                                        {
                                            game.scriptActor.kind = 6;
                                            game.scriptActor.direction = -1;
                                            game.scriptActor.state = 0;
                                            game.scriptActor.nextState = 0;
                                            game.scriptActor.active = true;
                                            game.scriptActor.frame = 1;
                                            game.scriptActor.animStep = 0;
                                            game.scriptActor.pending = false;
                                            game.scriptActor.hp = 1;
                                            game.scriptActor.timer = 0;
                                            game.scriptActor.bindInfo[0] = -1;
                                            game.scriptActor.posX = (short)(maxXPos + 40);
                                            game.scriptActor.posY = game.player.posY;
                                            game.scriptActor.homeX = game.scriptActor.posX;
                                            game.scriptActor.homeY = game.scriptActor.posY;
                                            game.scriptActor.attacking2 = true;
                                        }
                                    }
                                    if(game.player.state == 0)
                                    {
                                        game.player.state = 1;
                                        game.player.frame = 1;
                                    } else
                                    if(game.player.state == 1)
                                    {
                                        game.player.direction = 1;
                                        game.player.speed = (byte) game.actorStats[0][11];
                                        game.player.updateState();
                                        // scriptActor is stepped with updateSimple on each pass
                                        // alongside the player.
                                        game.scriptActor.updateSimple();
                                        moveRight(game.player.speed);
                                        game.updateEnemies();
                                    } else
                                    {
                                        game.player.updateState();
                                        game.scriptActor.updateSimple();
                                        System.out.println("wo kao feng.state=" + game.player.state);
                                        game.updateEnemies();
                                        game.updateItems();
                                        game.updateBullets();
                                    }
                                    game.updateFollowers();
                                    game.camera[0] = game.toCameraX(game.player.posX);
                                    game.camera[1] = game.toCameraY(game.player.posY);
                                }
                                
                            } else
                            if(game.movieId == 5)
                            {
                                // Movie 5 has two parts. Passes 1 to 29 play a fight: pass 1 puts
                                // the player in attack status 4 with actIndex 4, and pass 6 puts
                                // scriptActor into status 7 with 0 hp, count 3 and delayTicks from
                                // deathDelay. From pass 30 the player walks until triggerDistance
                                // is 1 to 30, then play resumes and updateTriggers runs.
                                game.stateTimer++;
                                if(game.stateTimer < 30)
                                {
                                    if(game.stateTimer == 6)
                                    {
                                        game.scriptActor.state = 7;
                                        game.scriptActor.hp = 0;
                                        game.scriptActor.count = 3;
                                        game.scriptActor.delayTicks = game.deathDelay;
                                        game.scriptActor.frame = 1;
                                        game.scriptActor.animStep = 0;
                                        game.scriptActor.attacking2 = false;
                                        game.scriptActor.pending = false;
                                    } else
                                    if(game.stateTimer == 1)
                                    {
                                        game.player.state = 4;
                                        game.player.frame = 1;
                                        game.actIndex = 4;
                                    }
                                    if(game.scriptActor == null)
                                    {
                                        game.errorShown = true;
                                        game.errorText = "MovieID==5\uff0c\u6c42\u9976\u517d\u5175null";
                                    } else
                                    {
                                        game.player.updateState();
                                        // An actor in status 11 at x 10000 is no longer stepped.
                                        if(game.scriptActor.state != 11 || game.scriptActor.posX != 10000)
                                            game.scriptActor.updateSimple();
                                        game.updateBullets();
                                    }
                                    
                                } else
                                {
                                    short distance = game.triggerDistance();
                                    if(distance > 0 && distance <= 30)
                                    {
                                        game.playMode = 1;
                                        game.updateTriggers(game.level);
                                    } else
                                    {
                                        if(game.player.state == 0)
                                        {
                                            game.player.state = 1;
                                            game.player.frame = 1;
                                        } else
                                        if(game.player.state == 1)
                                        {
                                            game.player.direction = 1;
                                            game.player.speed = (byte) game.actorStats[0][11];
                                            game.player.updateState();
                                            moveRight(game.player.speed);
                                            game.updateEnemies();
                                        } else
                                        {
                                            game.player.updateState();
                                            System.out.println("wo kao feng.state=" + game.player.state);
                                            game.updateEnemies();
                                            game.updateItems();
                                            game.updateBullets();
                                        }
                                        game.camera[0] = game.toCameraX(game.player.posX);
                                        game.camera[1] = game.toCameraY(game.player.posY);
                                    }
                                }
                                
                            } else
                            if(game.movieId == 6)
                            {
                                game.stateTimer++;
                                // Movie 6 walks to (mapColumns - 4) * tileSize and ends only once
                                // the player is also in status 0 or 1, so a jump is not cut short.
                                int maxXPos = (game.mapColumns - 4) * game.tileSize;
                                if(game.player.posX >= maxXPos && game.player.state < 2)
                                {
                                    game.stateTimer = 0;
                                    game.playMode = 2;
                                    game.dialogPhase = 1;
                                    game.player.state = 0;
                                    game.player.frame = 1;
                                } else
                                {
                                    if(game.player.state == 0)
                                    {
                                        game.player.state = 1;
                                        game.player.frame = 1;
                                    } else
                                    if(game.player.state == 1)
                                    {
                                        game.player.direction = 1;
                                        game.player.speed = (byte) game.actorStats[0][11];
                                        game.player.updateState();
                                        moveRight(game.player.speed);
                                        game.updateEnemies();
                                    } else
                                    {
                                        // In this movie status 5 is turned into 3 before the
                                        // player updates.
                                        if(game.player.state == 5)
                                            game.player.state = 3;
                                        game.player.updateState();
                                        System.out.println("wo kao feng.state=" + game.player.state);
                                        game.updateEnemies();
                                        game.updateItems();
                                        game.updateBullets();
                                    }
                                    game.updateFollowers();
                                    game.camera[0] = game.toCameraX(game.player.posX);
                                    game.camera[1] = game.toCameraY(game.player.posY);
                                }
                                
                            } else
                            if(game.movieId == 7)
                            {
                                game.stateTimer++;
                                // Movie 7: pass 1 turns every actor after index 0 with kind 7 and
                                // bindInfo[0] -1 to face right. Passes 2 to 9 walk the player and
                                // copy camera and camOffset into savedCamera and savedViewOffset.
                                // Passes 10 to 14 do nothing, then the pan runs, and pass 50 opens
                                // a dialog.
                                if(game.stateTimer == 1)
                                {
                                    for(int i = 1; i < game.actors.length; i++)
                                    {
                                        if(game.actors[i].kind == 7 && game.actors[i].bindInfo[0] == -1)
                                            game.actors[i].direction = 1;
                                    }

                                } else
                                if(game.stateTimer < 15)
                                {
                                    if(game.stateTimer < 10)
                                    {
                                        if(game.player.state == 0)
                                        {
                                            game.player.state = 1;
                                            game.player.frame = 1;
                                        } else
                                        if(game.player.state == 1)
                                        {
                                            game.player.direction = 1;
                                            game.player.speed = (byte) game.actorStats[0][11];
                                            game.player.updateState();
                                            moveRight(game.player.speed);
                                            game.updateEnemies();
                                        } else
                                        {
                                            game.player.updateState();
                                            System.out.println("wo kao feng.state=" + game.player.state);
                                            game.updateEnemies();
                                            game.updateItems();
                                            game.updateBullets();
                                        }
                                        game.camera[0] = game.toCameraX(game.player.posX);
                                        game.camera[1] = game.toCameraY(game.player.posY);
                                        // The saved values hold the view from before the pan;
                                        // movie 9 compares camOffset[0] with savedViewOffset[0] to
                                        // know when the view is back.
                                        game.savedCamera[0] = game.camera[0];
                                        game.savedCamera[1] = game.camera[1];
                                        game.savedViewOffset[0] = game.camOffset[0];
                                        game.savedViewOffset[1] = game.camOffset[1];
                                    }
                                } else
                                if(game.stateTimer < 50)
                                {
                                    // Ticks 15 to 49 pan the view: 35 steps move camOffset by
                                    // -175 and the camera by -35.
                                    game.camOffset[0] -= 5;
                                    game.camera[0]--;
                                } else
                                {
                                    game.stateTimer = 0;
                                    game.playMode = 2;
                                    game.dialogPhase = 1;
                                    game.player.state = 0;
                                    game.player.frame = 1;
                                }
                               
                            } else
                            if(game.movieId == 9)
                            {
                                game.stateTimer++;
                                // Movie 9 pans back by 5 offset units and 1 camera unit per pass
                                // until camOffset[0] equals the saved value; after movie 7's 35
                                // steps of -5 that takes 35 passes. It then returns straight to
                                // play.
                                if(game.camOffset[0] == game.savedViewOffset[0])
                                {
                                    game.stateTimer = 0;
                                    game.playMode = 1;
                                } else
                                {
                                    game.camOffset[0] += 5;
                                    game.camera[0]++;
                                }
                              
                            } else
                            if(game.movieId == 8)
                            {
                                game.stateTimer++;
                                // Movie 8 lasts 34 passes: pass 1 starts the player's special
                                // attack (status 4, actIndex 2, skillType 2, startSpecial), and
                                // pass 6 puts boss 1 into status 7 with 0 hp, count 3 and
                                // delayTicks from deathDelay. Pass 35 opens a dialog with an idle
                                // player.
                                if(game.stateTimer < 35)
                                {

                                    if(game.stateTimer == 6)
                                    {
                                        game.bosses[1].state = 7;
                                        game.bosses[1].hp = 0;
                                        game.bosses[1].count = 3;
                                        game.bosses[1].delayTicks = game.deathDelay;
                                        game.bosses[1].frame = 1;
                                        game.bosses[1].animStep = 0;
                                    } else
                                    if(game.stateTimer == 1)
                                    {
                                        game.player.state = 4;
                                        game.resetCombo();
                                        game.startAttack();
                                        game.nextAttackStep();
                                        game.actIndex = 2;
                                        // The same increment of actTable[0][0] that the key
                                        // handlers make when an attack starts.
                                        game.actTable[0][0]++;
                                        game.skillType = 2;
                                        game.player.frame = 1;
                                        game.player.arcHeights[0] = 0;
                                        game.player.arcHeights[1] = 0;
                                        game.playEffect(1);
                                        game.startSpecial();
                                    }
                                    if(game.bosses[1].state != 11 || game.bosses[1].posX != 10000)
                                        game.bosses[1].updateSimple();
                                    game.player.updateState();
                                    game.updateFollowers();
                                    game.updateBullets();
                                } else
                                {
                                    game.stateTimer = 0;
                                    game.playMode = 2;
                                    game.dialogPhase = 1;
                                    game.player.state = 0;
                                    game.player.frame = 1;
                                }
                               
                            } else
                            if(game.movieId >= 11 && game.movieId <= 18)
                            {
                                // Movies 11 to 18 share a message box: phase 1 waits 16 passes
                                // (stateTimer > 15), then left soft or fire closes it through
                                // phase 2, which waits 16 passes before play resumes. Any phase
                                // other than 1 and 2 waits for that key.
                                if(game.dialogPhase == 1)
                                {
                                    game.stateTimer++;
                                    if(game.stateTimer > 15)
                                    {
                                        game.dialogPhase = 3;
                                        game.stateTimer = 0;
                                    }
                                } else
                                if(game.dialogPhase == 2)
                                {
                                    game.stateTimer++;
                                    if(game.stateTimer > 15)
                                    {
                                        game.dialogPhase = 0;
                                        game.stateTimer = 0;
                                        game.playMode = 1;
                                        System.out.println("finish show first eat goods movie...movieID=" + game.movieId);
                                    }
                                } else
                                if(game.keyLeftSoft == 1 || game.keyFire == 1)
                                {
                                    game.dialogPhase = 2;
                                    game.stateTimer = 0;
                                }
                               
                            } else
                            if(game.movieId == 20)
                            {
                                // Movie 20 first lets the world run while the player is in a
                                // status above 1, so a jump or attack ends before its phase 1
                                // count begins. Phase 3 performs the key7 skill, skillType 1 with
                                // a jump and count from attackFrames[0], for 29 passes. Phase 2
                                // then waits 11 passes and returns the player to idle with
                                // skillType 0.
                                if(game.player.state > 1 && game.dialogPhase == 1)
                                {
                                    game.player.updateState();
                                    game.updateEnemies();
                                    game.updateItems();
                                    game.updateBullets();
                                    game.updateEffects();
                                    game.camera[0] = game.toCameraX(game.player.posX);
                                    game.camera[1] = game.toCameraY(game.player.posY);
                                    System.out.println("when status <= 1, ji neng 1 movie will play...now status=" + game.player.state);
                                } else
                                if(game.dialogPhase == 1)
                                {
                                    game.stateTimer++;
                                    if(game.stateTimer > 10)
                                    {
                                        game.dialogPhase = 3;
                                        game.stateTimer = 0;
                                    }
                                } else
                                if(game.dialogPhase == 2)
                                {
                                    game.stateTimer++;
                                    if(game.stateTimer > 10)
                                    {
                                        game.dialogPhase = 0;
                                        game.stateTimer = 0;
                                        game.playMode = 1;
                                        game.player.state = 0;
                                        game.player.frame = 1;
                                        game.player.attacking2 = false;
                                        game.skillType = 0;
                                    }
                                } else
                                if(game.dialogPhase == 3)
                                {
                                    game.stateTimer++;
                                    if(game.stateTimer < 30)
                                    {
                                        if(game.stateTimer == 1)
                                        {
                                            game.resetCombo();
                                            game.startAttack();
                                            game.nextAttackStep();
                                            game.actIndex = 1;
                                            game.actTable[0][0]++;
                                            game.skillType = 1;
                                            game.player.arcHeights[0] = 0;
                                            game.player.arcHeights[1] = 0;
                                            game.player.attacking2 = true;
                                            game.playEffect(1);
                                            game.jump();
                                            game.player.count = game.player.attackFrames[0];
                                        }
                                        game.player.updateState();
                                        game.updateAttacks();
                                        game.updateEnemies();
                                        game.updateItems();
                                        game.updateBullets();
                                        game.camera[0] = game.toCameraX(game.player.posX);
                                        game.camera[1] = game.toCameraY(game.player.posY);
                                    } else
                                    {
                                        game.dialogPhase = 2;
                                        game.stateTimer = 0;
                                       
                                    }
                                }
                              
                            } else
                            if(game.movieId == 21)
                            {
                                // Movie 21 follows movie 20's phases, but phase 3 performs the
                                // key1 skill: status 4, actIndex 2, skillType 2, facing right.
                                if(game.player.state > 1 && game.dialogPhase == 1)
                                {
                                    game.player.updateState();
                                    game.updateEnemies();
                                    game.updateItems();
                                    game.updateBullets();
                                    game.updateEffects();
                                    game.camera[0] = game.toCameraX(game.player.posX);
                                    game.camera[1] = game.toCameraY(game.player.posY);
                                    System.out.println("when status <= 1, ji neng 2 movie will play...now status=" + game.player.state);
                                } else
                                if(game.dialogPhase == 1)
                                {
                                    game.stateTimer++;
                                    if(game.stateTimer > 10)
                                    {
                                        game.dialogPhase = 3;
                                        game.stateTimer = 0;
                                    }
                                } else
                                if(game.dialogPhase == 2)
                                {
                                    game.stateTimer++;
                                    if(game.stateTimer > 10)
                                    {
                                        game.dialogPhase = 0;
                                        game.stateTimer = 0;
                                        game.playMode = 1;
                                        game.player.state = 0;
                                        game.player.frame = 1;
                                        game.player.attacking2 = false;
                                        game.skillType = 0;
                                    }
                                } else
                                if(game.dialogPhase == 3)
                                {
                                    game.stateTimer++;
                                    if(game.stateTimer < 30)
                                    {
                                        if(game.stateTimer == 1)
                                        {
                                            game.player.state = 4;
                                            game.resetCombo();
                                            game.startAttack();
                                            game.nextAttackStep();
                                            game.actIndex = 2;
                                            game.actTable[0][0]++;
                                            game.skillType = 2;
                                            game.player.frame = 1;
                                            game.player.direction = 1;
                                            game.player.arcHeights[0] = 0;
                                            game.player.arcHeights[1] = 0;
                                            game.player.attacking2 = true;
                                            game.playEffect(1);
                                        }
                                        game.player.updateState();
                                        game.updateAttacks();
                                        game.updateEnemies();
                                        game.updateItems();
                                        game.updateBullets();
                                        game.camera[0] = game.toCameraX(game.player.posX);
                                        game.camera[1] = game.toCameraY(game.player.posY);
                                    } else
                                    {
                                        game.dialogPhase = 2;
                                        game.stateTimer = 0;
                                      
                                    }
                                }
                               
                            } else
                            if(game.movieId == 22)
                            {
                                // Movie 22 follows the same phases with followers also updated;
                                // its phase 3 runs 34 passes and adds startSpecial to the
                                // skillType 2 attack.
                                if(game.player.state > 1 && game.dialogPhase == 1)
                                {
                                    game.player.updateState();
                                    game.updateFollowers();
                                    game.updateEnemies();
                                    game.updateItems();
                                    game.updateBullets();
                                    game.updateEffects();
                                    game.camera[0] = game.toCameraX(game.player.posX);
                                    game.camera[1] = game.toCameraY(game.player.posY);
                                    System.out.println("when status <= 1, ji neng 3 movie will play...now status=" + game.player.state);
                                } else
                                if(game.dialogPhase == 1)
                                {
                                    game.stateTimer++;
                                    if(game.stateTimer > 10)
                                    {
                                        game.dialogPhase = 3;
                                        game.stateTimer = 0;
                                    }
                                } else
                                if(game.dialogPhase == 2)
                                {
                                    game.stateTimer++;
                                    if(game.stateTimer > 10)
                                    {
                                        game.dialogPhase = 0;
                                        game.stateTimer = 0;
                                        game.playMode = 1;
                                        game.player.state = 0;
                                        game.player.frame = 1;
                                        game.player.attacking2 = false;
                                        game.skillType = 0;
                                    }
                                } else
                                if(game.dialogPhase == 3)
                                {
                                    game.stateTimer++;
                                    if(game.stateTimer < 35)
                                    {
                                        if(game.stateTimer == 1)
                                        {
                                            game.player.state = 4;
                                            game.resetCombo();
                                            game.startAttack();
                                            game.nextAttackStep();
                                            game.actIndex = 2;
                                            game.actTable[0][0]++;
                                            game.skillType = 2;
                                            game.player.frame = 1;
                                            game.player.direction = 1;
                                            game.player.arcHeights[0] = 0;
                                            game.player.arcHeights[1] = 0;
                                            game.player.attacking2 = true;
                                            game.playEffect(1);
                                            game.startSpecial();
                                        }
                                        game.player.updateState();
                                        game.updateFollowers();
                                        game.updateAttacks();
                                        game.updateEnemies();
                                        game.updateItems();
                                        game.updateBullets();
                                        game.camera[0] = game.toCameraX(game.player.posX);
                                        game.camera[1] = game.toCameraY(game.player.posY);
                                    } else
                                    {
                                        game.dialogPhase = 2;
                                        game.stateTimer = 0;
                                    }
                                }
                               
                            } else
                            if(game.movieId == 10)
                            {
                                // Movie 10 follows the same phases. Its phase 3 runs 34 passes and
                                // calls nextAttackStep maxAct + 1 times, e.g. 4 times for maxAct
                                // 3, with actIndex 1 and without changing actTable.
                                if(game.player.state > 1 && game.dialogPhase == 1)
                                {
                                    game.player.updateState();
                                    game.updateEnemies();
                                    game.updateItems();
                                    game.updateBullets();
                                    game.updateEffects();
                                    game.camera[0] = game.toCameraX(game.player.posX);
                                    game.camera[1] = game.toCameraY(game.player.posY);
                                    System.out.println("when status <= 1, Zhao Shi movie will play...now status=" + game.player.state);
                                } else
                                {
                                    if(game.dialogPhase == 1)
                                    {
                                        game.stateTimer++;
                                        if(game.stateTimer > 10)
                                        {
                                            game.dialogPhase = 3;
                                            game.stateTimer = 0;
                                        }
                                    } else
                                    if(game.dialogPhase == 2)
                                    {
                                        game.stateTimer++;
                                        if(game.stateTimer > 10)
                                        {
                                            game.dialogPhase = 0;
                                            game.stateTimer = 0;
                                            game.playMode = 1;
                                            game.player.state = 0;
                                            game.player.frame = 1;
                                            game.player.attacking2 = false;
                                        }
                                    } else
                                    if(game.dialogPhase == 3)
                                    {
                                        game.stateTimer++;
                                        if(game.stateTimer < 35)
                                        {
                                            if(game.stateTimer == 1)
                                            {
                                                game.player.state = 4;
                                                game.resetCombo();
                                                game.startAttack();
                                                for(int i = 0; i <= game.maxAct; i++)
                                                    game.nextAttackStep();

                                                game.actIndex = 1;
                                                game.player.frame = 1;
                                                game.player.direction = 1;
                                                game.player.attacking2 = true;
                                                game.playEffect(1);
                                            }
                                            game.player.updateState();
                                            game.updateAttacks();
                                            game.updateEnemies();
                                            game.updateItems();
                                            game.updateBullets();
                                            game.camera[0] = game.toCameraX(game.player.posX);
                                            game.camera[1] = game.toCameraY(game.player.posY);
                                        } else
                                        {
                                            game.dialogPhase = 2;
                                            game.stateTimer = 0;
                                        }
                                    }
                                }
                               
                            } else
                            if(game.movieId >= 30 && game.movieId <= 33)
                            {

                                // Movies 30 to 33 show scrollable text: in phase 3 up and down
                                // scroll it and left soft or fire closes it, followed by 11 passes
                                // of phase 2 before play resumes.
                                if(game.dialogPhase == 1)
                                {
                                    game.stateTimer++;
                                    if(game.stateTimer > 10)
                                    {
                                        game.dialogPhase = 3;
                                        game.stateTimer = 0;
                                    }
                                } else
                                if(game.dialogPhase == 2)
                                {
                                    game.stateTimer++;
                                    if(game.stateTimer > 10)
                                    {
                                        game.dialogPhase = 0;
                                        game.stateTimer = 0;
                                        game.playMode = 1;
                                    }
                                } else
                                if(game.dialogPhase == 3)
                                {
                                    if(game.keyUp == 1)
                                        game.scrollTextUp();
                                    else
                                    if(game.keyDown == 1)
                                        game.scrollTextDown();
                                    else
                                    if(game.keyLeftSoft == 1 || game.keyFire == 1)
                                    {
                                        game.dialogPhase = 2;
                                        game.stateTimer = 0;
                                    }
                                }
                               
                            }
                        } else
                        if(game.playMode == 1)
                        {
                            // Normal play. Triggers are checked first, then a freeze area is
                            // entered the first time the player's x falls inside one for this
                            // level: findFreezeArea gives an index into freezeAreas[level], whose
                            // entries at index and index + 1 become the bounds, the left one
                            // stored negated. freezeIntro and freezeTimer are set only on this
                            // path.
                            game.updateTriggers(game.level);
                            if(!game.inFreezeArea && (game.freezeIndex = game.findFreezeArea(game.level, game.player.posX)) >= 0)
                            {
                                game.inFreezeArea = true;
                                game.freezeIntro = true;
                                game.freezeTimer = 0;
                                game.leftBound = (short)-game.freezeAreas[game.level][game.freezeIndex];
                                game.rightBound = game.freezeAreas[game.level][game.freezeIndex + 1];
                                System.out.println("feng is in FreezeArea(" + game.leftBound + "," + game.rightBound + ")");
                            }
                            if(game.inFreezeArea)
                                game.applyFreezeArea(game.level, game.freezeIndex, game.leftBound, game.rightBound);
                            // updateBackground gets scrollPos >> 2, a quarter of it rounded down,
                            // so 103 gives 25.
                            game.updateBackground(game.scrollPos >> 2, 0);
                            game.updateTiles();
                            game.updateDoors();
                            game.updateTraps();
                            game.updateObjects();
                            game.updateHud();
                            // Inputs form one else-if chain in this order: key1, key7, key9, left,
                            // right, up, jump, side jump, attack, glide. The first key pressed in
                            // that order takes the pass even if its own conditions then refuse the
                            // action. Every branch is skipped while inputLocked or player.locked
                            // is set.
                            if(!game.inputLocked && !game.player.locked && game.key1 == 1)
                            {
                                // The key1 skill costs twice skillCost and needs an idle player;
                                // skillCost 10 needs energy 20. In cheatMode the energy check and
                                // the cost are both skipped.
                                if((game.cheatMode || game.energy >= game.skillCost << 1) && game.player.state == 0)
                                {
                                    game.player.state = 4;
                                    game.resetCombo();
                                    game.startAttack();
                                    game.nextAttackStep();
                                    game.actIndex = 2;
                                    game.actTable[0][0]++;
                                    game.skillType = 2;
                                    game.player.frame = 0;
                                    game.player.arcHeights[0] = 0;
                                    game.player.arcHeights[1] = 0;
                                    game.player.attacking2 = true;
                                    game.playEffect(1);
                                    if(!game.cheatMode)
                                        game.energy -= game.skillCost << 1;
                                }
                            } else
                            if(!game.inputLocked && !game.player.locked && game.key7 == 1)
                            {
                                // In cheatMode, key7 also flips the sign of wobble whether or not
                                // the skill starts.
                                if(game.cheatMode)
                                    game.wobble = (byte)-game.wobble;
                                // The key7 skill costs skillCost once and needs an idle player.
                                // Unlike key1 it does not set status 4; it starts a jump and sets
                                // count from attackFrames[0].
                                if((game.cheatMode || game.energy >= game.skillCost) && game.player.state == 0)
                                {
                                    game.resetCombo();
                                    game.startAttack();
                                    game.nextAttackStep();
                                    game.actIndex = 1;
                                    game.actTable[0][0]++;
                                    game.skillType = 1;
                                    game.player.arcHeights[0] = 0;
                                    game.player.arcHeights[1] = 0;
                                    game.player.attacking2 = true;
                                    game.player.phaseCounter = 0;
                                    game.playEffect(1);
                                    if(!game.cheatMode)
                                        game.energy -= game.skillCost;
                                    game.jump();
                                    game.player.count = game.player.attackFrames[0];
                                }
                            } else
                            if(!game.inputLocked && !game.player.locked && game.key9 == 1)
                            {
                                // The key9 skill costs (skillCost << 1) + skillCost, three times
                                // skillCost, e.g. 30 for 10, and adds startSpecial to a status 4
                                // attack with skillType 3.
                                if((game.cheatMode || game.energy >= (game.skillCost << 1) + game.skillCost) && game.player.state == 0)
                                {
                                    game.player.state = 4;
                                    game.resetCombo();
                                    game.startAttack();
                                    game.nextAttackStep();
                                    game.actIndex = 2;
                                    game.actTable[0][0]++;
                                    game.skillType = 3;
                                    game.player.frame = 0;
                                    game.player.arcHeights[0] = 0;
                                    game.player.arcHeights[1] = 0;
                                    game.player.attacking2 = true;
                                    game.playEffect(1);
                                    game.startSpecial();
                                    if(!game.cheatMode)
                                        game.energy -= (game.skillCost << 1) + game.skillCost;
                                }
                            } else
                            if(!game.inputLocked && !game.player.locked && game.keyLeftHeld == 1)
                            {
                                // Walking is refused in attack, hurt and other locked statuses,
                                // during a wall jump, in status 5 after an up press in mid-air
                                // (nextState 2000), and in status 3 when nextState is 10 or 11.
                                if(game.player.state != 4 && game.player.state != 6 && game.player.state != 7 && game.player.state != 10 && game.player.state != 11 && game.player.state != 13 && game.player.state != 8 && game.player.state != 9 && !game.player.wallJump && (game.player.state != 5 || game.player.nextState != 2000) && (game.player.state != 3 || game.player.nextState != 10 && game.player.nextState != 11))
                                {
                                    // The player turns left even when no step is taken below, and
                                    // boosted switches speed to boostSpeed.
                                    game.player.direction = -1;
                                    if(game.boosted)
                                        game.player.speed = game.boostSpeed;
                                    // A glide (status 5 with nextState 1978) and a side jump still
                                    // turn the player but take no step.
                                    if((game.player.state != 5 || game.player.nextState != 1978) && (game.player.state != 2 || !game.player.sideJump))
                                        moveLeft(game.player.speed);
                                }
                            } else
                            if(!game.inputLocked && !game.player.locked && game.keyRightHeld == 1)
                            {
                                // The same rules as walking left, mirrored.
                                if(game.player.state != 4 && game.player.state != 6 && game.player.state != 7 && game.player.state != 10 && game.player.state != 11 && game.player.state != 13 && game.player.state != 8 && game.player.state != 9 && !game.player.wallJump && (game.player.state != 5 || game.player.nextState != 2000) && (game.player.state != 3 || game.player.nextState != 10 && game.player.nextState != 11))
                                {
                                    game.player.direction = 1;
                                    if(game.boosted)
                                        game.player.speed = game.boostSpeed;
                                    if((game.player.state != 5 || game.player.nextState != 1978) && (game.player.state != 2 || !game.player.sideJump))
                                        moveRight(game.player.speed);
                                }
                            } else
                            if(!game.inputLocked && !game.player.locked && game.keyUpHeld == 1)
                            {
                                // Up from idle: with altStance set the player goes to status 8 at
                                // frame 0 and altStance is cleared, otherwise to status 9 at frame
                                // 1, which ends when up is released.
                                if(game.player.state == 0)
                                {
                                    if(game.altStance)
                                    {
                                        game.player.state = 8;
                                        game.player.frame = 0;
                                        game.altStance = false;
                                    } else
                                    {
                                        game.player.state = 9;
                                        game.player.frame = 1;
                                    }
                                } else
                                if(game.player.state == 2 || game.player.state == 3)
                                {
                                    hero = game.player;
                                    // Up in mid-air switches to status 5 and marks it with
                                    // nextState 2000. Walking input is then ignored until the
                                    // status changes.
                                    hero.nextState = 2000;
                                    hero.state = 5;
                                    hero.frame = 0;
                                    hero.phaseCounter = 0;
                                    System.out.println("status == 5 && oldstatus == 2000");
                                }
                            } else
                            if(!game.inputLocked && (game.level != 18 || game.playMode != 2) && !game.player.locked && game.keyJump == 1)
                            {
                                // Jump near a trigger: with triggerDistance from 1 to 60 and an
                                // idle player, climbTo gets that distance instead of a jump; the
                                // cast to byte keeps the value, since it is at most 60.
                                short distance = game.triggerDistance();
                                if(distance > 0 && distance <= 60 && game.player.state == 0)
                                {
                                    game.climbTo((byte)distance);
                                } else
                                if(game.player.state == 0)
                                {
                                    System.out.println("before jump,feng.x = " + game.player.posX + ",feng.y=" + game.player.posY);
                                    // An ordinary jump from idle always starts with bigJump
                                    // cleared.
                                    game.jump();
                                    game.bigJump = false;
                                } else
                                if(game.player.state == 2 && game.jumpHeld)
                                {
                                    // Holding jump during a jump (status 2 with jumpHeld) makes it
                                    // a big jump only while animStep is above 2 and below
                                    // attackFrames[0] - 1, e.g. 3 to 6 for attackFrames[0] 8;
                                    // count is then set to attackFrames[1] + 1.
                                    if(game.player.animStep < game.player.attackFrames[0] - 1 && game.player.animStep > 2)
                                        game.bigJump = true;
                                    else
                                        game.bigJump = false;
                                    if(game.bigJump)
                                    {
                                        game.player.count = (byte)(game.player.attackFrames[1] + 1);
                                        System.out.println("long press keyup, now big jump.....2006.11.15");
                                    }
                                }
                            } else
                            if(!game.inputLocked && !game.player.locked && (game.keyJumpLeft == 1 || game.keyJumpRight == 1))
                            {
                                // From idle, a side jump key jumps facing that side and sets
                                // sideJump, which keeps held left or right from stepping while in
                                // status 2. In the air (status 2 or 3), in status 7 with hp left,
                                // or during a glide, the same key with a push key can start a wall
                                // jump.
                                if(game.player.state == 0)
                                {
                                    if(game.keyJumpLeft == 1)
                                    {
                                        game.jump();
                                        game.player.direction = -1;
                                        game.player.sideJump = true;
                                    } else
                                    if(game.keyJumpRight == 1)
                                    {
                                        game.jump();
                                        game.player.direction = 1;
                                        game.player.sideJump = true;
                                    }
                                } else
                                if(game.player.state == 2 || game.player.state == 3 || game.player.state == 7 && game.player.hp > 0 || game.player.state == 5 && game.player.nextState == 1978)
                                    if(game.keyPushRight == 1)
                                    {
                                        // A wall jump needs a wall tile 3 pixels past the side
                                        // being pushed. It launches away from the wall with count
                                        // 5 and clears nextState.
                                        game.cell[0] = (short)(game.player.posX + 3);
                                        game.cell[1] = game.player.posY;
                                        game.toTileCoords(game.cell);
                                        if(game.tileMap[game.cell[0]][game.cell[1]] == game.wallTile)
                                        {
                                            System.out.println("mark.speed = " + game.player.speed);
                                            game.jump();
                                            game.player.direction = -1;
                                            game.player.wallJump = true;
                                            game.player.count = 5;
                                            game.wallJumped = true;
                                            game.player.nextState = 0;
                                        }
                                    } else
                                    if(game.keyPushLeft == 1)
                                    {
                                        // The left check probes 3 pixels past the left side, posX
                                        // - getWidth() - 3, and jumps to the right.
                                        game.cell[0] = (short)((game.player.posX - game.player.getWidth()) - 3);
                                        game.cell[1] = game.player.posY;
                                        game.toTileCoords(game.cell);
                                        if(game.tileMap[game.cell[0]][game.cell[1]] == game.wallTile)
                                        {
                                            System.out.println("caps.speed = " + game.player.speed);
                                            game.jump();
                                            game.player.direction = 1;
                                            game.player.wallJump = true;
                                            game.player.count = 5;
                                            game.wallJumped = true;
                                            game.player.nextState = 0;
                                        }
                                    }
                            } else 
                            if(!game.inputLocked && !game.player.locked && (game.keyAttack == 1 || game.keyFire == 1))
                            {
                                // Attack handling has three cases: a combo step while an attack
                                // runs, an air attack, and a new ground attack on fire.
                                hero = game.player;
                                if(game.skillType == 0 && hero.state == 4 && (game.keyFire == 1 || game.keyAttack == 1 && game.attackLock))
                                {
                                    System.out.println("currentAct = " + game.actIndex);
                                    if(game.actIndex > 0)
                                    {
                                        // A combo step is accepted only within step frames of the
                                        // act's attack frame, taken from column 2 of actTable.
                                        // step is 1 for acts 1 to 3 and 4 after that. Example:
                                        // attack frame 6 accepts frame 5 or more, or 2 or
                                        // more from act 4. The act's cooldown must be spent, and
                                        // actIndex may not exceed maxAct.
                                        byte lastFrame = game.actTable[game.actIndex - 1][2];
                                        short frame = game.player.frame;
                                        int step = 1;
                                        if(game.actIndex > 3)
                                            step = 4;
                                        System.out.println("[][2] = " + game.actTable[game.actIndex - 1][2] + ", feng.index = " + game.player.frame);
                                        if(frame >= lastFrame - step && (game.actIndex >= game.actCooldown.length || game.actCooldown[game.actIndex] <= 0) && game.actIndex <= game.maxAct)
                                        {
                                            game.actTable[game.actIndex - 1][0]++;
                                            game.nextAttackStep();
                                        } else
                                            System.out.println("do nothing");
                                    }
                                } else
                                if(hero.state != 0 && hero.state != 1 || hero.state == 4)
                                {
                                    // Outside statuses 0 and 1 the press is never a ground attack,
                                    // and only statuses 2 and 3 turn it into an air attack.
                                    if((hero.state == 2 || hero.state == 3) && hero.state != 5)
                                    {
                                        // An air attack keeps the jump status in nextState and the
                                        // jump's frame in attackRadius, so both are available
                                        // later.
                                        hero.nextState = hero.state;
                                        hero.state = 5;
                                        hero.attackRadius = hero.frame;
                                        hero.frame = 0;
                                    }
                                } else
                                if(game.keyFire == 1)
                                {
                                    // From idle or walking only fire starts an attack, status 4
                                    // with act 1 and the combo reset; keyAttack alone does nothing
                                    // here.
                                    hero.state = 4;
                                    hero.frame = 0;
                                    game.resetCombo();
                                    game.startAttack();
                                    game.nextAttackStep();
                                    game.actIndex = 1;
                                    game.actTable[0][0]++;
                                }
                            } else
                            if(!game.inputLocked && !game.player.locked && (game.keyGlideLeft == 1 || game.keyGlideRight == 1))
                            {
                                hero = game.player;
                                if(hero.state == 2 && hero.state != 5 && !hero.wallJump)
                                {
                                    // A glide is possible only during a jump (status 2) and not
                                    // during a wall jump. It is marked with nextState 1978, runs
                                    // at boostSpeed and cancels a side jump.
                                    hero.nextState = 1978;
                                    hero.state = 5;
                                    hero.frame = 0;
                                    hero.speed = game.boostSpeed;
                                    if(game.keyGlideLeft == 1)
                                        hero.direction = -1;
                                    else
                                    if(game.keyGlideRight == 1)
                                        hero.direction = 1;
                                    hero.sideJump = false;
                                }
                            }
                            // With no horizontal key held while walking, the walk ends: status
                            // goes back to idle unless speed is boostSpeed, and speed falls back
                            // to actorStats[0][11], or half of it when slowed, so 7 gives 3. A
                            // boosted walk thus ends one pass later, when base speed differs from
                            // boostSpeed.
                            if(!game.player.locked && game.keyLeftHeld == 0 && game.keyRightHeld == 0 && game.player.state == 1)
                            {
                                if(game.player.speed != game.boostSpeed)
                                {
                                    game.player.state = 0;
                                    game.player.frame = 1;
                                    game.player.sideJump = false;
                                    game.player.wallJump = false;
                                }
                                game.boosted = false;
                                if(!game.player.slowed)
                                    game.player.speed = (byte) game.actorStats[0][11];
                                else
                                    game.player.speed = (byte) (game.actorStats[0][11] / 2);
                            }
                            if(!game.player.locked && game.keyAttack == 0 && game.player.state != 4 && game.player.state == 5 && game.player.nextState != 1978)
                            {
                            }
                            // Releasing up ends status 9 and returns the player to idle.
                            if(!game.player.locked && game.keyUpHeld == 0 && game.player.state == 9)
                            {
                                game.player.state = 0;
                                game.player.frame = 1;
                            }
                            // fadeStep is 0 when this branch starts, so fadeStep 3 with nextState
                            // 2 means a call earlier in this pass began a fade to the level intro.
                            // Then freezeIntro is cleared and only the player's own updateState
                            // runs instead of updatePlayer.
                            if(game.nextState == 2 && game.fadeStep == 3)
                            {
                                game.freezeIntro = false;
                                game.player.updateState();
                            } else
                            {
                                game.updatePlayer();
                            }
                            // The world updates run on every pass of normal play, in this fixed
                            // order, after the player.
                            game.updateAttacks();
                            game.updateAnimations();
                            game.updateEnemies();
                            game.updateItems();
                            game.updateBullets();
                            game.updateEffects();
                            // comboTimer grows every pass; once it passes 5 the combo flag and
                            // count are cleared, so counting from 0 they clear on the sixth pass
                            // unless the timer is reset to 0 first.
                            game.comboTimer++;
                            if(game.comboTimer > 5)
                            {
                                game.comboTimer = 0;
                                game.comboActive = false;
                                game.comboCount = 0;
                            }
                            // Each pass with shaking set adds one to shakeCount.
                            if(game.shaking)
                            {
                                game.shakeCount++;
                                // Shaking stops once shakeCount passes 3.
                                if(game.shakeCount > 3)
                                    game.shaking = false;
                            }
                            game.updateTimers();
                            // The camera follows the player's x always and its y only while
                            // cameraLocked is clear.
                            game.camera[0] = game.toCameraX(game.player.posX);
                            
                            if(!game.cameraLocked) 
                            		game.camera[1] = game.toCameraY(game.player.posY);
                            game.updateView();
                        }
                    }
                }
            }
            // Every pass, including fades and menus, ends with prepareFrame and a repaint request,
            // and the for update's serviceRepaints then waits for that paint.
            game.prepareFrame();
            ((Canvas) game).repaint();
            if(game.cheatMode)
            {
            }
        }
    }
}
