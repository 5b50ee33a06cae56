/*
 * Exercises the save-slot screen (gameState 12), stage select (13) and leaving play. Every test
 * starts from the main menu through Phone.toMenu, and fire there opens the slots. Saves go to the
 * emulator's record store, which Phone starts in memory. Reloading values into the live world or a
 * second GameWorld shows what was actually stored.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class SaveTest {
	GameWorld w;

	@Before
	public void menu() throws Exception {
		Phone.toMenu();
		w = Phone.world;
	}

	void toSlots() throws Exception {
		Phone.press(Phone.code(Phone.FIRE));
		assertTrue(Phone.reach(12));
	}

	@Test
	public void slotsAreCreatedLoadedAndDeletedInTheRecordStore() throws Exception {
		// The orb's half cost lasts the game it was found in.
		w.skillCost = 5;
		// A new save must reset skillCost to 10, undoing the 5 set above.
		toSlots();
		// One step down from the first slot selects saveSlot 1.
		Phone.press(Phone.code(Phone.DOWN));
		assertEquals(1, w.saveSlot);
		Phone.press(Phone.code(Phone.FIRE));
		assertTrue("a free slot makes a new save and opens stage select", Phone.reach(13));
		assertEquals(10, w.skillCost);
		assertEquals("CreateDate:", w.saveInfo[2]);
		assertTrue(w.saveInfo[3].length() > 0);
		assertTrue(w.newSave);

		// Progress written to slot 2, then read back from the record store.
		w.maxStage = 3;
		w.points = 1234;
		// A second GameWorld built on the same display reads its slot labels from the store when
		// it is constructed. Stopping it keeps it from running its own loop.
		w.createSave(2);
		// A fresh world, as after a restart, reads what this one wrote.
		GameWorld fresh = new GameWorld((Game) org.microemu.MIDletBridge.getCurrentMIDlet(), w.display);
		fresh.running = false;
		w.display.setCurrent(w);
		assertEquals("the slot labels come back from the record store", "CreateDate:", fresh.saveInfo[2]);
		fresh.loadSave(2);
		assertEquals(3, fresh.maxStage);
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.reach(3));
		toSlots();
		Phone.press(Phone.code(Phone.DOWN));
		// The slot picked before now holds a save, so fire loads it instead of starting a new
		// game.
		Phone.press(Phone.code(Phone.FIRE));
		assertTrue(Phone.reach(13));
		assertFalse("a used slot is loaded", w.newSave);
		assertEquals(3, w.maxStage);
		assertEquals(1234, w.points);
		assertEquals("stage select opens on the highest stage", 3, w.stageChoice);

		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.reach(3));
		toSlots();
		Phone.press(Phone.code(Phone.DOWN));
		Phone.press(Phone.KEY_NUM1);
		assertTrue("key 1 asks before deleting", w.confirmPrompt);
		Phone.press(Phone.code(Phone.FIRE));
		assertFalse(w.confirmPrompt);
		// The label is overwritten so that reloading proves it comes from the store.
		w.saveInfo[2] = "x";
		w.loadSaveSlots();
		assertEquals("the deletion is stored", "", w.saveInfo[2]);
	}

	@Test
	public void stageSelectSkipsLockedStagesAndStartsTheStagesFirstLevel() throws Exception {
		toSlots();
		Phone.press(Phone.code(Phone.FIRE));
		assertTrue(Phone.reach(13));
		w.maxStage = 5;
		w.stageChoice = 1;
		// From stage 1 with maxStage 5, down skips locked stage 2 to 3; two more go 3, 5, then
		// wrap to 1; up from 1 goes to 5.
		Phone.press(Phone.code(Phone.DOWN));
		assertEquals("stage 2 is stepped over", 3, w.stageChoice);
		Phone.press(Phone.code(Phone.DOWN), 2);
		assertEquals("wraps after maxStage", 1, w.stageChoice);
		Phone.press(Phone.code(Phone.UP));
		assertEquals(5, w.stageChoice);
		Phone.press(Phone.code(Phone.FIRE));
		assertTrue("the level intro", Phone.reach(2));
		assertEquals(w.stageTable[5][0], w.level);
		Phone.ticks(3);
		// Three ticks into the intro, the column count equals the length of the level's ground
		// string.
		assertEquals("the level's map is built", w.levelGround[w.level].length(), w.mapColumns);
		assertTrue("then play", Phone.reach(1));
		assertEquals("stage 5 opens with the pan of movie 7", 7, w.movieId);
	}

	@Test
	public void leavingPlayClearsTheLevelsState() throws Exception {
		Phone.play(1);
		w.inFreezeArea = true;
		w.leftBound = -100;
		// A live bullet, a freeze area and a moved left bound give exitToMenu something to clear.
		w.addBullet(10, 10, 4, 4, 1, 0, 30, 0, 4);
		w.exitToMenu();
		assertFalse(w.inFreezeArea);
		assertEquals(0, w.leftBound);
		assertEquals(0, w.bullets[0][0]);
		for (int i = 1; i < w.actors.length; i++) {
			// Each actor past the player slot ends at x 10000, the same value the story tests wait
			// for when an actor is struck down.
			assertEquals(10000, w.actors[i].posX);
		}
	}
}
