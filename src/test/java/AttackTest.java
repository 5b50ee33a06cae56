/*
 * Drives the player's attacks on level 1 with simulated keys and ticks from the helper Phone, then
 * checks the world's fields. It covers held fire chaining combo acts, blows costing the enemy hp
 * and giving energy, number-key skills spending energy only when enough is held, the up stance
 * countering a shot, and shots wounding the player until the continue prompt. Each test calls
 * start first, which sets the shared w and p, and most tests wait for the player to stand again.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class AttackTest {
	GameWorld w;
	Enemy p;

	/** Level 1 with one enemy of the given kind standing just right of the player. */
	Enemy start(int kind) throws Exception {
		Phone.play(1);
		w = Phone.world;
		p = w.player;
		Phone.quiet();
		p.posX = 100;
		Enemy e = Phone.enemy(kind, p.posX + 26);
		// A 500 hp pool lets a landed blow show as any drop below 500, and zero speed keeps the
		// enemy at x 126, 26 px from the player at 100.
		e.hp = 500;
		e.speed = 0;
		w.paused = false;
		return e;
	}

	boolean standing() throws Exception {
		return Phone.waitFor(new Phone.Check() { public boolean ok() { return p.state == 0; } }, 6000);
	}

	@Test
	public void heldFireChainsTheCombosActsUpToMaxAct() throws Exception {
		start(27);
		int most = 0;
		w.keyPressed(Phone.code(Phone.FIRE));
		// At least three ticks pass so the first act can begin. The loop then runs while the
		// player stays in state 4, capped at 40 ticks, and records the highest actIndex seen.
		for (int i = 0; i < 40 && (i < 3 || p.state == 4); i++) {
			Phone.ticks(1);
			most = Math.max(most, w.actIndex);
		}
		w.keyReleased(Phone.code(Phone.FIRE));
		assertEquals("maxAct 2 allows three acts", 3, most);
		assertTrue(standing());
		assertEquals(0, w.actIndex);

		// Two taps two ticks apart: the second falls before the first act's window, so no further
		// act is queued and actIndex stays at 1 or below.
		w.keyPressed(Phone.code(Phone.FIRE));
		w.keyReleased(Phone.code(Phone.FIRE));
		Phone.ticks(2);
		w.keyPressed(Phone.code(Phone.FIRE));
		w.keyReleased(Phone.code(Phone.FIRE));
		Phone.ticks(12);
		assertTrue("a second press before the act's window asks for nothing", w.actIndex <= 1);
		assertTrue(standing());
		w.keyPressed(Phone.code(Phone.FIRE));
		w.keyReleased(Phone.code(Phone.FIRE));
		// Waits for the frame just before the value in column 2 of act 0's row in actTable, so the
		// next press falls inside the chain window.
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return p.frame == w.actTable[0][2] - 1; } }, 3000));
		w.keyPressed(Phone.code(Phone.FIRE));
		assertTrue("a press in the window chains the next act", Phone.waitFor(new Phone.Check() { public boolean ok() { return w.actIndex == 2; } }, 3000));
		w.keyReleased(Phone.code(Phone.FIRE));
	}

	@Test
	public void theComboHitsTheEnemyInFront() throws Exception {
		Enemy e = start(6);
		w.keyPressed(Phone.code(Phone.FIRE));
		final Enemy hit = e;
		assertTrue("hp down", Phone.waitFor(new Phone.Check() { public boolean ok() { return hit.hp < 500; } }, 3000));
		assertTrue("hurt or knocked down: " + e.state, e.state == 6 || e.state == 7);
		w.keyReleased(Phone.code(Phone.FIRE));
		assertTrue(w.comboCount > 0);
		assertTrue("hits give energy", w.energy > 0);
	}

	@Test
	public void skillsCostEnergyAndNeedEnough() throws Exception {
		start(27);
		// Key 7 spends 10 of 15, leaving 5. Key 1 asks twice the cost, 20, which 15 cannot cover,
		// so skillType stays 0 and the energy is untouched.
		w.energy = 15;
		Phone.press(Phone.KEY_NUM1);
		assertEquals("key 1 needs twice the cost", 0, w.skillType);
		assertEquals(15, w.energy);
		Phone.press(Phone.KEY_NUM7);
		assertEquals(1, w.skillType);
		assertEquals(5, w.energy);
		assertEquals("the beam of screenFx", 1, w.screenFx);
		Phone.waitFor(new Phone.Check() { public boolean ok() { return p.state == 5; } }, 3000);
		assertEquals("skill 1 dives from the jump", 2000, p.nextState);
		assertTrue(standing());
		assertEquals("skillType " + w.skillType + " st " + p.state, 0, w.skillType);
		// Key 9 costs three times 10, so 30 energy drops to 0, and the blast's hit may give back
		// up to 2.
		w.energy = 30;
		Phone.press(Phone.KEY_NUM9);
		assertEquals(3, w.skillType);
		assertTrue("three times the cost, less what the blast's hit gave back", w.energy <= 2);
		assertEquals(4, p.state);
		Phone.ticks(10);
		assertTrue("the large cells' shift grows", p.arcHeights[0] > 0);
		assertTrue(standing());
	}

	/** Once the beam is up, the player's body is drawn facing either way. */
	@Test
	public void theBeamDrawsThePlayersBodyFacingEitherWay() throws Exception {
		start(27);
		w.paused = true;
		Thread.sleep(150);
		w.effectsOn = false;
		int[] sheet = new int[1];
		// The colour sampled at sheet pixel (293, 10) is the one counted. Each facing must show 38
		// × 22 = 836 pixels of it on a screen-sized image.
		w.spriteSheet.getRGB(sheet, 0, 1, 293, 10, 1, 1);
		for (int d = -1; d <= 1; d += 2) {
			p.state = 5;
			p.nextState = 2000;
			p.pending = true;
			p.animStep = 2;
			p.active = false;
			p.direction = (byte) d;
			Image img = Image.createImage(w.getWidth(), w.getHeight());
			p.draw(img.getGraphics());
			int[] px = new int[w.getWidth() * w.getHeight()];
			img.getRGB(px, 0, w.getWidth(), 0, 0, w.getWidth(), w.getHeight());
			int body = 0;
			for (int i = 0; i < px.length; i++) if (px[i] == sheet[0]) body++;
			assertEquals("facing " + d, 38 * 22, body);
		}
		w.effectsOn = true;
		p.state = 0;
		p.pending = false;
		w.paused = false;
	}

	@Test
	public void theUpStanceTurnsAShotIntoACounter() throws Exception {
		start(27);
		// Up is held two ticks before a shot is spawned 30 px ahead of and 20 px above the
		// player's position.
		w.keyPressed(Phone.code(Phone.UP));
		Phone.ticks(2);
		short[] s = w.spawnParams[0];
		s[0] = (short) (p.posX + 30); s[1] = (short) (p.posY - 20); s[2] = 8; s[3] = 8; s[4] = -6; s[5] = 30; s[12] = -3;
		w.spawnProjectile();
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return w.counterActive; } }, 3000));
		w.keyReleased(Phone.code(Phone.UP));
		assertEquals("no damage", 100, p.hp);
		assertEquals("the counter is act 3", 3, w.actIndex);
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return !w.counterActive; } }, 3000));
	}

	@Test
	public void shotsHurtThePlayerAndDeathLeadsToTheContinuePrompt() throws Exception {
		start(27);
		short[] s = w.spawnParams[0];
		s[0] = (short) (p.posX + 40); s[1] = (short) (p.posY - 20); s[2] = 8; s[3] = 8; s[4] = -6; s[5] = 30; s[12] = -3;
		w.spawnProjectile();
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return p.hp < 100; } }, 3000));
		assertTrue(p.state == 6 || p.state == 7);
		assertEquals("the shot is gone", 0, w.bullets[0][0]);
		assertTrue(standing());
		// The test expects the second shot to end the game from 5 hp. It first waits for
		// invincibleTimer to reach 0 so that the shot can land.
		p.hp = 5;
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return w.invincibleTimer == 0; } }, 5000));
		w.spawnProjectile();
		assertTrue("game over", Phone.waitFor(new Phone.Check() { public boolean ok() { return w.gameOver; } }, 8000));
		assertEquals("hp stops at 0", 0, p.hp);
		assertEquals(2, Sound.requestedTrack);
		assertTrue("then the continue prompt", Phone.waitFor(new Phone.Check() { public boolean ok() { return w.playMode == 6; } }, 8000));
		Phone.press(Phone.code(Phone.FIRE));
		assertEquals(1, w.playMode);
		assertEquals(w.maxHp, p.hp);
		assertEquals(0, p.state);
	}
}
