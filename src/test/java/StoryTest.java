/*
 * Plays the story parts: the opening, skill demos, the level walks that lead into dialogs, two
 * boss fights, the ending and the high-score table. playMode separates play (1), the opening
 * scroll (0), dialogs (2) and the walks and movies (3), with movieId naming which walk plays. Most
 * tests place the player by hand and preset dialogIndex, so the story step under test fires as
 * soon as play resumes. readDialog and mode() are the shared waits.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class StoryTest {
	GameWorld w;

	Phone.Check mode(final int m) {
		// Built per call so each wait compares against its own mode.
		return new Phone.Check() { public boolean ok() { return w.playMode == m; } };
	}

	/** Fire until the dialog shown now has closed. */
	void readDialog() throws Exception {
		// Fire is pressed up to 30 times. Before each press it waits up to three seconds for the
		// dialog to finish typing (phase 3) or to move on, so no press is lost to typing.
		final int d = w.dialogIndex;
		for (int i = 0; i < 30 && w.dialogIndex == d; i++) {
			Phone.waitFor(new Phone.Check() { public boolean ok() { return w.dialogPhase == 3 || w.dialogIndex != d; } }, 3000);
			Phone.press(Phone.code(Phone.FIRE));
		}
		assertTrue("dialog " + d + " closed", w.dialogIndex != d);
	}

	@Test
	public void aNewGameOpensWithTheScrollTheWalkAndTheFirstDialog() throws Exception {
		Phone.toMenu();
		w = Phone.world;
		Phone.press(Phone.code(Phone.FIRE));
		assertTrue(Phone.reach(12));
		// The first slot's label is blanked, as a deleted slot's is, so fire starts a new game
		// from it.
		w.saveInfo[0] = "";
		Phone.press(Phone.code(Phone.FIRE));
		assertTrue(Phone.reach(13));
		Phone.press(Phone.code(Phone.FIRE));
		assertTrue(Phone.reach(1));
		assertEquals("the opening text scrolls", 0, w.playMode);
		// The scroll moves the text up, so its y must drop within three ticks.
		short y = w.cell[1];
		Phone.ticks(3);
		assertTrue(w.cell[1] < y);
		Phone.press(Phone.code(Phone.FIRE));
		assertTrue("the walk in", Phone.waitFor(new Phone.Check() { public boolean ok() { return w.playMode == 3 && w.movieId == 1; } }, 5000));
		assertTrue("then the first dialog", Phone.waitFor(mode(2), 8000));
		assertEquals(0, w.dialogIndex);
		assertEquals('A', w.dialogSpeaker);
		// Typing pauses with the cursor on '#', and dialogTyping is off two ticks later.
		assertTrue("typing stops at the '#'", Phone.waitFor(new Phone.Check() {
			public boolean ok() { return w.dialogPhase == 3 && w.dialogs[0].charAt(w.dialogCursor) == '#'; }
		}, 8000));
		Phone.ticks(2);
		assertFalse(w.dialogTyping);
		Phone.press(Phone.code(Phone.FIRE));
		assertEquals("'#' and a letter switch the speaker", 'B', w.dialogSpeaker);
		// Fire skips the '#' and the speaker letter after it, so the position lands two past the
		// '#'.
		assertEquals(w.dialogs[0].indexOf('#') + 2, w.dialogPos);
		readDialog();
		assertTrue(Phone.waitFor(mode(1), 3000));
	}

	@Test
	public void aSkillsDemoPlaysWhenItIsFirstEarnedThenItsPage() throws Exception {
		Phone.play(1);
		w = Phone.world;
		Phone.quiet();
		w.demoSeen[1] = false;
		// With energy equal to skillCost the skill counts as earned. demoSeen[1] is cleared so its
		// demo, movie 20, starts.
		w.energy = w.skillCost;
		w.player.posX = 100;
		w.paused = false;
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return w.movieId == 20 && w.playMode == 3; } }, 3000));
		assertTrue("the demo jumps", Phone.waitFor(new Phone.Check() { public boolean ok() { return w.player.state == 2 || w.player.state == 5; } }, 5000));
		assertTrue("then its text page", Phone.waitFor(new Phone.Check() { public boolean ok() { return w.movieId == 31 && w.dialogPhase == 3; } }, 10000));
		// The page shown is the skill's own, checked by the first two characters of textPages[1].
		assertEquals(w.textPages[1].substring(0, 2), w.textLines[0].substring(0, 2));
		Phone.press(Phone.code(Phone.FIRE));
		assertTrue(Phone.waitFor(mode(1), 3000));
		// Three ticks after closing, play must still be running, so the demo does not start again.
		Phone.ticks(3);
		assertEquals("once only", 1, w.playMode);
	}

	/** Starts the level's story walk from its column with the dialog it waits for. */
	void storyWalk(int level, int movie, int dialog) throws Exception {
		Phone.play(level);
		w = Phone.world;
		Phone.quiet();
		// Level 6's soldier, whom movie 4 finds.
		if (level == 6) Phone.enemy(6, 45 * 16);
		w.dialogIndex = dialog;
		// Standing four pixels into the level's story column starts the walk.
		w.player.posX = (short) (w.levelStory[level][0] * 16 + 4);
		w.paused = false;
		final int m = movie;
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return w.playMode == 3 && w.movieId == m; } }, 3000));
	}

	@Test
	public void levelThreesWalkLeadsToItsDialogAndTheWalkToTheTrigger() throws Exception {
		storyWalk(3, 2, 1);
		assertTrue(Phone.waitFor(mode(2), 10000));
		assertTrue(w.player.posX >= (w.mapColumns - 10) * w.tileSize);
		readDialog();
		assertEquals(3, w.movieId);
		assertTrue("play goes on at the trigger", Phone.waitFor(mode(1), 8000));
		assertEquals(0, w.triggers[0][0]);
	}

	@Test
	public void theBeggingSoldierIsFoundTalkedToAndStruckDown() throws Exception {
		storyWalk(6, 4, 3);
		Enemy soldier = null;
		for (int i = 1; i < w.actors.length; i++) if (w.actors[i].kind == 6) soldier = w.actors[i];
		final Enemy s = soldier;
		// The walk has taken the soldier as its script actor while it is still on the map.
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return w.scriptActor == s && s.posX != 10000; } }, 3000));
		assertTrue(Phone.waitFor(mode(2), 10000));
		readDialog();
		assertEquals(5, w.movieId);
		assertTrue("struck down", Phone.waitFor(new Phone.Check() { public boolean ok() { return s.posX == 10000; } }, 8000));
		assertTrue(Phone.waitFor(mode(1), 10000));
		assertFalse(w.errorShown);
		// The next level's actor in the soldier's slot acts.
		w.paused = true;
		Thread.sleep(150);
		// Loads level 7 over the same world and puts a kind-6 actor in slot 1. Its timer must run
		// past 5, so the actor acts after the story is over.
		w.level = 7;
		w.loadLevel(7);
		final Enemy next = Phone.enemy(6, w.player.posX + 100);
		next.timer = 0;
		w.paused = false;
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return next.timer > 5; } }, 3000));
	}

	@Test
	public void levelTensBossWaitsForItsGuardThenItsDeathLeadsOn() throws Exception {
		Phone.play(10);
		w = Phone.world;
		w.player.hp = 10000;
		final Enemy boss = w.level10Boss;
		assertEquals(22, boss.kind);
		// The guard is the last actor slot and is kind 6.
		final Enemy guard = w.actors[w.actors.length - 1];
		assertEquals(6, guard.kind);
		Phone.ticks(60);
		assertEquals("idle while its guard lives", 0, boss.state);
		// The guard is killed by hand, and the boss must then leave its idle state 0 and reach
		// state 4.
		guard.hp = 0;
		guard.state = 11;
		guard.posX = 10000;
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return boss.state == 4; } }, 8000));
		Phone.quiet();
		// After quiet, the boss gets kind 22 and zero hp again. dialogIndex 5 and x 31 * 16 = 496
		// start the closing walk, movie 6.
		boss.kind = 22;
		boss.hp = 0;
		w.dialogIndex = 5;
		w.player.posX = 31 * 16;
		w.paused = false;
		assertTrue("the walk to the end", Phone.waitFor(new Phone.Check() { public boolean ok() { return w.playMode == 3 && w.movieId == 6; } }, 3000));
		assertTrue(Phone.waitFor(mode(2), 10000));
		readDialog();
		assertTrue("the walk to the trigger ends in play", Phone.waitFor(mode(1), 8000));
	}

	@Test
	public void theFinalBosssSecondPhaseLeadsThroughMovieEightToTheEnding() throws Exception {
		Phone.play(18);
		w = Phone.world;
		w.player.hp = 10000;
		w.points = 999999;
		w.dialogIndex = 9;
		final Enemy boss = w.level18Boss;
		assertEquals(11, boss.kind);
		w.player.posX = (short) (boss.posX - 60);
		// 2010 hp and the player 60 pixels to its left set up the knock-down.
		boss.hp = 2010;
		Phone.ticks(5);
		// The third skill knocks the boss down; getting up, it passes into its second phase.
		w.energy = 30;
		w.keyPressed(Phone.KEY_NUM9);
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return w.skillType == 3; } }, 5000));
		w.keyReleased(Phone.KEY_NUM9);
		// The second phase shows as the boss in bosses[1] with secondPhase set, followed by a
		// dialog and movie 8.
		assertTrue("the second phase", Phone.waitFor(new Phone.Check() { public boolean ok() { return w.bosses[1] == boss && boss.secondPhase; } }, 20000));
		assertTrue(Phone.waitFor(mode(2), 3000));
		readDialog();
		assertEquals(8, w.movieId);
		assertTrue("the boss goes down", Phone.waitFor(new Phone.Check() { public boolean ok() { return boss.posX == 10000; } }, 8000));
		assertTrue(Phone.waitFor(mode(2), 8000));
		readDialog();
		assertTrue("the final dialog", Phone.waitFor(new Phone.Check() { public boolean ok() { return w.finalDialog && w.playMode == 2 && w.fadeStep == 0; } }, 8000));
		assertTrue(w.sceneImagesLoaded);
		readDialog();
		// After the last dialog the name entry form is shown with the preset 999999 points.
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return w.enteringName; } }, 12000));
		assertTrue("the name entry shows", Phone.waitFor(new Phone.Check() { public boolean ok() { return w.display.getCurrent() instanceof NameEntryForm; } }, 5000));
		NameEntryForm f = (NameEntryForm) w.display.getCurrent();
		assertEquals(999999, f.score);
		f.nameTextField.setString("风");
		// Confirming puts the name and score at the top of the table and leads to gameState 11.
		f.commandAction(f.ok, f);
		assertEquals("风", w.highScoreNames[0]);
		assertEquals(999999, w.highScores[0]);
		assertTrue("the table", Phone.reach(11));
	}

	@Test
	public void theHighScoreTableKeepsItsOrderAndItsNames() throws Exception {
		Phone.toMenu();
		w = Phone.world;
		Display d = Display.getDisplay(org.microemu.MIDletBridge.getCurrentMIDlet());
		// Fills the table in descending order so an insertion's place is easy to check.
		int[] scores = {500, 400, 300, 200, 100};
		for (int i = 0; i < 5; i++) {
			w.highScores[i] = scores[i];
			w.highScoreNames[i] = "n" + i;
		}
		// 350 goes between 400 and 300 at index 2 with the default name. 300 and 200 shift down,
		// and 100 drops out.
		NameEntryForm f = new NameEntryForm(d, w, 350);
		w.enteringName = true;
		f.commandAction(f.ok, f);
		assertEquals("a blank name takes the default", "玩家", w.highScoreNames[2]);
		assertEquals(350, w.highScores[2]);
		assertEquals("the last entry drops out", 200, w.highScores[4]);
		assertEquals("n3", w.highScoreNames[4]);
		assertEquals(11, w.gameState);

		f = new NameEntryForm(d, w, 450);
		w.enteringName = true;
		// Cancel with 450, which would rank second, leaves the table as it was and ends name
		// entry.
		f.commandAction(f.cancel, f);
		assertEquals(400, w.highScores[1]);
		assertFalse(w.enteringName);

		w.highScores[0] = 0;
		// Clearing the top score in memory and reloading shows 500 was written to the record
		// store.
		w.loadHighScores();
		assertEquals("kept in the record store", 500, w.highScores[0]);
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue("the table returns to the menu", Phone.reach(3));
	}
}
