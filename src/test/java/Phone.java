import javax.microedition.lcdui.Canvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once in the emulator's headless device and drives it with key events, as a
 * player does. The game's thread keeps running between tests.
 */
public class Phone {
	static GameWorld world;
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, KEY_NUM1 = Canvas.KEY_NUM1, KEY_NUM2 = Canvas.KEY_NUM2, KEY_NUM7 = Canvas.KEY_NUM7, KEY_NUM9 = Canvas.KEY_NUM9;

	static synchronized GameWorld start() throws Exception {
		if (world == null) {
			// No audio device here; the tracks that are asked for are still recorded by Sound.
			Sound.setSoundEnabled(false);
			Thread t = new Thread() {
				public void run() {
					Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Game"});
				}
			};
			t.setDaemon(true);
			t.start();
			long end = System.currentTimeMillis() + 30000;
			while (world == null && System.currentTimeMillis() < end) {
				Thread.sleep(100);
				Object m = MIDletBridge.getCurrentMIDlet();
				if (m instanceof Game) world = ((Game) m).game;
			}
		}
		return world;
	}

	/** A key held for two whole ticks, then released; returns once a tick has taken the release. */
	static void press(int code) throws InterruptedException {
		world.keyPressed(code);
		ticks(3);
		world.keyReleased(code);
		ticks(2);
	}

	static int code(int gameAction) {
		return world.getKeyCode(gameAction);
	}

	static void press(int code, int times) throws InterruptedException {
		for (int i = 0; i < times; i++) press(code);
	}

	interface Check {
		boolean ok();
	}

	static boolean waitFor(Check c, int ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!c.ok()) {
			if (System.currentTimeMillis() > end) return false;
			Thread.sleep(20);
		}
		return true;
	}

	/** Waits for the fade to end on gameState s. */
	static boolean reach(final int s) throws InterruptedException {
		return waitFor(new Check() { public boolean ok() { return world.gameState == s && world.fadeStep == 0; } }, 15000);
	}

	/** Jumps straight to the main menu, the way the title screen's confirm leaves it. */
	static void toMenu() throws Exception {
		start();
		waitFor(new Check() { public boolean ok() { return world.gameState >= 0 && world.fadeStep == 0; } }, 15000);
		world.playMode = 1;
		world.paused = false;
		world.nextState = 3;
		world.fadeStep = 2;
		reach(3);
	}

	/** Starts level l in play, as the stage select and the level intro leave it. */
	static void play(int l) throws Exception {
		toMenu();
		world.paused = true;
		Thread.sleep(150);
		world.resetGameData();
		world.level = (byte) l;
		world.dialogPos = 1;
		world.loadLevel(l);
		world.playMode = 1;
		world.gameState = 1;
		world.paused = false;
		Thread.sleep(150);
	}

	/** Holds the game, then empties the level of actors, items and skill demos. */
	static void quiet() throws InterruptedException {
		world.paused = true;
		Thread.sleep(150);
		for (int i = 1; i < world.actors.length; i++) world.park(world.actors[i]);
		for (int i = 0; i < world.items.length; i++) world.items[i][0] = 0;
		for (int i = 0; i < world.demoSeen.length; i++) world.demoSeen[i] = true;
	}

	/** An enemy of the kind in actor slot 1, standing at x on the player's floor. */
	static Enemy enemy(int kind, int x) {
		Enemy e = world.actors[1];
		e.restoreDefaults();
		e.kind = (byte) kind;
		e.posX = (short) x;
		e.posY = world.player.posY;
		e.homeX = e.posX;
		e.homeY = e.baseY = e.posY;
		e.hp = world.actorStats[kind][8];
		e.speed = e.baseSpeed = (byte) world.actorStats[kind][11];
		e.bindInfo[0] = e.bindInfo[1] = -1;
		return e;
	}

	/** Waits n ticks of the game's clock. */
	static void ticks(int n) throws InterruptedException {
		final int end = world.tick + n;
		waitFor(new Check() { public boolean ok() { return world.tick >= end; } }, n * 200 + 1000);
	}

	static final int FIRE = Canvas.FIRE, UP = Canvas.UP, DOWN = Canvas.DOWN, LEFT = Canvas.LEFT, RIGHT = Canvas.RIGHT;
}
