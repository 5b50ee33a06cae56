import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

/**
 * The game's canvas: it holds every piece of state that GameLoop, Enemy and NameEntryForm read
 * and write, the level data, the drawing, the keys and the saves. GameLoop runs the ticks; this
 * class gives each state what GameLoop leaves to it.
 */
public class GameWorld extends Canvas {
	Game midlet;
	Display display;
	GameLoop clock;
	Random random = new Random();
	Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	// Loop and state machine
	boolean running = true;
	boolean paused;
	boolean cheatMode;
	boolean busy;
	int tick;
	int gameState = -3;
	int nextState = -1;
	int stateTimer;
	int fadeStep;
	int fadeCounter;
	int fadeType;
	int playMode;
	boolean errorShown;
	String errorText = "";

	// Keys: 1 while pressed. The one-shot ones are cleared after every tick by prepareFrame.
	int keyFire, keyLeftSoft, keyRightSoft, keyUp, keyDown, keyLeft, keyRight, keyUpHeld, keyLeftHeld, keyRightHeld;
	int keyJump, keyJumpLeft, keyJumpRight, keyPushLeft, keyPushRight, keyGlideLeft, keyGlideRight, keyAttack, key1, key7, key9;
	boolean jumpHeld;

	// Title, menus, texts
	Image titleImage;
	Image titleBackground;
	int arrowAnim;
	byte menuIndex;
	String[] menuItems = {"开始游戏", "声音设置", "游戏帮助", "关于", "退出"};
	String[] pauseItems = {"继续游戏", "声音设置", "游戏帮助", "选择关卡", "返回菜单"};
	boolean returnedFromGame;
	int returnTarget;
	byte optionValue;
	byte soundOption;
	int maxLevel = 18;
	String helpText = "风是一名剑客，一路向右闯过六个关卡。|左右键：行走|上键：防守架势，受击时反击；空中为下劈|2键：跳跃，按住跳得更高，靠近攀爬点时攀爬|4、6键：向左、向右跳，空中贴墙时蹬墙跳|*、#键：跳跃中向左、向右滑翔|5键或确定键：攻击，连按出连招|1、7、9键：消耗能量的三种绝招|左软键：确认，游戏中打开暂停菜单|右软键：返回，游戏中暂停";
	String aboutText = "横版动作游戏。|风要击败沿途的兽兵、妖物和两个首领。|击中敌人得分并恢复能量。|按键说明见游戏帮助。";
	String levelIntroText = "妖兽占据了山林，村庄一片混乱。|剑客风背起长剑，向着群山出发。|他要一路向前，找到妖兽的首领。";
	String[] textLines = new String[0];
	int textTop;
	int lineHeight = font.getHeight() + 2;
	int introLineCount;
	String[] levelNames = {"", "山林", "林间小道", "溪边", "古道", "荒村", "村口", "山洞", "洞穴深处", "地下河", "妖兽巢穴", "悬崖", "云梯", "古城", "城中", "妖塔", "塔中", "塔顶", "妖王殿"};

	// Saves and high scores
	byte saveSlot;
	String[] saveInfo = {"", "", "", "", "", ""};
	boolean confirmPrompt;
	boolean newSave;
	byte stage = 1;
	byte maxStage = 1;
	byte stageChoice = 1;
	byte deathStage;
	byte[][] stageTable = {{0}, {1}, {4}, {7}, {11}, {13}, {15}};
	byte level = 1;
	byte pauseIndex;
	boolean gameOver;
	boolean levelComplete;
	boolean ending;
	int[] highScores = new int[5];
	String[] highScoreNames = {"风", "风", "风", "风", "风"};
	boolean enteringName;
	boolean inputPending;
	boolean newHighScore;
	int menuState;

	// Dialogs and movies
	boolean finalDialog;
	// The story's lines: the first letter names the speaker (A 风, B 雨, C 妖王, D 兽兵), and '#'
	// with a letter switches speaker. Stages open with 0, 2, 4, 6, 7 and 8; 1, 3 and 5 close the
	// walks of levels 3, 6 and 10; 9 to 11 are the final boss and the end.
	String[] dialogs = {
		"A山林里到处是妖兽的爪印。#B风，小心前面的兽兵！",
		"B前面就是古道了。#A跟我来，先找到出山的路。",
		"B古道上的兽兵比山林里还多。#A那就一个一个地打过去。",
		"D饶命！饶命啊！#A你们烧了村子，现在才求饶？",
		"B洞里很黑，跟紧我。#A好，我走前面。",
		"B洞穴的守卫倒下了。#A出口就在前面。",
		"A悬崖好高。#B小心脚下，别掉下去。",
		"A看，那边还有一队兽兵。#B先看清楚再动手。",
		"B妖塔到了，首领就在塔顶。#A我去会会他。",
		"C你就是那个剑客？有点本事。#A把村子还回来！",
		"C不可能……我怎么会输！#A结束了。",
		"B妖王倒下了，山林又安静了。#A我们回村子吧。"};
	int dialogIndex;
	char dialogSpeaker;
	int dialogPhase;
	short dialogPos;
	int dialogCursor;
	int dialogStart;
	boolean dialogTyping;
	Image[] sceneImages = new Image[115];
	boolean sceneImagesLoaded;
	int movieId;
	Enemy scriptActor;
	int[] camera = new int[2];
	int[] savedCamera = new int[2];
	int[] camOffset = new int[2];
	int[] savedViewOffset = new int[2];
	boolean cameraLocked;
	String[] itemMessages = {"肉包：恢复生命。", "药酒：恢复能量。", "金币：加分。", "护符：一段时间内不受伤害。", "铁靴：跑得更快。", "剑谱：学会新的连招。", "宝珠：绝招消耗减半。", "钥匙：加分。"};
	String[] textPages = {"连招：连按5键，在每一击将要结束时再按，招式就会接下去。", "绝招一：7键，跃起后在空中下劈。", "绝招二：1键，向前突进的连斩。", "绝招三：9键，召来一道光柱。"};

	// Player control and combat
	Enemy player;
	boolean attackLock;
	boolean inputLocked;
	short maxHp = 100;
	short[][] actorStats;
	boolean boosted;
	byte boostSpeed = 8;
	boolean altStance;
	boolean bigJump;
	boolean wallJumped;
	int energy;
	int maxEnergy = 100;
	int skillCost = 10;
	byte wobble = 1;
	int actIndex;
	// A press in an act's window asks for the next act while actIndex <= maxAct, so maxAct 2
	// gives three acts and 4, the most, all five.
	int maxAct = 2;
	byte[][] actTable = {{0, 0, 5}, {0, 0, 6}, {0, 0, 6}, {0, 0, 8}, {0, 0, 7}};
	byte[] actUnlocked = new byte[5];
	int[] actCooldown = new int[5];
	int skillType;
	int comboTimer;
	boolean comboActive;
	int comboCount;
	boolean shaking;
	int shakeCount;
	byte deathDelay = 3;
	byte gameSpeed = 3;
	Enemy[] bosses = new Enemy[2];
	Enemy[] actors = new Enemy[16];
	Enemy level10Boss;
	Enemy level18Boss;
	boolean freezeIntro;
	int freezeTimer;
	boolean hitPending;
	boolean counterActive;
	int invincibleTimer;
	int points;
	byte killCount;
	byte maxKillCount;
	int difficulty = 1;
	boolean battleStarted;
	boolean enemiesActive = true;
	boolean killEvent;
	int killEventCounter;

	// Map, tiles, bounds, screen
	int tileSize = 16;
	int mapColumns;
	int mapRows = 14;
	byte[][] tileMap = new byte[mapRows][1];
	byte solidTile = 1;
	byte wallTile = 2;
	// The floor as the enemies' routines see it: moveHorizontal stops at it, isWalkable stands on it.
	byte blockTile = solidTile;
	int blockedCollision = 1;
	short[] cell = new short[2];
	short leftBound;
	short rightBound;
	boolean inFreezeArea;
	int freezeIndex;
	short[][] freezeAreas = new short[maxLevel + 1][];
	short[][] triggers = new short[0][4];
	int scrollPos;
	int scrollLimit;
	int screenWidth;
	int screenHeight;
	int viewWidth;
	int attackRadius = 120;

	// Shots, items and effects: one row per live thing, the columns named at the spawn methods
	short[][] spawnParams = new short[1][13];
	short[][] shotParams = new short[1][9];
	short[][] bullets = new short[24][14];
	short[][] items = new short[12][4];
	boolean[] itemSeen = new boolean[8];
	short[][] effects = new short[12][4];
	short[] boxBuffer = new short[4];
	short[] hitbox = new short[4];
	short[] bodyBox = new short[4];

	// Drawing
	Image spriteSheet;
	Image effectSheet;
	Image largeSheet;
	boolean effectsOn = true;
	boolean showHitbox;
	boolean hideHud;
	int screenFx;
	int pieceIndex;
	int[] frames = new int[6];
	int[] kindColours = {0x806040, 0x905030, 0x608030, 0x406090, 0x709070, 0xa04040, 0x604080, 0x30a0a0, 0xa07020, 0xb03030, 0x505050, 0xe08020, 0xffff60, 0x80ff80, 0x909090, 0x7050c0, 0xc0c0c0};

