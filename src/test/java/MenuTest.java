/*
 * Steps through the menus and their screens with key presses, starting from the main menu that the
 * @Before method opens for each test. It checks cursor wrapping, the sound option, help scrolling,
 * text layout, music players and a phone pause.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
	GameWorld w;

	@Before
	public void menu() throws Exception {
		Phone.toMenu();
		w = Phone.world;
	}

	@Test
	public void mainMenuCursorWrapsAndOpensItsScreens() throws Exception {
		Phone.press(Phone.code(Phone.UP));
		// From item 0, up wraps to 4 and right steps back to 0. Fire on 0 opens screen 12, right
		// soft returns to 3, and three downs with left soft open screen 9.
		assertEquals("up from the first item wraps to exit", 4, w.menuIndex);
		assertTrue("the arrow animates after a move", w.arrowAnim == 1);
		Phone.press(Phone.code(Phone.RIGHT));
		assertEquals(0, w.menuIndex);
		Phone.press(Phone.code(Phone.FIRE));
		assertTrue("start opens the save slots", Phone.reach(12));
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.reach(3));
		Phone.press(Phone.code(Phone.DOWN), 3);
		Phone.press(Phone.LEFT_SOFT);
		assertTrue("about", Phone.reach(9));
		assertTrue("about text is laid out", w.textLines.length > 1);
		assertEquals(1, Sound.requestedTrack);
	}

	@Test
	public void soundScreenSwitchesAppliesAndReturnsWhereItWasOpened() throws Exception {
		Phone.press(Phone.code(Phone.DOWN));
		Phone.press(Phone.code(Phone.FIRE));
		assertTrue(Phone.reach(10));
		assertEquals("the tests run with sound off", 1, w.optionValue);
		// Left moves the option from 1 to 0, but right soft discards the change. On the second
		// visit, right changes it and fire applies it, turning sound on.
		Phone.press(Phone.code(Phone.LEFT));
		assertEquals(0, w.optionValue);
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue("right soft leaves without change", Phone.reach(3));
		assertFalse(Sound.isSoundEnabled());
		Phone.press(Phone.code(Phone.DOWN));
		Phone.press(Phone.code(Phone.FIRE));
		assertTrue(Phone.reach(10));
		Phone.press(Phone.code(Phone.RIGHT));
		Phone.press(Phone.code(Phone.FIRE));
		assertTrue(Phone.reach(3));
		assertTrue("confirm turns the sound on", Sound.isSoundEnabled());
		// No audio device here: sound goes off again before the next key.
		Sound.setSoundEnabled(false);

		// In play, the pause menu's second item opens the same sound screen, and right soft
		// returns to mode 1 with playMode still 5.
		Phone.play(1);
		Phone.press(Phone.LEFT_SOFT);
		assertEquals("left soft in play opens the pause menu", 5, w.playMode);
		Phone.press(Phone.code(Phone.DOWN));
		Phone.press(Phone.code(Phone.FIRE));
		assertTrue(Phone.reach(10));
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue("back to the pause menu", Phone.reach(1));
		assertEquals(5, w.playMode);
	}

	/** A key's sound replaces the music and releases the music's player. */
	@Test
	public void aNewTrackReleasesThePlayerOfTheOld() throws Exception {
		// No audio device here: the players are made and started all the same, silently.
		Sound.setSoundEnabled(true);
		try {
			Sound.playBackground();
			Player music = Sound.player;
			// Pressing down plays the key sound as track 1, and the music player kept from before
			// must then be CLOSED.
			Phone.press(Phone.code(Phone.DOWN));
			assertEquals(1, Sound.currentTrack);
			assertEquals(Player.CLOSED, music.getState());
		} finally {
			Sound.setSoundEnabled(false);
		}
	}

	@Test
	public void helpScrollsLineByLineAndLeavesWithRightSoft() throws Exception {
		// Lines of their own make the help longer than the screen whatever the machine's font.
		String help = w.helpText;
		// Appending visibleLines() extra lines, each after a | break, makes the help longer than
		// the screen; the original text is restored at the end.
		for (int i = 0; i < w.visibleLines(); i++) w.helpText += "|" + i;
		Phone.press(Phone.code(Phone.DOWN), 2);
		Phone.press(Phone.code(Phone.FIRE));
		assertTrue(Phone.reach(8));
		assertTrue("help is longer than the screen", w.textLines.length > w.visibleLines());
		Phone.press(Phone.code(Phone.UP));
		assertEquals("no scrolling above the top", 0, w.textTop);
		// Two downs move textTop to 2, and one up brings it back to 1.
		Phone.press(Phone.code(Phone.DOWN), 2);
		assertEquals(2, w.textTop);
		Phone.press(Phone.code(Phone.UP));
		assertEquals(1, w.textTop);
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.reach(3));
		w.helpText = help;
	}

	@Test
	public void textIsBrokenIntoLinesThatFitTheWidth() {
		// The width fits "aaaa" with 1 px to spare, so the space breaks the first line and the |
		// starts a third, giving aaaa, aaaa, cc.
		w.loadText("aaaa aaaa|cc", w.font.stringWidth("aaaa") + 1);
		assertEquals(3, w.textLines.length);
		assertEquals("aaaa", w.textLines[1]);
		assertEquals("cc", w.textLines[2]);
	}

	@Test
	public void phonePauseStopsTheGameUntilTheRightSoftKey() throws Exception {
		Phone.play(1);
		Game g = (Game) org.microemu.MIDletBridge.getCurrentMIDlet();
		g.pauseApp();
		assertTrue(w.paused);
		final int t = w.stateTimer;
		final short x = w.player.posX;
		// startApp after pauseApp leaves the world paused and the player unmoved; only right soft
		// resumes play.
		g.startApp();
		Phone.ticks(3);
		assertTrue("still paused after the phone resumes", w.paused);
		assertEquals(x, w.player.posX);
		Phone.press(Phone.RIGHT_SOFT);
		assertFalse(w.paused);
	}
}
