/*
 * Plays levels through the helper Phone to check how the world bounds and advances play. Freeze
 * areas hold the player and the view until their enemies are gone, and triggers bring parked
 * groups in. Items heal and score, hazard tiles hurt, and reaching the map's right end finishes a
 * level, moves stages on and writes the save. Each test calls start first, which sets the shared w
 * and p.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class LevelFlowTest {
	GameWorld w;
	Enemy p;

	void start(int level) throws Exception {
		Phone.play(level);
		w = Phone.world;
		p = w.player;
	}

	@Test
	public void aFreezeAreaHoldsThePlayerUntilItsEnemiesAreDown() throws Exception {
		start(1);
		Phone.quiet();
		// Zeroing each trigger's first value, the value the trigger test expects after firing,
		// keeps triggers out of play. The kind 6 enemy at x 528 is bound to group 0.
		for (int i = 0; i < w.triggers.length; i++) w.triggers[i][0] = 0;
		final Enemy e = Phone.enemy(6, 33 * 16);
		e.bindInfo[0] = 0;
		p.posX = 30 * 16;
		w.paused = false;
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return w.inFreezeArea; } }, 3000));
		// Bounds are expected at tiles 28 to 40, which is 448 to 640 px, with the left one stored
		// negated. camOffset is negative, so -camOffset[0] is the view's left edge.
		assertEquals(-28 * 16, w.leftBound);
		assertEquals(40 * 16, w.rightBound);
		assertTrue(w.freezeIntro);
		w.keyPressed(Phone.code(Phone.RIGHT));
		Phone.ticks(30);
		w.keyReleased(Phone.code(Phone.RIGHT));
		assertTrue("held inside the area", p.posX <= 40 * 16);
		assertTrue("the view too", -w.camOffset[0] >= 28 * 16 && -w.camOffset[0] + w.screenWidth <= 40 * 16);
		// Setting hp 0, state 11 and x 10000 by hand marks the enemy dead and parked.
		e.hp = 0;
		e.state = 11;
		e.posX = 10000;
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return !w.inFreezeArea; } }, 3000));
		assertEquals(0, w.leftBound);
		assertEquals(w.mapColumns * w.tileSize, w.rightBound);
		Phone.ticks(3);
		assertFalse("a cleared area is not entered again", w.inFreezeArea);
	}

	@Test
	public void aLevelsSecondAreaIsGroupOne() throws Exception {
		start(1);
		Phone.quiet();
		// The second row of freezeAreas is replaced. With the player at 450, the test expects
		// freezeIndex 3 and leftBound -400, the row's fourth value negated. Once the group-1 enemy
		// is parked, the row's last value should read 1.
		w.freezeAreas[1] = new short[] {100, 200, 1, 400, 560, 0};
		final Enemy e = Phone.enemy(6, 500);
		e.bindInfo[0] = 1;
		p.posX = 450;
		w.paused = false;
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return w.inFreezeArea; } }, 3000));
		assertEquals(3, w.freezeIndex);
		assertEquals(-400, w.leftBound);
		Phone.ticks(3);
		assertTrue("its group-1 enemy holds it", w.inFreezeArea);
		e.state = 11;
		e.posX = 10000;
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return !w.inFreezeArea; } }, 3000));
		assertEquals(1, w.freezeAreas[1][5]);
	}

	@Test
	public void triggersBringTheirGroupInAndMeasureTheWayAhead() throws Exception {
		start(8);
		Enemy boulder = null;
		for (int i = 1; i < w.actors.length; i++) if (w.actors[i].kind == 30) boulder = w.actors[i];
		assertEquals("the group waits off the map", 10000, boulder.posX);
		p.posX = 25 * 16;
		// At x 400, key 2 jumps in place. Moving to x 448 then brings the boulder in and clears
		// trigger 0's first value.
		Phone.press(Phone.KEY_NUM2);
		assertEquals("the jump key jumps before a trigger", 25 * 16, p.posX);
		assertTrue(p.state == 2 || p.state == 3);
		p.posX = 28 * 16;
		final Enemy b = boulder;
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return b.posX != 10000; } }, 3000));
		assertEquals("fired once", 0, w.triggers[0][0]);
	}

	@Test
	public void itemsArePickedUpAndTheFirstOfAKindIsExplained() throws Exception {
		start(1);
		Phone.quiet();
		// At 20 hp, the first heal item lifts hp to 60 and opens explanation movie 11. The second
		// item, taken after the explanation closes, reaches 100 without one.
		p.hp = 20;
		w.dropItem(0, 150);
		w.dropItem(0, 250);
		p.posX = 160;
		w.paused = false;
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return w.playMode == 3; } }, 3000));
		assertEquals(60, p.hp);
		assertEquals(11, w.movieId);
		Phone.ticks(20);
		Phone.press(Phone.code(Phone.FIRE));
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return w.playMode == 1; } }, 4000));
		p.posX = 260;
		Phone.ticks(3);
		assertEquals(100, p.hp);
		assertEquals("the second of a kind says nothing", 1, w.playMode);
		int points = w.points;
		// Item 7 adds 100 points, and its message at index movieId less 11 is checked for the
		// points text.
		w.dropItem(7, 350);
		p.posX = 360;
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return w.playMode == 3; } }, 3000));
		assertEquals("the key gives points, as its message says", points + 100, w.points);
		assertTrue(w.itemMessages[w.movieId - 11].indexOf("加分") > 0);
	}

	@Test
	public void leavingALevelFromAFreezeAreaLeavesNothingBehind() throws Exception {
		start(1);
		Phone.quiet();
		for (int i = 0; i < w.triggers.length; i++) w.triggers[i][0] = 0;
		final Enemy bear = Phone.enemy(4, 33 * 16);
		bear.bindInfo[0] = 0;
		p.posX = 32 * 16;
		w.energy = 30;
		w.paused = false;
		// The blast waits until the camera is locked and input is free again.
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return w.cameraLocked && !w.inputLocked; } }, 5000));
		// The blast knocks the bear down, which slows the clock.
		Phone.press(Phone.KEY_NUM9);
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return w.clock.delay == 200; } }, 3000));
		// Left soft opens the pause menu, and three downs with two fires reach mode 13. Fire there
		// reaches mode 2, after which both the camera lock and the slowed clock must be undone.
		Phone.press(Phone.LEFT_SOFT);
		Phone.press(Phone.code(Phone.DOWN), 3);
		Phone.press(Phone.code(Phone.FIRE));
		Phone.press(Phone.code(Phone.FIRE));
		assertTrue("the stage select", Phone.reach(13));
		Phone.press(Phone.code(Phone.FIRE));
		assertTrue(Phone.reach(2));
		assertFalse(w.cameraLocked);
		assertEquals(w.clock.frameDelay, w.clock.delay);
	}

	@Test
	public void hazardTilesHurt() throws Exception {
		start(3);
		Phone.quiet();
		p.posX = 18 * 16 + 14;
		w.paused = false;
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return p.hp < 100; } }, 3000));
	}

	@Test
	public void theExitEndsTheLevelAndAStagesEndOpensTheNext() throws Exception {
		start(2);
		Phone.quiet();
		w.stage = 1;
		w.maxStage = 1;
		w.saveSlot = 0;
		// Standing 4 px before the map's right edge is expected to complete the level.
		p.posX = (short) (w.mapColumns * w.tileSize - 4);
		w.paused = false;
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return w.levelComplete; } }, 3000));
		assertTrue("the next level's intro", Phone.reach(2));
		assertEquals(3, w.level);
		assertTrue(Phone.reach(1));
		Phone.quiet();
		// With dialogIndex 2, leaving level 3 is expected to give gameState 2, stage 2, level 4
		// and maxStage 2. After maxStage is zeroed, loadSave(1) must bring back 2.
		w.dialogIndex = 2;
		p.posX = (short) (w.mapColumns * w.tileSize - 4);
		w.paused = false;
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return w.gameState == 2; } }, 8000));
		assertEquals("stage 2 follows on", 2, w.stage);
		assertEquals(4, w.level);
		assertEquals(2, w.maxStage);
		w.maxStage = 0;
		w.loadSave(1);
		assertEquals("the save was written", 2, w.maxStage);
	}

	@Test
	public void killsAskedForHoldTheExit() throws Exception {
		start(5);
		Phone.quiet();
		w.killCount = 0;
		p.posX = (short) (w.mapColumns * w.tileSize - 4);
		w.paused = false;
		// With no kills the exit stays shut for 5 ticks; reaching maxKillCount opens it.
		Phone.ticks(5);
		assertFalse(w.levelComplete);
		w.killCount = w.maxKillCount;
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return w.levelComplete; } }, 3000));
	}
}