	// Per-level data. Each ground string has one character per 16-pixel column: '_' floor, '=' a
	// floor two tiles higher, 'W' a wall, '^' a hazard floor, ' ' a pit with no floor, 'C' a climb
	// point on a floor column, 'E' the exit. levelActors rows are {kind, column, area group,
	// spawn group}, placed from the last actor slot down; levelAreas are (left column, right
	// column, cleared) triples; levelItems rows are {item, column}; levelTriggers rows are
	// {column, spawn group}; levelStory is {column, movie, dialog index} for the story's walk that
	// starts there, and levelKills marks the levels whose exit asks for every counted kill.
	String[] levelGround = {"",
		"_______________________________________________________E",
		"___________==______________________________________E",
		"__________________^^_______________________________________E",
		"_________________________C==========________________________E",
		"__________________________________  _____________________E",
		"_______________________________________________________________E",
		"______________________________________==____________________E",
		"_________=W__________________________________________________E",
		"_______________________^^^___________________________________E",
		"____________________________________________E",
		"_______________  _________________________________________E",
		"_________C========_______________________________________E",
		"__________________________________________________________E",
		"____________________=W_______________________________E",
		"__________________________________________________________E",
		"_________________^^^_______________________________________E",
		"_______________________________________________________E",
		"________________________________________E"};
	short[][][] levelActors = {{},
		{{6, 20, -1, -1}, {6, 31, 0, -1}, {7, 36, 0, -1}, {1, 46, -1, -1}},
		{{2, 14, -1, -1}, {3, 26, -1, -1}, {6, 36, -1, -1}, {9, 44, -1, -1}},
		{{4, 12, -1, -1}, {10, 24, 0, -1}, {7, 30, 0, -1}, {6, 36, -1, -1}},
		{{5, 14, -1, -1}, {12, 20, -1, -1}, {13, 44, -1, -1}, {8, 50, -1, -1}},
		{{14, 16, -1, -1}, {15, 26, -1, -1}, {16, 44, 0, -1}},
		{{17, 14, -1, -1}, {18, 22, -1, -1}, {6, 40, -1, -1}},
		{{19, 16, -1, -1}, {20, 26, -1, -1}, {21, 42, 0, -1}, {28, 50, -1, -1}},
		{{23, 16, -1, -1}, {24, 24, -1, -1}, {30, 34, -1, 1}, {6, 44, -1, -1}},
		{{31, 16, -1, -1}, {32, 20, -1, -1}, {33, 30, -1, -1}, {26, 36, -1, 2}, {9, 46, 0, -1}},
		{{6, 12, -1, -1}, {22, 28, -1, -1}, {29, 24, -1, -1}},
		{{1, 20, -1, -1}, {2, 30, -1, -1}, {25, 40, -1, 3}, {9, 46, -1, -1}},
		{{3, 22, -1, -1}, {4, 34, -1, -1}, {10, 46, -1, -1}},
		{{7, 24, -1, -1}, {12, 34, -1, -1}, {13, 44, 0, -1}},
		{{14, 16, -1, -1}, {15, 30, -1, -1}, {16, 44, -1, -1}},
		{{17, 18, -1, -1}, {18, 30, -1, -1}, {19, 38, 0, -1}},
		{{20, 18, -1, -1}, {21, 30, -1, -1}, {8, 44, -1, -1}},
		{{23, 18, -1, -1}, {24, 30, -1, -1}, {27, 44, -1, -1}},
		{{11, 28, -1, -1}}};
	short[][] levelAreas = {{}, {28, 40, 0}, {}, {20, 34, 0}, {}, {38, 50, 0}, {}, {36, 46, 0}, {}, {40, 52, 0}, {}, {}, {}, {40, 50, 0}, {}, {34, 44, 0}, {}, {}, {}};
	short[][][] levelItems = {{}, {{0, 12}, {2, 26}}, {{1, 20}}, {{0, 30}, {3, 44}}, {{4, 20}}, {{0, 25}}, {{5, 20}}, {{1, 28}}, {{0, 22}}, {{6, 26}}, {{0, 10}}, {{7, 20}}, {{0, 24}}, {{1, 18}}, {{0, 20}}, {{2, 28}}, {{0, 20}}, {{1, 20}}, {{0, 12}}};
	short[][][] levelTriggers = {{}, {}, {}, {{54, 0}}, {}, {}, {{58, 0}}, {}, {{28, 1}}, {{30, 2}}, {{42, 0}}, {{34, 3}}, {}, {}, {}, {}, {}, {}, {}};
	short[][] levelStory = {{}, {}, {}, {40, 2, 1}, {}, {}, {36, 4, 3}, {}, {}, {}, {30, 6, 5}, {}, {}, {}, {}, {}, {}, {}, {}};
	boolean[] levelKills = {false, false, false, false, false, true, false, false, false, false, true, false, false, false, false, true, false, false, false};

	/**
	 * Builds the world and starts the game thread. Enemy's constructor reads gameSpeed, so the
	 * actors are made after the fields above are set.
	 */
	public GameWorld(Game midlet, Display display) {
		this.midlet = midlet;
		this.display = display;
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		viewWidth = screenWidth;
		actorStats = new short[34][];
		for (int k = 0; k < 34; k++) {
			// {0, width, height, 0, 0, 0, 0, 0, hp, 0, points, speed, 0, counted kill, ignores
			// walls}. Kinds whose routine never dies (2, 8, 14) or that are effects, traps and
			// objects (25 and up) are not counted.
			boolean counted = k != 2 && k != 8 && k != 14 && k < 25;
			actorStats[k] = new short[] {0, 24, 32, 0, 0, 0, 0, 0, 30, 0, 100, 3, 0, (short) (counted ? 1 : 0), 0};
		}
		actorStats[0] = new short[] {0, 20, 30, 0, 0, 0, 0, 0, 100, 0, 0, 6, 0, 0, 0};
		actorStats[11] = new short[] {0, 40, 56, 0, 0, 0, 0, 0, 2600, 0, 5000, 4, 0, 1, 0};
		actorStats[22] = new short[] {0, 48, 64, 0, 0, 0, 0, 0, 300, 0, 2000, 2, 0, 1, 1};
		actorStats[25] = new short[] {0, 24, 24, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1};
		actorStats[26] = actorStats[25];
		actorStats[27] = new short[] {0, 16, 16, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0};
		actorStats[29] = new short[] {0, 32, 24, 0, 0, 0, 0, 0, 60, 0, 300, 2, 0, 0, 1};
		player = new Enemy(this);
		for (int i = 0; i < actors.length; i++) {
			actors[i] = new Enemy(this);
			park(actors[i]);
		}
		bosses[0] = new Enemy(this);
		bosses[0].kind = -1;
		bosses[1] = actors[1];
		level10Boss = level18Boss = actors[1];
		try {
			spriteSheet = Image.createImage("/img/sprite.png");
			effectSheet = Image.createImage("/img/effect.png");
			largeSheet = Image.createImage("/img/large.png");
			titleImage = Image.createImage("/img/title.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadSaveSlots();
		loadHighScores();
		for (int l = 1; l <= maxLevel; l++) {
			freezeAreas[l] = new short[levelAreas[l].length];
		}
		resetGameData();
		loadLevel(1);
		display.setCurrent(this);
		clock = new GameLoop(this, midlet);
		clock.start();
	}

	void park(Enemy e) {
		e.kind = 0;
		e.state = 11;
		e.posX = 10000;
		e.posY = 10000;
		e.active = false;
		e.defeated = false;
		e.bindInfo[0] = e.bindInfo[1] = -1;
	}

	// ---------------------------------------------------------------- keys

	protected void keyPressed(int code) {
		setKey(code, 1);
		if (gameState != 1 || playMode == 5 || playMode == 6) {
			Sound.playKeyPress();
		}
	}

	/** A release takes effect after the next tick, so even a short tap is seen once. */
	protected synchronized void keyReleased(int code) {
		if (releaseCount < releases.length) releases[releaseCount++] = code;
	}

	int[] releases = new int[8];
	int releaseCount;

	/**
	 * Digits first, because many phones also map 2, 4, 6, 8 and 5 to game actions. Soft keys are
	 * -6 (left) and -7 (right). One-shot flags are only ever set here; held flags follow the key.
	 */
	void setKey(int code, int v) {
		if (code == -6) {
			if (v == 1) keyLeftSoft = 1;
		} else if (code == -7) {
			if (v == 1) keyRightSoft = 1;
		} else if (code == KEY_NUM1) {
			if (v == 1) key1 = 1;
		} else if (code == KEY_NUM7) {
			if (v == 1) key7 = 1;
		} else if (code == KEY_NUM9) {
			if (v == 1) key9 = 1;
		} else if (code == KEY_NUM2) {
			keyJump = v;
			jumpHeld = v == 1;
		} else if (code == KEY_NUM4) {
			if (v == 1) keyJumpLeft = 1;
			keyPushLeft = v;
		} else if (code == KEY_NUM6) {
			if (v == 1) keyJumpRight = 1;
			keyPushRight = v;
		} else if (code == KEY_STAR) {
			if (v == 1) keyGlideLeft = 1;
		} else if (code == KEY_POUND) {
			if (v == 1) keyGlideRight = 1;
		} else {
			int action = 0;
			try {
				action = getGameAction(code);
			} catch (Exception e) {
			}
			if (code == KEY_NUM5 || action == FIRE) {
				if (v == 1) keyFire = 1;
				keyAttack = v;
			} else if (action == UP) {
				if (v == 1) keyUp = 1;
				keyUpHeld = v;
			} else if (action == DOWN) {
				if (v == 1) keyDown = 1;
			} else if (action == LEFT) {
				if (v == 1) keyLeft = 1;
				keyLeftHeld = v;
			} else if (action == RIGHT) {
				if (v == 1) keyRight = 1;
				keyRightHeld = v;
			}
		}
	}

	/**
	 * Runs after each tick's logic and before its repaint: key releases take effect, the
	 * one-shot keys have been seen by that tick and are cleared, and the dialog types on.
	 */
	public synchronized void prepareFrame() {
		for (int i = 0; i < releaseCount; i++) {
			setKey(releases[i], 0);
		}
		releaseCount = 0;
		if (gameState != 1) {
			busy = false;
		}
		sceneImagesLoaded = sceneImages[114] != null;
		keyFire = keyLeftSoft = keyRightSoft = keyUp = keyDown = keyLeft = keyRight = 0;
		keyJumpLeft = keyJumpRight = keyGlideLeft = keyGlideRight = key1 = key7 = key9 = 0;
		if (gameState == 1 && playMode == 2 && dialogPhase == 3 && dialogIndex < dialogs.length) {
			// The dialog types one character a tick from dialogPos up to the end or the next '#'.
			// A speaker's text starts where dialogPos jumps ahead; fire while typing sets dialogPos
			// to the cursor, and the rest of the text then shows at once.
			String d = dialogs[dialogIndex];
			boolean skip = dialogPos == dialogCursor && dialogPos > dialogStart;
			if (dialogCursor < dialogPos) {
				dialogCursor = dialogStart = dialogPos;
			}
			while (dialogCursor + 1 < d.length() && d.charAt(dialogCursor) != '#') {
				dialogCursor++;
				if (!skip) break;
			}
		} else if (dialogPhase != 3) {
			dialogCursor = dialogStart = 0;
		}
	}

	public void pause() {
		paused = true;
		Sound.stopPlayer();
	}

	public void resume() {
		display.setCurrent(this);
		repaint();
	}

	// ---------------------------------------------------------------- menus and texts

	public void updateSplash(int timer) {
		// The title art is made ready while the splash is up.
		if (timer == 1 && titleBackground == null) {
			titleBackground = titleImage;
		}
	}

	/**
	 * Breaks text into the lines that fit width pixels in the canvas font. '|' always starts a
	 * new line.
	 */
	public void loadText(String text, int width) {
		Vector lines = new Vector();
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '|') {
				lines.addElement(line.toString());
				line.setLength(0);
				continue;
			}
			if (font.stringWidth(line.toString() + c) > width && line.length() > 0) {
				// Break after the last space when there is one; Chinese text breaks anywhere.
				String s = line.toString();
				int space = s.lastIndexOf(' ');
				lines.addElement(space > 0 ? s.substring(0, space) : s);
				line.setLength(0);
				if (space > 0) line.append(s.substring(space + 1));
			}
			if (c != ' ' || line.length() > 0) line.append(c);
		}
		if (line.length() > 0) {
			lines.addElement(line.toString());
		}
		textLines = new String[lines.size()];
		lines.copyInto(textLines);
		introLineCount = textLines.length;
		textTop = 0;
	}

