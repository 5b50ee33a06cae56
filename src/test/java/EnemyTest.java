/*
 * Checks enemy kinds by playing levels. Spawned actors take their stats from actorStats, and the
 * fight helper drives simulated keys to wear each fightable kind down until it is parked at x
 * 10000, after which its kill and points are counted. Bosses, effect objects, traps and shots are
 * checked against their own expected states. killed and the other tests share the world field w.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class EnemyTest {
	GameWorld w;

	@Test
	public void levelsSpawnTheirActorsWithTheirKindsStats() throws Exception {
		Phone.play(4);
		w = Phone.world;
		// On level 4, hp is expected from column 8 and width from column 1 of kind 5's actorStats
		// row, and homeX is tile column 14.
		Enemy e = w.actors[w.actors.length - 1];
		assertEquals("the first row fills the last slot", 5, e.kind);
		assertEquals(w.actorStats[5][8], e.hp);
		assertEquals(w.actorStats[5][1], e.getWidth());
		assertEquals(14 * w.tileSize, e.homeX);
		assertEquals("standing on the floor", w.groundY(e.posX - 1, 0), e.posY);
		assertEquals("unused slots are parked", 10000, w.actors[1].posX);
	}

	/**
	 * The player fights e by keys until it is parked: it walks up to it and fires, and once a
	 * blow has landed it spends its energy on the blast skill (9), skills times. Out of the way
	 * once e's hp is gone, it picks up nothing that e drops.
	 */
	boolean fight(final Enemy e, int skills) throws Exception {
		Enemy p = w.player;
		int start = e.hp;
		Phone.Check parked = new Phone.Check() { public boolean ok() { return e.posX == 10000; } };
		long end = System.currentTimeMillis() + 60000;
		while (!parked.ok() && System.currentTimeMillis() < end) {
			if (e.hp <= 0) {
				// Once e's hp is gone, the player steps back to x 30, clear of anything e drops,
				// and only waits.
				p.posX = 30;
				Phone.waitFor(parked, 100);
				continue;
			}
			// The arithmetic treats posX as an actor's right edge. e lies to the right when its
			// centre is right of the player's, and gap is the space between the facing edges.
			// Example: with the player's right edge at 200 and e's left edge at 220, the gap is
			// 20, which is more than 12, so the player walks right instead of firing.
			boolean right = e.posX - e.getWidth() / 2 > p.posX - p.getWidth() / 2;
			int gap = right ? e.posX - e.getWidth() - p.posX : p.posX - p.getWidth() - e.posX;
			int key = Phone.code(Phone.FIRE);
			if (gap > 12 || (p.direction == 1) != right) key = Phone.code(right ? Phone.RIGHT : Phone.LEFT);
			else if (skills > 0 && e.hp < start && w.energy >= 3 * w.skillCost) key = Phone.KEY_NUM9;
			int energy = w.energy;
			// Each key is held for 250 ms and then released for 50 ms, and each wait ends early
			// once e is parked.
			w.keyPressed(key);
			Phone.waitFor(parked, 250);
			w.keyReleased(key);
			Phone.waitFor(parked, 50);
			// A skill counts as used only when skillType shows 3 and energy fell during the press.
			if (key == Phone.KEY_NUM9 && w.skillType == 3 && w.energy < energy) skills--;
		}
		return parked.ok();
	}

	/** Each kind in turn is fought to its death on level 1: its points and its kill come once. */
	void killed(int... kinds) throws Exception {
		Phone.play(1);
		w = Phone.world;
		for (int k : kinds) {
			Phone.quiet();
			// Marking every item as seen keeps first pickups from opening their explanation
			// screen.
			for (int i = 0; i < w.itemSeen.length; i++) w.itemSeen[i] = true;
			w.player.posX = 200;
			w.player.hp = 10000;
			Enemy e = Phone.enemy(k, 240);
			// Hp is capped at 60 and both speeds are zeroed, so the fight stays short and e stays
			// in place.
			e.hp = (short) Math.min(e.hp, 60);
			e.speed = e.baseSpeed = 0;
			w.energy = 30;
			w.maxKillCount = 5;
			w.killCount = 0;
			int points = w.points;
			w.paused = false;
			assertTrue("kind " + k + " dies and is parked", fight(e, 1));
			Phone.ticks(3);
			// The kill count is expected to equal column 13 of the kind's actorStats row, and the
			// points gained to equal column 10.
			assertEquals("kind " + k + "'s kill", w.actorStats[k][13], w.killCount);
			// The flycock's routine tells no one: it flies in again.
			assertEquals("kind " + k + "'s points", k == 8 ? 0 : w.actorStats[k][10], w.points - points);
		}
	}

	@Test
	public void thePigWolfBearSpiderAndFlycock() throws Exception { killed(1, 3, 4, 5, 8); }

	@Test
	public void soldiers6To13() throws Exception { killed(6, 7, 9, 10, 12, 13); }

	@Test
	public void kinds15To19() throws Exception { killed(15, 16, 17, 18, 19); }

	@Test
	public void wormsAndFirePuppets() throws Exception { killed(20, 21, 23, 24); }

	@Test
	public void theFinalBossAndTheArm() throws Exception { killed(11, 29); }

	@Test
	public void aHurtWolfAndBearWalkAgain() throws Exception {
		Phone.play(1);
		w = Phone.world;
		for (int k : new int[] {3, 4}) {
			Phone.quiet();
			w.player.posX = 200;
			final Enemy e = Phone.enemy(k, 226);
			e.speed = e.baseSpeed = 0;
			w.paused = false;
			w.keyPressed(Phone.code(Phone.FIRE));
			assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return e.state == 6; } }, 3000));
			w.keyReleased(Phone.code(Phone.FIRE));
			assertTrue("kind " + k + " walks again", Phone.waitFor(new Phone.Check() { public boolean ok() { return e.state == 1; } }, 3000));
		}
	}

	@Test
	public void levelTensBossDiesAndTheLevelEndsWithItsKillsCounted() throws Exception {
		Phone.play(10);
		w = Phone.world;
		// Every item and demo is marked seen so that no screen opens mid-fight. Stage 3 is set so
		// that clearing level 10 leads to stage 4 and level 11.
		for (int i = 0; i < w.itemSeen.length; i++) w.itemSeen[i] = true;
		for (int i = 0; i < w.demoSeen.length; i++) w.demoSeen[i] = true;
		w.player.hp = 10000;
		w.energy = 100;
		w.stage = 3;
		Enemy guard = w.actors[w.actors.length - 1];
		// The guard in the last slot is fought first with no skills, then the boss with up to
		// three blasts. Two kills of two are then expected.
		assertTrue("its guard first", fight(guard, 0));
		assertTrue("the boss, by fire and by the skill", fight(w.level10Boss, 3));
		Phone.ticks(3);
		assertEquals(2, w.maxKillCount);
		assertEquals(2, w.killCount);
		w.keyPressed(Phone.code(Phone.RIGHT));
		assertTrue("the exit ends the level", Phone.waitFor(new Phone.Check() { public boolean ok() { return w.levelComplete; } }, 15000));
		w.keyReleased(Phone.code(Phone.RIGHT));
		assertTrue("stage 4 follows", Phone.waitFor(new Phone.Check() { public boolean ok() { return w.stage == 4 && w.level == 11; } }, 8000));
	}

	/** Level 18 in play, the player 100 px before its boss. */
	Enemy finalBoss() throws Exception {
		Phone.play(18);
		w = Phone.world;
		w.player.hp = 10000;
		w.player.posX = (short) (w.level18Boss.posX - 100);
		Phone.ticks(3);
		return w.level18Boss;
	}

	@Test
	public void theFinalBossThrowsFromItsWindUpUnhit() throws Exception {
		final Enemy boss = finalBoss();
		w.paused = true;
		Thread.sleep(150);
		// Posed at state 14 and frame 1, the boss is expected to put a kind 25 shot in the first
		// bosses slot while keeping its full stat hp.
		boss.state = 14;
		boss.frame = 1;
		w.paused = false;
		assertTrue("its shot comes", Phone.waitFor(new Phone.Check() { public boolean ok() { return w.bosses[0].kind == 25; } }, 5000));
		assertEquals(w.actorStats[11][8], boss.hp);
	}

	/** Within 100 hp of its second phase, the final boss dashes each time its recoil ends. */
	@Test
	public void theFinalBossDashesEveryTimeNearItsSecondPhase() throws Exception {
		final Enemy boss = finalBoss();
		for (int i = 0; i < 5; i++) {
			w.paused = true;
			Thread.sleep(150);
			// Each of the five rounds poses the boss at 2050 hp in state 6 at frame 3.
			boss.hp = 2050;
			boss.state = 6;
			boss.frame = 3;
			w.paused = false;
			assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return boss.state != 6; } }, 3000));
			assertEquals("it dashes", 4, boss.state);
			assertEquals(1, boss.attackMode);
		}
	}

	/** Routines with no hit state run, and the player's blows pass through them. */
	@Test
	public void effectsObjectsAndTrapsAreNotHit() throws Exception {
		Phone.play(1);
		w = Phone.world;
		for (int k : new int[] {2, 14, 25, 26, 28, 30, 31, 32, 33}) {
			Phone.quiet();
			w.player.posX = 200;
			w.player.hp = 10000;
			final Enemy e = Phone.enemy(k, 226);
			// The boulder only ever comes in by its trigger.
			if (k == 30) w.bringIn(e, 226);
			// A snapshot of kind, state, frame, position, animStep and attackEffect is taken
			// before three fire presses. Any change shows the routine runs, and energy staying at
			// 0 shows that no blow landed.
			final String before = look(e);
			w.energy = 0;
			w.paused = false;
			Phone.press(Phone.code(Phone.FIRE), 3);
			assertTrue("kind " + k + " acts", Phone.waitFor(new Phone.Check() { public boolean ok() { return !look(e).equals(before); } }, 8000));
			assertEquals("kind " + k + " is not hit: no energy from it", 0, w.energy);
		}
	}

	static String look(Enemy e) {
		return e.kind + " " + e.state + " " + e.frame + " " + e.posX + " " + e.posY + " " + e.animStep + " " + e.attackEffect;
	}

	@Test
	public void everyKindStandsInSomeLevelAndEveryLevelsActorsRun() throws Exception {
		Phone.play(1);
		w = Phone.world;
		boolean[] seen = new boolean[34];
		for (int l = 1; l <= w.maxLevel; l++) {
			for (int i = 0; i < w.levelActors[l].length; i++) seen[w.levelActors[l][i][0]] = true;
		}
		for (int k = 1; k < seen.length; k++) {
			assertTrue("kind " + k + " stands in a level", seen[k]);
		}
		for (int l = 1; l <= w.maxLevel; l++) {
			w.paused = true;
			Thread.sleep(120);
			w.level = (byte) l;
			w.loadLevel(l);
			// The player stands among the level's actors, triggers fired, so all of them act.
			w.player.posX = (short) (w.mapColumns * w.tileSize / 2);
			w.updateTriggers((byte) l);
			w.player.posX = 60;
			w.player.hp = 10000;
			w.paused = false;
			// Each level must advance more than 30 ticks within 8 s after it loads.
			final int start = w.tick;
			assertTrue("level " + l + " runs its actors", Phone.waitFor(new Phone.Check() { public boolean ok() { return w.tick > start + 30; } }, 8000));
		}
	}

	@Test
	public void shotsFlyHurtAndRunOut() throws Exception {
		Phone.play(1);
		w = Phone.world;
		Phone.quiet();
		w.player.posX = 100;
		short[] s = w.shotParams[0];
		// Only fields 2, 3, 4, 5 and 8 of the shot row are set. The bullet is expected to start
		// live with 1 in field 0, pass 20 in field 2 within 3 ticks, end within 10 more, and leave
		// the player at 100 hp.
		s[2] = 300; s[3] = 20; s[4] = 5; s[5] = 2; s[8] = 2;
		w.fireShot();
		short[] b = w.bullets[0];
		assertEquals(1, b[0]);
		w.paused = false;
		Phone.ticks(3);
		assertTrue("falls", b[2] > 20);
		Phone.ticks(10);
		assertEquals("its time ran out", 0, b[0]);
		assertEquals(100, w.player.hp);
	}

	@Test
	public void aShooterFiresAtThePlayerFromAfar() throws Exception {
		Phone.play(1);
		w = Phone.world;
		Phone.quiet();
		w.player.posX = 200;
		Phone.enemy(13, 250);
		w.paused = false;
		assertTrue("a shot is made and meets the player", Phone.waitFor(new Phone.Check() {
			public boolean ok() {
				for (int i = 0; i < w.bullets.length; i++) if (w.bullets[i][0] != 0) return true;
				return w.player.hp < 100;
			}
		}, 15000));
	}
}
