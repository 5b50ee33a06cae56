/*
 * Drives the player through walking, jumping, gliding, wall jumps, platforms, pits and climb
 * points on real levels. Key codes are fed straight into the running world, and the tests read the
 * player's position and state after a number of game-clock ticks. Each test starts with start(),
 * which resets the shared world to a fresh level, so no test depends on another's leftovers. The
 * tests treat state 0 as standing and state 2 as jumping.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PlayTest {
	GameWorld w;
	Enemy p;

	/**
	 * Loads the level through Phone and empties it while paused, so no enemy or demo interferes.
	 * It then sets the player's x and resumes, waiting two ticks so the new position has been
	 * through the game loop.
	 */
	void start(int level, int x) throws Exception {
		Phone.play(level);
		w = Phone.world;
		p = w.player;
		Phone.quiet();
		p.posX = (short) x;
		w.paused = false;
		Phone.ticks(2);
	}

	/**
	 * Presses for the given number of ticks, then waits one more tick so the release has been
	 * taken before the caller reads the player.
	 */
	void hold(int code, int ticks) throws Exception {
		w.keyPressed(code);
		Phone.ticks(ticks);
		w.keyReleased(code);
		Phone.ticks(1);
	}

	/**
	 * Waits up to five seconds for state 0, which the tests use as having landed or stopped.
	 */
	boolean standing() throws Exception {
		return Phone.waitFor(new Phone.Check() { public boolean ok() { return p.state == 0; } }, 5000);
	}

	@Test
	public void walkingMovesThePlayerAndTheViewFollowsWithinTheBounds() throws Exception {
		start(1, 100);
		// Holding right for 12 ticks from x 100 must carry the player past 150.
		hold(Phone.code(Phone.RIGHT), 12);
		assertTrue("walked right", p.posX > 150);
		assertEquals(1, p.direction);
		// The camera offset is the negative of the player's camera x, so the view is centred on
		// the player until an edge is hit.
		assertEquals("the view follows", -w.toCameraX(p.posX), w.camOffset[0]);
		hold(Phone.code(Phone.LEFT), 40);
		// Forty ticks left from there run into the left bound, where posX stops at the player's
		// own width.
		assertEquals("the left bound holds the body inside the map", p.getWidth(), p.posX);
		assertEquals("the view stops at the map's edge", 0, w.camOffset[0]);
		assertTrue(standing());
	}

	@Test
	public void wallsStopWalking() throws Exception {
		start(8, 120);
		hold(Phone.code(Phone.RIGHT), 20);
		// Twenty ticks right from 120 must end between 130 and nine tiles, short of the wall.
		assertTrue("stopped at the step before the wall", p.posX < 9 * w.tileSize && p.posX > 130);
	}

	@Test
	public void level8sWallIsPassedFromItsStep() throws Exception {
		start(8, 120);
		hold(Phone.code(Phone.RIGHT), 8);
		assertTrue(standing());
		// Key 6 is the side jump that lifts the player onto the step, checked by y 143 below.
		Phone.press(javax.microedition.lcdui.Canvas.KEY_NUM6);
		assertTrue(standing());
		assertEquals("on the step", 143, p.posY);
		// A held jump, then right.
		w.keyPressed(Phone.KEY_NUM2);
		// Jump stays held for four ticks and through the 12 ticks of walking, so the jump is a
		// high one.
		Phone.ticks(4);
		hold(Phone.code(Phone.RIGHT), 12);
		w.keyReleased(Phone.KEY_NUM2);
		assertTrue(standing());
		assertTrue("past the wall", p.posX - p.getWidth() > 11 * w.tileSize);
	}

	@Test
	public void jumpRisesAndLandsOnTheGround() throws Exception {
		start(1, 100);
		final short ground = p.posY;
		w.keyPressed(Phone.KEY_NUM2);
		w.keyReleased(Phone.KEY_NUM2);
		// A tap of jump gives state 2 and a rise of more than 20 pixels within four ticks.
		Phone.ticks(4);
		assertEquals(2, p.state);
		assertTrue("rising", p.posY < ground - 20);
		assertTrue(standing());
		assertEquals("landed on the floor", ground, p.posY);

		// Samples the lowest y each tick while jump is held; the peak must be more than 60 pixels
		// above the floor, higher than the tap.
		int low = ground;
		w.keyPressed(Phone.KEY_NUM2);
		for (int i = 0; i < 12; i++) {
			Phone.ticks(1);
			low = Math.min(low, p.posY);
		}
		w.keyReleased(Phone.KEY_NUM2);
		assertTrue("holding the key jumps higher", ground - low > 60);
		assertTrue(standing());
	}

	@Test
	public void glideAndUpStance() throws Exception {
		start(1, 100);
		// Up held from standing gives state 9 and gives it up on release.
		w.keyPressed(Phone.code(Phone.UP));
		Phone.ticks(3);
		assertEquals("up held from standing", 9, p.state);
		w.keyReleased(Phone.code(Phone.UP));
		Phone.ticks(3);
		assertEquals("released", 0, p.state);
		w.keyPressed(Phone.KEY_NUM2);
		w.keyReleased(Phone.KEY_NUM2);
		Phone.ticks(3);
		// Pound in the air starts the glide: state 5 with nextState 1978, after which x keeps
		// growing.
		w.keyPressed(javax.microedition.lcdui.Canvas.KEY_POUND);
		w.keyReleased(javax.microedition.lcdui.Canvas.KEY_POUND);
		Phone.ticks(2);
		assertEquals(5, p.state);
		assertEquals(1978, p.nextState);
		short x = p.posX;
		Phone.ticks(3);
		assertTrue("the glide carries the player right", p.posX > x);
		assertTrue(standing());
	}

	@Test
	public void aSideJumpLandsOnAPlatformAndWalkingOffItFallsBack() throws Exception {
		// Starts at 11 * 16 - 4 = 172, just before a platform two 16-pixel tiles (32 pixels) above
		// the floor.
		start(2, 11 * 16 - 4);
		final short floor = p.posY;
		Phone.press(javax.microedition.lcdui.Canvas.KEY_NUM6);
		assertTrue(standing());
		assertEquals("on the platform, two tiles up", floor - 32, p.posY);
		hold(Phone.code(Phone.RIGHT), 8);
		// Walking right 8 ticks leaves the platform's edge; the player must fall and settle on the
		// original floor.
		assertTrue("fell off its edge and landed", Phone.waitFor(new Phone.Check() { public boolean ok() { return p.posY == floor && p.state == 0; } }, 5000));
	}

	@Test
	public void aWallInTheAirGivesAWallJump() throws Exception {
		// On the floor right of level 8's wall.
		start(8, 11 * 16 + 22);
		w.keyPressed(Phone.KEY_NUM2);
		w.keyReleased(Phone.KEY_NUM2);
		Phone.ticks(3);
		// Key 4, pressed about three ticks into the jump, turns the jump into a push off the wall,
		// facing right.
		w.keyPressed(javax.microedition.lcdui.Canvas.KEY_NUM4);
		Phone.ticks(2);
		w.keyReleased(javax.microedition.lcdui.Canvas.KEY_NUM4);
		assertTrue("pushed off the wall", p.wallJump);
		assertEquals(1, p.direction);
		short x = p.posX;
		Phone.ticks(3);
		assertTrue("away from it", p.posX > x);
		assertTrue(standing());
	}

	@Test
	public void aPitEndsAtTheMapsBottom() throws Exception {
		// At 34 * 16 + 12 = 556 the player stands over a pit and falls without input.
		start(5, 34 * 16 + 12);
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return p.hp <= 0; } }, 5000));
		// Death comes while y is still above mapRows * tileSize, so the fall never leaves the map.
		assertTrue(p.posY < w.mapRows * w.tileSize);
	}

	@Test
	public void climbPointCarriesThePlayerUp() throws Exception {
		start(4, 26 * 16 - 30);
		short y = p.posY;
		// The climb point must be within 60 pixels; a jump there raises the player by exactly two
		// tiles in two ticks.
		assertTrue(w.triggerDistance() > 0 && w.triggerDistance() <= 60);
		w.keyPressed(Phone.KEY_NUM2);
		w.keyReleased(Phone.KEY_NUM2);
		Phone.ticks(2);
		assertEquals("onto the raised floor", y - 2 * w.tileSize, p.posY);
	}

	@Test
	public void mapProbesAreClampedOutsideTheMap() throws Exception {
		start(1, 100);
		// Probes left of and far right of the map read tile 0 rather than failing.
		assertEquals(0, w.tileAt(-5, 100));
		assertEquals(0, w.tileAt(100000, 100));
		short[] c = {-20, 5000};
		// A pair of -20 and 5000 comes back as mapRows - 1 and 0, clamped into the map.
		w.toTileCoords(c);
		assertEquals(w.mapRows - 1, c[0]);
		assertEquals(0, c[1]);
	}
}