	int visibleLines() {
		return (screenHeight - 50) / lineHeight;
	}

	/** Up and down scroll the help or about text a line at a time; the right soft key leaves. */
	public void updateTextScreen() {
		if (keyUp == 1 && textTop > 0) {
			textTop--;
		} else if (keyDown == 1 && textTop + visibleLines() < textLines.length) {
			textTop++;
		} else if (keyRightSoft == 1) {
			leaveOption();
		}
	}

	void leaveOption() {
		// About is only opened from the main menu.
		if (returnTarget == 2 && gameState != 9) {
			nextState = 1;
			playMode = 5;
		} else {
			nextState = 3;
		}
		fadeStep = 3;
	}

	/** Left and right switch between on (0) and off (1); confirm applies, right soft leaves. */
	public void updateSoundScreen() {
		if (keyLeft == 1 || keyRight == 1) {
			optionValue = (byte) (1 - optionValue);
		} else if (keyFire == 1 || keyLeftSoft == 1) {
			Sound.setSoundEnabled(optionValue == 0);
			if (optionValue == 1) {
				Sound.stopPlayer();
			}
			leaveOption();
		} else if (keyRightSoft == 1) {
			leaveOption();
		}
	}

	public void initInfoScreen() {
		sortHighScores();
		menuState = 1;
	}

	// ---------------------------------------------------------------- saves and high scores

