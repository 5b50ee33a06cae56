import static org.junit.Assert.*;

import org.junit.Test;

public class EnemyTest {
	GameWorld w;

	@Test
	public void levelsSpawnTheirActorsWithTheirKindsStats() throws Exception {
		Phone.play(4);
		w = Phone.world;
		Enemy e = w.actors[w.actors.length - 1];
		assertEquals("the first row fills the last slot", 5, e.kind);
		assertEquals(w.actorStats[5][8], e.hp);
		assertEquals(w.actorStats[5][1], e.getWidth());
		assertEquals(14 * w.tileSize, e.homeX);
		assertEquals("standing on the floor", w.groundY(e.posX - 1, 0), e.posY);
		assertEquals("unused slots are parked", 10000, w.actors[1].posX);
	}

	/** An enemy of each kind, 50 pixels from the player, runs its routine: it changes as it acts. */
	void runs(int... kinds) throws Exception {
		Phone.play(1);
		w = Phone.world;
		for (int k : kinds) {
			Phone.quiet();
			w.player.posX = 200;
			w.player.hp = 10000;
			final Enemy e = Phone.enemy(k, 250);
			// The boulder only ever comes in by its trigger.
			if (k == 30) w.bringIn(e, 250);
			final String before = look(e);
			w.paused = false;
			assertTrue("kind " + k + " acts", Phone.waitFor(new Phone.Check() { public boolean ok() { return !look(e).equals(before); } }, 8000));
		}
	}

	static String look(Enemy e) {
		return e.kind + " " + e.state + " " + e.frame + " " + e.posX + " " + e.posY + " " + e.animStep + " " + e.attackEffect;
	}

	@Test
	public void thePigWandererWolfBearAndSpider() throws Exception { runs(1, 2, 3, 4, 5); }

	@Test
	public void beastSoldiers6And7() throws Exception { runs(6, 7); }

	@Test
	public void theFlycock8AndThePatroller14() throws Exception { runs(8, 14); }

	@Test
	public void kinds9And10() throws Exception { runs(9, 10); }

	@Test
	public void theFinalBoss11() throws Exception { runs(11); }

	@Test
	public void shooters12And13() throws Exception { runs(12, 13); }

	@Test
	public void kinds15To17() throws Exception { runs(15, 16, 17); }

	@Test
	public void kinds18And19() throws Exception { runs(18, 19); }

	@Test
	public void worms20And21() throws Exception { runs(20, 21); }

	@Test
	public void theFirstBoss22AndItsArm29() throws Exception { runs(22, 29); }

	@Test
	public void firePuppets23And24() throws Exception { runs(23, 24); }

	@Test
	public void effectsObjectsAndTraps() throws Exception { runs(25, 26, 28, 30, 31, 32, 33); }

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

	@Test
	public void silentRoutinesDeathsCountOnce() throws Exception {
		Phone.play(5);
		w = Phone.world;
		w.paused = true;
		Thread.sleep(120);
		Enemy e = w.actors[w.actors.length - 1];
		e.kind = 1;
		e.state = 7;
		e.hp = 0;
		e.pending = true;
		w.player.posX = 30;
		int before = w.points;
		w.paused = false;
		final Enemy pig = e;
		assertTrue(Phone.waitFor(new Phone.Check() { public boolean ok() { return pig.posX == 10000; } }, 8000));
		Phone.ticks(3);
		assertEquals(1, w.killCount);
		assertEquals(before + w.actorStats[1][10], w.points);
	}
}
