/*
 * Boots the MIDlet, follows the splash screens to the title (gameState 14) and checks fire there
 * opens the main menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
	@Test
	public void bootsThroughSplashAndTitleToTheMainMenu() throws Exception {
		GameWorld w = Phone.start();
		assertNotNull("the MIDlet made its canvas", w);
		assertTrue("boot screens lead to the title", Phone.reach(14));
		Phone.press(Phone.code(Phone.FIRE));
		assertTrue("fire on the title opens the main menu", Phone.reach(3));
		assertNull(w.titleImage);
		assertEquals(0, w.menuIndex);
	}
}