	/**
	 * Reads a record store's first record, or null when there is none.
	 */
	byte[] readRecord(String name) {
		try {
			RecordStore rs = RecordStore.openRecordStore(name, true);
			byte[] data = rs.getNumRecords() > 0 ? rs.getRecord(1) : null;
			rs.closeRecordStore();
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	void writeRecord(String name, byte[] data) {
		try {
			RecordStore rs = RecordStore.openRecordStore(name, true);
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void prepareSaveMenu() {
		confirmPrompt = false;
		saveSlot = 0;
	}

	public void loadSaveSlots() {
		byte[] data = readRecord("saveInfo");
		if (data == null) {
			return;
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			for (int i = 0; i < saveInfo.length; i++) {
				saveInfo[i] = in.readUTF();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void storeSaveInfo() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (int i = 0; i < saveInfo.length; i++) {
				out.writeUTF(saveInfo[i]);
			}
			writeRecord("saveInfo", bytes.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String currentDate() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + (c.get(Calendar.MINUTE) < 10 ? "0" : "") + c.get(Calendar.MINUTE);
	}

	/** The player's progress back to a new game's: full hp, no energy or points, the first acts. */
	public void resetGameData() {
		player.restoreDefaults();
		player.kind = 0;
		player.direction = 1;
		player.hp = maxHp;
		player.speed = (byte) actorStats[0][11];
		energy = 0;
		points = 0;
		maxAct = 2;
		deathStage = 0;
		for (int i = 0; i < actTable.length; i++) {
			actTable[i][0] = 0;
		}
		for (int i = 0; i < itemSeen.length; i++) {
			itemSeen[i] = false;
		}
		for (int i = 0; i < demoSeen.length; i++) {
			demoSeen[i] = false;
		}
		pagePending = 0;
		skillCost = 10;
		altStance = false;
		skillType = 0;
		actIndex = 0;
		gameOver = levelComplete = ending = finalDialog = false;
	}

	/** Slot is 1 to 3. */
	public void createSave(int slot) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeByte(stage);
			out.writeByte(maxStage);
			out.writeShort(player.hp);
			out.writeInt(energy);
			out.writeInt(points);
			out.writeByte(maxAct);
			out.writeByte(deathStage);
			for (int i = 0; i < itemSeen.length; i++) {
				out.writeBoolean(itemSeen[i]);
			}
			for (int i = 0; i < demoSeen.length; i++) {
				out.writeBoolean(demoSeen[i]);
			}
			writeRecord("save" + slot, bytes.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadSave(int slot) {
		byte[] data = readRecord("save" + slot);
		if (data == null) {
			return;
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			stage = in.readByte();
			maxStage = in.readByte();
			player.hp = in.readShort();
			energy = in.readInt();
			points = in.readInt();
			maxAct = in.readByte();
			deathStage = in.readByte();
			for (int i = 0; i < itemSeen.length; i++) {
				itemSeen[i] = in.readBoolean();
			}
			for (int i = 0; i < demoSeen.length; i++) {
				demoSeen[i] = in.readBoolean();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void loadHighScores() {
		byte[] data = readRecord("highScores");
		if (data == null) {
			return;
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			for (int i = 0; i < highScores.length; i++) {
				highScores[i] = in.readInt();
				highScoreNames[i] = in.readUTF();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveHighScores() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (int i = 0; i < highScores.length; i++) {
				out.writeInt(highScores[i]);
				out.writeUTF(highScoreNames[i]);
			}
			writeRecord("highScores", bytes.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Highest first; the names move with their scores, and equal scores keep their order. */
	public void sortHighScores() {
		for (int i = 1; i < highScores.length; i++) {
			for (int j = i; j > 0 && highScores[j] > highScores[j - 1]; j--) {
				int s = highScores[j];
				highScores[j] = highScores[j - 1];
				highScores[j - 1] = s;
				String n = highScoreNames[j];
				highScoreNames[j] = highScoreNames[j - 1];
				highScoreNames[j - 1] = n;
			}
		}
	}

	/** Opens the name entry when points beat the table's last entry; returns whether it did. */
	boolean enterHighScore() {
		if (points <= highScores[highScores.length - 1]) {
			return false;
		}
		enteringName = true;
		inputPending = true;
		newHighScore = true;
		// Play holds still until the form returns to the table.
		busy = true;
		new NameEntryForm(display, this, points).show();
		return true;
	}

	// ---------------------------------------------------------------- stages and levels

	/**
	 * Clears what the last level left: its flags, its freeze area and the camera's lock, the
	 * knock-down's slow clock, shots, effects and actors.
	 */
	public void resetLevel() {
		gameOver = levelComplete = ending = finalDialog = cameraLocked = false;
		clock.delay = clock.frameDelay;
		prepareStageSelect();
		stageChoice = 1;
	}

	public void prepareStageSelect() {
		inFreezeArea = false;
		inputLocked = false;
		freezeIntro = false;
		confirmPrompt = false;
		shaking = false;
		leftBound = 0;
		rightBound = (short) (mapColumns * tileSize);
		for (int i = 0; i < actors.length; i++) {
			park(actors[i]);
		}
		bosses[0].kind = -1;
		for (int i = 0; i < bullets.length; i++) {
			bullets[i][0] = 0;
		}
		for (int i = 0; i < effects.length; i++) {
			effects[i][0] = 0;
		}
		skillType = 0;
		actIndex = 0;
		attackLock = false;
		stageChoice = stage;
	}

	public void exitToMenu() {
		prepareStageSelect();
		paused = false;
		playMode = 1;
	}

	/** Shows the level's number and name; its map and actors are built on the first tick. */
	public void updateLevelIntro(byte level, int timer) {
		if (timer == 1) {
			loadLevel(level);
		}
	}

	/** Builds the tile map, the freeze areas, the triggers, the items and the actors of a level. */
	void loadLevel(int l) {
		String g = levelGround[l];
		scriptActor = null;
		mapColumns = g.length();
		tileMap = new byte[mapRows][mapColumns];
		int ground = mapRows - 3;
		for (int c = 0; c < mapColumns; c++) {
			char ch = g.charAt(c);
			if (ch == ' ') {
				continue;
			}
			int top = ch == '=' ? ground - 2 : ground;
			for (int r = top; r < mapRows; r++) {
				tileMap[r][c] = solidTile;
			}
			if (ch == 'W') {
				for (int r = ground - 4; r < mapRows; r++) {
					tileMap[r][c] = wallTile;
				}
			} else if (ch == '^') {
				tileMap[top][c] = (byte) 121;
			}
		}
		short[] areas = levelAreas[l];
		freezeAreas[l] = new short[areas.length];
		for (int i = 0; i < areas.length; i += 3) {
			freezeAreas[l][i] = (short) (areas[i] * tileSize);
			freezeAreas[l][i + 1] = (short) (areas[i + 1] * tileSize);
			freezeAreas[l][i + 2] = 0;
		}
		short[][] t = levelTriggers[l];
		triggers = new short[t.length][4];
		for (int i = 0; i < t.length; i++) {
			triggers[i][0] = 1;
			triggers[i][1] = (short) (t[i][0] * tileSize);
			triggers[i][3] = t[i][1];
		}
		for (int i = 0; i < items.length; i++) {
			items[i][0] = 0;
		}
		for (int i = 0; i < levelItems[l].length; i++) {
			items[i][0] = 1;
			items[i][1] = levelItems[l][i][0];
			items[i][2] = (short) (levelItems[l][i][1] * tileSize + 8);
			items[i][3] = groundY(items[i][2], 0);
		}
		for (int i = 0; i < actors.length; i++) {
			park(actors[i]);
		}
		short[][] list = levelActors[l];
		maxKillCount = 0;
		for (int i = 0; i < list.length && i + 1 < actors.length; i++) {
			// The last slot is filled first: the level-10 boss waits for that actor's death.
			Enemy e = actors[actors.length - 1 - i];
			e.restoreDefaults();
			e.kind = (byte) list[i][0];
			e.posX = (short) (list[i][1] * tileSize);
			e.posY = groundY(e.posX, 0);
			e.homeX = e.posX;
			e.homeY = e.posY;
			e.baseY = e.posY;
			e.direction = -1;
			e.hp = actorStats[e.kind][8];
			e.speed = (byte) actorStats[e.kind][11];
			e.baseSpeed = e.speed;
			e.bindInfo[0] = (byte) list[i][2];
			e.bindInfo[1] = (byte) list[i][3];
			e.active = true;
			e.timer = 0;
			if (e.kind == 22) {
				e.homeY = (short) (e.posY + 80);
				level10Boss = e;
			} else if (e.kind == 11) {
				level18Boss = e;
				bosses[1] = e;
			} else if (e.kind == 27) {
				e.posY = (short) (e.posY - 40);
				e.homeY = e.posY;
			}
			if (e.bindInfo[1] >= 0) {
				// A spawn group waits off the map until its trigger brings it in.
				e.state = 11;
				e.posX = 10000;
			}
			if (actorStats[e.kind][13] == 1 && levelKills[l]) {
				maxKillCount++;
			}
		}
		killCount = 0;
		player.posX = 0;
		player.posY = groundY(player.posX + 20, 0);
		player.state = 0;
		player.frame = 1;
		player.direction = 1;
		player.speed = (byte) actorStats[0][11];
		leftBound = 0;
		rightBound = (short) (mapColumns * tileSize);
		inFreezeArea = false;
		scrollPos = 0;
		scrollLimit = rightBound - screenWidth;
		battleStarted = l != 18;
		levelComplete = false;
		camera[0] = toCameraX(player.posX);
		camera[1] = toCameraY(player.posY);
		updateView();
		updateHud();
	}

	// ---------------------------------------------------------------- map and camera

	/** [x, y] in pixels becomes [row, column], both clamped into the map. */
	public void toTileCoords(short[] a) {
		int col = a[0] / tileSize;
		int row = a[1] / tileSize;
		if (a[0] < 0) col = 0;
		if (a[1] < 0) row = 0;
		a[0] = (short) Math.min(row, mapRows - 1);
		a[1] = (short) Math.min(col, mapColumns - 1);
	}

	/** The tile at a pixel; 0 is no ground, and so is everything outside the map. */
	public int tileAt(int x, int y) {
		if (x < 0 || y < 0 || x >= mapColumns * tileSize || y >= mapRows * tileSize) {
			return 0;
		}
		return tileMap[y / tileSize][x / tileSize];
	}

	/** 1 (blockedCollision) where a wall stands at the pixel, else 0. */
	public int collisionAt(int x, int y) {
		return tileAt(x, y) == wallTile ? blockedCollision : 0;
	}

	/** The y of the last air pixel above the first ground at or below y. */
	public short groundY(int x, int y) {
		int r = Math.max(0, y + 1) / tileSize;
		while (r < mapRows && tileAt(x, r * tileSize) == 0) {
			r++;
		}
		if (r >= mapRows) {
			return (short) (mapRows * tileSize - 1);
		}
		return (short) (r * tileSize - 1);
	}

	boolean freeAt(int x, int y) {
		return tileAt(x, y) != solidTile && tileAt(x, y) != wallTile && collisionAt(x, y - tileSize + 2) != blockedCollision && collisionAt(x, y - 30) != blockedCollision;
	}

	/** Moves the player right up to dist pixels, stopping at walls and at right. */
	public void scrollRight(int dist, short left, short right) {
		for (int i = 0; i < dist && player.posX + 1 <= right && freeAt(player.posX + 1, player.posY); i++) {
			player.posX++;
			scrollPos++;
		}
	}

	/** Moves the player left up to dist pixels, stopping at walls and at the left bound. */
	public void scrollLeft(int dist, short left, short right) {
		for (int i = 0; i < dist && player.posX - player.getWidth() - 1 >= Math.abs(left) && freeAt(player.posX - player.getWidth() - 1, player.posY); i++) {
			player.posX--;
			scrollPos--;
		}
	}

	/** The view's left edge for a player at x: centred, inside the map, and inside a freeze area. */
	public int toCameraX(short x) {
		int lo = inFreezeArea ? -leftBound : 0;
		int hi = (inFreezeArea ? rightBound : mapColumns * tileSize) - screenWidth;
		return Math.max(lo, Math.min(x - screenWidth / 2, hi));
	}

	public int toCameraY(short y) {
		return Math.min(y - screenHeight * 2 / 3, mapRows * tileSize - screenHeight);
	}

	/** Turns camera into the drawing offset, held inside the map's edges. */
	public void updateView() {
		camOffset[0] = -Math.max(0, Math.min(camera[0], mapColumns * tileSize - screenWidth));
		camOffset[1] = -Math.min(camera[1], mapRows * tileSize - screenHeight);
	}

	/** The far hills are drawn at this offset. */
	public void updateBackground(int x, int y) {
		backgroundX = x;
		backgroundY = y;
	}

	int backgroundX;
	int backgroundY;

	// ---------------------------------------------------------------- the player

	/** Ground under the middle of the body; a player still walking in from x 0 counts its right half. */
	boolean onGround(Enemy e) {
		return tileAt(Math.max(0, e.posX - e.getWidth() / 2), e.posY + 1) != 0;
	}

	/** Starts a jump from the ground; Enemy.updateState plays it through count ticks of rise. */
	public void jump() {
		player.state = 2;
		player.frame = 1;
		player.animStep = 0;
		player.count = player.attackFrames[0];
		player.pending = false;
		player.sideJump = false;
		player.wallJump = false;
	}

	/** Carries the player dist pixels ahead to the climb point and up onto the floor past it. */
	public void climbTo(byte dist) {
		player.posX = (short) (player.posX + dist + tileSize + player.getWidth());
		player.posY = groundY(player.posX - player.getWidth() / 2, 0);
		player.state = 0;
		player.frame = 1;
	}

	/** Runs the player's own state machine, then its vertical motion. */
	public void updatePlayer() {
		Enemy p = player;
		p.updateState();
		if (invincibleTimer > 0 && --invincibleTimer == 0) {
			p.active = false;
		}
		int s = p.state;
		int fall = 0;
		if (s == 2 && !p.pending) {
			p.animStep++;
			if (p.animStep <= p.count) {
				p.posY -= (p.count - p.animStep + 1) * 3;
			} else {
				fall = Math.min((p.animStep - p.count) * 3, 12);
			}
		} else if (s == 5 && !p.pending) {
			fall = p.nextState == 1978 ? 2 : p.nextState == 2000 ? 10 : 6;
		} else if (s == 7 && !p.pending) {
			if (p.animStep < 3) {
				p.animStep++;
				p.posY -= 4;
			} else {
				fall = 8;
			}
		} else if (!onGround(p) && s != 2 && s != 3) {
			if (s == 0 || s == 1) {
				p.state = 3;
				p.animStep = 0;
				p.frame = 1;
			}
			fall = 8;
		} else if (s == 3 && !p.pending) {
			p.animStep++;
			fall = Math.min(p.animStep * 3, 12);
		}
		for (int i = 0; i < fall; i++) {
			if (onGround(p) || p.posY >= mapRows * tileSize - 1) {
				p.pending = p.state == 2 || p.state == 3 || p.state == 5 || p.state == 7;
				break;
			}
			p.posY++;
		}
		if (p.posY < 30) {
			p.posY = 30;
		}
	}

	/**
	 * A new combo: no act is asked for yet. actUnlocked[i] marks act i + 1 as asked for, and
	 * Enemy.updateState chains into an act only when it is.
	 */
	public void resetCombo() {
		actIndex = 0;
		pieceIndex = 0;
		for (int i = 0; i < actUnlocked.length; i++) {
			actUnlocked[i] = 0;
			actCooldown[i] = 0;
		}
	}

	public void startAttack() {
		attackLock = true;
		player.attackEffect = 0;
		player.speed = (byte) actorStats[0][11];
	}

	/**
	 * Asks for the combo's next act; its cooldown, the act's length, keeps a second press from
	 * asking for it again. The last piece draws with a trail.
	 */
	public void nextAttackStep() {
		if (pieceIndex < actUnlocked.length) {
			actUnlocked[pieceIndex] = 1;
			actCooldown[pieceIndex] = actTable[pieceIndex][2];
			pieceIndex++;
		}
		attackLock = true;
	}

	/** The third skill's blast: every enemy on screen is knocked down. */
	public void startSpecial() {
		for (int i = 1; i < actors.length; i++) {
			Enemy e = actors[i];
			if (hittable(e) && e.posX + camOffset[0] > 0 && e.posX + camOffset[0] < screenWidth + e.getWidth()) {
				hurt(e, 40, true);
			}
		}
		shaking = true;
		shakeCount = 0;
	}

	/**
	 * Effect 1 is a skill's flash at the player's feet; it also turns on screenFx 1, the light
	 * beam and paired overlays that Enemy.draw paints while the skill lasts.
	 */
	public void playEffect(int id) {
		screenFx = id;
		addEffect(id, player.posX - player.getWidth() / 2, player.posY);
	}

	void addEffect(int id, int x, int y) {
		for (int i = 0; i < effects.length; i++) {
			if (effects[i][0] == 0) {
				effects[i][0] = (short) id;
				effects[i][1] = (short) x;
				effects[i][2] = (short) y;
				effects[i][3] = 0;
				return;
			}
		}
	}

	/** Back to the last safe place after a continue. */
	public void respawn() {
		player.posX = (short) Math.max(player.posX - 48, Math.abs(leftBound) + player.getWidth());
		player.posY = groundY(player.posX - player.getWidth() / 2, 0);
		player.active = true;
		invincibleTimer = 30;
		playMode = 1;
		gameOver = false;
	}

	/** The player lies dead: the game is over, once. */
	public void handleDeath() {
		if (playMode == 1 && !gameOver) {
			deathStage = stage;
			gameOver = true;
			stateTimer = 0;
			Sound.playOver();
		}
	}

	/**
	 * Shows the game over, then a score that makes the table goes to the name entry and the
	 * table; any other score gets the continue prompt.
	 */
	public void updateGameOver() {
		stateTimer++;
		if (stateTimer > 30) {
			stateTimer = 0;
			gameOver = false;
			if (!enterHighScore()) {
				playMode = 6;
				pauseIndex = 0;
			}
		}
	}

	// ---------------------------------------------------------------- hits

	public static boolean rectsOverlap(int l1, int t1, int r1, int b1, int l2, int t2, int r2, int b2) {
		return l1 < r2 && l2 < r1 && t1 < b2 && t2 < b1;
	}

	/** The body of e in world coordinates: x, y, width, height. */
	public void fillBounds(Enemy e, int boxType, short[] out) {
		out[0] = (short) (e.posX - e.getWidth());
		out[1] = (short) (e.posY - e.getHeight());
		out[2] = (short) e.getWidth();
		out[3] = (short) e.getHeight();
	}

	// Reach in front, height above the feet and damage of every attackEffect id.
	int[][] effectBoxes = {
		{0, 0, 0}, {34, 30, 12}, {36, 30, 14}, {40, 32, 18}, {30, 40, 16}, {30, 30, 10}, {34, 34, 20}, {26, 30, 8}, {60, 40, 24},
		{0, 0, 0}, {0, 0, 0}, {28, 30, 8}, {30, 30, 8}, {50, 20, 6}, {30, 30, 8}, {40, 40, 12}, {26, 30, 8}, {40, 40, 10},
		{30, 30, 8}, {30, 30, 8}, {30, 30, 10}, {28, 30, 10}, {40, 30, 12}, {36, 40, 10}, {36, 40, 10}, {0, 0, 0}, {0, 0, 0},
		{0, 0, 0}, {30, 30, 10}, {34, 30, 12}, {60, 50, 30}};

	/**
	 * The box an attack effect covers, in screen coordinates as Enemy.draw outlines it: x, y,
	 * width, height. Width 0 means the effect hits nothing.
	 */
	public void computeHitbox(Enemy e, int effect, short[] box) {
		int[] b = effect > 0 && effect < effectBoxes.length ? effectBoxes[effect] : effectBoxes[0];
		int x = e.direction == 1 ? e.posX - e.getWidth() / 2 : e.posX - e.getWidth() / 2 - b[0];
		box[0] = (short) (x + camOffset[0]);
		box[1] = (short) (e.posY - b[1] + camOffset[1]);
		box[2] = (short) b[0];
		box[3] = (short) b[1];
	}

	boolean alive(Enemy e) {
		return e.kind > 0 && !(e.state == 11 && e.posX == 10000) && e.state != 11 && e.hp > 0;
	}

	/** Routines with no hit state (kinds 2, 14, and 25 and up but the arm 29) are not hit. */
	boolean hittable(Enemy e) {
		return alive(e) && e.kind != 2 && e.kind != 14 && (e.kind < 25 || e.kind == 29);
	}

	/**
	 * Hurts an enemy: hp down, the hurt state 6, or the knock-down 7 when heavy or fatal. Kinds
	 * 20 to 24 have only state 6, where they recover or die.
	 */
	void hurt(Enemy e, int damage, boolean heavy) {
		// Damage takes hp down to 0 and no lower.
		e.hp = (short) Math.max(0, e.hp - damage);
		e.nextState = e.state;
		e.frame = 1;
		e.timer = 0;
		e.animStep = 0;
		e.pending = false;
		if ((e.hp <= 0 || heavy) && (e.kind < 20 || e.kind > 24)) {
			e.state = 7;
			e.count = 3;
			e.delayTicks = e.hp <= 0 ? deathDelay : gameSpeed;
		} else {
			e.state = 6;
		}
		e.direction = (byte) (player.posX < e.posX ? -1 : 1);
		comboCount++;
		comboActive = true;
		comboTimer = 0;
		energy = Math.min(maxEnergy, energy + 2);
		if (heavy) {
			shaking = true;
			shakeCount = 0;
		}
		addEffect(2, e.posX - e.getWidth() / 2, e.posY - e.getHeight() / 2);
	}

	/**
	 * The player's attack box against every live enemy's body, once for each tick the attack
	 * effect is set: a hurt enemy (state 6) takes the combo's next act too, a knocked-down one
	 * (7) nothing.
	 */
	public void updateAttacks() {
		if (player.attackEffect == 0) {
			return;
		}
		computeHitbox(player, player.attackEffect, hitbox);
		int l = hitbox[0] - camOffset[0];
		int t = hitbox[1] - camOffset[1];
		for (int i = 1; i < actors.length; i++) {
			Enemy e = actors[i];
			if (!hittable(e) || e.state == 7) {
				continue;
			}
			fillBounds(e, 0, bodyBox);
			if (hitbox[2] > 0 && rectsOverlap(l, t, l + hitbox[2], t + hitbox[3], bodyBox[0], bodyBox[1], bodyBox[0] + bodyBox[2], bodyBox[1] + bodyBox[3])) {
				int a = player.attackEffect;
				hurt(e, effectBoxes[a][2], a == 3 || a == 5 || a == 8 || a == 30);
			}
		}
		player.attackEffect = 0;
	}

	/** The enemies' attack boxes against the player's body. */
	void updateEnemyHits() {
		Enemy p = player;
		for (int i = 0; i < actors.length + 1; i++) {
			Enemy e = i < actors.length ? actors[i] : bosses[0];
			if (e.attackEffect == 0 || e == p) {
				continue;
			}
			if (e.kind > 0 && p.state != 6 && p.state != 7 && p.state != 11 && invincibleTimer == 0) {
				computeHitbox(e, e.attackEffect, hitbox);
				int l = hitbox[0] - camOffset[0];
				int t = hitbox[1] - camOffset[1];
				fillBounds(p, 0, bodyBox);
				if (hitbox[2] > 0 && rectsOverlap(l, t, l + hitbox[2], t + hitbox[3], bodyBox[0], bodyBox[1], bodyBox[0] + bodyBox[2], bodyBox[1] + bodyBox[3])) {
					hurtPlayer(effectBoxes[e.attackEffect][2], e.posX > p.posX ? 1 : -1);
				}
			}
			e.attackEffect = 0;
		}
	}

	/** The player takes damage: the hurt state 6, or the knock-down 7 when hp runs out. */
	void hurtPlayer(int damage, int facing) {
		Enemy p = player;
		if (counterActive) {
			return;
		}
		if (p.state == 9) {
			// The up stance guards: the blow is turned into a counter, act 3 of the combo.
			counterActive = true;
			p.defeated = true;
			p.state = 4;
			p.frame = 1;
			actIndex = 3;
			p.attacking2 = true;
			return;
		}
		// Once hurt, the next up press from standing steps back (state 8) instead of guarding.
		altStance = true;
		p.hp = (short) Math.max(0, p.hp - damage);
		hitPending = true;
		attackLock = false;
		skillType = 0;
		p.direction = (byte) facing;
		p.attackRadius = p.frame;
		if (p.state == 2 || p.state == 3 || p.state == 5) {
			p.nextState = p.state;
		} else {
			p.nextState = 0;
		}
		p.frame = 0;
		p.animStep = 0;
		p.pending = false;
		p.state = (short) (p.hp <= 0 || damage >= 20 ? 7 : 6);
		p.active = true;
		invincibleTimer = 20;
	}

	/** Hit sparks and dust: each lives a few ticks. */
	public void updateEffects() {
		updateEnemyHits();
		for (int i = 0; i < effects.length; i++) {
			if (effects[i][0] != 0 && ++effects[i][3] > 6) {
				effects[i][0] = 0;
			}
		}
		if (skillType == 0 && player.state != 5) {
			screenFx = 0;
		}
	}

	// ---------------------------------------------------------------- enemies

	/**
	 * One routine per kind, by the kinds each routine's code tests and Enemy.draw's groups:
	 * 6-7 update (updateKind6And7), 9-10 updateAlt, 12-13 tick (updateKind12And13), 15-17
	 * tickKind15To17 (updateKind15To17), 18-19 tickAlt (updateAiAlt), 20-21 think (chasePlayer),
	 * 22 updateBoss, 23-24 updateFire, 11 tickBoss (updateFinalBoss, the final boss). The
	 * routines whose code names no kind get the kinds Enemy.draw leaves over: 1 updateAi (pig)
	 * and 2 updateWander, 3 updateWolf, 4 updateBear, 5 updateSpider, 8 updateFlycock, 14
	 * updatePatrol, 25 updateBlast and 26 updateSpark (the short-lived effects), 27 updateIdle (a
	 * still object), 28 updateSway, 29 updateHit (the boss's arm, attack effect 29), and past the
	 * kinds Enemy.draw knows, 30 updateCharge (a falling boulder), 31 updateRecover (a rising and
	 * falling trap), 32 updateWalk (a walker that passes once) and 33 updateFrames (a burning
	 * torch).
	 */
	void think(Enemy e) {
		switch (e.kind) {
		case 1: e.updateAi(); break;
		case 2: e.updateWander(); break;
		case 3: e.updateWolf(); break;
		case 4: e.updateBear(); break;
		case 5: e.updateSpider(); break;
		case 6: case 7: e.update(); break;
		case 8: e.updateFlycock(); break;
		case 9: case 10: e.updateAlt(); break;
		case 11: e.tickBoss(); break;
		case 12: case 13: e.tick(); break;
		case 14: e.updatePatrol(); break;
		case 15: case 16: case 17: e.tickKind15To17(); break;
		case 18: case 19: e.tickAlt(); break;
		case 20: case 21: e.think(); break;
		case 22: e.updateBoss(); break;
		case 23: case 24: e.updateFire(); break;
		case 25: e.updateBlast(); break;
		case 26: e.updateSpark(); break;
		case 27: e.updateIdle(); break;
		case 28: e.updateSwayState(); break;
		case 29: e.updateHit(); break;
		case 30: e.updateCharge(); break;
		case 31: e.updateRecover(); break;
		case 32: e.updateWalk(); break;
		case 33: e.updateFrames(); break;
		}
	}

	public void updateEnemies() {
		for (int i = 1; i < actors.length; i++) {
			Enemy e = actors[i];
			if (e.kind > 0 && !(e.state == 11 && e.posX == 10000) && e != scriptActor) {
				think(e);
				// The arm's routine (updateHit) stops in state 11: it is parked and told of here.
				if (e.kind == 29 && e.state == 11) {
					e.posX = e.posY = 10000;
					onEnemyDefeated(e);
				}
				// The pig, wolf, bear, spider and both bosses tell no one of their death: their
				// points and kill count are given here when they are parked, defeated.
				boolean silent = e.kind == 1 || (e.kind >= 3 && e.kind <= 5) || e.kind == 11 || e.kind == 22;
				if (silent && e.defeated && e.state == 11 && e.posX == 10000) {
					points += actorStats[e.kind][10];
					killCount = (byte) Math.min(killCount + 1, maxKillCount);
				}
			}
		}
		if (bosses[0].kind > 0) {
			think(bosses[0]);
		}
		if (killEvent && ++killEventCounter > 10) {
			killEvent = false;
		}
	}

	public void activateActor() {
		Enemy a = bosses[0];
		a.timer = 0;
		a.frame = 1;
		a.hp = 1;
		a.direction = 1;
		a.active = true;
	}

	/** Keeps the final boss on the ground after it moves. */
	public void syncPosition(Enemy e) {
		e.posY = groundY(e.posX - e.getWidth() / 2, e.posY - e.getHeight());
	}

	public boolean isPlayerOn(Enemy e) {
		return player.posX > e.posX - e.getWidth() && player.posX - player.getWidth() < e.posX && Math.abs(player.posY - (e.posY - e.getHeight())) < 4;
	}

	public void onEnemyKilled(Enemy e) {
		onEnemyDefeated(e);
	}

	/** A dead enemy's points, its kill count, and sometimes a dropped item. */
	public void onEnemyDefeated(Enemy e) {
		points += actorStats[e.kind][10];
		if (actorStats[e.kind][13] == 1) {
			killCount = (byte) Math.min(killCount + 1, maxKillCount);
		}
		killEvent = true;
		killEventCounter = 0;
		if (random.nextInt() % 4 == 0) {
			dropItem(random.nextInt() % 2 == 0 ? 0 : 1, e.posX - e.getWidth() / 2);
		}
	}

	public void onEnemyDying(Enemy e) {
		dropItem(2, e.posX - e.getWidth() / 2);
	}

	public void onPuppetDying(Enemy e) {
		addEffect(2, e.posX - e.getWidth() / 2, e.posY);
	}

	void dropItem(int kind, int x) {
		for (int i = 0; i < items.length; i++) {
			if (items[i][0] == 0) {
				items[i][0] = 1;
				items[i][1] = (short) kind;
				items[i][2] = (short) x;
				items[i][3] = groundY(x, 0);
				return;
			}
		}
	}

	// ---------------------------------------------------------------- shots

	/**
	 * Makes a shot from spawnParams[0]: [0] x, [1] y, [2] width, [3] height, [4] x speed, [5]
	 * lifetime, [6] look, [8] y speed, [12] damage (negative).
	 */
	public void spawnProjectile() {
		short[] p = spawnParams[0];
		addBullet(p[0], p[1], p[2], p[3], p[4], p[8], p[5] > 0 ? p[5] : 40, p[6], -p[12] * 4);
	}

	/** Makes a shot from shotParams[0]: [2] x, [3] y, [4] falling speed, [5] lifetime, [8] damage. */
	public void fireShot() {
		short[] p = shotParams[0];
		addBullet(p[2], p[3], 10, 10, 0, p[4], p[5] * 4, p[6], p[8] * 4);
	}

	void addBullet(int x, int y, int w, int h, int vx, int vy, int life, int look, int damage) {
		for (int i = 0; i < bullets.length; i++) {
			short[] b = bullets[i];
			if (b[0] == 0) {
				b[0] = 1;
				b[1] = (short) x;
				b[2] = (short) y;
				b[3] = (short) Math.max(w, 4);
				b[4] = (short) Math.max(h, 4);
				b[5] = (short) vx;
				b[6] = (short) vy;
				b[7] = (short) life;
				b[8] = (short) look;
				b[9] = (short) Math.max(damage, 4);
				return;
			}
		}
	}

	/**
	 * Moves every shot; it hurts the player on contact and ends on a hit, in time or off view.
	 * Knocked-down and hurt actors are thrown bodies too: they fly count ticks, lie delayTicks
	 * more, and then their hit is resolved (pending), which their routines wait for; one thrown
	 * in the air comes down onto the ground. The final boss waits so in its throw (state 2); the
	 * boulder's state 3 is its own fall. The wolf and the bear wait in state 6 for a frame 4 that
	 * their routines do not step.
	 */
	public void updateBullets() {
		for (int i = 0; i <= actors.length; i++) {
			Enemy e = i < actors.length ? actors[i] : bosses[0];
			if ((e.kind == 3 || e.kind == 4) && e.state == 6) {
				e.frame++;
			}
			boolean waits = e.state == 7 || (e.state == 3 && e.kind != 30) || (e.state == 2 && e.kind == 11);
			if (e.kind > 0 && e.state == 7 && e != player) {
				e.posY = (short) Math.min(groundY(e.posX - e.getWidth() / 2, e.posY), e.posY + 8);
			}
			if (e.kind > 0 && waits && !e.pending && e != player) {
				if (e.animStep < e.count) {
					e.animStep++;
				} else if (e.delayTicks > 0) {
					e.delayTicks--;
				} else {
					// The final boss counts its throw from 0 again once it is resolved.
					e.pending = true;
					e.animStep = 0;
				}
			}
		}
		fillBounds(player, 0, bodyBox);
		for (int i = 0; i < bullets.length; i++) {
			short[] b = bullets[i];
			if (b[0] == 0) {
				continue;
			}
			b[1] += b[5];
			b[2] += b[6];
			b[7]--;
			if (rectsOverlap(b[1], b[2], b[1] + b[3], b[2] + b[4], bodyBox[0], bodyBox[1], bodyBox[0] + bodyBox[2], bodyBox[1] + bodyBox[3])) {
				if (player.state != 6 && player.state != 7 && player.state != 11 && invincibleTimer == 0) {
					hurtPlayer(b[9], b[5] > 0 ? -1 : 1);
				}
				b[0] = 0;
			} else if (b[7] <= 0 || b[1] + camOffset[0] < -40 || b[1] + camOffset[0] > screenWidth + 40 || tileAt(b[1], b[2] + b[4]) == wallTile || b[2] > mapRows * tileSize) {
				b[0] = 0;
			}
		}
	}

	// ---------------------------------------------------------------- level flow

	/** The index of the uncleared freeze area the player's x lies in, or -1. */
	public int findFreezeArea(byte level, short x) {
		short[] a = freezeAreas[level];
		for (int i = 0; a != null && i < a.length; i += 3) {
			if (a[i + 2] == 0 && x > a[i] + player.getWidth() && x < a[i + 1]) {
				return i;
			}
		}
		return -1;
	}

	/** Holds the view inside the area while its enemies fight; clears it when they are down. */
	public void applyFreezeArea(byte level, int index, short left, short right) {
		freezeTimer++;
		if (freezeTimer > 20) {
			freezeIntro = false;
		}
		// The player stands still while the area's notice shows.
		inputLocked = freezeIntro;
		cameraLocked = true;
		for (int i = 1; i < actors.length; i++) {
			Enemy e = actors[i];
			if (e.bindInfo[0] == index / 3 && alive(e)) {
				return;
			}
		}
		freezeAreas[level][index + 2] = 1;
		clearFreezeArea(index / 3);
		inFreezeArea = false;
	}

	/** Opens the bounds again and frees the area's remaining actors. */
	public void clearFreezeArea(int group) {
		leftBound = 0;
		rightBound = (short) (mapColumns * tileSize);
		cameraLocked = false;
		freezeIntro = false;
		inputLocked = false;
		for (int i = 1; i < actors.length; i++) {
			if (actors[i].bindInfo[0] == group) {
				actors[i].bindInfo[0] = -1;
			}
		}
	}

	/**
	 * Fires each armed trigger the player is within 30 pixels of: its spawn group comes in from
	 * the right, and a scripted walk that stopped there goes back to play. The story's walks and
	 * the final boss's second phase start here too.
	 */
	public void updateTriggers(byte level) {
		short[] story = levelStory[level];
		if (playMode == 1 && story.length > 0 && dialogIndex == story[2] && player.posX >= story[0] * tileSize && player.state < 2 && (level != 10 || level10Boss.hp <= 0)) {
			playMode = 3;
			movieId = story[1];
			stateTimer = 0;
		}
		if (level == 18 && !battleStarted && bosses[1].posX - player.posX < screenWidth) {
			battleStarted = true;
		}
		if (level == 18 && playMode == 1 && bosses[1].secondPhase && dialogIndex == 9) {
			// The final boss's second phase: the story takes over.
			playMode = 2;
			dialogPhase = 1;
			stateTimer = 0;
			dialogPos = 1;
			dialogSpeaker = dialogs[dialogIndex].charAt(0);
		}
		for (int i = 0; i < triggers.length; i++) {
			short[] t = triggers[i];
			if (t[0] == 1 && player.posX + 30 >= t[1]) {
				t[0] = 0;
				int n = 0;
				for (int j = 1; j < actors.length; j++) {
					Enemy e = actors[j];
					if (e.kind > 0 && e.bindInfo[1] == t[3] && e.state == 11 && e.posX == 10000) {
						bringIn(e, player.posX + screenWidth / 2 + 20 * n++);
					}
				}
				if (playMode == 3) {
					playMode = 1;
				}
			}
		}
	}

	/**
	 * An actor of a spawn group comes in at x, on the ground; a boulder (kind 30) falls from the
	 * top of the view onto the ground there.
	 */
	void bringIn(Enemy e, int x) {
		e.posX = (short) x;
		e.posY = groundY(e.posX - e.getWidth() / 2, 0);
		e.homeX = e.posX;
		e.state = 0;
		e.frame = 1;
		e.timer = 0;
		e.animStep = 0;
		e.hp = actorStats[e.kind][8];
		e.active = true;
		if (e.kind == 30) {
			e.arcHeights[0] = e.posX;
			e.arcHeights[1] = e.posY;
			e.posY = (short) (-camOffset[1] + e.getHeight());
			e.state = 3;
		}
	}

	/**
	 * Pixels ahead of the player, or 0 for none: to the next armed trigger, where the story's
	 * walks (playMode 3) end, and in play to the next climb point, which the jump key climbs.
	 */
	public short triggerDistance() {
		int best = 0;
		for (int i = 0; i < triggers.length && playMode == 3; i++) {
			int d = triggers[i][1] - player.posX;
			if (triggers[i][0] == 1 && d > 0 && (best == 0 || d < best)) {
				best = d;
			}
		}
		String g = levelGround[level];
		for (int c = player.posX / tileSize; c < g.length() && playMode != 3; c++) {
			if (g.charAt(c) == 'C') {
				int d = c * tileSize - player.posX;
				if (d > 0 && (best == 0 || d < best)) {
					best = d;
				}
				break;
			}
		}
		return (short) Math.min(best, 32767);
	}

	public void updateTiles() {
		// Hazard tiles flicker between their six looks.
		hazardLook = 121 + (tick / 2) % 6;
	}

	int hazardLook = 121;

	/**
	 * The exit: standing in the last column with the level's counted kills done ends the level.
	 * The last level ends with its boss instead.
	 */
	public void updateDoors() {
		if (!levelComplete && player.posX >= (mapColumns - 1) * tileSize && killCount >= maxKillCount && level != 18) {
			levelComplete = true;
			stateTimer = 0;
		}
	}

	/** Hazard tiles hurt the player standing on them. */
	public void updateTraps() {
		if (player.isHazard(player.posX - player.getWidth() / 2, player.posY + 1) && invincibleTimer == 0 && player.state != 6 && player.state != 7 && player.state != 11) {
			hurtPlayer(10, -player.direction);
		}
	}

	/** The level's objects: the exit counts kills left; a player off the map's bottom dies. */
	public void updateObjects() {
		if (player.posY >= mapRows * tileSize - 1 && player.state != 7 && player.state != 11) {
			hurtPlayer(player.hp, player.direction);
		}
	}

	/** The HUD's bars: hp out of maxHp and energy, 60 pixels when full. */
	public void updateHud() {
		hpBar = Math.max(0, Math.min(60, player.hp * 60 / maxHp));
		energyBar = Math.max(0, Math.min(60, energy * 60 / maxEnergy));
	}

	int hpBar;
	int energyBar;

	/** The player picks up the items touched; each kind's first pick-up shows its message. */
	public void updateItems() {
		fillBounds(player, 0, bodyBox);
		for (int i = 0; i < items.length; i++) {
			short[] it = items[i];
			if (it[0] == 0 || !rectsOverlap(it[2] - 6, it[3] - 12, it[2] + 6, it[3], bodyBox[0], bodyBox[1], bodyBox[0] + bodyBox[2], bodyBox[1] + bodyBox[3])) {
				continue;
			}
			it[0] = 0;
			switch (it[1]) {
			case 0: player.hp = (short) Math.min(maxHp, player.hp + 40); break;
			case 1: energy = Math.min(maxEnergy, energy + 40); break;
			case 2: points += 500; break;
			case 3: invincibleTimer = 100; player.active = true; break;
			case 4: boosted = true; break;
			case 5: maxAct = Math.min(maxAct + 1, actTable.length - 1); break;
			case 6: skillCost = 5; break;
			default: points += 100;
			}
			if (!itemSeen[it[1]] && playMode == 1) {
				itemSeen[it[1]] = true;
				playMode = 3;
				movieId = 11 + it[1];
				stateTimer = 0;
				dialogPhase = 1;
			}
		}
	}

	/** Items bob and the exit's flag waves. */
	public void updateAnimations() {
		animPhase = (animPhase + 1) % 8;
	}

	int animPhase;

	/**
	 * Cooldowns run down. The first time the energy covers a skill's cost, or the combo grows,
	 * its demo plays once, followed by its text page.
	 */
	public void updateTimers() {
		for (int i = 0; i < actCooldown.length; i++) {
			if (actCooldown[i] > 0) actCooldown[i]--;
		}
		int[] demos = {10, 20, 21, 22};
		boolean[] earned = {maxAct > 2, energy >= skillCost, energy >= skillCost << 1, energy >= (skillCost << 1) + skillCost};
		if (playMode == 1 && player.state <= 1 && !inFreezeArea) {
			if (pagePending > 0) {
				openMovie(pagePending);
				pagePending = 0;
				loadText(textPages[movieId - 30], screenWidth - 40);
				return;
			}
			for (int i = 0; i < demos.length; i++) {
				if (earned[i] && !demoSeen[i]) {
					demoSeen[i] = true;
					openMovie(demos[i]);
					pagePending = 30 + i;
					return;
				}
			}
		}
	}

	/** Actors bound to no area walk along behind the player in the walking movies. */
	public void updateFollowers() {
		if (scriptActor != null && scriptActor.kind > 0 && scriptActor.state != 11) {
			scriptActor.direction = (byte) (player.posX > scriptActor.posX ? 1 : -1);
		}
	}

	/**
	 * The level's end: the next level of the stage follows its intro. After a stage's last level
	 * the next stage opens and the save is written; stages 2 and 4 follow on at once with their
	 * opening, the others are chosen in the stage select.
	 */
	public void updateLevelComplete() {
		stateTimer++;
		if (stateTimer <= 30) {
			return;
		}
		stateTimer = 0;
		levelComplete = false;
		nextState = 2;
		fadeStep = 3;
		if (stage + 1 >= stageTable.length || level + 1 < stageTable[stage + 1][0]) {
			level++;
			return;
		}
		stage++;
		if (maxStage < stage) {
			maxStage = stage;
		}
		createSave(saveSlot + 1);
		if (stage == 2 || stage == 4) {
			level = stageTable[stage][0];
			dialogIndex = stage == 2 ? 2 : 6;
			dialogSpeaker = dialogs[dialogIndex].charAt(0);
			dialogPos = 1;
			playMode = 3;
			movieId = 1;
			player.posX = 0;
		} else {
			prepareStageSelect();
			stageChoice = maxStage;
			returnedFromGame = true;
			nextState = 13;
		}
	}

	public void updateEnding() {
		ending = true;
		stateTimer++;
		if (stateTimer > 60) {
			stateTimer = 0;
			ending = false;
			finalDialog = false;
			if (!enterHighScore()) {
				nextState = 11;
				fadeStep = 3;
			}
		}
	}

	boolean[] demoSeen = new boolean[4];
	int pagePending;

	void openMovie(int id) {
		playMode = 3;
		movieId = id;
		stateTimer = 0;
		dialogPhase = 1;
	}

	/** The text pages show three lines at a time. */
	public void scrollTextUp() {
		if (textTop > 0) textTop--;
	}

	public void scrollTextDown() {
		if (textTop + 3 < textLines.length) textTop++;
	}

	// ---------------------------------------------------------------- drawing

	public void drawSprite(Graphics g, Image img, int x, int y, int srcX, int srcY, int w, int h, int flip) {
		if (img != null) {
			g.drawRegion(img, srcX, srcY, w, h, flip == 0 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/** The step of a kind's walk cycle, 0 to 3: the bosses (11, 22) step slower. */
	public int frameIndexFor(int kind) {
		return (tick / (kind == 11 || kind == 22 ? 4 : 2)) % 4;
	}

	/** A body in the kind's colour, its eye to the front and its feet stepping with f. */
	void drawBody(Graphics g, Enemy e, int colour, int f) {
		int w = e.getWidth();
		int h = e.getHeight();
		int x = camOffset[0] + e.posX - w;
		int y = camOffset[1] + e.posY - h;
		g.setColor(colour);
		g.fillRect(x, y, w, h);
		g.setColor(0);
		g.drawRect(x, y, w - 1, h - 1);
		// The eye shows the facing and blinks with the frame index.
		g.setColor(e.state == 6 || e.state == 7 ? 0xff0000 : 0xffffff);
		g.fillRect(e.direction == 1 ? x + w - 6 : x + 2, y + 4, 4, 4);
		g.setColor(0);
		if (e.state == 1 || e.state == 8) {
			g.fillRect(x + 2 + (f & 1) * (w / 2), y + h - 3, w / 2 - 4, 3);
		}
		if (showHitbox) {
			computeHitbox(e, e.attackEffect, hitbox);
			g.drawRect(hitbox[0], hitbox[1], hitbox[2], hitbox[3]);
		}
	}

	public void drawKind6And7(Graphics g, Enemy e, int f) { drawBody(g, e, kindColours[e.kind - 6], f); }
	public void drawKind8(Graphics g, Enemy e, int f) { drawBody(g, e, kindColours[2], f); }
	public void drawKind9And10(Graphics g, Enemy e, int f) { drawBody(g, e, kindColours[3], f); }
	public void drawKind11(Graphics g, Enemy e, int f) { drawBody(g, e, kindColours[16], f); }
	public void drawKind12And13(Graphics g, Enemy e, int f) { drawBody(g, e, kindColours[4], f); }
	public void drawKind14(Graphics g, Enemy e, int f) { drawBody(g, e, kindColours[5], f); }
	public void drawKind15To17(Graphics g, Enemy e, int f) { drawBody(g, e, kindColours[6], f); }
	public void drawKind18And19(Graphics g, Enemy e, int f) { drawBody(g, e, kindColours[7], f); }
	public void drawKind20And21(Graphics g, Enemy e, int f) { drawBody(g, e, kindColours[8], f); }
	public void drawKind22(Graphics g, Enemy e, int f) { drawBody(g, e, kindColours[9], f); }
	public void drawKind23(Graphics g, Enemy e, int f) { drawBody(g, e, kindColours[10], f); }
	public void drawKind24(Graphics g, Enemy e, int f) { drawBody(g, e, kindColours[11], f); }
	public void drawKind25(Graphics g, Enemy e, int f) { drawBody(g, e, kindColours[12], f); }
	public void drawKind26(Graphics g, Enemy e, int f) { drawBody(g, e, kindColours[13], f); }
	public void drawKind27(Graphics g, Enemy e) { drawBody(g, e, kindColours[14], 0); }
	public void drawKind29(Graphics g, Enemy e, int f) { drawBody(g, e, kindColours[15], f); }

	void centre(Graphics g, String s, int y) {
		g.drawString(s, screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
	}

	void softKeys(Graphics g, String left, String right) {
		g.setColor(0xffffff);
		if (left != null) g.drawString(left, 2, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
		if (right != null) g.drawString(right, screenWidth - 2, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
	}

	/** A list with a cursor: the arrows beside the chosen line move out while arrowAnim runs. */
	void drawList(Graphics g, String title, String[] list, int chosen, int top) {
		g.setColor(0xffe080);
		centre(g, title, top - lineHeight - 6);
		for (int i = 0; i < list.length; i++) {
			g.setColor(i == chosen ? 0xffff00 : 0xc0c0c0);
			centre(g, list[i], top + i * lineHeight);
		}
		int w = font.stringWidth(list[chosen]) / 2 + 6 + (arrowAnim > 0 ? stateTimer % 3 : 0);
		int y = top + chosen * lineHeight + lineHeight / 2;
		g.setColor(0xffff00);
		g.fillTriangle(screenWidth / 2 - w - 6, y - 4, screenWidth / 2 - w - 6, y + 4, screenWidth / 2 - w, y);
		g.fillTriangle(screenWidth / 2 + w + 6, y - 4, screenWidth / 2 + w + 6, y + 4, screenWidth / 2 + w, y);
	}

	void drawText(Graphics g, String title) {
		g.setColor(0xffe080);
		centre(g, title, 4);
		g.setColor(0xffffff);
		for (int i = 0; i < visibleLines() && textTop + i < textLines.length; i++) {
			g.drawString(textLines[textTop + i], 20, 24 + i * lineHeight, Graphics.TOP | Graphics.LEFT);
		}
		softKeys(g, null, "返回");
	}

	public void paint(Graphics g) {
		g.setFont(font);
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0xffffff);
		int mid = screenHeight / 2;
		switch (gameState) {
		case -3: centre(g, "MIDP 2.0", mid); break;
		case -2: centre(g, "CLDC 1.1", mid); break;
		case -1: case 0: centre(g, "风之剑客", mid - lineHeight); centre(g, "横版动作游戏", mid + 4); break;
		case 14:
			if (titleBackground != null) g.drawImage(titleBackground, screenWidth / 2, mid, Graphics.VCENTER | Graphics.HCENTER);
			g.setColor(0xffe080);
			centre(g, "风之剑客", mid - 30);
			g.setColor(0xffffff);
			if (tick % 10 < 6) centre(g, "请按确定键", mid + 20);
			break;
		case 3: drawList(g, "风之剑客", menuItems, menuIndex, mid - 40); softKeys(g, "确定", null); break;
		case 8: drawText(g, menuItems[2]); break;
		case 9: drawText(g, menuItems[3]); break;
		case 10:
			g.setColor(0xffe080);
			centre(g, menuItems[1], mid - 30);
			g.setColor(0xffffff);
			centre(g, "< " + (optionValue == 0 ? "开" : "关") + " >", mid);
			softKeys(g, "确定", "返回");
			break;
		case 11:
			g.setColor(0xffe080);
			centre(g, "名流千古", 6);
			for (int i = 0; i < highScores.length; i++) {
				g.setColor(0xffffff);
				g.drawString((i + 1) + ". " + highScoreNames[i], 16, 30 + i * lineHeight, Graphics.TOP | Graphics.LEFT);
				g.drawString("" + highScores[i], screenWidth - 16, 30 + i * lineHeight, Graphics.TOP | Graphics.RIGHT);
			}
			softKeys(g, null, "返回");
			break;
		case 12:
			g.setColor(0xffe080);
			centre(g, "选择存档", 6);
			for (int i = 0; i < 3; i++) {
				int y = 30 + i * (lineHeight * 2 + 6);
				g.setColor(i == saveSlot ? 0xffff00 : 0x808080);
				g.drawRect(8, y - 2, screenWidth - 17, lineHeight * 2 + 2);
				boolean free = saveInfo[i * 2].length() == 0;
				g.drawString("存档" + (i + 1) + (free ? "：空" : "：" + saveInfo[i * 2]), 12, y, Graphics.TOP | Graphics.LEFT);
				if (!free) g.drawString(saveInfo[i * 2 + 1], 12, y + lineHeight, Graphics.TOP | Graphics.LEFT);
			}
			g.setColor(0xffffff);
			if (confirmPrompt) {
				drawBox(g, "删除这个存档吗？");
				softKeys(g, "确定", "取消");
			} else {
				centre(g, "1键：删除存档", screenHeight - 2 * lineHeight - 4);
				softKeys(g, "确定", "返回");
			}
			break;
		case 13:
			g.setColor(0xffe080);
			centre(g, "选择关卡", 6);
			for (int s = 1; s <= 6; s++) {
				g.setColor(s == stageChoice ? 0xffff00 : s > maxStage || s == 2 || s == 4 ? 0x606060 : 0xffffff);
				centre(g, "第" + s + "关 " + levelNames[stageTable[s][0]] + (s > maxStage ? "（未开启）" : ""), 10 + s * lineHeight);
			}
			softKeys(g, "确定", "返回");
			break;
		case 2:
			g.setColor(0xffe080);
			centre(g, "第 " + level + " 关", mid - lineHeight * 2);
			centre(g, levelNames[level], mid - lineHeight);
			if (level == 1) {
				g.setColor(0xffffff);
				for (int i = 0; i < textLines.length; i++) {
					g.drawString(textLines[i], 16, mid + 6 + i * lineHeight, Graphics.TOP | Graphics.LEFT);
				}
			}
			break;
		case 1: paintPlay(g); break;
		}
		if (paused) {
			drawBox(g, "游戏暂停");
			softKeys(g, null, "继续");
		}
		if (fadeStep == 3 || fadeStep == 1) {
			// The fade closes the screen from the top and the bottom in stripes.
			int part = Math.min(fadeCounter, 8);
			if (fadeStep == 1) part = 8 - part;
			g.setColor(0);
			for (int y = 0; y < screenHeight; y += 16) {
				g.fillRect(0, y, screenWidth, part * 2);
			}
		}
	}

	void drawBox(Graphics g, String text) {
		int h = lineHeight * 2;
		g.setColor(0x202040);
		g.fillRect(10, screenHeight / 2 - h / 2, screenWidth - 20, h);
		g.setColor(0xffffff);
		g.drawRect(10, screenHeight / 2 - h / 2, screenWidth - 21, h);
		centre(g, text, screenHeight / 2 - lineHeight / 2);
	}

	void paintPlay(Graphics g) {
		if (playMode == 0) {
			// The opening text scrolls up from cell[1].
			g.setColor(0xffffff);
			for (int i = 0; i < textLines.length; i++) {
				g.drawString(textLines[i], cell[0], cell[1] + i * lineHeight, Graphics.TOP | Graphics.LEFT);
			}
			return;
		}
		int shake = shaking ? (tick % 2 == 0 ? 3 : -3) : 0;
		g.translate(0, shake);
		// Background: far hills scroll at a quarter of the scroll position.
		g.setColor(0x304870);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0x283c50);
		for (int x = -backgroundX % 64 - 64; x < screenWidth + 64; x += 64) {
			g.fillTriangle(x, screenHeight - 60 + backgroundY, x + 32, screenHeight - 110 + backgroundY, x + 64, screenHeight - 60 + backgroundY);
		}
		int c0 = Math.max(0, -camOffset[0] / tileSize);
		int c1 = Math.min(mapColumns - 1, (-camOffset[0] + screenWidth) / tileSize);
		for (int r = 0; r < mapRows; r++) {
			for (int c = c0; c <= c1; c++) {
				int t = tileMap[r][c];
				if (t == 0) continue;
				g.setColor(t == wallTile ? 0x707070 : t >= 121 ? (hazardLook % 2 == 0 ? 0xc03020 : 0xe06030) : r > 0 && tileMap[r - 1][c] == 0 ? 0x50a040 : 0x705030);
				g.fillRect(camOffset[0] + c * tileSize, camOffset[1] + r * tileSize, tileSize, tileSize);
			}
		}
		// The exit: a post with a waving flag.
		int exitX = camOffset[0] + (mapColumns - 1) * tileSize;
		int exitY = camOffset[1] + (mapRows - 3) * tileSize - 40;
		g.setColor(0x202020);
		g.fillRect(exitX, exitY, 3, 40);
		g.setColor(0xe03030);
		g.fillTriangle(exitX + 3, exitY, exitX + 3, exitY + 10, exitX + 14 + (animPhase & 2), exitY + 5);
		for (int i = 0; i < items.length; i++) {
			if (items[i][0] != 0) {
				g.setColor(kindColours[12 + items[i][1] % 4]);
				g.fillArc(camOffset[0] + items[i][2] - 6, camOffset[1] + items[i][3] - 12 - (animPhase < 4 ? animPhase : 8 - animPhase), 12, 12, 0, 360);
			}
		}
		for (int i = 1; i < actors.length; i++) {
			Enemy e = actors[i];
			if (e.kind > 0 && !(e.state == 11 && e.posX == 10000)) {
				e.draw(g);
				// Enemy.draw has no cells for these kinds.
				if (e.kind < 6 || e.kind == 28 || e.kind > 29) drawBody(g, e, kindColours[e.kind % kindColours.length], frameIndexFor(e.kind));
			}
		}
		if (bosses[0].kind > 0) bosses[0].draw(g);
		player.draw(g);
		for (int i = 0; i < bullets.length; i++) {
			short[] b = bullets[i];
			if (b[0] != 0) {
				g.setColor(0xffa000);
				g.fillRect(camOffset[0] + b[1], camOffset[1] + b[2], b[3], b[4]);
			}
		}
		for (int i = 0; i < effects.length; i++) {
			if (effects[i][0] != 0) {
				g.setColor(effects[i][0] == 1 ? 0x80c0ff : 0xffffff);
				int r = effects[i][3] * 3;
				g.drawArc(camOffset[0] + effects[i][1] - r, camOffset[1] + effects[i][2] - r, r * 2, r * 2, 0, 360);
			}
		}
		g.translate(0, -shake);
		// HUD: hp, energy, points and the combo count.
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, 14);
		g.setColor(0xff3030);
		g.fillRect(2, 2, hpBar, 4);
		g.setColor(0x30a0ff);
		g.fillRect(2, 8, energyBar, 4);
		g.setColor(0xffffff);
		g.drawRect(1, 1, 61, 5);
		g.drawRect(1, 7, 61, 5);
		g.drawString("" + points, screenWidth - 2, 0, Graphics.TOP | Graphics.RIGHT);
		if (comboCount > 1) g.drawString(comboCount + " 连击", screenWidth / 2, 16, Graphics.TOP | Graphics.HCENTER);
		if (freezeIntro) centre(g, "打倒这里的敌人！", 40);
		if (errorShown) g.drawString(errorText, 2, 30, Graphics.TOP | Graphics.LEFT);
		if (levelComplete) drawBox(g, "过关！");
		if (gameOver) drawBox(g, "游戏结束");
		if (ending) drawBox(g, "全剧终  得分 " + points);
		if (playMode == 2 && finalDialog) {
			// The final dialog plays over the four scene pictures.
			for (int i = 0; i < 4; i++) {
				Image s = sceneImages[new int[] {107, 109, 113, 114}[i]];
				if (s != null) g.drawRegion(s, 0, 0, Math.min(s.getWidth(), screenWidth / 2), Math.min(s.getHeight(), screenHeight / 2), Sprite.TRANS_NONE, (i % 2) * screenWidth / 2, (i / 2) * screenHeight / 2, Graphics.TOP | Graphics.LEFT);
			}
		}
		if (playMode == 2 && dialogPhase != 0) paintDialog(g);
		if (playMode == 3 && movieId >= 11 && movieId <= 18) drawBox(g, itemMessages[movieId - 11]);
		if (playMode == 3 && movieId >= 30 && movieId <= 33 && dialogPhase != 0) {
			g.setColor(0x202040);
			g.fillRect(10, 40, screenWidth - 20, lineHeight * 3 + 8);
			g.setColor(0xffffff);
			g.drawRect(10, 40, screenWidth - 21, lineHeight * 3 + 8);
			for (int i = 0; i < 3 && dialogPhase == 3 && textTop + i < textLines.length; i++) {
				g.drawString(textLines[textTop + i], 20, 44 + i * lineHeight, Graphics.TOP | Graphics.LEFT);
			}
		}
		if (playMode == 5) {
			g.setColor(0x202040);
			g.fillRect(20, 30, screenWidth - 40, pauseItems.length * lineHeight + 30);
			drawList(g, "暂停", pauseItems, pauseIndex, 56);
			if (confirmPrompt) drawBox(g, "确定要离开吗？");
			softKeys(g, "确定", "返回");
		}
		if (playMode == 6) {
			drawList(g, "继续游戏？", new String[] {"继续", "选择关卡"}, pauseIndex, screenHeight / 2);
			softKeys(g, "确定", null);
		}
	}

	/** The speaker's name and the text typed so far, in a box that opens and closes. */
	void paintDialog(Graphics g) {
		int full = lineHeight * 4;
		int h = dialogPhase == 3 ? full : full * Math.min(stateTimer, 10) / 10;
		if (dialogPhase == 2) h = full - h;
		int top = screenHeight - h - 4;
		g.setColor(0x000040);
		g.fillRect(4, top, screenWidth - 8, h);
		g.setColor(0xffffff);
		g.drawRect(4, top, screenWidth - 9, h);
		if (dialogPhase != 3 || dialogIndex >= dialogs.length) return;
		String name = dialogSpeaker == 'A' ? "风" : dialogSpeaker == 'B' ? "雨" : dialogSpeaker == 'C' ? "妖王" : "兽兵";
		g.setColor(0xffe080);
		g.drawString(name + "：", 8, top + 2, Graphics.TOP | Graphics.LEFT);
		String d = dialogs[dialogIndex];
		int end = dialogCursor + 1 >= d.length() ? d.length() : dialogCursor;
		String shown = d.substring(Math.min(dialogStart, end), end);
		g.setColor(0xffffff);
		int x = 8;
		int y = top + 2 + lineHeight;
		for (int i = 0; i < shown.length(); i++) {
			int w = font.charWidth(shown.charAt(i));
			if (x + w > screenWidth - 8) {
				x = 8;
				y += lineHeight;
			}
			g.drawChar(shown.charAt(i), x, y, Graphics.TOP | Graphics.LEFT);
			x += w;
		}
	}
}
