/*
 * Up wraps the main menu cursor to exit and fire selects it; the MIDlet's game field must clear
 * and the world stop running.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ExitTest {
	@Test
	public void exitEndsTheMidlet() throws Exception {
		Phone.toMenu();
		final GameWorld w = Phone.world;
		final Game g = (Game) org.microemu.MIDletBridge.getCurrentMIDlet();
		Phone.press(Phone.code(Phone.UP));
		Phone.press(Phone.code(Phone.FIRE));
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return g.game == null; } }, 5000));
		assertFalse(w.running);
	}
}
