/*
 * Holds the state of one actor, either the player or any other kind, as public fields that the
 * methods here and GameWorld read and write directly. Each update method advances one actor by one
 * tick: it bumps timer and frame, moves through moveHorizontal or moveIfFree (both probe
 * world.tileMap), and changes state after fixed tick counts or on random rolls from world.random.
 * draw then paints the player from state, direction and frame, and hands every other kind to a
 * GameWorld draw routine. The scratch arrays on world (cell, boxBuffer, spawnParams) are shared,
 * so each is filled and used within one call. world must be set before restoreDefaults runs.
 */
import javax.microedition.lcdui.Graphics;

public class Enemy {
	/**
	 * Tile lookups, random rolls, the player, the shared scratch arrays and the draw helpers are
	 * all reached through this GameWorld.
	 */
	public GameWorld world = null;
	/**
	 * Row of world.actorStats for this actor and the value draw dispatches on. Columns used here
	 * are 1 and 2 for size, 8 for the hp reload in updateFlycock, 10 for points, 11 for the
	 * player's speed, 13 for the defeated flag and 14 for passing walls. updateBlast, updateSpark
	 * and updateCharge set it to -1 to end the actor.
	 */
	public byte kind;
	/**
	 * Right edge of the actor in world pixels. The left edge is posX - getWidth() and the centre
	 * is posX - (getWidth() >> 1). Sprites end at posX, and dying actors are parked at 10000.
	 */
	public short posX;
	/**
	 * Foot line of the actor. Sprites are drawn upward from posY - h, ground is probed at posY +
	 * 1, and larger values are lower on screen.
	 */
	public short posY;
	public short targetX;
	public short targetY;
	/**
	 * In draw these serve only as the anchor for the state-2 overlay. restoreDefaults does not
	 * reset them.
	 */
	public short homeX;
	/**
	 * Apart from the draw overlay, homeY is the rest height. updateFlycock respawns at it, the
	 * state-12 climbs of updateKind15To17 and updateAiAlt stop at it, updateSway bobs 1 px around
	 * it, and updateBoss holds posY at homeY - 80 while idle.
	 */
	public short homeY;
	public byte facing;
	/**
	 * In draw, 1 selects the flag-0 cells and every other value the flag-1 cells. restoreDefaults
	 * sets -1.
	 */
	public byte direction;
	/**
	 * Animation cell number that draw maps to sprite cells. Most update methods also use it as the
	 * step counter that decides when a state ends, so changing a cell count means changing both
	 * sides.
	 */
	public short frame;
	/**
	 * Ticks spent in the current state. Most update methods add one per call and reset it on a
	 * state change. Several wrap it to 0 after 30000 so it stays inside the short range.
	 */
	public short timer;
	/**
	 * Hit points. The knockdown and death handlers read it: 0 or below leads to dying (11),
	 * anything above leads to get-up (10). updateFlycock reloads it from actorStats column 8 on
	 * respawn, and updateRecover forces it to 2.
	 */
	public short hp;
	/**
	 * Number of the attack this actor is delivering now. Update methods set it on the hitting
	 * frames (for example 7, 12, 14 or 16), hurt states reset it to 0, and draw passes it to
	 * world.computeHitbox for the debug outline.
	 */
	public byte attackEffect;
	/**
	 * Which attack the current state-4 or state-5 sequence plays. Each AI picks it by roll when
	 * the attack starts; updateKind15To17 uses 0 to mean that no style has been picked yet.
	 */
	public byte attackMode;
	/**
	 * Current state. The ENEMY_* constants name several values, but each update method gives the
	 * numbers its own meaning. In most of them 6, 7, 10 and 11 are knockback, knockdown, get-up
	 * and dying.
	 */
	public short state;
	/**
	 * Follow-up state. The hurt handlers jump to it when it holds 10 or 11, updateHit returns to
	 * it after a hit, and draw reads 1978 and 2000 to pick the player's state-5 move set.
	 */
	public short nextState;
	public boolean active3;
	/**
	 * Set by updateFinalBoss, together with world.bosses[1] = this, once hp reaches 2000 or below.
	 */
	public boolean secondPhase;
	/**
	 * Raised by several update methods during attack phases. updateAi reads the player's copy and
	 * withholds attackEffect 7 while it is true.
	 */
	public boolean attacking2;
	/**
	 * For the player, draw blinks the sprite while this is set. For enemies, the freeze-area
	 * bounds apply only while it is set, the death handlers clear it when they re-arm a trigger,
	 * updateWolf ignores the player unless it is true, and updateWalk clears it when its walk
	 * ends.
	 */
	public boolean active;
	public boolean attacking3;
	/**
	 * sideJump and wallJump pick the state-2 scroll rule in updateState and the pose set in draw.
	 * updateState clears both whenever a move ends or the player stands or walks.
	 */
	public boolean sideJump;
	public boolean wallJump;
	public byte aiStep;
	/**
	 * Pixels per step passed to moveHorizontal. Knockdown and recovery states force 4, then
	 * restore the value from baseSpeed (enemies) or actorStats column 11 (updateState) when they
	 * end.
	 */
	public byte speed;
	public byte delayTicks;
	/**
	 * restoreDefaults fills this with 5, 6 and 3 and starts count from entry 0.
	 */
	public byte[] attackFrames = new byte[3];
	/**
	 * Length of the current player attack in animStep units, or the number of arc steps in a jump;
	 * the arc routines compare timer with it and with twice it. restoreDefaults and the knockdown
	 * handlers reload it from attackFrames[0].
	 */
	public byte count;
	/**
	 * Sub-step counter with several uses. updateState derives jump and attack frames from it, the
	 * knockdown states copy it into frame, the death falls use it as the growing fall speed, and
	 * updateCharge uses it as pixels per tick.
	 */
	public short animStep;
	public short attackSubframe;
	public short[] jumpRange = new short[2];
	/**
	 * Nothing in this class sets it to true. When it is true, the update methods treat the current
	 * jump, hurt or knockdown as finished, choose the next state and clear it. draw shows a
	 * dedicated cell for it.
	 */
	public boolean pending;
	public byte attackMode2;
	/**
	 * Two-value scratch with several uses. The arc jumps keep the half-width and depth fed to
	 * arcOffset; updateFinalBoss and chasePlayer keep a target x and ground y; updateKind12And13
	 * counts volleys in [0]; updateCharge stops falling at [1] and slides until [0] is a screen
	 * width behind; draw shifts the large state-4 cells by it.
	 */
	public short[] arcHeights = new short[2];
	public byte jumpPower;
	/**
	 * [0] is the freeze-area group, compared with world.freezeIndex / 3, and [1] is the trigger id
	 * matched against column 3 of world.triggers when the actor dies. restoreDefaults sets -1, so
	 * the trigger loop is skipped until [0] is 0 or more.
	 */
	public byte[] bindInfo = new byte[3];
	public boolean active7;
	public byte phaseCounter;
	public byte index;
	public byte attackMultiplier;
	/**
	 * State numbers named for updateWolf, updateBear, updateSpider, updateFlycock and
	 * updateSimple; moveAlongArc also ends in ENEMY_GLANCED. The other methods write the same
	 * numbers as literals.
	 */
	final int ENEMY_IDLE = 0, ENEMY_WALK = 1, ENEMY_ATTACK = 4, ENEMY_JUMP = 5, ENEMY_BE_ATTACK = 6, ENEMY_SKY_DIE = 7, ENEMY_GLANCED = 8, ENEMY_ATTACK2 = 9,
		ENEMY_GET_UP = 10, ENEMY_DIE = 11, ENEMY_BOSS_ATTACK = 12;
	/**
	 * The x from before a move, or the start x of an arc.
	 */
	public short prevX;
	/**
	 * Start y of an arc jump, because each arc step sets posY = baseY + offset. updateSpider,
	 * updateKind15To17 and updateAiAlt also compare posY with it after knockback; if they differ,
	 * the enemy climbs back in state 12.
	 */
	public short baseY;
	/**
	 * Frame that updateState resumes at when knockback returns to state 2, 3 or 5. The increment
	 * right after makes it attackRadius + 1.
	 */
	public short attackRadius;
	public short maxHp;
	/**
	 * Set when a parked actor's actorStats column 13 is 1. In updateState it has a second role: an
	 * idle player with it set starts act 3, and that act clears it when it ends.
	 */
	public boolean defeated;
	public boolean visible;
	public boolean extraFlag;
	public boolean animDone;
	public boolean flag;
	/**
	 * Set on the player while GameLoop holds its input; slowed halves its walking speed.
	 */
	public boolean locked;
	public boolean slowed;
	/**
	 * Normal speed. The enemy knockdown, get-up and death handlers restore it after forcing speed
	 * 4.
	 */
	public byte baseSpeed;
	/**
	 * Pixels of fall per animStep in the spider and flycock deaths. Each tick may drop up to
	 * animStep * fallRate pixels.
	 */
	public byte fallRate;
	public byte burstSize;
	public byte frameCount;
	public byte variant;
	public byte tag;
	public byte slot;
	/**
	 * Two-short scratch. isHazard writes tile coordinates into it, and updateWalk treats [0] as a
	 * delay and [1] as the counter that climbs to it.
	 */
	public short[] patrolData = new short[2];

	/**
	 * world has to be assigned before restoreDefaults runs, because restoreDefaults reads
	 * world.gameSpeed. A null world fails at that read with a NullPointerException.
	 */
	Enemy(GameWorld world) {
		this.world = world;
		restoreDefaults();
	}

	/**
	 * Restores the defaults draw and the rest of the class start from. homeX, homeY, timer,
	 * nextState, wallJump, speed, aiStep, jumpRange, arcHeights, phaseCounter and attackMultiplier
	 * are not written here. On a reset they keep whatever values they already had.
	 */
	public void restoreDefaults() {
		kind = 1;
		posX = 0;
		posY = 0;
		targetX = 0;
		targetY = 0;
		facing = 1;
		direction = -1;
		// draw's idle branch has cells only for frames 1 and 2, so starting at frame 1 gives a
		// visible pose at once.
		frame = 1;
		state = 0;
		hp = 100;
		// This copies world.gameSpeed at reset time. A later change to gameSpeed does not reach
		// this enemy until restoreDefaults runs again.
		delayTicks = world.gameSpeed;
		attackFrames[0] = 5;
		attackFrames[1] = 6;
		attackFrames[2] = 3;
		// This must come after the three attackFrames writes. It takes the first entry, so
		// count starts at 5.
		count = attackFrames[0];
		animStep = 0;
		attackSubframe = 0;
		attackEffect = 0;
		secondPhase = false;
		attacking2 = false;
		attacking3 = false;
		attackMode = 1;
		active3 = false;
		active = false;
		sideJump = false;
		pending = false;
		attackMode2 = 1;
		jumpPower = 8;
		// -1 in bindInfo[0] skips the trigger re-arm in the death handlers and matches no
		// non-negative freeze group.
		bindInfo[2] = bindInfo[1] = bindInfo[0] = -1;
		active7 = true;
		index = 1;
	}

	/**
	 * Paints this actor for the current tick. For the player, the cell is chosen by state, then
	 * direction, then frame and overlay flags. It is placed with its right edge at posX and its
	 * bottom at posY, shifted by world.camOffset, with small per-cell corrections. Every other
	 * kind is painted by a GameWorld routine that gets this actor and a frame index from
	 * frameIndexFor. A combination with no matching branch paints nothing, so the player is
	 * invisible for that tick.
	 */
	public void draw(Graphics g) {
		// Default colour set before any branch. The beam fills and hitbox outlines set their own
		// colours before drawing.
		g.setColor(14103476);
		// Stays 0; only the state-0 and state-13 cells add it to y.
		int yOffset = 0;
		if (this == world.player) {
			// Local flag that shadows the visible field. Only the blink test below clears it, and
			// the field itself is not read here.
			boolean visible = true;
			// blink every third tick while active
			if (active && world.tick % 3 == 0) {
				visible = false;
			}
			if (visible) {
				if (state == 0) {
					if (visible) {
						// direction 1 draws with a last drawSprite argument of 0. Any other value,
						// including the -1 that restoreDefaults sets, uses 1 and different x
						// corrections (+6 here instead of +4).
						if (direction == 1) {
							if (frame == 1) {
								int w = 26;
								int h = 31;
								// Worked example: camOffset[0] 10 and posX 100 give x = 10 + 100 -
								// 26 + 4 = 88. The 26-wide cell spans 88 to 113, so its right edge
								// sits 4 px past the screen position of posX.
								int x = world.camOffset[0] + posX - w + 4;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, yOffset + y, 168, 1, w, h, 0);
							} else if (frame == 2) {
								int w = 26;
								int h = 30;
								int x = world.camOffset[0] + posX - w + 4;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, yOffset + y, 194, 2, w, h, 0);
							}
						} else if (frame == 1) {
							int w = 26;
							int h = 31;
							int x = world.camOffset[0] + posX - w + 6;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, yOffset + y, 168, 1, w, h, 1);
						} else if (frame == 2) {
							int w = 26;
							int h = 30;
							int x = world.camOffset[0] + posX - w + 6;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, yOffset + y, 194, 2, w, h, 1);
						}
					}
				} else if (state == 1) {
					if (visible) {
						// State 1 has two frame sets. When speed differs from world.boostSpeed,
						// frames 1 and 3 share one cell and there are no overlays. When they
						// match, each of frames 1 to 4 has its own cell and an effect overlay.
						if (speed != world.boostSpeed) {
							// In the slower set (speed differs from world.boostSpeed) the pose
							// depends on frame alone: frames 1 and 3 stand, frames 2 and 4 step.
							if (direction == 1) {
								if (frame != 1 && frame != 3) {
									if (frame == 2) {
										int w = 23;
										int h = 31;
										int x = world.camOffset[0] + posX - w;
										int y = world.camOffset[1] + posY - h;
										world.drawSprite(g, world.spriteSheet, x, yOffset + y, 20, 1, w, h, 0);
									} else if (frame == 4) {
										int w = 22;
										int h = 31;
										int x = world.camOffset[0] + posX - w + 3;
										int y = world.camOffset[1] + posY - h;
										world.drawSprite(g, world.spriteSheet, x, yOffset + y, 43, 1, w, h, 0);
									}
								} else {
									int w = 20;
									int h = 32;
									int x = world.camOffset[0] + posX - w;
									int y = world.camOffset[1] + posY - h;
									world.drawSprite(g, world.spriteSheet, x, yOffset + y, 0, 0, w, h, 0);
								}
							} else if (frame != 1 && frame != 3) {
								if (frame == 2) {
									int w = 23;
									int h = 31;
									int x = world.camOffset[0] + posX - w + 6;
									int y = world.camOffset[1] + posY - h;
									world.drawSprite(g, world.spriteSheet, x, yOffset + y, 20, 1, w, h, 1);
								} else if (frame == 4) {
									int w = 22;
									int h = 31;
									int x = world.camOffset[0] + posX - w + 4;
									int y = world.camOffset[1] + posY - h;
									world.drawSprite(g, world.spriteSheet, x, yOffset + y, 43, 1, w, h, 1);
								}
							} else {
								int w = 20;
								int h = 32;
								int x = world.camOffset[0] + posX - w + 4;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, yOffset + y, 0, 0, w, h, 1);
							}
						} else if (direction == 1) {
							if (frame == 1) {
								int w = 25;
								int h = 32;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 65, 0, w, h, 0);
								if (world.effectsOn) {
									int ew = 8;
									int eh = 8;
									// Effect overlays sit beside the body and are bottom-aligned
									// with it: at x - ew in this branch and at x + w in the
									// mirrored branch below.
									world.drawSprite(g, world.effectSheet, x - ew, y + h - eh, 85, 51, ew, eh, 0);
								}
							} else if (frame == 2) {
								int w = 26;
								int h = 30;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 90, 1, w, h, 0);
								if (world.effectsOn) {
									int ew = 18;
									int eh = 16;
									world.drawSprite(g, world.effectSheet, x - ew, y + h - eh, 11, 123, ew, eh, 0);
								}
							} else if (frame == 3) {
								int w = 26;
								int h = 32;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 116, 0, w, h, 0);
								if (world.effectsOn) {
									int ew = 15;
									int eh = 17;
									// The extra 7 px raises this overlay above the foot line;
									// frame 4 raises its overlay by 11 px.
									world.drawSprite(g, world.effectSheet, x - ew, y + h - eh - 7, 80, 77, ew, eh, 0);
								}
							} else if (frame == 4) {
								int w = 26;
								int h = 30;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 142, 1, w, h, 0);
								if (world.effectsOn) {
									int ew = 12;
									int eh = 11;
									world.drawSprite(g, world.effectSheet, x - ew, y + h - eh - 11, 84, 34, ew, eh, 0);
								}
							}
						} else if (frame == 1) {
							int w = 25;
							int h = 32;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 65, 0, w, h, 1);
							if (world.effectsOn) {
								int ew = 8;
								int eh = 8;
								world.drawSprite(g, world.effectSheet, x + w, y + h - eh, 85, 51, ew, eh, 1);
							}
						} else if (frame == 2) {
							int w = 26;
							int h = 30;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 90, 1, w, h, 1);
							if (world.effectsOn) {
								int ew = 18;
								int eh = 16;
								world.drawSprite(g, world.effectSheet, x + w, y + h - eh, 11, 123, ew, eh, 1);
							}
						} else if (frame == 3) {
							int w = 26;
							int h = 32;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 116, 0, w, h, 1);
							if (world.effectsOn) {
								int ew = 15;
								int eh = 17;
								world.drawSprite(g, world.effectSheet, x + w, y + h - eh - 7, 80, 77, ew, eh, 1);
							}
						} else if (frame == 4) {
							int w = 26;
							int h = 30;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 142, 1, w, h, 1);
							if (world.effectsOn) {
								int ew = 12;
								int eh = 11;
								world.drawSprite(g, world.effectSheet, x + w, y + h - eh - 11, 84, 34, ew, eh, 1);
							}
						}
					}
				} else if (state == 2) {
					// State 2 chooses one of three pose sets: wallJump, sideJump, or neither. In
					// all three, pending outranks frame and draws its own cell whatever frame
					// holds.
					if (wallJump) {
						if (direction == 1) {
							if (pending) {
								int w = 32;
								int h = 31;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 261, 1, w, h, 0);
							} else if (frame == 1) {
								int w = 23;
								int h = 27;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								// Unlike the other cells here, frame 1 passes flag 1 while
								// direction is 1, and the mirrored branch passes 0 for it.
								world.drawSprite(g, world.spriteSheet, x, y, 375, 61, w, h, 1);
							} else if (frame == 2) {
								int w = 25;
								int h = 33;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 80, 66, w, h, 0);
							}
						} else if (pending) {
							int w = 32;
							int h = 31;
							int x = world.camOffset[0] + posX - w + 5;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 261, 1, w, h, 1);
						} else if (frame == 1) {
							int w = 23;
							int h = 27;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 375, 61, w, h, 0);
						} else if (frame == 2) {
							int w = 25;
							int h = 33;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 80, 66, w, h, 1);
						}
						// This overlay is placed from homeX/homeY, not posX/posY, so it does not
						// follow the player's current position. It shows only for animStep 1 to
						// 3, and hideHud suppresses it.
						if (world.effectsOn && animStep > 0 && animStep < 4 && !world.hideHud) {
							world.drawSprite(g, world.effectSheet, world.camOffset[0] + homeX - 21 + 2, world.camOffset[1] + homeY - 16, 0, 30,
									12, 14, 0);
						}
					} else if (sideJump) {
						// Side-jump poses: frame 1 takes off, frames 2 to 4 share one cell, and
						// frames 5 and 6 share the tall cell. These are the six values updateState
						// derives from animStep for a side jump.
						if (direction == 1) {
							if (pending) {
								int w = 20;
								int h = 36;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 60, 66, w, h, 0);
							} else if (frame == 1) {
								int w = 18;
								int h = 34;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 0, 66, w, h, 0);
							} else if (frame != 2 && frame != 3 && frame != 4) {
								if (frame == 5 || frame == 6) {
									int w = 20;
									int h = 42;
									int x = world.camOffset[0] + posX - w;
									int y = world.camOffset[1] + posY - h;
									world.drawSprite(g, world.spriteSheet, x, y, 40, 66, w, h, 0);
								}
							} else {
								int w = 22;
								int h = 33;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 18, 66, w, h, 0);
							}
						} else if (pending) {
							int w = 20;
							int h = 36;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 60, 66, w, h, 1);
						} else if (frame == 1) {
							int w = 18;
							int h = 34;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 0, 66, w, h, 1);
						} else if (frame != 2 && frame != 3 && frame != 4) {
							if (frame == 5 || frame == 6) {
								int w = 20;
								int h = 42;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 40, 66, w, h, 1);
							}
						} else {
							int w = 22;
							int h = 33;
							int x = world.camOffset[0] + posX - w + 2;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 18, 66, w, h, 1);
						}
						if (world.effectsOn && animStep > 0 && animStep < 4 && !world.hideHud) {
							world.drawSprite(g, world.effectSheet, world.camOffset[0] + homeX - 21, world.camOffset[1] + homeY - 16, 0, 48, 16,
									14, 0);
						}
					} else {
						// Plain-jump poses use frames 1 to 3, the values updateState assigns from
						// animStep for the attack counts.
						if (direction == 1) {
							if (pending) {
								int w = 20;
								int h = 36;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 60, 66, w, h, 0);
							} else if (frame == 1) {
								int w = 18;
								int h = 34;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 0, 66, w, h, 0);
							} else if (frame == 2) {
								int w = 22;
								int h = 33;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 18, 66, w, h, 0);
							} else if (frame == 3) {
								int w = 20;
								int h = 42;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 40, 66, w, h, 0);
							}
						} else if (pending) {
							int w = 20;
							int h = 36;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 60, 66, w, h, 1);
						} else if (frame == 1) {
							int w = 18;
							int h = 34;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 0, 66, w, h, 1);
						} else if (frame == 2) {
							int w = 22;
							int h = 33;
							int x = world.camOffset[0] + posX - w + 2;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 18, 66, w, h, 1);
						} else if (frame == 3) {
							int w = 20;
							int h = 42;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 40, 66, w, h, 1);
						}
						if (world.effectsOn && animStep > 0 && animStep < 4 && !world.hideHud) {
							world.drawSprite(g, world.effectSheet, world.camOffset[0] + homeX - 21, world.camOffset[1] + homeY - 16, 0, 48, 16,
									14, 0);
						}
					}
				} else if (state == 3) {
					// The lying cell shows whenever nextState is 10 or 11, because updateState
					// hands state 3 over to those states once pending is set.
					if (direction == 1) {
						if (nextState != 10 && nextState != 11) {
							if (pending) {
								int w = 20;
								int h = 36;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 60, 66, w, h, 0);
							} else if (frame == 1) {
								int w = 22;
								int h = 33;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 18, 66, w, h, 0);
							} else if (frame == 2) {
								int w = 20;
								int h = 42;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 40, 66, w, h, 0);
							}
						} else {
							int w = 32;
							int h = 19;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 356, 89, w, h, 0);
						}
					} else if (nextState != 10 && nextState != 11) {
						if (pending) {
							int w = 20;
							int h = 36;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 60, 66, w, h, 1);
						} else if (frame == 1) {
							int w = 22;
							int h = 33;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 18, 66, w, h, 1);
						} else if (frame == 2) {
							int w = 20;
							int h = 42;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 40, 66, w, h, 1);
						}
					} else {
						int w = 32;
						int h = 19;
						int x = world.camOffset[0] + posX - w;
						int y = world.camOffset[1] + posY - h;
						world.drawSprite(g, world.spriteSheet, x, y, 356, 89, w, h, 1);
					}
				} else if (state == 4) {
					// on the last piece the previous frame is drawn as a trail
					int trail = 0;
					// frames.length - 1 is the last valid pieceIndex. Any other index leaves trail
					// at 0, and no trail cells are painted.
					if (world.pieceIndex == world.frames.length - 1) {
						trail = 1;
					}
					// State 4 draws by world.actIndex: 1, 2, 3, 4, or 5 and above. A mode of 0 or
					// below draws nothing at all.
					if (direction == 1) {
						if (world.actIndex == 1) {
							// Act 1 has cells for frames 1 to 4 only. Frames 1 and 4 share the
							// 21x30 cell; frames 2 and 3 share the 33x30 cell, which also carries
							// the hitbox outline.
							if (frame != 1 && frame != 4) {
								if (frame == 2 || frame == 3) {
									int w = 33;
									int h = 30;
									int x = world.camOffset[0] + posX - w + 15;
									int y = world.camOffset[1] + posY - h;
									world.drawSprite(g, world.spriteSheet, x, y, 173, 36, w, h, 0);
									// The debug outline uses the box world.computeHitbox writes
									// into world.hitbox for this actor's attackEffect. drawRect
									// reads entries 2 and 3 as width and height, not as the far
									// corner.
									if (world.showHitbox) {
										g.setColor(11215930);
										world.computeHitbox(this, attackEffect, world.hitbox);
										g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
									}
								}
							} else {
								int w = 21;
								int h = 30;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 240, 2, w, h, 0);
							}
						} else if (world.actIndex == 2) {
							// In act 2, each frame with trail set first repaints the previous
							// frame's cell with that cell's own offsets, so the current cell
							// covers it.
							if (frame == 1) {
								if (trail != 0) {
									int w = 21;
									int h = 30;
									int x = world.camOffset[0] + posX - w;
									int y = world.camOffset[1] + posY - h;
									world.drawSprite(g, world.spriteSheet, x, y, 240, 2, w, h, 0);
								}
								int w = 24;
								int h = 34;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 0, 32, w, h, 0);
							} else if (frame == 2) {
								if (trail != 0) {
									int w = 24;
									int h = 34;
									int x = world.camOffset[0] + posX - w;
									int y = world.camOffset[1] + posY - h;
									world.drawSprite(g, world.spriteSheet, x, y, 0, 32, w, h, 0);
								}
								int w = 21;
								int h = 31;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h - 8;
								world.drawSprite(g, world.spriteSheet, x, y, 24, 32, w, h, 0);
							} else if (frame == 3) {
								if (trail != 0) {
									int w = 21;
									int h = 31;
									int x = world.camOffset[0] + posX - w;
									int y = world.camOffset[1] + posY - h - 8;
									world.drawSprite(g, world.spriteSheet, x, y, 24, 32, w, h, 0);
								}
								int w = 29;
								int h = 32;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h - 12;
								world.drawSprite(g, world.spriteSheet, x, y, 45, 32, w, h, 0);
								if (world.effectsOn) {
									int ew = 24;
									int eh = 23;
									int ex = x + w - ew;
									// Subtracting 8 moves only the overlay up, because the body
									// has already been drawn with the old y.
									y -= 8;
									world.drawSprite(g, world.effectSheet, ex, y, 0, 0, ew, eh, 0);
								}
								if (world.showHitbox) {
									g.setColor(11215930);
									world.computeHitbox(this, attackEffect, world.hitbox);
									g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
								}
							} else if (frame == 4) {
								if (trail != 0) {
									int w = 29;
									int h = 32;
									int x = world.camOffset[0] + posX - w;
									int y = world.camOffset[1] + posY - h - 12;
									world.drawSprite(g, world.spriteSheet, x, y, 45, 32, w, h, 0);
								}
								int w = 30;
								int h = 33;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h - 6;
								world.drawSprite(g, world.spriteSheet, x, y, 74, 32, w, h, 0);
								if (world.effectsOn) {
									int ew = 8;
									world.drawSprite(g, world.effectSheet, x + w - ew, y, 24, 0, ew, 25, 0);
								}
							} else if (frame == 5) {
								if (trail != 0) {
									int w = 30;
									int h = 33;
									int x = world.camOffset[0] + posX - w;
									int y = world.camOffset[1] + posY - h - 6;
									world.drawSprite(g, world.spriteSheet, x, y, 74, 32, w, h, 0);
								}
								int w = 38;
								int h = 22;
								int x = world.camOffset[0] + posX - w + 8;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 104, 44, w, h, 0);
								if (world.effectsOn) {
									int ew = 11;
									int eh = 22;
									x += 18;
									world.drawSprite(g, world.effectSheet, x, y, 32, 0, ew, eh, 0);
								}
							} else if (frame != 6 && frame != 10 && frame != 14) {
								if (frame != 7 && frame != 11 && frame != 15) {
									if (frame != 8 && frame != 12 && frame != 16) {
										if (frame == 9 || frame == 13 || frame == 17) {
											int w = 77;
											int h = 52;
											// arcHeights moves only the large cell. The body cell
											// drawn next keeps its fixed offset from posX/posY and
											// lands on top.
											int x = world.camOffset[0] + posX - w + arcHeights[0];
											int y = world.camOffset[1] + posY - h + arcHeights[1];
											world.drawSprite(g, world.largeSheet, x, y, 334, 1, w, h, 0);
											int bw = 48;
											int bh = 42;
											int bx = world.camOffset[0] + posX - bw + 8;
											int by = world.camOffset[1] + posY - bh + 2;
											world.drawSprite(g, world.largeSheet, bx, by, 50, 11, bw, bh, 0);
											if (world.showHitbox) {
												g.setColor(11215930);
												world.computeHitbox(this, attackEffect, world.hitbox);
												g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
											}
										}
									} else {
										int w = 86;
										int h = 53;
										int x = world.camOffset[0] + posX - w + arcHeights[0];
										int y = world.camOffset[1] + posY - h + arcHeights[1];
										world.drawSprite(g, world.largeSheet, x, y, 248, 0, w, h, 0);
										int bw = 48;
										int bh = 42;
										int bx = world.camOffset[0] + posX - bw + 8;
										int by = world.camOffset[1] + posY - bh + 2;
										world.drawSprite(g, world.largeSheet, bx, by, 50, 11, bw, bh, 0);
										if (world.showHitbox) {
											g.setColor(11215930);
											world.computeHitbox(this, attackEffect, world.hitbox);
											g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
										}
									}
								} else {
									int w = 81;
									int h = 53;
									int x = world.camOffset[0] + posX - w + arcHeights[0];
									int y = world.camOffset[1] + posY - h + arcHeights[1];
									world.drawSprite(g, world.largeSheet, x, y, 167, 0, w, h, 0);
									int bw = 50;
									int bh = 44;
									int bx = world.camOffset[0] + posX - bw + 8;
									int by = world.camOffset[1] + posY - bh + 3;
									world.drawSprite(g, world.largeSheet, bx, by, 0, 10, bw, bh, 0);
									if (world.showHitbox) {
										g.setColor(11215930);
										world.computeHitbox(this, attackEffect, world.hitbox);
										g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
									}
								}
							} else {
								int w = 68;
								int h = 43;
								int x = world.camOffset[0] + posX - w + arcHeights[0];
								int y = world.camOffset[1] + posY - h + arcHeights[1];
								world.drawSprite(g, world.largeSheet, x, y, 98, 11, w, h, 0);
								int bw = 50;
								int bh = 44;
								int bx = world.camOffset[0] + posX - bw + 8;
								int by = world.camOffset[1] + posY - bh + 3;
								world.drawSprite(g, world.largeSheet, bx, by, 0, 10, bw, bh, 0);
								if (world.showHitbox) {
									g.setColor(11215930);
									world.computeHitbox(this, attackEffect, world.hitbox);
									g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
								}
							}
						} else if (world.actIndex == 3) {
							// Act 3: frames 1 and 3 share the 31x26 body and differ only in trail
							// and overlay; frames 2 and 4 have their own cells.
							if (frame != 1 && frame != 3) {
								if (frame == 2) {
									if (trail != 0) {
										int w = 31;
										int h = 26;
										int x = world.camOffset[0] + posX - w;
										int y = world.camOffset[1] + posY - h;
										world.drawSprite(g, world.spriteSheet, x, y, 142, 40, w, h, 0);
									}
									int w = 33;
									int h = 30;
									int x = world.camOffset[0] + posX - w;
									int y = world.camOffset[1] + posY - h;
									world.drawSprite(g, world.spriteSheet, x, y, 173, 36, w, h, 0);
									if (world.effectsOn) {
										int ew = 34;
										int eh = 20;
										x += 5;
										world.drawSprite(g, world.effectSheet, x, y, 43, 14, ew, eh, 0);
									}
									if (world.showHitbox) {
										g.setColor(11215930);
										world.computeHitbox(this, attackEffect, world.hitbox);
										g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
									}
								} else if (frame == 4) {
									if (trail != 0) {
										int w = 31;
										int h = 26;
										int x = world.camOffset[0] + posX - w;
										int y = world.camOffset[1] + posY - h;
										world.drawSprite(g, world.spriteSheet, x, y, 142, 40, w, h, 0);
									}
									int w = 38;
									int h = 22;
									int x = world.camOffset[0] + posX - w;
									int y = world.camOffset[1] + posY - h;
									world.drawSprite(g, world.spriteSheet, x, y, 104, 44, w, h, 0);
									if (world.effectsOn) {
										int ew = 42;
										int eh = 18;
										x += 2;
										y -= 5;
										world.drawSprite(g, world.effectSheet, x, y, 0, 105, ew, eh, 0);
									}
								}
							} else {
								if (frame == 1) {
									if (trail != 0) {
										int w = 38;
										int h = 22;
										int x = world.camOffset[0] + posX - w + 8;
										int y = world.camOffset[1] + posY - h;
										world.drawSprite(g, world.spriteSheet, x, y, 104, 44, w, h, 0);
									}
								} else if (frame == 3 && trail != 0) {
									int w = 33;
									int h = 30;
									int x = world.camOffset[0] + posX - w;
									int y = world.camOffset[1] + posY - h;
									world.drawSprite(g, world.spriteSheet, x, y, 173, 36, w, h, 0);
								}
								// This body cell is painted for both frame 1 and frame 3, after
								// the frame-specific trail above.
								int w = 31;
								int h = 26;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 142, 40, w, h, 0);
								if (world.effectsOn) {
									if (frame == 1) {
										int ew = 38;
										int eh = 10;
										x -= 6;
										y += 10;
										world.drawSprite(g, world.effectSheet, x, y, 56, 3, ew, eh, 0);
									} else if (frame == 3) {
										int ew = 9;
										int eh = 21;
										x += 27;
										y -= 6;
										world.drawSprite(g, world.effectSheet, x, y, 70, 77, ew, eh, 0);
									}
								}
							}
						} else if (world.actIndex == 4) {
							// Act 4 runs frames 1 to 6 on separate cells. Frame 7 and above all
							// share the 38x22 cell, which carries the hitbox outline.
							if (frame == 1) {
								if (trail != 0) {
									int w = 38;
									int h = 22;
									int x = world.camOffset[0] + posX - w;
									int y = world.camOffset[1] + posY - h;
									world.drawSprite(g, world.spriteSheet, x, y, 104, 44, w, h, 0);
								}
								int w = 31;
								int h = 26;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 142, 40, w, h, 0);
							} else if (frame == 2) {
								if (trail != 0) {
									int w = 31;
									int h = 26;
									int x = world.camOffset[0] + posX - w;
									int y = world.camOffset[1] + posY - h;
									world.drawSprite(g, world.spriteSheet, x, y, 142, 40, w, h, 0);
								}
								int w = 28;
								int h = 30;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h - 4;
								world.drawSprite(g, world.spriteSheet, x, y, 206, 36, w, h, 0);
							} else if (frame == 3) {
								if (trail != 0) {
									int w = 28;
									int h = 30;
									int x = world.camOffset[0] + posX - w;
									int y = world.camOffset[1] + posY - h - 4;
									world.drawSprite(g, world.spriteSheet, x, y, 206, 36, w, h, 0);
								}
								int w = 32;
								int h = 31;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h - 6;
								world.drawSprite(g, world.spriteSheet, x, y, 234, 35, w, h, 0);
								if (world.showHitbox) {
									g.setColor(11215930);
									world.computeHitbox(this, attackEffect, world.hitbox);
									g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
								}
							} else if (frame == 4) {
								if (trail != 0) {
									int w = 32;
									int h = 31;
									int x = world.camOffset[0] + posX - w;
									int y = world.camOffset[1] + posY - h - 6;
									world.drawSprite(g, world.spriteSheet, x, y, 234, 35, w, h, 0);
								}
								int w = 33;
								int h = 30;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h - 12;
								world.drawSprite(g, world.spriteSheet, x, y, 266, 36, w, h, 0);
							} else if (frame == 5) {
								if (trail != 0) {
									int w = 33;
									int h = 30;
									int x = world.camOffset[0] + posX - w;
									int y = world.camOffset[1] + posY - h - 12;
									world.drawSprite(g, world.spriteSheet, x, y, 266, 36, w, h, 0);
								}
								int w = 44;
								int h = 32;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h - 10;
								world.drawSprite(g, world.spriteSheet, x, y, 299, 34, w, h, 0);
							} else if (frame == 6) {
								if (trail != 0) {
									int w = 44;
									int h = 32;
									int x = world.camOffset[0] + posX - w;
									int y = world.camOffset[1] + posY - h - 10;
									world.drawSprite(g, world.spriteSheet, x, y, 299, 34, w, h, 0);
								}
								int w = 32;
								int h = 33;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h - 6;
								world.drawSprite(g, world.spriteSheet, x, y, 343, 33, w, h, 0);
							} else if (frame >= 7) {
								if (frame == 7) {
									if (trail != 0) {
										int w = 32;
										int h = 33;
										int x = world.camOffset[0] + posX - w;
										int y = world.camOffset[1] + posY - h - 6;
										world.drawSprite(g, world.spriteSheet, x, y, 343, 33, w, h, 0);
									}
								} else if (trail != 0) {
									int w = 38;
									int h = 22;
									int x = world.camOffset[0] + posX - w - 5;
									int y = world.camOffset[1] + posY - h;
									world.drawSprite(g, world.spriteSheet, x, y, 317, 86, w, h, 0);
								}
								int w = 38;
								int h = 22;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 317, 86, w, h, 0);
								if (world.showHitbox) {
									g.setColor(11215930);
									world.computeHitbox(this, attackEffect, world.hitbox);
									g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
								}
							}
						} else if (world.actIndex >= 5) {
							// Acts 5 and above reuse act 4's cells one frame earlier (frame 1 here
							// is act 4's frame 2) and paint no trail before frame 6.
							if (frame == 1) {
								int w = 28;
								int h = 30;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h - 4;
								world.drawSprite(g, world.spriteSheet, x, y, 206, 36, w, h, 0);
							} else if (frame == 2) {
								int w = 32;
								int h = 31;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h - 6;
								world.drawSprite(g, world.spriteSheet, x, y, 234, 35, w, h, 0);
								if (world.showHitbox) {
									g.setColor(11215930);
									world.computeHitbox(this, attackEffect, world.hitbox);
									g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
								}
							} else if (frame == 3) {
								int w = 33;
								int h = 30;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h - 12;
								world.drawSprite(g, world.spriteSheet, x, y, 266, 36, w, h, 0);
							} else if (frame == 4) {
								int w = 44;
								int h = 32;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h - 10;
								world.drawSprite(g, world.spriteSheet, x, y, 299, 34, w, h, 0);
							} else if (frame == 5) {
								int w = 32;
								int h = 33;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h - 6;
								world.drawSprite(g, world.spriteSheet, x, y, 343, 33, w, h, 0);
							} else if (frame >= 6) {
								if (trail != 0) {
									int w = 38;
									int h = 22;
									int x = world.camOffset[0] + posX - w - 5;
									int y = world.camOffset[1] + posY - h;
									world.drawSprite(g, world.spriteSheet, x, y, 317, 86, w, h, 0);
								}
								int w = 38;
								int h = 22;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 317, 86, w, h, 0);
								if (world.showHitbox) {
									g.setColor(11215930);
									world.computeHitbox(this, attackEffect, world.hitbox);
									g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
								}
							}
						}
					} else if (world.actIndex == 1) {
						// Mirrored acts for any direction other than 1. Each x correction is
						// written per cell because the flipped cells are anchored differently.
						if (frame != 1 && frame != 4) {
							if (frame == 2 || frame == 3) {
								int w = 33;
								int h = 30;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 173, 36, w, h, 1);
								if (world.showHitbox) {
									g.setColor(11215930);
									world.computeHitbox(this, attackEffect, world.hitbox);
									g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
								}
							}
						} else {
							int w = 21;
							int h = 30;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 240, 2, w, h, 1);
						}
					} else if (world.actIndex == 2) {
						// Mirrored act 2 follows the same frame-to-cell plan as the unflipped
						// branch. The large cells start from posX - 30 instead of posX - w, and
						// the body cells sit 4 px further right.
						if (frame == 1) {
							if (trail != 0) {
								int w = 21;
								int h = 30;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 240, 2, w, h, 1);
							}
							int w = 24;
							int h = 34;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 0, 32, w, h, 1);
						} else if (frame == 2) {
							if (trail != 0) {
								int w = 24;
								int h = 34;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 0, 32, w, h, 1);
							}
							int w = 21;
							int h = 31;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h - 8;
							world.drawSprite(g, world.spriteSheet, x, y, 24, 32, w, h, 1);
						} else if (frame == 3) {
							if (trail != 0) {
								int w = 21;
								int h = 31;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h - 8;
								world.drawSprite(g, world.spriteSheet, x, y, 24, 32, w, h, 1);
							}
							int w = 29;
							int h = 32;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h - 12;
							world.drawSprite(g, world.spriteSheet, x, y, 45, 32, w, h, 1);
							if (world.effectsOn) {
								int ew = 24;
								int eh = 23;
								y -= 8;
								world.effectSheet.getWidth();
								world.drawSprite(g, world.effectSheet, x, y, 0, 0, ew, eh, 1);
							}
							if (world.showHitbox) {
								g.setColor(11215930);
								world.computeHitbox(this, attackEffect, world.hitbox);
								g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
							}
						} else if (frame == 4) {
							if (trail != 0) {
								int w = 29;
								int h = 32;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h - 12;
								world.drawSprite(g, world.spriteSheet, x, y, 45, 32, w, h, 1);
							}
							int w = 30;
							int h = 33;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h - 6;
							world.drawSprite(g, world.spriteSheet, x, y, 74, 32, w, h, 1);
							if (world.effectsOn) {
								int ew = 8;
								int eh = 25;
								world.effectSheet.getWidth();
								world.drawSprite(g, world.effectSheet, x, y, 24, 0, ew, eh, 1);
							}
						} else if (frame == 5) {
							if (trail != 0) {
								int w = 30;
								int h = 33;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h - 6;
								world.drawSprite(g, world.spriteSheet, x, y, 74, 32, w, h, 1);
							}
							int w = 38;
							int h = 22;
							int x = world.camOffset[0] + posX - w + 12;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 104, 44, w, h, 1);
							if (world.effectsOn) {
								int ew = 11;
								int eh = 22;
								world.effectSheet.getWidth();
								world.drawSprite(g, world.effectSheet, x, y, 32, 0, ew, eh, 1);
							}
						} else if (frame != 6 && frame != 10 && frame != 14) {
							if (frame != 7 && frame != 11 && frame != 15) {
								if (frame != 8 && frame != 12 && frame != 16) {
									if (frame == 9 || frame == 13 || frame == 17) {
										int w = 77;
										int h = 52;
										// In this direction the large cell starts from posX - 30,
										// and arcHeights[0] is subtracted instead of added.
										// arcHeights[0] = 6 moves the cell 6 px left rather than 6
										// px right.
										int x = world.camOffset[0] + posX - 30 - arcHeights[0];
										int y = world.camOffset[1] + posY - h + arcHeights[1];
										world.drawSprite(g, world.largeSheet, x, y, 334, 1, w, h, 1);
										int bw = 48;
										int bh = 42;
										int bx = world.camOffset[0] + posX - bw + 12;
										int by = world.camOffset[1] + posY - bh + 2;
										world.drawSprite(g, world.largeSheet, bx, by, 50, 11, bw, bh, 1);
										if (world.showHitbox) {
											g.setColor(11215930);
											world.computeHitbox(this, attackEffect, world.hitbox);
											g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
										}
									}
								} else {
									int w = 86;
									int h = 53;
									int x = world.camOffset[0] + posX - 30 - arcHeights[0];
									int y = world.camOffset[1] + posY - h + arcHeights[1];
									world.drawSprite(g, world.largeSheet, x, y, 248, 0, w, h, 1);
									int bw = 48;
									int bh = 42;
									int bx = world.camOffset[0] + posX - bw + 12;
									int by = world.camOffset[1] + posY - bh + 2;
									world.drawSprite(g, world.largeSheet, bx, by, 50, 11, bw, bh, 1);
									if (world.showHitbox) {
										g.setColor(11215930);
										world.computeHitbox(this, attackEffect, world.hitbox);
										g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
									}
								}
							} else {
								int w = 81;
								int h = 53;
								int x = world.camOffset[0] + posX - 30 - arcHeights[0];
								int y = world.camOffset[1] + posY - h + arcHeights[1];
								world.drawSprite(g, world.largeSheet, x, y, 167, 0, w, h, 1);
								int bw = 50;
								int bh = 44;
								int bx = world.camOffset[0] + posX - bw + 12;
								int by = world.camOffset[1] + posY - bh + 3;
								world.drawSprite(g, world.largeSheet, bx, by, 0, 9, bw, bh, 1);
								if (world.showHitbox) {
									g.setColor(11215930);
									world.computeHitbox(this, attackEffect, world.hitbox);
									g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
								}
							}
						} else {
							int w = 68;
							int h = 43;
							int x = world.camOffset[0] + posX - 30 - arcHeights[0];
							int y = world.camOffset[1] + posY - h + arcHeights[1];
							world.drawSprite(g, world.largeSheet, x, y, 98, 10, w, h, 1);
							int bw = 50;
							int bh = 44;
							int bx = world.camOffset[0] + posX - bw + 12;
							int by = world.camOffset[1] + posY - bh + 3;
							world.drawSprite(g, world.largeSheet, bx, by, 0, 9, bw, bh, 1);
							if (world.showHitbox) {
								g.setColor(11215930);
								world.computeHitbox(this, attackEffect, world.hitbox);
								g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
							}
						}
					} else if (world.actIndex == 3) {
						if (frame != 1 && frame != 3) {
							if (frame == 2) {
								if (trail != 0) {
									int w = 31;
									int h = 26;
									int x = world.camOffset[0] + posX - w;
									int y = world.camOffset[1] + posY - h;
									world.drawSprite(g, world.spriteSheet, x, y, 142, 40, w, h, 1);
								}
								int w = 33;
								int h = 30;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 173, 36, w, h, 1);
								if (world.effectsOn) {
									int ew = 34;
									int eh = 20;
									// mirror the overlay around the player's centre
									int cx = world.camOffset[0] + posX - (world.player.getWidth() >> 1);
									x += 5;
									// Worked example: cx 90 and x 100 after the shift, with ew 34.
									// The overlay span 100 to 134, mirrored about 90, becomes 46
									// to 80, and cx - (x - cx + ew) gives 46. The extra -15 moves
									// the overlay to 31.
									int ex = cx - (x - cx + ew) - 15;
									world.effectSheet.getWidth();
									world.drawSprite(g, world.effectSheet, ex, y, 43, 14, ew, eh, 1);
								}
								if (world.showHitbox) {
									g.setColor(11215930);
									world.computeHitbox(this, attackEffect, world.hitbox);
									g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
								}
							} else if (frame == 4) {
								if (trail != 0) {
									int w = 31;
									int h = 26;
									int x = world.camOffset[0] + posX - w;
									int y = world.camOffset[1] + posY - h;
									world.drawSprite(g, world.spriteSheet, x, y, 142, 40, w, h, 1);
								}
								int w = 38;
								int h = 22;
								int x = world.camOffset[0] + posX - w + 12;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 104, 44, w, h, 1);
								if (world.effectsOn) {
									int ew = 42;
									int eh = 18;
									int cx = world.camOffset[0] + posX - (world.player.getWidth() >> 1);
									x += 2;
									int ex = cx - (x - cx + ew) + 5;
									y -= 5;
									world.effectSheet.getWidth();
									world.drawSprite(g, world.effectSheet, ex, y, 0, 105, ew, eh, 1);
								}
							}
						} else {
							if (frame == 1) {
								if (trail != 0) {
									int w = 38;
									int h = 22;
									int x = world.camOffset[0] + posX - w + 12;
									int y = world.camOffset[1] + posY - h;
									world.drawSprite(g, world.spriteSheet, x, y, 104, 44, w, h, 1);
								}
							} else if (trail != 0) {
								int w = 33;
								int h = 30;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 173, 36, w, h, 1);
							}
							int w = 31;
							int h = 26;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 142, 40, w, h, 1);
							if (world.effectsOn) {
								if (frame == 1) {
									int ew = 38;
									int eh = 10;
									int cx = world.camOffset[0] + posX - (world.player.getWidth() >> 1);
									x -= 6;
									int ex = cx - (x - cx + ew) - 20;
									y += 10;
									world.effectSheet.getWidth();
									world.drawSprite(g, world.effectSheet, ex, y, 56, 3, ew, eh, 1);
								} else if (frame == 3) {
									int ew = 9;
									int eh = 21;
									int cx = world.camOffset[0] + posX - (world.player.getWidth() >> 1);
									x += 27;
									int ex = cx - (x - cx + ew);
									y -= 6;
									world.effectSheet.getWidth();
									world.drawSprite(g, world.effectSheet, ex, y, 70, 77, ew, eh, 1);
								}
							}
						}
					} else if (world.actIndex == 4) {
						if (frame == 1) {
							if (trail != 0) {
								int w = 38;
								int h = 22;
								int x = world.camOffset[0] + posX - w + 12;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 104, 44, w, h, 1);
							}
							int w = 31;
							int h = 26;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 142, 40, w, h, 1);
						} else if (frame == 2) {
							if (trail != 0) {
								int w = 31;
								int h = 26;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 142, 40, w, h, 1);
							}
							int w = 28;
							int h = 30;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h - 4;
							world.drawSprite(g, world.spriteSheet, x, y, 206, 36, w, h, 1);
						} else if (frame == 3) {
							if (trail != 0) {
								int w = 28;
								int h = 30;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h - 4;
								world.drawSprite(g, world.spriteSheet, x, y, 206, 36, w, h, 1);
							}
							int w = 32;
							int h = 31;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h - 6;
							world.drawSprite(g, world.spriteSheet, x, y, 234, 35, w, h, 1);
							if (world.showHitbox) {
								g.setColor(11215930);
								world.computeHitbox(this, attackEffect, world.hitbox);
								g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
							}
						} else if (frame == 4) {
							if (trail != 0) {
								int w = 32;
								int h = 31;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h - 6;
								world.drawSprite(g, world.spriteSheet, x, y, 234, 35, w, h, 1);
							}
							int w = 33;
							int h = 30;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h - 12;
							world.drawSprite(g, world.spriteSheet, x, y, 266, 36, w, h, 1);
						} else if (frame == 5) {
							if (trail != 0) {
								int w = 33;
								int h = 30;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h - 12;
								world.drawSprite(g, world.spriteSheet, x, y, 266, 36, w, h, 1);
							}
							int w = 44;
							int h = 32;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h - 10;
							world.drawSprite(g, world.spriteSheet, x, y, 299, 34, w, h, 1);
						} else if (frame == 6) {
							if (trail != 0) {
								int w = 44;
								int h = 32;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h - 10;
								world.drawSprite(g, world.spriteSheet, x, y, 299, 34, w, h, 1);
							}
							int w = 32;
							int h = 33;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h - 6;
							world.drawSprite(g, world.spriteSheet, x, y, 343, 33, w, h, 1);
						} else if (frame >= 7) {
							if (frame == 7) {
								if (trail != 0) {
									int w = 32;
									int h = 33;
									int x = world.camOffset[0] + posX - w;
									int y = world.camOffset[1] + posY - h - 6;
									world.drawSprite(g, world.spriteSheet, x, y, 343, 33, w, h, 1);
								}
							} else if (trail != 0) {
								int w = 38;
								int h = 22;
								int x = world.camOffset[0] + posX - w + 12 + 5;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 317, 86, w, h, 1);
							}
							int w = 38;
							int h = 22;
							int x = world.camOffset[0] + posX - w + 12;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 317, 86, w, h, 1);
						}
					} else if (world.actIndex >= 5) {
						if (frame == 1) {
							int w = 28;
							int h = 30;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h - 4;
							world.drawSprite(g, world.spriteSheet, x, y, 206, 36, w, h, 1);
						} else if (frame == 2) {
							int w = 32;
							int h = 31;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h - 6;
							world.drawSprite(g, world.spriteSheet, x, y, 234, 35, w, h, 1);
							if (world.showHitbox) {
								g.setColor(11215930);
								world.computeHitbox(this, attackEffect, world.hitbox);
								g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
							}
						} else if (frame == 3) {
							int w = 33;
							int h = 30;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h - 12;
							world.drawSprite(g, world.spriteSheet, x, y, 266, 36, w, h, 1);
						} else if (frame == 4) {
							int w = 44;
							int h = 32;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h - 10;
							world.drawSprite(g, world.spriteSheet, x, y, 299, 34, w, h, 1);
						} else if (frame == 5) {
							int w = 32;
							int h = 33;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h - 6;
							world.drawSprite(g, world.spriteSheet, x, y, 343, 33, w, h, 1);
						} else if (frame >= 6) {
							if (trail != 0) {
								int w = 38;
								int h = 22;
								int x = world.camOffset[0] + posX - w + 12 + 5;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 317, 86, w, h, 1);
							}
							int w = 38;
							int h = 22;
							int x = world.camOffset[0] + posX - w + 12;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 317, 86, w, h, 1);
						}
					}
				} else if (state == 5) {
					// State 5 has three move sets keyed by nextState: 1978, 2000, or any other
					// value. updateState sets 2000 when skillType 1 interrupts the first attack.
					if (nextState != 1978 && nextState != 2000) {
						if (direction == 1) {
							if (pending) {
								int w = 20;
								int h = 36;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 60, 66, w, h, 0);
							} else if (frame == 1) {
								int w = 23;
								int h = 21;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 268, 66, w, h, 0);
							} else if (frame == 2) {
								int w = 23;
								int h = 17;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 268, 87, w, h, 0);
								if (world.effectsOn) {
									world.drawSprite(g, world.effectSheet, x - 3, y - 1, 77, 15, 8, 19, 0);
								}
							} else if (frame == 3) {
								int w = 24;
								int h = 27;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 331, 5, w, h, 0);
								if (world.effectsOn) {
									world.drawSprite(g, world.effectSheet, x - 2, y - 2, 29, 123, 23, 17, 0);
								}
								if (world.showHitbox) {
									g.setColor(11215930);
									world.computeHitbox(this, attackEffect, world.hitbox);
									g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
								}
							} else if (frame == 4) {
								int w = 28;
								int h = 23;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 355, 9, w, h, 0);
								if (world.effectsOn) {
									int ew = 17;
									// Worked example: w 28 and ew 17 put the overlay at x + 19. It
									// hangs 8 px past the body's right edge and starts 10 px above
									// the body's top.
									world.drawSprite(g, world.effectSheet, x + w - ew + 8, y - 10, 58, 112, ew, 28, 0);
								}
							} else if (frame >= 5) {
								int w = 20;
								int h = 42;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 40, 66, w, h, 0);
							}
						} else if (pending) {
							int w = 20;
							int h = 36;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 60, 66, w, h, 1);
						} else if (frame == 1) {
							int w = 23;
							int h = 21;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 268, 66, w, h, 1);
						} else if (frame == 2) {
							int w = 23;
							int h = 17;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 268, 87, w, h, 1);
							if (world.effectsOn) {
								int ew = 8;
								int eh = 19;
								// In the mirrored cell the overlay sits 20 px further right,
								// relative to x, than the unflipped one.
								int ex = x - 3 + 20;
								int ey = y - 1;
								world.effectSheet.getWidth();
								world.drawSprite(g, world.effectSheet, ex, ey, 77, 15, ew, eh, 1);
							}
						} else if (frame == 3) {
							int w = 24;
							int h = 27;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 331, 5, w, h, 1);
							if (world.effectsOn) {
								int ew = 23;
								int eh = 17;
								int ex = x - 2 + 5;
								int ey = y - 2;
								world.effectSheet.getWidth();
								world.drawSprite(g, world.effectSheet, ex, ey, 29, 123, ew, eh, 1);
							}
							if (world.showHitbox) {
								g.setColor(11215930);
								world.computeHitbox(this, attackEffect, world.hitbox);
								g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
							}
						} else if (frame == 4) {
							int w = 28;
							int h = 23;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 355, 9, w, h, 1);
							if (world.effectsOn) {
								int ew = 17;
								int eh = 28;
								int ex = x + w - ew - 12;
								int ey = y - 10;
								world.effectSheet.getWidth();
								world.drawSprite(g, world.effectSheet, ex, ey, 58, 112, ew, eh, 1);
							}
						} else if (frame >= 5) {
							int w = 20;
							int h = 42;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 40, 66, w, h, 1);
						}
					} else if (nextState == 1978) {
						// Sequence 1978 loops frames 2 to 5, because updateState wraps 6 back to
						// 2. Frames 2 and 4 have their own cells; frames 3 and 5 share a cell and
						// differ only in overlay size.
						if (direction == 1) {
							if (frame == 1) {
								int w = 26;
								int h = 24;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 291, 83, w, h, 0);
							} else if (frame == 2) {
								int w = 34;
								int h = 37;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 105, 66, w, h, 0);
								if (world.effectsOn) {
									world.drawSprite(g, world.effectSheet, x + w - 8, y + h - 8, 42, 107, 16, 16, 0);
								}
								if (world.showHitbox) {
									g.setColor(11215930);
									world.computeHitbox(this, attackEffect, world.hitbox);
									g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
								}
							} else if (frame != 3 && frame != 5) {
								if (frame == 4) {
									int w = 33;
									int h = 37;
									int x = world.camOffset[0] + posX - w;
									int y = world.camOffset[1] + posY - h;
									world.drawSprite(g, world.spriteSheet, x, y, 167, 66, w, h, 0);
									if (world.showHitbox) {
										g.setColor(11215930);
										world.computeHitbox(this, attackEffect, world.hitbox);
										g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
									}
								}
							} else {
								int w = 28;
								int h = 34;
								int x = world.camOffset[0] + posX - w - 3;
								int y = world.camOffset[1] + posY - h - 3;
								world.drawSprite(g, world.spriteSheet, x, y, 139, 66, w, h, 0);
								if (world.effectsOn) {
									if (frame == 3) {
										world.drawSprite(g, world.effectSheet, x + w - 9, y + h - 9, 75, 100, 19, 19, 0);
									} else if (frame == 5) {
										world.drawSprite(g, world.effectSheet, x + w - 10, y + h - 10, 75, 119, 21, 21, 0);
									}
								}
								if (world.showHitbox) {
									g.setColor(11215930);
									world.computeHitbox(this, attackEffect, world.hitbox);
									g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
								}
							}
						} else if (frame == 1) {
							int w = 26;
							int h = 24;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 291, 83, w, h, 1);
						} else if (frame == 2) {
							int w = 34;
							int h = 37;
							int x = world.camOffset[0] + posX - w + 12;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 105, 66, w, h, 1);
							if (world.effectsOn) {
								int ew = 16;
								int eh = 16;
								int ex = x + w - 8 - 28;
								int ey = y + h - 8;
								world.effectSheet.getWidth();
								world.drawSprite(g, world.effectSheet, ex, ey, 42, 107, ew, eh, 1);
							}
							if (world.showHitbox) {
								g.setColor(11215930);
								world.computeHitbox(this, attackEffect, world.hitbox);
								g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
							}
						} else if (frame != 3 && frame != 5) {
							if (frame == 4) {
								int w = 33;
								int h = 37;
								int x = world.camOffset[0] + posX - w + 12;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 167, 66, w, h, 1);
								if (world.showHitbox) {
									g.setColor(11215930);
									world.computeHitbox(this, attackEffect, world.hitbox);
									g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
								}
							}
						} else {
							int w = 28;
							int h = 34;
							int x = world.camOffset[0] + posX - w - 3 + 12;
							int y = world.camOffset[1] + posY - h - 3;
							world.drawSprite(g, world.spriteSheet, x, y, 139, 66, w, h, 1);
							if (world.effectsOn) {
								if (frame == 3) {
									int ew = 19;
									int eh = 19;
									int ex = x + w - 9 - 28;
									int ey = y + h - 9;
									world.effectSheet.getWidth();
									world.drawSprite(g, world.effectSheet, ex, ey, 75, 100, ew, eh, 1);
								} else if (frame == 5) {
									int ew = 21;
									int eh = 21;
									int ex = x + w - 10 - 28;
									int ey = y + h - 10;
									world.effectSheet.getWidth();
									world.drawSprite(g, world.effectSheet, ex, ey, 75, 119, ew, eh, 1);
								}
							}
							if (world.showHitbox) {
								g.setColor(11215930);
								world.computeHitbox(this, attackEffect, world.hitbox);
								g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
							}
						}
					} else if (nextState == 2000) {
						// In sequence 2000, pending selects the beam move. Without pending, frames
						// 1 to 4 are the wind-up and frame 5 and above share the tall cell.
						if (direction == 1) {
							if (pending) {
								// With pending in sequence 2000, animStep 0 and 1 draw a crouch.
								// Its first overlay is painted before the body so it sits behind;
								// the second is painted after, in front. animStep 2 and later
								// runs the beam phase.
								if (animStep < 2) {
									int w = 26;
									int h = 32;
									int x = world.camOffset[0] + posX - w;
									int y = world.camOffset[1] + posY - h;
									if (world.effectsOn) {
										world.drawSprite(g, world.effectSheet, x - 11, y + h - 5, 0, 77, 57, 11, 0);
									}
									world.drawSprite(g, world.spriteSheet, x, y, 242, 66, w, h, 0);
									if (world.effectsOn) {
										int ew = 8;
										world.drawSprite(g, world.effectSheet, x + w - ew, y + 12, 24, 0, ew, 25, 0);
									}
								} else {
									// The band is painted only while world.screenFx is 1. The body
									// cell and its overlay after this block are painted either
									// way, after the band, so they sit on top of it.
									if (world.screenFx == 1) {
										// light beam that narrows after animStep 5
										int bandH = 160;
										int bandW = 60;
										if (animStep < 6) {
											g.setColor(16777215);
											// Worked example: camOffset 0 and posX 100 fill a
											// white band from x 60 to 119, 160 px tall and ending
											// at the feet, with 5-px strips at 55 and 120 on
											// either side.
											g.fillRect(world.camOffset[0] + posX + 20 - bandW, world.camOffset[1] + posY - bandH, bandW, bandH);
											g.setColor(49139);
											int lx = world.camOffset[0] + posX + 20 - bandW - 5;
											int ly = world.camOffset[1] + posY - bandH;
											g.fillRect(lx, ly, 5, bandH);
											g.fillRect(world.camOffset[0] + posX + 20, ly, 5, bandH);
										} else {
											// Worked example: animStep 6 gives shrink 10, a
											// 40-wide band from posX - 30 to posX + 10. animStep
											// 8 gives 30 and width 0, with the two strips touching
											// at posX - 10. Past that the width is negative, and
											// fillRect paints nothing.
											int shrink = (animStep - 5) * 10;
											g.setColor(16777215);
											g.fillRect(world.camOffset[0] + posX + 20 - bandW + shrink, world.camOffset[1] + posY - bandH,
													bandW - shrink - shrink, bandH);
											g.setColor(49139);
											int lx = world.camOffset[0] + posX + 20 - bandW - 5 + shrink;
											int ly = world.camOffset[1] + posY - bandH;
											g.fillRect(lx, ly, 5, bandH);
											g.fillRect(world.camOffset[0] + posX + 20 - shrink, ly, 5, bandH);
										}
										// Each overlay stage draws the same cell twice: once with
										// flag 0, then again with flag 1 at ex + ew, right next to
										// the first. The stages are animStep 2 to 3, 4 to 5, and
										// 6 to 7; from 8 on no pair is drawn.
										if (animStep < 4) {
											int w = 38;
											int h = 22;
											int x = world.camOffset[0] + posX - w + 8;
											int y = world.camOffset[1] + posY - h;
											if (world.effectsOn) {
												int ew = 27;
												int eh = 9;
												int ex = x - 4;
												int ey = y + 17;
												world.drawSprite(g, world.effectSheet, ex, ey, 16, 25, ew, eh, 0);
												world.drawSprite(g, world.effectSheet, ex + ew, ey, 16, 25, ew, eh, 1);
											}
										} else if (animStep < 6) {
											int w = 38;
											int h = 22;
											int x = world.camOffset[0] + posX - w + 8;
											int y = world.camOffset[1] + posY - h;
											if (world.effectsOn) {
												int ew = 47;
												int eh = 15;
												int ex = x - 4 - 10;
												int ey = y + 11;
												world.drawSprite(g, world.effectSheet, ex - 8, ey, 0, 62, ew, eh, 0);
												world.drawSprite(g, world.effectSheet, ex + ew - 10, ey, 0, 62, ew, eh, 1);
											}
										} else if (animStep < 8) {
											int w = 38;
											int h = 22;
											int x = world.camOffset[0] + posX - w + 8;
											int y = world.camOffset[1] + posY - h;
											if (world.effectsOn) {
												int ew = 48;
												int eh = 16;
												int ex = x - 4 - 14;
												int ey = y + 11;
												world.drawSprite(g, world.effectSheet, ex - 8, ey, 47, 61, ew, eh, 0);
												world.drawSprite(g, world.effectSheet, ex + ew - 10, ey, 47, 61, ew, eh, 1);
											}
										}
									}
									int w = 38;
									int h = 22;
									int x = world.camOffset[0] + posX - w + 8;
									int y = world.camOffset[1] + posY - h;
									// The crouched body is drawn after the beam and its overlay
									// after that, so both cover the band.
									world.drawSprite(g, world.spriteSheet, x, y, 293, 10, w, h, 0);
									if (world.effectsOn) {
										world.drawSprite(g, world.effectSheet, x - 12, y, 16, 34, 68, 26, 0);
									}
									// The outline is drawn only while attackEffect is positive;
									// updateState sets 30 or 6 during this phase.
									if (world.showHitbox && attackEffect > 0) {
										g.setColor(11215930);
										world.computeHitbox(this, attackEffect, world.hitbox);
										g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
									}
								}
							} else if (frame == 1) {
								int w = 23;
								int h = 21;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 268, 66, w, h, 0);
							} else if (frame == 2) {
								int w = 23;
								int h = 17;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 291, 66, w, h, 0);
							} else if (frame == 3) {
								int w = 17;
								int h = 22;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 355, 66, w, h, 0);
							} else if (frame == 4) {
								int w = 19;
								int h = 41;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								if (world.effectsOn) {
									world.drawSprite(g, world.effectSheet, x + 11, y - 4, 0, 23, 16, 25, 0);
								}
								world.drawSprite(g, world.spriteSheet, x, y, 200, 66, w, h, 0);
							} else if (frame >= 5) {
								int w = 23;
								int h = 42;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 219, 66, w, h, 0);
								if (world.effectsOn) {
									world.drawSprite(g, world.effectSheet, x + 14, y - 6, 57, 77, 13, 30, 0);
								}
							}
						} else if (pending) {
							if (animStep < 2) {
								int w = 26;
								int h = 32;
								int x = world.camOffset[0] + posX - w + 3;
								int y = world.camOffset[1] + posY - h;
								if (world.effectsOn) {
									int ew = 57;
									int eh = 11;
									int ex = x - 11 - 5;
									int ey = y + h - 5;
									world.effectSheet.getWidth();
									world.drawSprite(g, world.effectSheet, ex, ey, 0, 77, ew, eh, 1);
								}
								world.drawSprite(g, world.spriteSheet, x, y, 242, 66, w, h, 1);
								if (world.effectsOn) {
									int ew = 8;
									int eh = 25;
									int ex = x + w - ew - 17;
									int ey = y + 12;
									world.effectSheet.getWidth();
									world.drawSprite(g, world.effectSheet, ex, ey, 24, 0, ew, eh, 1);
								}
							} else {
								// The mirrored beam band uses the same x span as the unflipped
								// one; only the body and overlay offsets change side.
								if (world.screenFx == 1) {
									int bandH = 160;
									int bandW = 60;
									if (animStep < 6) {
										g.setColor(16777215);
										g.fillRect(world.camOffset[0] + posX + 20 - bandW, world.camOffset[1] + posY - bandH, bandW, bandH);
										g.setColor(49139);
										int lx = world.camOffset[0] + posX + 20 - bandW - 5;
										int ly = world.camOffset[1] + posY - bandH;
										g.fillRect(lx, ly, 5, bandH);
										g.fillRect(world.camOffset[0] + posX + 20, ly, 5, bandH);
									} else {
										int shrink = (animStep - 5) * 10;
										g.setColor(16777215);
										g.fillRect(world.camOffset[0] + posX + 20 - bandW + shrink, world.camOffset[1] + posY - bandH,
												bandW - shrink - shrink, bandH);
										g.setColor(49139);
										int lx = world.camOffset[0] + posX + 20 - bandW - 5 + shrink;
										int ly = world.camOffset[1] + posY - bandH;
										g.fillRect(lx, ly, 5, bandH);
										g.fillRect(world.camOffset[0] + posX + 20 - shrink, ly, 5, bandH);
									}
									if (animStep < 4) {
										int w = 38;
										int h = 22;
										int x = world.camOffset[0] + posX - w + 8;
										int y = world.camOffset[1] + posY - h;
										if (world.effectsOn) {
											int ew = 27;
											int eh = 9;
											int ex = x - 4;
											int ey = y + 17;
											world.drawSprite(g, world.effectSheet, ex - 3, ey, 16, 25, ew, eh, 0);
											world.drawSprite(g, world.effectSheet, ex + ew, ey, 16, 25, ew, eh, 1);
										}
									} else if (animStep < 6) {
										int w = 38;
										int h = 22;
										int x = world.camOffset[0] + posX - w + 8;
										int y = world.camOffset[1] + posY - h;
										if (world.effectsOn) {
											int ew = 47;
											int eh = 15;
											int ex = x - 4 - 10;
											int ey = y + 11;
											world.drawSprite(g, world.effectSheet, ex - 12, ey, 0, 62, ew, eh, 0);
											world.drawSprite(g, world.effectSheet, ex + ew - 18, ey, 0, 62, ew, eh, 1);
										}
									} else if (animStep < 8) {
										int w = 38;
										int h = 22;
										int x = world.camOffset[0] + posX - w + 8;
										int y = world.camOffset[1] + posY - h;
										if (world.effectsOn) {
											int ew = 48;
											int eh = 16;
											int ex = x - 4 - 14;
											int ey = y + 11;
											world.drawSprite(g, world.effectSheet, ex - 12, ey, 47, 61, ew, eh, 0);
											world.drawSprite(g, world.effectSheet, ex + ew - 18, ey, 47, 61, ew, eh, 1);
										}
									}
								}
								int w = 38;
								int h = 22;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 293, 10, w, h, 1);
								if (world.effectsOn) {
									int ew = 68;
									int eh = 26;
									int ex = x - 12 - 2;
									int ey = y;
									world.effectSheet.getWidth();
									world.drawSprite(g, world.effectSheet, ex, ey, 16, 34, ew, eh, 1);
								}
								if (world.showHitbox && attackEffect > 0) {
									g.setColor(11215930);
									world.computeHitbox(this, attackEffect, world.hitbox);
									g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
								}
							}
						} else if (frame == 1) {
							int w = 23;
							int h = 21;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 268, 66, w, h, 1);
						} else if (frame == 2) {
							int w = 23;
							int h = 17;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 291, 66, w, h, 1);
						} else if (frame == 3) {
							int w = 17;
							int h = 22;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 355, 66, w, h, 1);
						} else if (frame == 4) {
							int w = 19;
							int h = 41;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							if (world.effectsOn) {
								int ew = 16;
								int eh = 25;
								int ex = x + 11 - 18;
								int ey = y - 4;
								world.effectSheet.getWidth();
								world.drawSprite(g, world.effectSheet, ex, ey, 0, 23, ew, eh, 1);
							}
							world.drawSprite(g, world.spriteSheet, x, y, 200, 66, w, h, 1);
						} else if (frame >= 5) {
							int w = 23;
							int h = 42;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 219, 66, w, h, 1);
							if (world.effectsOn) {
								int ew = 13;
								int eh = 30;
								int ex = x + 14 - 16;
								int ey = y - 6;
								world.effectSheet.getWidth();
								world.drawSprite(g, world.effectSheet, ex, ey, 57, 77, ew, eh, 1);
							}
						}
					}
				} else if (state == 6) {
					// Knockback poses cover frames 1 to 3 only. With nextState 2 or 3 nothing is
					// painted, and a console line is printed instead.
					if (nextState != 2 && nextState != 3) {
						if (direction == 1) {
							if (frame != 1 && frame != 2) {
								if (frame == 3) {
									int w = 28;
									int h = 30;
									int x = world.camOffset[0] + posX - w;
									int y = world.camOffset[1] + posY - h;
									world.drawSprite(g, world.spriteSheet, x, y, 398, 61, w, h, 0);
								}
							} else {
								int w = 26;
								int h = 28;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 383, 4, w, h, 0);
							}
						} else if (frame != 1 && frame != 2) {
							if (frame == 3) {
								int w = 28;
								int h = 30;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, y, 398, 61, w, h, 1);
							}
						} else {
							int w = 26;
							int h = 28;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 383, 4, w, h, 1);
						}
					} else {
						System.out.println("feng.status==6..." + frame);
					}
				} else if (state == 7) {
					// Knockdown poses change every two frames: 1 and 2, then 3 and 4, then 5 and
					// 6, then 7 and above lying flat. Frame 0 or below uses the first cell.
					if (direction == 1) {
						if (frame <= 1) {
							int w = 26;
							int h = 28;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 383, 4, w, h, 0);
						} else if (frame == 2) {
							int w = 26;
							int h = 28;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 383, 4, w, h, 0);
						} else if (frame == 3) {
							int w = 28;
							int h = 30;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 398, 61, w, h, 0);
						} else if (frame == 4) {
							int w = 28;
							int h = 30;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 398, 61, w, h, 0);
						} else if (frame == 5) {
							int w = 31;
							int h = 28;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 375, 34, w, h, 0);
						} else if (frame == 6) {
							int w = 31;
							int h = 28;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 375, 34, w, h, 0);
						} else if (frame >= 7) {
							int w = 32;
							int h = 19;
							int x = world.camOffset[0] + posX - w;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, y, 356, 89, w, h, 0);
						}
					} else if (frame <= 1) {
						int w = 26;
						int h = 28;
						int x = world.camOffset[0] + posX - w;
						int y = world.camOffset[1] + posY - h;
						world.drawSprite(g, world.spriteSheet, x, y, 383, 4, w, h, 1);
					} else if (frame == 2) {
						int w = 26;
						int h = 28;
						int x = world.camOffset[0] + posX - w;
						int y = world.camOffset[1] + posY - h;
						world.drawSprite(g, world.spriteSheet, x, y, 383, 4, w, h, 1);
					} else if (frame == 3) {
						int w = 28;
						int h = 30;
						int x = world.camOffset[0] + posX - w;
						int y = world.camOffset[1] + posY - h;
						world.drawSprite(g, world.spriteSheet, x, y, 398, 61, w, h, 1);
					} else if (frame == 4) {
						int w = 28;
						int h = 30;
						int x = world.camOffset[0] + posX - w;
						int y = world.camOffset[1] + posY - h;
						world.drawSprite(g, world.spriteSheet, x, y, 398, 61, w, h, 1);
					} else if (frame == 5) {
						int w = 31;
						int h = 28;
						int x = world.camOffset[0] + posX - w;
						int y = world.camOffset[1] + posY - h;
						world.drawSprite(g, world.spriteSheet, x, y, 375, 34, w, h, 1);
					} else if (frame == 6) {
						int w = 31;
						int h = 28;
						int x = world.camOffset[0] + posX - w;
						int y = world.camOffset[1] + posY - h;
						world.drawSprite(g, world.spriteSheet, x, y, 375, 34, w, h, 1);
					} else if (frame >= 7) {
						int w = 32;
						int h = 19;
						int x = world.camOffset[0] + posX - w;
						int y = world.camOffset[1] + posY - h;
						world.drawSprite(g, world.spriteSheet, x, y, 356, 89, w, h, 1);
					}
				} else if (state != 8 && state != 9) {
					// States 10, 11 and 13 have cells. Any other state besides 8 and 9 paints
					// nothing.
					if (state == 10) {
						int w = 32;
						int h = 19;
						int x = world.camOffset[0] + posX - w;
						int y = world.camOffset[1] + posY - h;
						// The lying cell bobs: frames 1, 2 and 3 raise it 2, 3 and 2 px, and other
						// frames leave it on the floor.
						if (frame == 1) {
							y -= 2;
						} else if (frame == 2) {
							y -= 3;
						} else if (frame == 3) {
							y -= 2;
						} else if (frame == 4) {
						}
						// Get-up switches to the 26x28 crouch cell from frame 5, placed without
						// the bob.
						if (direction == 1) {
							if (frame <= 4) {
								world.drawSprite(g, world.spriteSheet, x, y, 356, 89, w, h, 0);
							} else {
								int w2 = 26;
								int h2 = 28;
								int x2 = world.camOffset[0] + posX - w2;
								int y2 = world.camOffset[1] + posY - h2;
								world.drawSprite(g, world.spriteSheet, x2, y2, 383, 4, w2, h2, 0);
							}
						} else if (frame <= 4) {
							world.drawSprite(g, world.spriteSheet, x, y, 356, 89, w, h, 1);
						} else {
							int w2 = 26;
							int h2 = 28;
							int x2 = world.camOffset[0] + posX - w2;
							int y2 = world.camOffset[1] + posY - h2;
							world.drawSprite(g, world.spriteSheet, x2, y2, 383, 4, w2, h2, 1);
						}
					} else if (state == 11) {
						int w = 32;
						int h = 19;
						int x = world.camOffset[0] + posX - w;
						int y = world.camOffset[1] + posY - h;
						if (frame == 1) {
							y -= 2;
						} else if (frame == 2) {
							y -= 3;
						} else if (frame == 3) {
							y -= 2;
						} else if (frame == 4) {
						}
						if (direction == 1) {
							world.drawSprite(g, world.spriteSheet, x, y, 356, 89, w, h, 0);
						} else {
							world.drawSprite(g, world.spriteSheet, x, y, 356, 89, w, h, 1);
						}
					} else if (state == 13) {
						// State 13 shows the first cell for frames below 3 and the low cell on
						// frame 3, both with the hitbox outline; other frames paint nothing.
						if (direction == 1) {
							if (frame < 3) {
								int w = 32;
								int h = 31;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, yOffset + y, 261, 1, w, h, 0);
								if (world.showHitbox) {
									g.setColor(11215930);
									world.computeHitbox(this, attackEffect, world.hitbox);
									g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
								}
							} else if (frame == 3) {
								int w = 38;
								int h = 22;
								int x = world.camOffset[0] + posX - w;
								int y = world.camOffset[1] + posY - h;
								world.drawSprite(g, world.spriteSheet, x, yOffset + y, 293, 10, w, h, 0);
								if (world.showHitbox) {
									g.setColor(11215930);
									world.computeHitbox(this, attackEffect, world.hitbox);
									g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
								}
							}
						} else if (frame < 3) {
							int w = 32;
							int h = 31;
							int x = world.camOffset[0] + posX - w + 10;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, yOffset + y, 261, 1, w, h, 1);
							if (world.showHitbox) {
								g.setColor(11215930);
								world.computeHitbox(this, attackEffect, world.hitbox);
								g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
							}
						} else if (frame == 3) {
							int w = 38;
							int h = 22;
							int x = world.camOffset[0] + posX - w + 12;
							int y = world.camOffset[1] + posY - h;
							world.drawSprite(g, world.spriteSheet, x, yOffset + y, 293, 10, w, h, 1);
							if (world.showHitbox) {
								g.setColor(11215930);
								world.computeHitbox(this, attackEffect, world.hitbox);
								g.drawRect(world.hitbox[0], world.hitbox[1], world.hitbox[2], world.hitbox[3]);
							}
						}
					}
				} else if (direction == 1) {
					// States 8 and 9 land here and paint the 21x30 cell.
					int w = 21;
					int h = 30;
					int x = posX - w + world.camOffset[0];
					int y = posY - h + world.camOffset[1];
					world.drawSprite(g, world.spriteSheet, x, y, 240, 2, w, h, 0);
				} else {
					int w = 21;
					int h = 30;
					int x = posX - w + world.camOffset[0];
					int y = posY - h + world.camOffset[1];
					world.drawSprite(g, world.spriteSheet, x, y, 240, 2, w, h, 1);
				}
			}
		} else if (kind == 6 || kind == 7) {
			// Each other kind gets the frame index of its own kind, except kind 29, which uses
			// kind 22's, and kinds 25 and 26, which use kind 11's.
			int frameIndex = world.frameIndexFor(kind);
			world.drawKind6And7(g, this, frameIndex);
		} else if (kind == 8) {
			int frameIndex = world.frameIndexFor(kind);
			world.drawKind8(g, this, frameIndex);
		} else if (kind == 9 || kind == 10) {
			int frameIndex = world.frameIndexFor(kind);
			world.drawKind9And10(g, this, frameIndex);
		} else if (kind == 11) {
			int frameIndex = world.frameIndexFor(kind);
			world.drawKind11(g, this, frameIndex);
		} else if (kind == 12 || kind == 13) {
			int frameIndex = world.frameIndexFor(kind);
			world.drawKind12And13(g, this, frameIndex);
		} else if (kind == 14) {
			int frameIndex = world.frameIndexFor(kind);
			world.drawKind14(g, this, frameIndex);
		} else if (kind >= 15 && kind <= 17) {
			int frameIndex = world.frameIndexFor(kind);
			world.drawKind15To17(g, this, frameIndex);
		} else if (kind == 18 || kind == 19) {
			int frameIndex = world.frameIndexFor(kind);
			world.drawKind18And19(g, this, frameIndex);
		} else if (kind == 20 || kind == 21) {
			int frameIndex = world.frameIndexFor(kind);
			world.drawKind20And21(g, this, frameIndex);
		} else if (kind == 22) {
			int frameIndex = world.frameIndexFor(kind);
			world.drawKind22(g, this, frameIndex);
		} else if (kind == 29) {
			// drawn only while the kind-22 enemy is still present
			Enemy linked = null;
			// The scan starts at index 1 and takes the first kind-22 actor. Kind 29 is painted
			// while that actor is not both in state 11 and parked at x 10000. With no kind-22
			// actor it is not painted.
			for (int j = 1; j < world.actors.length; j++) {
				if (world.actors[j].kind == 22) {
					linked = world.actors[j];
					break;
				}
			}
			if (linked != null && (linked.state != 11 || linked.posX != 10000)) {
				int frameIndex = world.frameIndexFor(22);
				world.drawKind29(g, this, frameIndex);
			}
			return;
		} else if (kind == 23) {
			int frameIndex = world.frameIndexFor(kind);
			world.drawKind23(g, this, frameIndex);
		} else if (kind == 24) {
			int frameIndex = world.frameIndexFor(kind);
			world.drawKind24(g, this, frameIndex);
		} else if (kind == 25) {
			int frameIndex = world.frameIndexFor(11);
			world.drawKind25(g, this, frameIndex);
		} else if (kind == 26) {
			int frameIndex = world.frameIndexFor(11);
			world.drawKind26(g, this, frameIndex);
		} else if (kind == 27) {
			world.drawKind27(g, this);
		}
	}


	/**
	 * Width and height are columns 1 and 2 of this kind's actorStats row.
	 */
	public int getWidth()
	{
		return world.actorStats[kind][1];
	}
	public int getHeight()
	{
		return world.actorStats[kind][2];
	}

	// moves by dist unless the tile ahead is a wall or block
	public void moveHorizontal(int dir, int dist)
	{
		// Only dir -1 and 1 move; any other value does nothing. A blocked step leaves posX and
		// prevX unchanged, so prevX keeps the x from before the last step that went through.
		if(dir == -1)
		{
			// When actorStats column 14 is 1, walls and blocks are ignored, except in states 6 and
			// 7.
			if ((world.actorStats[this.kind][14] == 1) && (this.state != 6) && (this.state != 7))
			{
				this.prevX = this.posX;
				this.posX = (short)(this.posX - dist);
			}
			else
			{
				// The left probe is one step past the left edge; the right probe below is one step
				// past posX. Both use the row at posY - 2. prevX keeps the x from before the
				// move.
				world.cell[0] = (short)(this.posX - getWidth() - dist);
				world.cell[1] = (short)(this.posY - 2);
				// toTileCoords converts cell in place, and the result indexes tileMap directly, so
				// the probe point must lie inside the map.
				world.toTileCoords(world.cell);
				// Worked example: posX 200, width 24 and dist 4 probe x 172 at posY - 2. If that
				// tile is wallTile or blockTile the whole step is refused; no shorter step is
				// tried.
				if((world.tileMap[world.cell[0]][world.cell[1]] != world.wallTile) && (world.tileMap[world.cell[0]][world.cell[1]] != world.blockTile)){
					this.prevX = this.posX;
					this.posX = (short)(this.posX - dist);
				}
			}
		}
		else if(dir == 1){
			if ((world.actorStats[this.kind][14] == 1) && (this.state != 6) && (this.state != 7)) {
				this.prevX = this.posX;
				this.posX = (short)(this.posX + dist);
			}
			else {
				// The right probe checks only posX + dist, the column just past the right edge.
				world.cell[0] = (short)(this.posX + dist);
				world.cell[1] = (short)(this.posY - 2);
				world.toTileCoords(world.cell);
				if((world.tileMap[world.cell[0]][world.cell[1]] != world.wallTile) && (world.tileMap[world.cell[0]][world.cell[1]] != world.blockTile)){
					this.prevX = this.posX;
					this.posX = (short)(this.posX + dist);
				}
			}
			
		}
	}

	// pushes back against dir while staying inside the map
	public void moveIfFree(int dir, int dist)
	{
		// The step goes against dir. dir 1 moves left while the left edge is above 0, and dir -1
		// moves right while posX is below the map width in pixels. The hurt states pass the facing
		// direction, so the actor is pushed away from where it faces.
		if(dir == 1){
			if(this.posX - getWidth() > 0)
				moveHorizontal(-dir, dist);
		}
		else if((dir == -1) && (this.posX < world.mapColumns * world.tileSize))
			moveHorizontal(-dir, dist);
	}

	/**
	 * Random wander for a basic enemy around homeX: idle (0), walking (1) or state 4, with a new
	 * roll once timer passes 20, 60 or 5 ticks. Only walking moves.
	 */
	public void updateWander()
	{
		this.timer = (short)(this.timer + 1);
		if(this.state == 0)
		{
			if(this.timer > 20)
			{
				int roll = Math.abs(world.random.nextInt()) % 100;
				// From idle, a roll below 20 stays idle, 20 to 59 walks, and 60 or more goes to
				// state 4. timer restarts in every case.
				if(roll >= 20)
					if(roll < 60)
					{
						this.state = 1;
						this.frame = 1;
					}
					else
					{
						this.state = 4;
						this.frame = 1;
					}
				this.timer = 0;
			}
		}
		else if(this.state == 1)
		{
			if(this.timer > 60)
			{
				// From walking, a roll below 20 idles, 20 to 59 keeps walking, and 60 or more goes
				// to state 4.
				int roll = Math.abs(world.random.nextInt()) % 100;
				if(roll < 20)
				{
					this.state = 0;
					this.frame = 1;
				}
				else if(roll >= 60)
				{
					this.state = 4;
					this.frame = 1;
				}
				this.timer = 0;
			}
			else
			{
				// The turn points are 128 px either side of homeX, tested with the left edge on
				// the left side and with posX on the right.
				if(this.posX - getWidth() <= this.homeX - 128)
					this.direction = 1;
				else if(this.posX >= this.homeX + 128)
					this.direction = -1;
				moveHorizontal(this.direction, this.speed);
			}
		}
		else if((this.state == 4) && (this.timer > 5))
		{
			// State 4 lasts 5 ticks. Then a roll below 20 idles, 20 to 59 walks, and the rest stay
			// in state 4 for another 5 ticks.
			int roll = Math.abs(world.random.nextInt()) % 100;
			if(roll < 20)
			{
				this.state = 0;
				this.frame = 1;
			}
			else if(roll < 60)
			{
				this.state = 1;
				this.frame = 1;
			}
			this.timer = 0;
		}
	}

	/**
	 * Player state machine, one step per tick. It never writes posX: movement during jumps, combos
	 * and hits goes through world.scrollLeft and scrollRight, bounded by world.leftBound and
	 * rightBound. It also reads and writes world.actIndex, skillType, hitPending, attackLock and
	 * counterActive, and restores speed from actorStats column 11 when a move ends.
	 */
	public void updateState()
	{
		if (this.state == 0) {
			// With defeated set, idling starts the act-3 counter: state 4 at act 3, which clears
			// defeated once act 3's frames have run.
			if (this.defeated) {
				this.state = 4;
				world.actIndex = 3;
				this.frame = 1;
			} else {
				// Idle frames 1 and 2 advance every third tick; walking below advances through 1
				// to 4 on every tick.
				if (world.tick % 3 == 0) {
					this.frame = (short)(this.frame + 1);
				}
				if (this.frame > 2) {
					this.frame = 1;
				}
				this.wallJump = false;
				this.pending = false;
				this.sideJump = false;
			}
		}
		else if (this.state == 1) {
			this.frame = (short)(this.frame + 1);
			if (this.frame > 4) {
				this.frame = 1;
			}
			this.wallJump = false;
			this.pending = false;
			this.sideJump = false;
		}
		else if (this.state == 2) {
			// A pending jump lands straight to idle with animStep cleared. Otherwise the jump type
			// picks the scroll and the frame.
			if (this.pending) {
				this.animStep = 0;
				this.state = 0;
				this.frame = 1;
				this.pending = false;
				this.sideJump = false;
				this.wallJump = false;
			}
			else {
				if (this.wallJump) {
					if (this.direction == 1) {
						// While world.wallJumped is unset the view scrolls by speed and frame 2
						// shows. The tick it is set shows frame 1, skips the scroll and clears the
						// flag, so it acts as a one-tick signal.
						if (!world.wallJumped)
							world.scrollRight(this.speed, world.leftBound, world.rightBound);
					}
					else if (!world.wallJumped) {
						world.scrollLeft(this.speed, world.leftBound, world.rightBound);
					}

					if (world.wallJumped) {
						this.frame = 1;
						world.wallJumped = false;
					} else {
						this.frame = 2;
					}
				}
				else if (this.sideJump) {
					if (this.direction == 1) {
						world.scrollRight(this.speed, world.leftBound, world.rightBound);
					} else {
						world.scrollLeft(this.speed, world.leftBound, world.rightBound);
					}
					// Side-jump frame from animStep: up to 1 gives frame 1, 2 gives 2, 3 gives 3,
					// 4 and 5 give 4, 6 gives 5, and anything above gives 6. The view scrolls by
					// speed on every tick of the jump.
					if (this.animStep < 2)
						this.frame = 1;
					else if (this.animStep == 2)
						this.frame = 2;
					else if (this.animStep == 3)
						this.frame = 3;
					else if (this.animStep <= 5)
						this.frame = 4;
					else if (this.animStep == 6)
						this.frame = 5;
					else if (this.animStep > 6)
						this.frame = 6;
				}
				else if (this.count == this.attackFrames[0]) {
					// With count equal to attackFrames[0] (5 after restoreDefaults), animStep up
					// to 3 shows frame 1, 4 and 5 show frame 2, and 6 onward shows frame 3.
					if (this.animStep < 4)
						this.frame = 1;
					else if (this.animStep <= 5) {
						this.frame = 2;
						// skillType 1 during steps 4..5 of the first attack diverts to state 5
						// with nextState 2000.
						if (world.skillType == 1) {
							this.nextState = 2000;
							this.state = 5;
							this.frame = 1;
						}
					}
					else if (this.animStep >= 6) {
						this.frame = 3;
					}
				}
				else if (this.count == this.attackFrames[1] || this.count == this.attackFrames[1] + 1) {
					if (this.animStep <= 3) {
						this.frame = 1;
					} else if (this.animStep <= 5) {
						this.frame = 1;
					} else if (this.animStep <= 7) {
						this.frame = 2;
					} else if ((this.animStep > 7) && (this.animStep <= 9)) {
						this.frame = 3;
					}
					else if (this.animStep > 9) {
						this.frame = 3;
					}
				}
				if ((world.hitPending) && (this.animStep == this.count))
					;
			}
		}
		else if (this.state == 3) {
			// State 3 clears attacking2 each tick. Pending hands over to nextState 10 or 11 if one
			// is set, otherwise to idle. Before that, animStep below 2 shows frame 1 and later
			// steps show frame 2, while a defeated player keeps its frame.
			this.attacking2 = false;
			if (this.pending)
			{
				this.pending = false;
				this.sideJump = false;
				this.wallJump = false;
				if ((this.nextState == 10) || (this.nextState == 11)) {
					this.state = this.nextState;
					this.frame = 1;
				} else {
					this.animStep = 0;
					this.state = 0;
					this.frame = 1;
				}
			} else if (!this.defeated) {
				if (this.animStep < 2)
					this.frame = 1;
				else
					this.frame = 2;
			}
		}
		else if (this.state == 4) {
			// frame advances first, so every test below sees the new value.
			this.frame = (short)(this.frame + 1);
			if (this.defeated) {
				// Column 2 of an act's actTable row is its last frame. For a defeated player, act
				// 3 ends once frame passes it and sets attackEffect 3 on frame 3 until then.
				if ((world.actIndex == 3) && (this.frame > world.actTable[world.actIndex - 1][2])) {
					this.defeated = false;
					this.attacking2 = false;
					this.state = 0;
					this.frame = 1;
					world.counterActive = false;
				} else if ((world.actIndex == 3) && (this.frame == 3)) {
					this.attackEffect = 3;
				}
			}
			else if ((world.skillType == 2) || (world.skillType == 3)) {
				// Frames 2 to 5 push the view 4 px toward the facing side while ground lies under
				// the leading foot. Every other frame adds 16 to arcHeights[0], which slides the
				// large state-4 cells in draw, and sets attackEffect 8 on even ticks.
				if (this.frame > 1 && this.frame < 6) {
					if (this.direction == -1) {
						if (world.tileAt(this.posX - getWidth(), this.posY + 1) != 0)
							world.scrollLeft(4, world.leftBound, world.rightBound);
					}
					else if (world.tileAt(this.posX - (getWidth() >> 2), this.posY + 1) != 0) {
						world.scrollRight(4, world.leftBound, world.rightBound);
					}
				} else {
					this.arcHeights[0] = (short)(this.arcHeights[0] + 16);
					if (world.tick % 2 == 0) {
						this.attackEffect = 8;
					}
				}
				// The special attack ends after frame 17. It clears world.skillType and
				// actIndex and restores speed from actorStats column 11.
				if (this.frame > 17) {
					this.state = 0;
					this.frame = 1;
					this.attacking2 = false;
					world.skillType = 0;
					world.actIndex = 0;
					this.speed = (byte)world.actorStats[this.kind][11];
					this.sideJump = false;
					this.wallJump = false;
				}
			}
			else {
				// chain into the next act of the combo when it is unlocked
				if ((world.actIndex >= 4) && (world.actIndex < world.actUnlocked.length) && (this.frame == world.actTable[(world.actIndex - 1)][2] - 2)) {
					// Acts 4 and above chain early, two frames before their last, while the next
					// act is unlocked. actUnlocked[actIndex] is the next act's entry because acts
					// are numbered from 1. Worked example: act 4 with a last frame of 9 checks on
					// frame 7.
					if (world.actUnlocked[world.actIndex] > 0) {
						world.actIndex++;
						this.frame = 1;
					}
				} else if (world.actTable[(world.actIndex - 1)][2] < this.frame) {
					// Earlier acts, or later acts whose next act is locked, finish once frame
					// passes the last one. The next unlocked act then starts at frame 1; otherwise
					// the combo ends and actIndex returns to 0.
					if ((world.actIndex < world.actUnlocked.length) && (world.actUnlocked[world.actIndex] > 0)) {
						world.actIndex++;
						this.frame = 1;
					} else {
						System.out.println("no next act(" + (world.actIndex + 1) + ")" + ",,," + "index=" + this.frame);
						this.state = 0;
						this.frame = 1;
						world.actIndex = 0;
						this.speed = (byte)world.actorStats[this.kind][11];
						this.sideJump = false;
						this.wallJump = false;
					}
				}
				// Hit frames per act: act 1 frame 2 sets 28, act 2 frame 3 sets 1, act 3 frame 2
				// sets 2, and act 4 frames 2 and 3 and later acts' frame 2 set 3. The closing
				// frames, 6 and above in act 4 and later acts, set 5.
				if ((world.actIndex == 1) && (this.frame == 2)) {
					this.attackEffect = 28;
				}
				else if ((world.actIndex == 2) && (this.frame == 3)) {
					this.attackEffect = 1;
				}
				else if ((world.actIndex == 3) && (this.frame == 2)) {
					this.attackEffect = 2;
				}
				else if (((world.actIndex == 4) && (this.frame == 3)) || ((world.actIndex > 3) && (this.frame == 2))) {
					this.attackEffect = 3;
				}
				else if (((world.actIndex == 4) && (this.frame >= 7)) || ((world.actIndex > 3) && (this.frame >= 6))) {
					this.attackEffect = 5;
				}
				// Acts 2, 3 and 4 and above lunge. The view scrolls toward the facing side only
				// while there is ground under the leading foot, so the lunge stops at a ledge. Act
				// 2 lunges from frame 2 and act 3 on frames below 3; act 4 and above push 2 px,
				// then 4 px on the closing frames.
				if ((world.actIndex == 2) && (this.frame > 1)) {
					if (this.direction == -1) {
						if(world.tileAt(this.posX - getWidth(), this.posY + 1) != 0) {
							world.scrollLeft(4, world.leftBound, world.rightBound);
						}
					} else if (world.tileAt(this.posX - (getWidth() >> 2), this.posY + 1) != 0) {
						world.scrollRight(4, world.leftBound, world.rightBound);
					}
				} else if ((world.actIndex == 3) && (this.frame < 3)) {
					if (this.direction == -1) {
						if(world.tileAt(this.posX - getWidth(), this.posY + 1) != 0) {
							world.scrollLeft(4, world.leftBound, world.rightBound);
						}
					} else if (world.tileAt(this.posX - (getWidth() >> 2), this.posY + 1) != 0) {
						world.scrollRight(4, world.leftBound, world.rightBound);
					}
				} else if ((world.actIndex == 4) && (this.frame > 1)) {
					int strength = 2;
					if (this.frame >= 7) {
						strength = 4;
					}
					if (this.direction == -1) {
						if (world.tileAt(this.posX - getWidth(), this.posY + 1) != 0) {
							world.scrollLeft(strength, world.leftBound, world.rightBound);
						}
					} else if (world.tileAt(this.posX - (getWidth() >> 2), this.posY + 1) != 0) {
						world.scrollRight(strength, world.leftBound, world.rightBound);
					}
				} else if (world.actIndex > 4) {
					int strength = 2;
					if (this.frame >= 6) {
						strength = 4;
					}
					if (this.direction == -1) {
						if (world.tileAt(this.posX - getWidth(), this.posY + 1) != 0) {
							world.scrollLeft(strength, world.leftBound, world.rightBound);
						}
					} else if (world.tileAt(this.posX - (getWidth() >> 2), this.posY + 1) != 0) {
						world.scrollRight(strength, world.leftBound, world.rightBound);
					}
				}
			}
		}
		else if (this.state == 5) {
			// Sequence 1978: pending returns to idle. Otherwise frames loop 2 to 5 with
			// attackEffect 5, and the view scrolls by speed every tick.
			if (this.nextState == 1978) {
				if (this.pending) {
					this.animStep = 0;
					this.state = 0;
					this.frame = 1;
					this.pending = false;
					this.sideJump = false;
					this.wallJump = false;
				} else {
					this.frame = (short)(this.frame + 1);
					if (this.frame > 1) {
						this.attackEffect = 5;
						if (this.frame == 6) {
							this.frame = 2;
						}
					}
					if (this.direction == 1) {
						world.scrollRight(this.speed, world.leftBound, world.rightBound);
					} else {
						world.scrollLeft(this.speed, world.leftBound, world.rightBound);
					}
				}
			}
			else if (this.nextState == 2000) {
				// Sequence 2000 with pending is the beam phase. animStep and phaseCounter count
				// its ticks, and draw reads animStep for the beam width.
				if (this.pending) {
					this.animStep = (short)(this.animStep + 1);
					this.phaseCounter = (byte)(this.phaseCounter + 1);
					if (world.skillType == 1) {
						// phaseCounter only counts up in this method. With skillType 1 the
						// effect is 30 below 6 and the move ends above 8; otherwise it ends above
						// 2.
						if (this.phaseCounter < 6) {
							this.attackEffect = 30;
						}
						if (this.phaseCounter > 8) {
							this.animStep = 0;
							this.state = 0;
							this.frame = 1;
							this.pending = false;
							this.sideJump = false;
							this.wallJump = false;
							this.attacking2 = false;
							world.skillType = 0;
							world.actIndex = 0;
						}
						
					} else {
						this.attackEffect = 6;
						if (this.phaseCounter > 2) {
							this.animStep = 0;
							this.state = 0;
							this.frame = 1;
							this.pending = false;
							this.sideJump = false;
							this.wallJump = false;
							world.skillType = 0;
						}
					}
				} else {
					// Before pending, the wind-up frame rises by one per tick, with attackEffect 6
					// from frame 4.
					this.frame = (short)(this.frame + 1);
					if (this.frame >= 4) {
						this.attackEffect = 6;
					}
				}
			} else if (this.pending) {
				this.animStep = 0;
				this.state = 0;
				this.frame = 1;
				this.pending = false;
				this.sideJump = false;
				this.wallJump = false;
			} else {
				// Any other state-5 sequence sets attackEffect 4 on frames 2 to 5 and returns to
				// idle only on pending.
				this.frame = (short)(this.frame + 1);
				if ((this.frame >= 2) && (this.frame <= 5)) {
					this.attackEffect = 4;
				} else if (this.frame > 5) {
				}
			}
		} else {
			// Knockback clears hitPending and attackEffect each tick and pushes the view 2 px
			// against the facing side. From frame 3 it resumes state 2, 3 or 5 at attackRadius if
			// nextState holds one; otherwise it records 6 in nextState and idles. Either way,
			// speed is restored and world.attackLock is released.
			if (this.state == 6) {
				world.hitPending = false;
				this.attackEffect = 0;
				if (this.frame >= 3) {
					if ((this.nextState == 2) || (this.nextState == 3) || (this.nextState == 5)) {
						this.state = this.nextState;
						this.frame = this.attackRadius;
					} else {
						this.nextState = this.state;
						this.state = 0;
						this.frame = 0;
					}
					this.speed = (byte)world.actorStats[this.kind][11];
					world.attackLock = false;
					System.out.println("I am attack over");
				}
				if (this.direction == 1) {
					world.scrollLeft(2, world.leftBound, world.rightBound);
				} else {
					world.scrollRight(2, world.leftBound, world.rightBound);
				}
				this.frame = (short)(this.frame + 1);
			} else if (this.state == 7) {
				world.hitPending = false;
				this.attackEffect = 0;
				// Pending ends the knockdown with death (11) or get-up (10). count, animStep and
				// speed are reset and attackLock is released.
				if (this.pending) {
					if (this.hp <= 0) {
						this.state = 11;
						this.frame = 0;
						// On level 10 once level10Boss is down, or on level 18 once level18Boss is
						// at 2000 hp or less, a fatal hit is softened to 1 hp and the get-up state
						// 10 replaces death.
						if (((world.level == 10) && (world.level10Boss.hp <= 0)) || ((world.level == 18) && (world.level18Boss.hp <= 2000))) {
							this.hp = 1;
							this.state = 10;
							this.frame = 0;
						}
					} else {
						this.state = 10;
						this.frame = 0;
					}
					this.count = this.attackFrames[0];
					this.animStep = 0;
					this.pending = false;
					this.sideJump = false;
					this.wallJump = false;
					this.speed = (byte)world.actorStats[this.kind][11];
					world.attackLock = false;
				} else {
					// Before pending, the view carries the player 4 px per tick away from its
					// facing side, and frame copies animStep.
					if (this.direction == -1) {
						world.scrollRight(4, world.leftBound, world.rightBound);
					} else {
						world.scrollLeft(4, world.leftBound, world.rightBound);
					}
					this.frame = this.animStep;
				}
			}
			else if (this.state == 8) {
				if (world.playMode == 3) {
					this.state = 0;
					this.frame = 1;
					this.attacking2 = false;
				}
				else {
					// In state 8, attacking2 stays set for frames 1..3. playMode 3 cancels it at
					// once.
					if (this.frame < 4) {
						this.attacking2 = true;
					} else {
						this.state = 0;
						this.frame = 1;
						this.attacking2 = false;
					}
					if (this.direction == 1) {
						world.scrollLeft(this.speed, world.leftBound, world.rightBound);
					} else {
						world.scrollRight(this.speed, world.leftBound, world.rightBound);
					}
					this.frame = (short)(this.frame + 1);
				}
			} else if (this.state == 9) {
				// State 9 only waits; in playMode 3 it puts the player straight back to idle.
				if (world.playMode == 3) {
					world.player.state = 0;
					world.player.frame = 1;
				}
			} else {
				// Get-up: frames 0 to 3 slide 4 px, 4 and 5 hold, and frame 6 returns to idle with
				// frame 0, which the increment below makes 1.
				if (this.state == 10) {
					if (this.frame < 4) {
						if (this.direction == -1) {
							world.scrollRight(4, world.leftBound, world.rightBound);
						} else {
							world.scrollLeft(4, world.leftBound, world.rightBound);
						}
					} else if (this.frame < 6) {
						System.out.println("feng get up");
					}
					else {
						this.nextState = 0;
						this.state = 0;
						this.frame = 0;
					}
					this.frame = (short)(this.frame + 1);
				} else if (this.state == 11) {
					// Death: frames 0 to 3 slide 4 px. From frame 10, world.handleDeath is called
					// on each tick the player is still in state 11.
					if (this.frame < 4) {
						if (this.direction == -1) {
							world.scrollRight(4, world.leftBound, world.rightBound);
						} else {
							world.scrollLeft(4, world.leftBound, world.rightBound);
						}
					} else if (this.frame >= 10) {
						this.nextState = 0;
						world.handleDeath();
					}
					this.frame = (short)(this.frame + 1);
				} else if (this.state == 13) {
					// State 13: frame is incremented first, so the view scrolls by speed with
					// attackEffect 5 while the new frame is below 4; then the player idles.
					this.frame = (short)(this.frame + 1);
					if (this.frame < 4) {
						if (this.direction == 1) {
							world.scrollRight(this.speed, world.leftBound, world.rightBound);
						} else {
							world.scrollLeft(this.speed, world.leftBound, world.rightBound);
						}
						this.attackEffect = 5;
					} else {
						this.state = 0;
						this.frame = 1;
					}
				}
			}
		}
	}

	/**
	 * Enemy AI that chases the player inside homeX plus or minus zoneHalfWidth (200) and otherwise
	 * cycles idle, walk and state 4 by random rolls. Hurt states 3, 6, 7, 10 and 11 are resolved
	 * first, wherever the player is.
	 */
	public void updateAi()
	{
		// attackTicks is how long state 4 lasts before a new roll; zoneHalfWidth is the half-width
		// of both the chase zone and the patrol zone around homeX.
		int attackTicks = 9;
		int zoneHalfWidth = 200;

		this.timer = (short)(this.timer + 1);
		// Wrapping at 30000 keeps the short timer below its 32767 limit.
		if (this.timer > 30000) {
			this.timer = 0;
		}
		if (this.state == 3) {
			this.attackEffect = 0;
			// A pending hit hands over to nextState 10 or 11, or idles. Otherwise frame is held at
			// 1.
			if (this.pending) {
				this.pending = false;
				if ((this.nextState == 10) || (this.nextState == 11)) {
					this.state = this.nextState;
					this.frame = 1;
				} else {
					this.animStep = 0;
					this.state = 0;
					this.frame = 1;
				}
			} else {
				this.frame = 1;
			}
		} else if (this.state == 6) {
			this.attackEffect = 0;
			this.frame = (short)(this.frame + 1);
			// Knockback lasts until frame 4 and then walks rather than idling.
			if (this.frame >= 4) {
				this.state = 1;
				this.frame = 1;
				System.out.println("pig be attack over");
			}
		} else if (this.state == 7) {
			this.attackEffect = 0;
			if (this.pending) {
				if (this.hp <= 0) {
					this.state = 11;
					this.frame = 0;
				} else {
					this.state = 10;
					this.frame = 0;
				}
				// Knockback runs at speed 4; leaving it restores baseSpeed as the speed.
				this.speed = this.baseSpeed;
				this.count = this.attackFrames[0];
				this.animStep = 0;
				this.pending = false;
			} else {
				// Before pending, the knockdown slides through moveIfFree, so away from the facing
				// side, and frame copies animStep.
				this.speed = 4;
				moveIfFree(this.direction, this.speed);
				this.frame = this.animStep;
			}
		} else if (this.state == 10) {
			// Frames 0..3 slide back at speed 4; frame 8 returns to idle with the speed restored
			// from baseSpeed.
			if (this.frame < 4)
			{
				this.speed = 4;
				moveIfFree(this.direction, this.speed);
			} else if (this.frame >= 8) {
				this.speed = this.baseSpeed;
				this.nextState = 0;
				this.state = 0;
				this.frame = 0;
			}
			this.frame = (short)(this.frame + 1);
		} else if (this.state == 11) {
			// Death slides on frames 0 to 3 and parks the body at 10000 from frame 10. frame is
			// capped at 9999 so the counter cannot overflow while parked.
			if (this.frame < 4) {
				this.speed = 4;
				moveIfFree(this.direction, this.speed);
			} else if (this.frame >= 10) {
				this.speed = this.baseSpeed;
				this.nextState = 0;
				this.posX = 10000;
				this.posY = 10000;
				if (world.actorStats[this.kind][13] == 1) {
					this.defeated = true;
				}
			}
			this.frame = (short)(this.frame + 1);
			if (this.frame > 9999) {
				this.frame = 9999;
			}
		}
		// the hero is within the patrol range
		else if ((world.player.posX + getWidth() >= this.homeX - zoneHalfWidth) && (world.player.posX - world.player.getWidth() <= this.homeX + zoneHalfWidth)) {
			if ((this.state != 6) && (this.state != 7)) {
				// The player counts as left when posX is beyond the enemy's left edge, and as
				// right when the player's left edge is beyond the enemy's posX. Overlapping boxes
				// fall through to the attack branch.
				if ((this.state != 4) && (this.state != 8) && (world.player.posX < this.posX - getWidth())) {
					this.direction = -1;
					if (this.state != 1) {
						this.state = 1;
						this.timer = 0;
						this.frame = 1;
					}
					// It steps only with ground under its left foot, but frame still advances, so
					// at a ledge it walks in place.
					if ((world.tileAt(this.posX - getWidth(), this.posY + 1) != 0)) {
						moveHorizontal(this.direction, this.speed);
					}
					this.frame = (short)(this.frame + 1);
					if (this.frame > 6) {
						this.frame = 1;
					}
				} else if ((this.state != 4) && (this.state != 8) && (world.player.posX - world.player.getWidth() > this.posX)) {
					this.direction = 1;
					if (this.state != 1) {
						this.state = 1;
						this.timer = 0;
						this.frame = 1;
					}
					if ((world.tileAt(this.posX, this.posY + 1) != 0)) {
						moveHorizontal(this.direction, this.speed);
					}
					this.frame = (short)(this.frame + 1);
					if (this.frame > 6) {
						this.frame = 1;
					}
				} else {
					// Close to the player, any state other than 4, 0 and 8 switches to state 4.
					if ((this.state != 4) && (this.state != 0) && (this.state != 8)) {
						this.state = 4;
						this.timer = 0;
						this.frame = 1;
					}
					// Inside state 4, frames wrap after 9. Frames 7 to 9 set attackEffect 7 unless
					// the player's attacking2 is set.
					if (this.state == 4) {
						if (this.timer > attackTicks) {
							int roll = Math.abs(world.random.nextInt()) % 100;
							// A roll of 0..57 idles and 58..99 backs off in state 8. The roll < 58
							// branch after it never runs.
							if (roll < 58) {
								this.state = 0;
								this.timer = 0;
								this.frame = 1;
							} else if (roll < 58) {
								this.timer = 0;
								this.frame = 1;
							} else {
								this.state = 8;
								this.timer = 0;
								this.frame = 1;
							}
						} else {
							this.frame = (short)(this.frame + 1);
							if ((this.frame > 6) && (this.frame < 10)) {
								if (!world.player.attacking2) {
									this.attackEffect = 7;
								}
							} else if (this.frame > 9) {
								this.frame = 1;
							}
						}
					} else if (this.state == 0) {
						// An idle enemy in range waits 15 ticks, animating on every second tick,
						// then attacks again.
						if (this.timer > 15) {
							this.state = 4;
							this.timer = 0;
							this.frame = 1;
						} else {
							if (world.tick % 2 == 0) {
								this.frame = (short)(this.frame + 1);
							}
							if (this.frame > 3) {
								this.frame = 1;
							}
						}
					} else if (this.state == 8) {
						// State 8 steps with moveIfFree, which moves against direction, so the
						// enemy backs away for 12 ticks while facing the player. The floor probe
						// is on the side it moves toward: the left foot when direction is 1.
						if (this.timer > 12) {
							this.state = 1;
							this.frame = 1;
							this.timer = 0;
						} else {
							this.frame = (short)(this.frame + 1);
							if (this.frame > 6) {
								this.frame = 1;
							}
							if (this.direction == 1) {
								world.cell[0] = (short)(this.posX - getWidth());
								world.cell[1] = (short)(this.posY + 1);
								world.toTileCoords(world.cell);
							} else {
								world.cell[0] = this.posX;
								world.cell[1] = (short)(this.posY + 1);
								world.toTileCoords(world.cell);
							}
							if (world.tileMap[world.cell[0]][world.cell[1]] != 0)
								moveIfFree(this.direction, this.speed);
						}
					}
				}
			}
		} else if (this.state == 8) {
			// Out of range, state 8 turns into walking straight away.
			this.state = 1;
			this.timer = 0;
			this.frame = 1;
		} else if (this.state == 0) {
			if (this.timer > 20) {
				int roll = Math.abs(world.random.nextInt()) % 100;
				// Idle roll out of range: below 20 stays idle, 20 to 79 walks, and 80 or more
				// attacks.
				if (roll >= 20)
					if (roll < 80) {
						this.state = 1;
						this.frame = 1;
					} else {
						this.state = 4;
						this.frame = 1;
					}
				this.timer = 0;
			}else {
				if (world.tick % 2 == 0) {
					this.frame = (short)(this.frame + 1);
				}
				if (this.frame > 3) {
					this.frame = 1;
				}
			}
		} else if (this.state == 1) {
			if (this.timer > 60) {
				int roll = Math.abs(world.random.nextInt()) % 100;
				// Walking roll: below 20 idles, 20 to 79 keeps walking, and 80 or more attacks.
				if (roll < 20) {
					this.state = 0;
					this.frame = 1;
				} else if (roll >= 80) {
					this.state = 4;
					this.frame = 1;
				}
				this.timer = 0;
			}
			else {
				this.frame = (short)(this.frame + 1);
				if (this.frame > 6) {
					this.frame = 1;
				}
				// The turn points test posX against homeX plus or minus 200. A missing floor under
				// either foot then overrides them and turns the enemy away from the drop.
				if (this.posX <= this.homeX - zoneHalfWidth) {
					this.direction = 1;
				} else if (this.posX >= this.homeX + zoneHalfWidth) {
					this.direction = -1;
				}
				if(world.tileAt(this.posX, this.posY + 1) == 0) {
					this.direction = -1;
				}
				else if(world.tileAt(this.posX - getWidth(), this.posY + 1) == 0) {
					this.direction = 1;
				}
				
				moveHorizontal(this.direction, this.speed);
			}
		} else if (this.state == 4) {
			if (this.timer > attackTicks) {
				int roll = Math.abs(world.random.nextInt()) % 100;
				// State 4 roll: below 20 idles, 20 to 79 walks, and the rest repeat state 4.
				if (roll < 20) {
					this.state = 0;
					this.frame = 1;
				} else if (roll < 80) {
					this.state = 1;
					this.frame = 1;
				}
				this.timer = 0;
			} else {
				this.frame = (short)(this.frame + 1);
				if (this.frame > 9) {
					this.frame = 1;
				}
			}
		}
	}


    /**
     * Wolf AI using the ENEMY_* names. Hurt and death are handled first. Otherwise the wolf
     * patrols homeX plus or minus 160, unless active is set and the player overlaps that range;
     * then it runs toward the player and attacks once within gapDistance (40).
     */
    public void updateWolf() {
        int distance = 160;
        final int gapDistance = 40;
        boolean skipping = false;

        timer++;
        // timer wraps at 30000 to stay within the short range.
        if (timer > 30000) timer = 0;

        //adjust enemy distance to character
        if (state == ENEMY_BE_ATTACK) {

            if (frame >= 4) {
                state = ENEMY_WALK;
                frame = 1;
                System.out.println("wolf be attack over");
            }

        } else if (state  == ENEMY_SKY_DIE) {
            // Knocked up: frame 6 starts a screen shake, and from frame 8 the wolf gets up if hp
            // remains or starts dying otherwise.
            if (frame  == 6) {
                world.shaking = true;
                world.shakeCount = 0;
            } else if (frame    != 6) {
                if (frame >= 8) {
                    animStep = 0;

                    if (hp > 0) {
                        state = ENEMY_GET_UP;
                        frame = 1;
                        System.out.println("wolf get up begin...hp="+hp);
                    } else {
                        state = ENEMY_DIE;
                        frame = 1;
                        System.out.println("wolf dead begin");
                    }

                }
            }

            frame++;
        } else if (state == ENEMY_GET_UP) {
            // Getting up ends once frame passes 5; frame is capped at 9999.
            if (frame > 5) {
                state = ENEMY_WALK;
                frame = 1;
            }
            frame++;
            if (frame > 9999) frame = 9999;
        } else if (state == ENEMY_DIE) {
            // From frame 8 the dead wolf is parked at 10000, 10000 and flagged defeated if
            // actorStats column 13 is 1.
            if (frame >= 8) {
                posX = 10000;
                posY = 10000;
                if (world.actorStats[kind][13] == 1) defeated = true;
            }
            frame++;
            if (frame > 9999) frame = 9999;
        }
        // AI
        else {
            if ((!active) || ((world.player.posX + getWidth() < homeX-distance) || (world.player.posX - world.player.getWidth() > homeX+distance))) {
                if (state == ENEMY_GLANCED) {
                    state = ENEMY_WALK;
                    timer = 0;
                    frame = 1;
                } else if (state == ENEMY_IDLE) {
                    // Idle for 12 ticks, then 90 of 100 rolls start walking. Frames 1 and 2
                    // advance on even ticks.
                    if (timer > 12) {
                        if ((Math.abs(world.random.nextInt())%100) >= 10) {
                            state = ENEMY_WALK;
                            frame = 1;
                        }
                        timer = 0;
                    } else {
                        if (world.tick%2 == 0) frame++;
                        if (frame > 2) frame = 1;
                    }
                } else if (state == ENEMY_WALK) {
                    //check distance

                    if (timer > 36) {
                        // After 36 ticks of walking, 20 of 100 rolls go idle.
                        if ((Math.abs(world.random.nextInt())%100) < 20) {
                            state = ENEMY_IDLE;
                            frame = 1;
                        }
                        timer = 0;
                    } else {
                        frame++;
                        if (frame > 6) frame = 1;

                        if (posX <= homeX-distance) direction = 1;
                        else if (posX >= homeX+distance) direction = -1;

                        this.moveHorizontal(direction, speed);
                    }
                }
            } else {
                if ((state == ENEMY_BE_ATTACK) || (state == ENEMY_SKY_DIE)) {

                } else {
                    if (state != ENEMY_GLANCED) {
                        // The wolf runs while the player is more than gapDistance beyond its near
                        // edge; inside that gap it attacks.
                        if (world.player.posX < (posX-getWidth())-gapDistance) {
                            skipping = true;
                            direction = -1;
                        } else if (world.player.posX - world.player.getWidth() - gapDistance > posX) {
                            skipping = true;
                            direction = 1;
                        }
                    }

                    if (skipping == true) {
                        if(state != ENEMY_WALK){
                            state = ENEMY_WALK;
                            timer = 0;
                            frame = 1;
                        }
                        this.moveHorizontal(direction, speed);
                    } else {
                        // Any state other than 4, 0 and 8 switches to the attack. After 8 ticks
                        // the attack becomes ENEMY_GLANCED.
                        if ((state != ENEMY_ATTACK) && (state != ENEMY_IDLE) && (state != ENEMY_GLANCED)) {
                            state = ENEMY_ATTACK;
                            timer = 0;
                            frame = 1;
                        }

                        if (state == ENEMY_ATTACK) {
                            if (timer > 8) {
                                if ((Math.abs(world.random.nextInt())%100) < 200) {
                                    state = ENEMY_GLANCED;
                                    frame = 1;
                                    timer = 0;
                                }
                            }
                        }

                        // ENEMY_GLANCED keeps moving in the last direction for 18 ticks, then
                        // walks.
                        if (state == ENEMY_GLANCED) {
                            if (timer > 18) {
                                state = ENEMY_WALK;
                                frame = 1;
                                timer = 0;
                            } else {
                                this.moveHorizontal(direction, speed);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Bear AI with two attacks. attackMode 1 ends after frame 6 (softFrames) and attackMode 2
     * after frame 13 (strongFrames). It reacts to the player within homeX plus or minus 260 only
     * while world.enemiesActive is set. Its knockdown slows the world clock until get-up or death
     * restores world.clock.frameDelay.
     */
    public void updateBear() {
        int strongFrames = 13;
        int softFrames = 6;
        int distance = 260;
        boolean skipping = false;

        timer++;
        if (timer > 30000) timer = 0;

        //adjust enemy distance to character
        if (state == ENEMY_GLANCED) {
            // Backing off lasts 30 ticks. It hops 8 px through moveIfFree, away from its facing,
            // only on frame 3 when facing left or frame 4 when facing right, and only with ground
            // under the foot it moves toward.
            if (timer > 30) {
                state = ENEMY_IDLE;
                frame = 1;
                timer = 0;
            } else {
                frame++;
                if (direction == -1) {
                    if ((frame == 3) && (world.tileAt(posX, posY+1) != 0)) {
                        this.moveIfFree(direction, 8);
                    }
                } else {
                    if ((frame == 4) && (world.tileAt(posX-getWidth(), posY+1) != 0)) {
                        this.moveIfFree(direction, 8);
                    }
                }
                if (frame > 5) frame = 1;
            }
        } else if (state == ENEMY_ATTACK) {
            if (attackMode == 2) {

                // Strong attack: frames 3 to 5 lunge by speed, frame 6 fires one projectile,
                // frames 7 to 9 shake the screen, and frame 10 onward clears attacking2 until the
                // attack ends after frame 13.
                if (frame > strongFrames) {
                    //attack over
                    state = ENEMY_IDLE;
                    frame = 1;
                    timer = 0;
                } else if (frame == 6) {
                    // spawnParams[0] is one projectile record for world.spawnProjectile. Entries 0
                    // and 1 are x and y, and the two facings differ only in the x offset and the
                    // signs of entries 4 and 10.
                    if (direction == -1) {
                        world.spawnParams[0][0] = (short) (posX - 50);
                        world.spawnParams[0][1] = posY;
                        world.spawnParams[0][2] = 25;
                        world.spawnParams[0][3] = 28;
                        world.spawnParams[0][4] = -2;
                        world.spawnParams[0][5] = 20;
                        world.spawnParams[0][6] = 0;
                        world.spawnParams[0][7] = 0;
                        world.spawnParams[0][8] = 0;
                        world.spawnParams[0][9] = 0;
                        world.spawnParams[0][10] = -2;
                        world.spawnParams[0][11] = 0;
                        world.spawnParams[0][12] = -3;
                        world.spawnProjectile();
                    } else {
                        world.spawnParams[0][0] = (short) (posX + 30);
                        world.spawnParams[0][1] = posY;
                        world.spawnParams[0][2] = 25;
                        world.spawnParams[0][3] = 28;
                        world.spawnParams[0][4] = 2;
                        world.spawnParams[0][5] = 20;
                        world.spawnParams[0][6] = 0;
                        world.spawnParams[0][7] = 0;
                        world.spawnParams[0][8] = 0;
                        world.spawnParams[0][9] = 0;
                        world.spawnParams[0][10] = 2;
                        world.spawnParams[0][11] = 0;
                        world.spawnParams[0][12] = -3;
                        world.spawnProjectile();
                    }
                } else if (frame > 2 && frame < 7){
                    this.moveHorizontal(direction, speed);
                } else if ((frame > 6) && (frame < 10)) {
                    world.shaking = true;
                    world.shakeCount = 0;
                } else if (frame >= 10) {
                    attacking2 = false;
                }
            } else {
                if (attackMode == 1){
                    // The soft attack only waits out its frames and clears attacking2 when it
                    // ends.
                    if (frame > softFrames) {
                        //attack over
                        state = ENEMY_IDLE;
                        frame = 1;
                        timer = 0;
                        attacking2 = false;
                    }
                }
            }

            frame++;
        } else if (state == ENEMY_BE_ATTACK) {
            attackEffect = 0;
            if (frame >= 4) {
                state = ENEMY_WALK;
                frame = 1;
                System.out.println("bear be attack over");
            }
        } else if (state  == ENEMY_SKY_DIE) {
            attackEffect = 0;
            if (frame  == 1) {
                // Changes the clock delay for the knockdown. HP_JUMP and RANGE_DIE set it back to
                // frameDelay, so both exits must keep that reset.
                world.clock.delay = 200;
            } else if (frame  == 8) {
                world.shaking = true;
                world.shakeCount = 0;
            } else if (frame > 10) {
                animStep = 0;

                if (hp > 0) {
                    state = ENEMY_GET_UP;
                    frame = 1;
                    System.out.println("bear get up begin...hp="+hp);
                } else {
                    state = ENEMY_DIE;
                    frame = 1;
                    System.out.println("bear dead begin");
                }

            }
            frame++;
            // While airborne the bear drifts speed px per tick against its facing, without any
            // tile check.
            posX -= (direction*speed);
        } else if (state == ENEMY_ATTACK2) {
            frame++;

            // On frame 8, 40 of 100 rolls idle. Otherwise it sets attacking2 and attacks, soft or
            // strong with equal odds.
            if (frame == 8) {
                if ((Math.abs(world.random.nextInt())%100) < 40) {
                    frame = 1;
                    state = ENEMY_IDLE;
                    timer = 0;
                } else {
                    attacking2 = true;
                    state = ENEMY_ATTACK;
                    frame = 1;
                    timer = 0;

                    if ((Math.abs(world.random.nextInt())%100) < 50) {
                        attackMode = 1;
                        System.out.println("bear powerStatus, soft attack");
                    } else {
                        attackMode = 2;
                        System.out.println("bear powerStatus, strong attack");
                    }
                }
            }
        } else if (state == ENEMY_GET_UP) {
            // Getting up moves at speed 4 for the first frames, then restores speed from baseSpeed
            // along with the clock delay. frame is set to 0, so the increment below leaves it at
            // 1.
            if (frame < 4) {
                speed = 4;
                this.moveIfFree(direction, speed);
            } else if (frame >= 8) {
                world.clock.delay = world.clock.frameDelay;
                speed = baseSpeed;
                nextState = ENEMY_IDLE;
                state = ENEMY_WALK;
                frame = 0;
            }

            frame++;
        } else if (state == ENEMY_DIE) {
            if (frame >= 8) {
                posX = 10000;
                posY = 10000;
                if (world.actorStats[kind][13] == 1) defeated = true;
                else defeated = false;
                world.clock.delay = world.clock.frameDelay;

            }
            frame++;
            if (frame > 9999) frame = 9999;
        } else if ((world.enemiesActive == true) && ((world.player.posX + getWidth() >= homeX-distance) && (world.player.posX - world.player.getWidth() <= homeX+distance))) {
            if ((state == ENEMY_BE_ATTACK) || (state == ENEMY_SKY_DIE) ) {

            } else {
                if (state != ENEMY_GLANCED) {
                    if (world.player.posX < (posX-getWidth())) {
                        skipping = true;
                        direction = -1;
                    } else if (world.player.posX - world.player.getWidth() > posX) {
                        skipping = true;
                        direction = 1;
                    }
                }

                if (skipping == true) {
                    if(state == ENEMY_WALK) {
                        // Walking toward the player lasts 20 ticks and moves on two frames per
                        // six-frame cycle: facing left, 4 px on frame 4 and 8 px on frame 5;
                        // facing right, 2 px on frame 2 and 8 px on frame 3. Each step needs
                        // ground under the leading foot.
                        if (timer < 20) {
                            frame++;
                            if (direction == -1) {
                                if (frame == 4) {
                                    if (world.tileAt(posX-getWidth(), posY+1) != 0) {
                                        this.moveHorizontal(direction, 4);
                                    }
                                } else if ((frame == 5)  && (world.tileAt(posX-getWidth(), posY+ 1) != 0)){
                                    this.moveHorizontal(direction, 8);
                                }
                            } else {
                                if (frame == 2) {
                                    if (world.tileAt(posX, posY+1) != 0) {
                                        this.moveHorizontal(direction, 2);
                                    }
                                } else if ((frame == 3)  && (world.tileAt(posX, posY+1) != 0)){
                                    this.moveHorizontal(direction, 8);
                                }
                            }
                            if (frame > 6) frame = 1;
                        } else {
                            timer = 0;
                            // After 20 ticks: below 30 idles, 30 to 49 keeps walking, and 50 or
                            // more starts the strong attack.
                            int roll = (Math.abs(world.random.nextInt())%100);
                            if (roll < 30) {
                                state = ENEMY_IDLE;
                                frame = 1;
                            } else if (roll >= 50) {
                                //strong attack
                                state = ENEMY_ATTACK;
                                attackMode = 2;
                                frame = 1;
                                System.out.println("BEAR STRONG ATTACK1");
                            }
                        }
                    } else if (state == ENEMY_IDLE) {
                        // Idle while the player is off to one side: after 20 ticks, 70 of 100
                        // rolls walk and the rest start the strong attack.
                        if( timer > 20) {
                            timer = 0;
                            if ((Math.abs(world.random.nextInt())%100) < 70) {
                                state = ENEMY_WALK;
                                frame = 1;
                            } else {
                                //strong attack
                                state = ENEMY_ATTACK;
                                attackMode = 2;
                                frame = 1;
                                System.out.println("BEAR STRONG ATTACK2");
                            }

                        } else {
                            if (world.tick%4 == 0) frame++;
                            if (frame > 2) frame = 1;
                        }
                    }
                } else {
                    // With the player overlapping, any state other than attack, idle and backing
                    // off starts the soft attack.
                    if ((state != ENEMY_ATTACK) && (state != ENEMY_IDLE) && (state != ENEMY_GLANCED)) {
                        state = ENEMY_ATTACK;
                        attackMode = 1;
                        timer = 0;
                        frame = 1;
                        System.out.println("bear soft ATTACK3");
                    }

                    if (state == ENEMY_IDLE) {
                        if (timer > 20) {
                            timer = 0;
                            // Idle while overlapping: after 20 ticks, below 20 stays idle, 20 to
                            // 49 soft-attacks, and 50 or more backs off.
                            int roll = (Math.abs(world.random.nextInt())%100);
                            if (roll < 20) {
                                state = ENEMY_IDLE;
                                frame = 1;
                            } else if (roll < 50){
                                state = ENEMY_ATTACK;
                                attackMode = 1;
                                frame = 1;
                                System.out.println("bear soft ATTACK4");
                            } else {
                                state = ENEMY_GLANCED;
                                frame = 1;
                                System.out.println("bear move back");
                            }
                        }
                    }
                }
            }
        } else {
            if (state == ENEMY_GLANCED) {
                state = ENEMY_IDLE;
                timer = 0;
                frame = 1;
            } else if (state == ENEMY_IDLE) {
                if (timer > 20) {
                    if ((Math.abs(world.random.nextInt())%100) >= 500) {
                        state = ENEMY_WALK;
                        frame = 1;
                    }
                    timer = 0;
                } else {
                    if (world.tick%4 == 0) frame++;
                    if (frame > 2) frame = 1;
                }
            } else if (state == ENEMY_WALK) {
                //check distance
                if (timer  > 30) {
                    // Out of range, 50 of 100 rolls after 30 ticks of walking go idle.
                    if ((Math.abs(world.random.nextInt())%100) < 50) {
                        state = ENEMY_IDLE;
                        frame = 1;
                    }
                    timer = 0;
                } else {

                    // Patrol turn points are homeX plus or minus 260, tested on posX.
                    if (posX <= homeX-distance) direction = 1;
                    else if (posX >= homeX+distance) direction = -1;

                    //walking animation
                    frame++;

                    if (direction == -1) {
                        if (frame == 4) {
                            if (world.tileAt(posX-getWidth(), posY+1) != 0) {
                                this.moveHorizontal(direction, 4);
                            }
                        } else if ((frame == 5)  && (world.tileAt(posX-getWidth(), posY+1) != 0)){
                            this.moveHorizontal(direction, 8);
                        }
                    } else {
                        if (frame == 2) {
                            if (world.tileAt(posX, posY+1) != 0) {
                                this.moveHorizontal(direction, 2);
                            }
                        } else if ((frame == 3)  && (world.tileAt(posX, posY+1) != 0)){
                            this.moveHorizontal(direction, 8);
                        }
                    }
                    if (frame > 6) frame = 1;
                }
            }
        }
    }

    /**
     * Spider AI. Inside homeX plus or minus 168 it walks toward the player. When it is above the
     * player's head and at least gapDistance to one side, it swoops at the player along an arc run
     * by moveAlongArc. Knockback in the air sends it back up to baseY in ENEMY_BOSS_ATTACK (12).
     */
    public void updateSpider() {
        int distance = 168;
        final int arcSpeed = 8;
        final int gapDistance = 24;

        timer++;
        if (timer > 30000) timer = 0;

        //adjust enemy distance to character
        if (state == ENEMY_BE_ATTACK) {
            attackEffect = 0;
            frame++;
            // Knockback slides 4 px per tick for frames up to 4, then climbs back if off baseY, or
            // walks.
            if(frame < 5) {
                posX -= 4*direction;
            } else {
                if (posY !=baseY) {
                    state = ENEMY_BOSS_ATTACK;
                    frame = 1;
                } else {
                    state = ENEMY_WALK;
                    frame = 1;
                }
            }
        } else  if (state  == ENEMY_BOSS_ATTACK) {
            if (world.tick%2 == 0) frame++;
            if (frame == 5) frame = 1;
            // Climbs 4 px per tick, clamped at baseY, cycling frames 1 to 4 on even ticks.
            if (posY !=baseY) {
                posY -= 4;
                if (posY < baseY) posY = baseY;
            } else {
                state = ENEMY_WALK;
                frame = 1;
            }
        }  else if (state  == ENEMY_SKY_DIE) {
            attackEffect = 0;

            // Airborne death ends as soon as either foot point lands on a wall or block tile.
            // Until then it drifts 4 px per tick against its facing.
            if (!this.isWalkable(posX, posY+1) || !this.isWalkable(posX-getWidth(), posY+1)) {
                animStep = 0;
                state = ENEMY_DIE;
                frame = 1;
            }

            //bounce off
            posX -= 4*direction;
        } else if (state == ENEMY_DIE) {

            // Frames up to 6 shake the screen and drift back 4 px, frames 7 to 14 hold, and from
            // frame 15 the body is parked.
            if (frame <= 6) {
                world.shaking = true;
                world.shakeCount = 0;

                //bounce off
                posX -= 4*direction;
            } else if ((frame > 6) && (frame < 15)) {
                //stay here
            } else {
                // Moves the body to a fixed far position instead of removing it. defeated is set
                // only when actorStats[kind][13] is 1.
                posX = 10000;
                posY = 10000;
                if (world.actorStats[kind][13] == 1) defeated = true;
            }

            if (frame < 15) {
                // Worked example: fallRate 2 on the fourth dying tick (animStep 3) allows up to 6
                // px. The loop keeps dropping while both inset foot points are open or either body
                // point is inside a wall or block, so it stops on solid ground with the body
                // clear.
                int max = animStep*fallRate;
                for (int i = 0; i < max && ((this.isWalkable(posX-8, posY+1) && this.isWalkable(posX-getWidth()+8, posY+1)) || !this.isWalkable(posX-8, posY) || !this.isWalkable(posX-getWidth()+8, posY)); i++) {
                    //fall down to ground
                    posY++;
                }
                animStep++;
            }
            frame++;
            if (frame > 9999) frame = 9999;
        }

            // AI
        else if ((world.player.posX + getWidth() >= homeX-distance) && (world.player.posX - world.player.getWidth() <= homeX+distance)){
            if ((state == ENEMY_BE_ATTACK) || (state == ENEMY_SKY_DIE)) {

            } else {
                if (state == ENEMY_GLANCED) {
                    if (timer > 20) {
                        state = ENEMY_WALK;
                        frame = 1;
                        timer = 0;
                    } else {
                        if (world.tick%2 == 0) frame++;
                        if (frame == 5) frame = 1;
                        this.moveHorizontal(direction, speed);
                    }
                } else if ((state != ENEMY_JUMP) && (state != ENEMY_GLANCED)) {
                    // Walking left needs the player more than 24 + speed px past the left edge;
                    // otherwise the swoop test below runs.
                    if (world.player.posX < ((posX-getWidth())-(gapDistance+speed))) {
                        direction = -1;
                        if (state != ENEMY_WALK) {
                            state = ENEMY_WALK;
                            timer = 0;
                            frame = 1;
                        }

                        if (world.tick%2 == 0) frame++;
                        if (frame == 5) frame = 1;
                        this.moveHorizontal(direction, speed);
                    } else if ((state != ENEMY_JUMP) && (state != ENEMY_GLANCED) && (world.player.posX - world.player.getWidth() > (posX+(gapDistance+speed)))) {
                        direction = 1;

                        if (state != ENEMY_WALK) {
                            state = ENEMY_WALK;
                            timer = 0;
                            frame = 1;
                        }

                        if (world.tick%2 == 0) frame++;
                        if (frame == 5) frame = 1;
                        this.moveHorizontal(direction, speed);
                    } else {
                        if ((state != ENEMY_JUMP) && (state!= ENEMY_GLANCED)) {
                            boolean arcJump = false;
                            boolean forwardDirection = false;

                            // A swoop needs the spider's feet above the player's head and at least
                            // 24 px between the near edges. Otherwise it walks on in its
                            // direction.
                            if ((world.player.posX - world.player.getWidth() - posX >= gapDistance) && (posY < (world.player.posY - world.player.getHeight()))) {
                                arcJump = true;
                                forwardDirection = true;
                            } else if ((posX - getWidth() - world.player.posX >= gapDistance) && (posY < (world.player.posY - world.player.getHeight()))) {
                                arcJump = true;
                                forwardDirection = false;
                            }

                            if (arcJump) {
                                state = ENEMY_JUMP;
                                timer = 1;
                                frame = 1;

                                if (forwardDirection) {
                                    direction = 1;
                                    // Worked example: centres 96 px apart give count 12 and
                                    // arcHeights[0] 96. moveAlongArc then takes 24 steps of 8 px,
                                    // reaching the deepest point, arcHeights[1] below baseY, over
                                    // the player's centre and rising back to baseY 96 px past it.
                                    count = (byte)((world.player.posX-world.player.getWidth()/2 - (posX-getWidth()/2))/arcSpeed);
                                } else {
                                    direction = -1;
                                    count = (byte)((posX-getWidth()/2 - (world.player.posX-world.player.getWidth()/2))/arcSpeed);
                                }
                                // arcHeights[0] is half the horizontal length of the jump, and
                                // arcHeights[1] is the height change toward a third of the
                                // player's height. baseY and prevX keep the start point
                                // because every arc step is computed from it.
                                arcHeights[0] = (short)(count*arcSpeed);
                                arcHeights[1] = (short)Math.abs(posY -  (world.player.posY - (world.player.getHeight()/3)));
                                baseY = posY;
                                prevX = posX;
                            } else {
                                if (world.tick%2 == 0) frame++;
                                if (frame == 5) frame = 1;
                                this.moveHorizontal(direction, speed);
                            }
                        }

                        if (state == ENEMY_JUMP) {
                            this.moveAlongArc(arcSpeed);
                        }
                    }
                } else {
                    if (state == ENEMY_JUMP) {
                        this.moveAlongArc(arcSpeed);
                    }
                }
            }
        } else {
            if (state == ENEMY_JUMP) {
                this.moveAlongArc(arcSpeed);
            } else if (state == ENEMY_GLANCED) {
                state = ENEMY_WALK;
                timer = 0;
                frame = 1;
            } else if (state == ENEMY_IDLE) {
                if (timer > 10) {
                    if ((Math.abs(world.random.nextInt())%100) < 80) {
                        state = ENEMY_WALK;
                        frame = 1;
                    }
                    timer = 0;
                } else {
                    if (world.tick%2 == 0) frame++;
                    if (frame == 5) frame = 1;
                }
            } else if (state == ENEMY_WALK) {
                //check distance
                if (timer > 100) {
                    if ((Math.abs(world.random.nextInt())%100) < 20) {
                        state = ENEMY_IDLE;
                        frame = 1;
                    }
                    timer = 0;
                } else {

                    if (posX <= homeX-distance) direction = 1;
                    else if (posX >= homeX+distance) direction = -1;

                    //walking animation
                    if (world.tick%2 == 0) frame++;
                    if (frame == 5) frame = 1;

                    this.moveHorizontal(direction, speed);
                }
            }
        }
    }

    // moves one step along the jump arc; the second half of the jump shows frame 2
    public void moveAlongArc(int arcSpeed) {
        int y = 0;

        // The swoop ends in ENEMY_GLANCED once timer passes 2 * count. Up to count it shows frame
        // 1, and after that frame 2. posY is always baseY + arcOffset, which is largest (lowest on
        // screen) at the midpoint.
        if (timer > (2*count)) {
            state = ENEMY_GLANCED;
            timer = 0;
            frame = 1;
        } else {
            if (timer <= count) {
                if (direction == -1) {
                    posX -=arcSpeed;
                    y = arcOffset(Math.abs(prevX-posX), arcHeights[0], arcHeights[1]);
                    posY = (short)(baseY+y);
                } else {
                    posX += arcSpeed;
                    y = arcOffset(Math.abs(prevX-posX), arcHeights[0], arcHeights[1]);
                    posY = (short)(baseY+y);
                }
                frame = 1;
            } else if (timer > count) {
                if (direction == -1) {
                    posX -=arcSpeed;
                    y = arcOffset(Math.abs(prevX-posX), arcHeights[0], arcHeights[1]);
                    posY = (short)(baseY+y);
                } else {
                    posX += arcSpeed;
                    y = arcOffset(Math.abs(prevX-posX), arcHeights[0], arcHeights[1]);
                    posY = (short)(baseY+y);
                }
                frame = 2;
            }
        }
    }

    // parabola that is 0 at x = 0 and reaches arcHeight at x = arcWidth
    public int arcOffset(int x, int arcWidth, int arcHeight) {
        // k is arcHeight / arcWidth squared, scaled by 10000 to keep integer precision; arcWidth
        // must not be 0. Worked example: arcWidth 96 and arcHeight 40 give k 43. Then x 48 gives
        // 40 - 43 * 2304 / 10000 = 31, x 96 gives 40, and x 192 gives 1.
        int y = 0;
        int k = 10000*arcHeight/(arcWidth*arcWidth);

        // |arcWidth - x| equals arcWidth only at x 0 or x 2 * arcWidth, the two ends, and those
        // return exactly 0.
        if (Math.abs(arcWidth-x) != arcWidth) {
            y = arcHeight - (k*(arcWidth-x)*(arcWidth-x))/10000;
        } else {
            y = 0;
        }
        return y;
    }

    /**
     * Flying enemy that crosses the map in a straight line along its direction. When it leaves the
     * map, or when its death ends, it parks at 10000, 10000 in ENEMY_GET_UP. After 6 ticks it
     * respawns at prevX, flying the other way.
     */
    public void updateFlycock() {
        int side = 0;

        timer++;
        if (timer > 30000) timer = 0;

        if (state  == ENEMY_GET_UP) {

            if (timer > 6) {
                // nextInt() % 2 is -1, 0 or 1, because the remainder takes the sign of nextInt().
                // The respawn height is therefore homeY moved a tile up, unchanged, or moved a
                // tile down.
                side = world.random.nextInt()%2;
                direction = (byte)-direction;
                // Respawns at the x saved in prevX and the y held in homeY, turned to fly
                // back, with hp reloaded from actorStats[kind][8].
                posX = prevX;
                posY = homeY;
                posY += side*world.tileSize;
                state = ENEMY_WALK;
                hp = world.actorStats[kind][8];
            }

        }

        // Idle and walking both fly. The map edges get a 50 px margin before the enemy parks.
        if ((state == ENEMY_IDLE) || (state == ENEMY_WALK)) {
            if (world.tick%2 == 0) frame++;
            if (frame > 6) frame = 1;
            this.moveHorizontal(direction, speed);

            //Out of screen
            if ((posX < (-50)) || (posX-getWidth()-50 > (world.mapColumns*world.tileSize))) {
                // Saves x and y before parking at 10000,10000 and waiting in ENEMY_GET_UP for 6
                // ticks.
                state = ENEMY_GET_UP;
                prevX = posX;
                baseY = posY;

                posX = 10000;
                posY = 10000;
                timer = 0;
            }
        } else if (state == ENEMY_BE_ATTACK) {
                System.out.println("index="+frame);
            frame++;
            // Knockback slides 4 px per tick on frames below 4, then flies on in the opposite
            // direction.
            if(frame < 4) {
                posX -= 4*direction;
            } else {
                state = ENEMY_WALK;
                frame = 1;
                direction = (byte)-direction;
            }
        } else if (state  == ENEMY_SKY_DIE) {
            // Airborne death drifts 4 px per tick while both foot points are clear, and starts
            // dying once either lands on a wall or block.
            if (this.isWalkable(posX, posY+1) && this.isWalkable(posX-getWidth(), posY+1)) {
                //bounce off
                posX -= 4*direction;
            } else {
                animStep = 0;
                state = ENEMY_DIE;
                frame = 1;
                System.out.println("flycock dead begin");
            }

            frame++;
            if (frame > 9999) frame = 9999;
        } else if (state == ENEMY_DIE) {

            // Dying shakes the screen and drifts 2 px for frames below 5, holds until frame 11,
            // then parks for respawn.
            if (frame < 5) {
                world.shaking = true;
                world.shakeCount = 0;

                //bounce off
                posX -= 2*direction;
            } else if ((frame > 4) && (frame < 12)) {
                //stay here
            } else {
                state = ENEMY_GET_UP;
                direction = -1;
                // prevX 0 makes the post-death respawn start at the left map edge, flying right,
                // because ENEMY_GET_UP flips direction from -1 to 1.
                prevX = 0;
                baseY = posY;

                posX = 10000;
                posY = 10000;
                timer = 0;
            }

            if (frame < 15) {
                int max = animStep*fallRate;
                for (int i = 0; i < max && ((this.isWalkable(posX-8, posY+1) && this.isWalkable(posX-getWidth()+8, posY+1)) || !this.isWalkable(posX-8, posY) || !this.isWalkable(posX-getWidth()+8, posY)); i++) {
                    //fall down to ground
                    posY++;
                }

                animStep++;
            }

            frame++;
            if (frame > 9999) frame = 9999;
        }
    }

    /**
     * Minimal AI: animates idle, slides during knockdown, and parks the body at 10000, 10000 at
     * the end of ENEMY_DIE. Other states are left untouched.
     */
    public void updateSimple() {

        if (state == ENEMY_IDLE) {
            // Idle frames 1 and 2 advance on every third tick of world.tick.
            if (world.tick%3 == 0) frame++;
            if (frame > 2) frame = 1;
        } else if (state  == ENEMY_SKY_DIE) {
            // A pending knockdown changes state only when hp is 0 or less; it then starts
            // ENEMY_DIE at frame 0 with a screen shake.
            if (pending) {
                if (hp <= 0) {
                    state = ENEMY_DIE;
                    frame = 0;
                    world.shaking = true;
                    world.shakeCount = 0;
                }
            } else {
                speed = 4;
                this.moveIfFree(direction, speed);
                frame = animStep;
            }

        } else if (state == ENEMY_DIE) {
            // frame starts at 0 here, so the enemy slides for frames 0 to 3. From frame 10 it is
            // moved far away and speed is restored from baseSpeed.
            if (frame < 4) {
                speed = 4;
                this.moveIfFree(direction, speed);
            } else if (frame >= 10) {
                speed = baseSpeed;
                nextState = ENEMY_IDLE;
                posX = 10000;
                posY = 10000;
            }

            frame++;
        }
    }

	

	/**
	 * Club enemy AI for kinds 6 and 7, run through update(). Hurt and dying states are resolved
	 * before any zone test, so they play out wherever the player stands. The zone and chase logic
	 * run only in the other states.
	 */
	public void updateKind6And7()
	{
		// Update AI logic for the enemy.
		// This method implements a simple finite‑state machine (FSM).
		// Key states:
		//   0 – Idle/standing
		//   1 – Walking
		//   3 – Hit reaction, then nextState or idle
		//   4 – Attack
		//   6 – Knocked back, then idle
		//   7 – Hit, then 10 or (no hp left) 11
		//   8 – Short move after an attack
		//   10 – Hit recovery
		//   11 – Dying, the enemy is moved off the map
		// The logic also respects patrol zones and detects the player using center distances.
		int attackLength = 7; // base length of an attack
		timer++;
		// PATROL ZONE COMPUTATION:
		// -----------------------
		// When the player is outside the patrol zone (homeX ± 40) but still within detection
		// reach, the enemy's patrol zone is widened so that the enemy keeps chasing.

		int playerCenter = world.player.posX - (world.player.getWidth() >> 1);
		// Centres are posX minus half the width, because posX is the right edge.
		int enemyCenter = posX - (getWidth() >> 1);

		int chaseRange = 30; // horizontal distance from which the enemy walks towards the player
		int verticalRange = 20; // max vertical difference to consider attack
		int detectRadius = 80; // detection radius (aggro)
		// The detection bounds that widen the patrol zone
		int detectLeft = enemyCenter - detectRadius;
		int detectRight = enemyCenter + detectRadius;
		
		int homeRange = 40;
		int baseMin = homeX - homeRange;
		int baseMax = homeX + homeRange;
		if (kind == 7) 
		{
			int specialRange = 60;
			baseMin = homeX - specialRange;
			baseMax = homeX + specialRange;
		}
		
		int dynamicMin = baseMin;
		int dynamicMax = baseMax;

		if ((playerCenter < baseMin || playerCenter > baseMax) && playerCenter >= detectLeft && playerCenter <= detectRight)
		{
			// Worked example: homeX 300 gives a base of 260 to 340, and enemyCenter 330 gives
			// detection from 250 to 410. A player centre at 380 is outside the base but inside
			// detection, so the zone becomes 250 to 410, then is clamped to at least 10 and at
			// most the map width.
			dynamicMin = Math.min(detectLeft, baseMin);
			dynamicMax = Math.max(detectRight, baseMax);
			dynamicMin = Math.max(10, dynamicMin);
			dynamicMax = Math.min(world.mapColumns * world.tileSize, dynamicMax);		
		}
		// If global trigger is active and this enemy is part of it, enforce a patrol range
		if (world.inFreezeArea && active && bindInfo[0] == world.freezeIndex / 3) 
		{
				// freezeAreas[level] holds left and right edges in pairs. The enemy takes the pair
				// at freezeIndex only when its bindInfo[0] equals freezeIndex / 3.
				dynamicMin = world.freezeAreas[world.level][world.freezeIndex];
				dynamicMax = world.freezeAreas[world.level][world.freezeIndex + 1];
		}
		
		// STATE MACROS for easier logic maintenance
		final int STATE_IDLE = 0;        // standing/idle
		final int STATE_PATROL = 1;      // walking
		final int STATE_HURT = 3;        // hit reaction
		final int STATE_ATTACK_CLUB = 4; // attack
		final int STATE_KNOCKBACK = 6;   // knocked back
		final int STATE_BACK_OFF = 8;    // short move after an attack
		final int STATE_KNOCKDOWN = 7;   // knocked down
		final int STATE_GET_UP = 10;     // hit recovery
		final int STATE_DYING = 11;      // dying
		
		if (state == STATE_IDLE)
		{
			if (playerCenter < enemyCenter)
				direction = -1;
			else
				direction = 1;
			// Idle faces the player every tick and turns into a patrol after 10 ticks.
			if (timer > 10)
			{
				state = STATE_PATROL;
				timer = 0;
				frame = 1;
				
			} else
			{
				if (world.tick % 3 == 0)
					frame++;
				if (frame > 2)
					frame = 1;
				// Only on tick 5, and only within 20 px vertically, the overlap test can start an
				// attack: on 80 of 100 rolls for kind 7 and 50 for others.
				if (timer == 5 && Math.abs(posY - world.player.posY) < verticalRange)
				{
					// boxBuffer is shared scratch. The enemy's box is copied into locals before
					// fillBounds overwrites it with the player's box, and both are passed to
					// rectsOverlap as left, top, right, bottom.
					world.fillBounds(this, 0, world.boxBuffer); // the enemy's attack box
					short sx = world.boxBuffer[0];
					short sy = world.boxBuffer[1];
					int sw = world.boxBuffer[0] + world.boxBuffer[2];
					int sh = world.boxBuffer[1] + world.boxBuffer[3];
					world.fillBounds(world.player, 0, world.boxBuffer); // cari posisi player
					if (GameWorld.rectsOverlap(world.boxBuffer[0], world.boxBuffer[1], world.boxBuffer[0] + world.boxBuffer[2], world.boxBuffer[1] + world.boxBuffer[3], sx, sy, sw, sh))
					{
						int roll = Math.abs(world.random.nextInt()) % 100;
						if (kind == 7) 
						{
							if (roll < 80)
							{
								state = STATE_ATTACK_CLUB;
								frame = 1;
								timer = 0;
								attackMode = 1;
							}
						} else
						{
							if (roll < 50)
							{
								state = STATE_ATTACK_CLUB;
								frame = 1;
								timer = 0;
								attackMode = 1;
							}
						}
					}
				}
			}
		} else if (state == STATE_HURT)
		{
			attackEffect = 0;
			// A pending hit goes to nextState if it is 10 or 11, otherwise to idle. Until then
			// frame is held at 1.
			if (pending)
			{
				pending = false;
				if (nextState != STATE_GET_UP && nextState != STATE_DYING)
				{
					animStep = 0;
					state = STATE_IDLE;
					frame = 1;
				} else
				{
					state = nextState;
					frame = 1;
				}
				
			} else
			{
				frame = 1;
			}
			
		} else if (state == STATE_KNOCKBACK)
		{
			attackEffect = 0;
			frame++;
			// Knockback runs for frames up to 3, stepping 4 px with moveIfFree (so away from the
			// facing), with the floor probed on the side it moves toward.
			if (frame < 4)
			{
				int w = 4;
				if (direction == 1)
				{
					if (world.tileAt(posX - getWidth(), posY + 1) != 0)
						moveIfFree(direction, w);
				} else if (direction == -1)
				{
					if (world.tileAt(posX, posY + 1) != 0)
						moveIfFree(direction, w);
				}
			} else
			{
				state = STATE_IDLE;
				frame = 1;
				System.out.println("npc6 be attack over");
			}
			
		} else if (state == STATE_KNOCKDOWN)
		{
			attackEffect = 0;
			if (pending)
			{
				if (hp <= 0)
				{
					state = STATE_DYING;
					frame = 0;
					// A fatal hit raises world.killEvent and calls world.onEnemyKilled once, at
					// the switch to dying.
					world.killEvent = true;
					world.killEventCounter = 0;
					world.onEnemyKilled(this);
				} else
				{
					state = STATE_GET_UP;
					frame = 0;
				}
				speed = baseSpeed;
				count = attackFrames[0];
				animStep = 0;
				pending = false;
			} else
			{
				speed = 4;
				moveIfFree(direction, speed);
				frame = animStep;
			}
			
		} else if (state == STATE_GET_UP)
		{
			// Get-up slides 4 px on frames 0 to 3, and frame 8 returns to idle at frame 0, which
			// the increment makes 1.
			if (frame < 4)
			{
				speed = 4;
				moveIfFree(direction, speed);
			} else if (frame >= 8)
			{
				speed = baseSpeed;
				nextState = 0;
				state = STATE_IDLE;
				frame = 0;
			}
			frame++;
			
		} else if (state == STATE_DYING)
		{
			// Dying slides on frames 0 to 3 and parks the body from frame 10. The parking and the
			// trigger re-arm repeat on every later tick.
			if (frame < 4)
			{
				speed = 4;
				moveIfFree(direction, speed);
			} else if (frame >= 10)
			{
				speed = baseSpeed;
				nextState = 0;
				posX = 10000;
				posY = 10000;
				if (world.actorStats[kind][13] == 1)
					defeated = true;
				
				// re-activate this enemy's spawn group so it can be triggered again
				if (bindInfo[0] >= 0) 
				{
				    // Only the first trigger whose column 3 equals bindInfo[1] is re-armed, by
				    // setting its column 0 to 1. active is cleared only when such a trigger
				    // exists.
				    for (int i = 0; i < world.triggers.length; i++) 
					{
				        if (bindInfo[1] == world.triggers[i][3]) 
						{
				            world.triggers[i][0] = 1;
							active = false;
				            break;
				        }
				    }
				}
				
			}
			frame++;
			
		} else if (playerCenter >= dynamicMin && playerCenter <= dynamicMax)
		{
			// Player is inside the patrol zone: chase or attack
			if (state != STATE_KNOCKBACK && state != STATE_KNOCKDOWN)
			{
				// kind 7 may start a throw attack when the player is far enough away horizontally
				if (state != STATE_ATTACK_CLUB && state != STATE_BACK_OFF && kind == 7 && Math.abs(posY - world.player.posY) < verticalRange
						&& (playerCenter + world.viewWidth / 3 < enemyCenter || playerCenter > enemyCenter + world.viewWidth / 3)
						&& Math.abs(world.random.nextInt()) % 1000 < 100)
				{
					if (playerCenter < enemyCenter)
						direction = -1;
					else
						direction = 1;
					state = STATE_ATTACK_CLUB;
					timer = 0;
					frame = 1;
					attackMode = 2;
				}
				// Chasing starts only when the centres are more than chaseRange apart; closer than
				// that, the attack branch runs.
				if (state != STATE_ATTACK_CLUB && state != STATE_BACK_OFF && enemyCenter - playerCenter > chaseRange)
				{
					direction = -1;
					
					if (state != STATE_PATROL) 
					{
						state = STATE_PATROL;
						timer = 0;
						frame = 1;
					}
					
					frame++;
					if (frame > 4)
						frame = 1;
					
					// Check left edge for chasing
					if (world.tileAt(posX - getWidth(), posY + 1) != 0)
					{
						// At a ledge it stops, and on one tick in ten it drops back to idle.
						moveHorizontal(direction, speed);
					}
					else
					{
						// If at edge, chance to stop chasing
						if (world.tick % 10 == 0)
						{
							state = STATE_IDLE;
							timer = 0;
							frame = 1;
						}
					}
				}
				else if (state != STATE_ATTACK_CLUB && state != STATE_BACK_OFF && playerCenter - enemyCenter > chaseRange)
				{
					direction = 1;
					
					if (state != STATE_PATROL) 
					{
						state = STATE_PATROL;
						timer = 0;
						frame = 1;
					}
					
					frame++;
					if (frame > 4)
						frame = 1;
					
					// Check right edge for chasing
					if (world.tileAt(posX, posY + 1) != 0)
					{
						moveHorizontal(direction, speed);
					}
					else
					{
						// If at edge, chance to stop chasing
						if (world.tick % 10 == 0)
						{
							state = STATE_IDLE;
							timer = 0;
							frame = 1;
						}
					}
				}
				else
				{
					// Close enough - consider attacking or idling
					if (state != STATE_ATTACK_CLUB && state != STATE_IDLE && state != STATE_BACK_OFF)
					{
						// Worked odds: difficulty adds 5 per level above 1. At difficulty 1, rolls
						// 41 to 99 attack (59 of 100); at difficulty 3 the bar drops to 31 (69 of
						// 100). Out of vertical reach the enemy idles.
						if (Math.abs(posY - world.player.posY) < verticalRange)
						{
							// Random chance to start attacking
							if (Math.abs(world.random.nextInt()) % 100 + 5 * (world.difficulty - 1) > 40)
							{
								if (playerCenter < enemyCenter) 
									direction = -1; 
								else 
									direction = 1;
								state = STATE_ATTACK_CLUB;
								attackMode = 1;
								timer = 0;
								// frame 0 here makes the first swing tick land on frame 1.
								frame = 0;
								
								int roll = Math.abs(world.random.nextInt()) % 100;
								// Chooses the attack length multiplier. Kind 6 gets 3, 2 or 1 on
								// 20, 30 or 50 of 100 rolls; kind 7 gets 1, 3 or 2 on 25, 25 or
								// 50. Other kinds keep their previous attackMultiplier.
								if (kind == 6)
								{
									if (roll < 20)
										attackMultiplier = 3;
									else if (roll < 50)
										attackMultiplier = 2;
									else
										attackMultiplier = 1;
								} else if (kind == 7) 
								{
									if (roll < 25)
										attackMultiplier = 1;
									else if (roll < 50)
										attackMultiplier = 3;
									else
										attackMultiplier = 2;
	
								}
							} else
							{
								state = STATE_IDLE;
								timer = 0;
								frame = 1;
							}
						} else
						{
							state = STATE_IDLE;
							frame = 1;
							timer = 0;
						}
					}
					
					if (state == STATE_ATTACK_CLUB)
					{
						// The melee attack repeats its swing until timer passes attackLength *
						// attackMultiplier, then rolls. Below 50 idles; 50 to 69 swings again
						// facing the player with a fresh mode; the rest chase or back off
						// depending on the centre gap.
						if (attackMode == 1)
						{
							// Sets the attack length to attackLength * attackMultiplier ticks, so
							// multiplier 2 lasts 14 ticks. A multiplier of 0 ends after one tick.
							if (timer > attackLength * attackMultiplier)
							{
								int roll = Math.abs(world.random.nextInt()) % 100;
								if (roll < 50)
								{
									state = STATE_IDLE;
									frame = 1;
								} else if (roll < 70)
								{
									if (playerCenter < enemyCenter)
										direction = -1;
									else
										direction = 1;
									int modeRoll = Math.abs(world.random.nextInt()) % 100;
									if (modeRoll < 50)
										attackMode = 1;
									else
										attackMode = 2;
									frame = 1;
								} else if (enemyCenter - playerCenter > chaseRange)
								{
									direction = -1;
									state = STATE_PATROL;
									frame = 1;
								} else if (playerCenter - enemyCenter > chaseRange)
								{
									direction = 1;
									state = STATE_PATROL;
									frame = 1;
								} else
								{
									if (enemyCenter > playerCenter)
										direction = -1;
									else
										direction = 1;
									state = STATE_BACK_OFF;
									frame = 1;
								}
								timer = 0;
							} else
							{
								frame++;
								if (frame == 5) attackEffect = 12;
								// frame % 7 == 1 wraps frame 8 back to 1, so one swing spans
								// frames 1 to 7, with attackEffect 12 on frame 5.
								if (frame % attackLength == 1)
									frame = 1;
							}
						} else if (attackMode == 2)
						{
							// Mode 2 moves in its facing direction for 8 ticks, stepping only with
							// ground under the leading foot, with attackEffect 13 on frame 8. It
							// then idles on rolls below 60 and backs off on the rest.
							if (timer > 8)
							{
								int roll = Math.abs(world.random.nextInt()) % 100;
								if (roll < 60)
								{
									state = STATE_IDLE;
									frame = 1;
								} else if (roll < -70)
								{
									attackMode = 1;
									frame = 1;
								} else
								{
									state = STATE_BACK_OFF;
									frame = 1;
								}
								timer = 0;
							} else
							{
								if (direction == 1)
								{
									if (world.tileAt(posX, posY + 1) != 0)
										moveHorizontal(direction, speed);
								} else if (direction == -1)
								{
									if (world.tileAt(posX - getWidth(), posY + 1) != 0)
										moveHorizontal(direction, speed);
								}
								frame++;
								if (frame == 8) attackEffect = 13;
								if (frame > 8) frame = 1;
							}
						}
					} else if (state == STATE_BACK_OFF)
					{
						if (timer > 12)
						{
							state = STATE_PATROL;
							frame = 1;
							timer = 0;
							
						} else
						{
							frame++;
							if (frame > 4)
								frame = 1;
							
							if (direction == 1)
							{
								if (world.tileAt(posX - getWidth(), posY + 1) != 0)
									moveIfFree(direction, speed);
							} else if (direction == -1)
							{
								if (world.tileAt(posX, posY + 1) != 0)
									moveIfFree(direction, speed);
							}
						}
					}
				}
			}
		} else if (state == STATE_BACK_OFF) {
			// Patrol Zone
			state = STATE_PATROL;
			timer = 0;
			frame = 1;
		} else if (state == STATE_IDLE)
		{
			if (timer > 20)
			{
				
				int roll = Math.abs(world.random.nextInt()) % 100;
				if (roll >= 20)
				{
					if (roll < 800)
					{
						state = STATE_PATROL;
						frame = 1;
					} else
					{
						state = STATE_ATTACK_CLUB;
						frame = 1;
						attackMode = 1;
					}
				}
				timer = 0;
			} else
			{
				if (world.tick % 3 == 0)
					frame++;
				if (frame > 2)
					frame = 1;
			}
		} else if (state == STATE_PATROL)
		{
			if (timer > 20)
			{
				
				int roll = Math.abs(world.random.nextInt()) % 100;
				if (roll < 60)
				{
					state = STATE_IDLE;
					frame = 1;
				} else if (roll >= 800)
				{
					state = STATE_ATTACK_CLUB;
					frame = 1;
					attackMode = 1;
				}
				timer = 0;
			} else
			{
				frame++;
				if (frame > 4)
					frame = 1;
				// movement: change position patrol
				if (posX <= dynamicMin)
					direction = 1;
				else if (posX >= dynamicMax)
					direction = -1;
				// Check for edges before moving
				if (world.tileAt(posX, posY + 1) == 0)
				{
					// If right edge, turn left
					direction = -1;
				} else if (world.tileAt(posX - getWidth(), posY + 1) == 0)
				{
					// If left edge, turn right
					direction = 1;
				}
				moveHorizontal(direction, speed);
			}
		} else if (state == STATE_ATTACK_CLUB)
		{
			// Outside the zone, an attack lasts attackLength (7) ticks. The enemy then goes idle on
			// 50 of 100 rolls, patrols on 30, and swings again on the rest.
			if (timer > attackLength)
			{
				
				int roll = Math.abs(world.random.nextInt()) % 100;
				if (roll < 50)
				{
					state = STATE_IDLE;
					frame = 1;
				} else if (roll < 80)
				{
					state = STATE_PATROL;
					frame = 1;
				}
				timer = 0;
			} else
			{
				frame++;
				if (frame == 5) attackEffect = 12;
				if (frame > 7)
					frame = 1;
			}
		}
	}

	/**
	 * Only updateKind6And7() is driven from here.
	 */
	public void update() 
	{
	    updateKind6And7();
	}

	/**
	 * Same states as updateKind6And7(), with a home range of 30, an attack length of 5, a chase
	 * distance of 60 and no kind-7 ranged attack.
	 */
	public void updateAlt()
	{
		// Update AI logic for the enemy, same states as updateKind6And7().
		int attackLength = 5; // length of an attack
		timer++;
		int verticalReach = 20;
		int playerCenter = world.player.posX - (world.player.getWidth() >> 1);
		int enemyCenter = posX - (getWidth() >> 1);

		int detectRadius = 80; // detection reach to the left and right (aggro radius)
		int detectLeft = enemyCenter - detectRadius;
		int detectRight = enemyCenter + detectRadius;
		
		int homeRange = 30;
		int baseMin = homeX - homeRange;
		int baseMax = homeX + homeRange;

		// DYNAMIC DETECTION RANGE:
		// -----------------------
		// dynamicMin/dynamicMax start as the base patrol. While the player is inside the
		// detection range but outside the normal patrol, the patrol zone is widened until the
		// player leaves the detection range.
		int dynamicMin = baseMin;
		int dynamicMax = baseMax;
		
		
		if ((playerCenter < baseMin || playerCenter > baseMax) && playerCenter >= detectLeft && playerCenter <= detectRight)
		{
			dynamicMin = Math.min(detectLeft, baseMin);
			dynamicMax = Math.max(detectRight, baseMax);
			dynamicMin = Math.max(10, dynamicMin);
			dynamicMax = Math.min(world.mapColumns * world.tileSize, dynamicMax);		
		}
		
		// If global trigger is active and this enemy is part of it, enforce a patrol range
	    if (world.inFreezeArea && active && bindInfo[0] == (world.freezeIndex / 3)) {
	        dynamicMin = world.freezeAreas[world.level][world.freezeIndex];
	        dynamicMax = world.freezeAreas[world.level][world.freezeIndex + 1];
	    }
		
		// STATE MACROS for easier logic maintenance
		final int STATE_IDLE = 0;        // standing/idle
		final int STATE_PATROL = 1;      // walking
		final int STATE_HURT = 3;        // hit reaction
		final int STATE_ATTACK_CLUB = 4; // attack
		final int STATE_KNOCKBACK = 6;   // knocked back
		final int STATE_BACK_OFF = 8;    // short move after an attack
		final int STATE_KNOCKDOWN = 7;   // knocked down
		final int STATE_GET_UP = 10;     // hit recovery
		final int STATE_DYING = 11;      // dying
		
		if (state == STATE_IDLE)
		{
			if (playerCenter < enemyCenter)
				direction = -1;
			else
				direction = 1;
			if (timer > 15)
			{
				state = STATE_PATROL;
				timer = 0;
				frame = 1;
				
			} else
			{
				if (world.tick % 3 == 0)
					frame++;
				if (frame > 2)
					frame = 1;
				if (timer == 2 && Math.abs(posY - world.player.posY) < verticalReach)
				{
					world.fillBounds(this, 0, world.boxBuffer); // the enemy's attack box
					short sx = world.boxBuffer[0];
					short sy = world.boxBuffer[1];
					int sw = world.boxBuffer[0] + world.boxBuffer[2];
					int sh = world.boxBuffer[1] + world.boxBuffer[3];
					world.fillBounds(world.player, 0, world.boxBuffer); // cari posisi player
					if (GameWorld.rectsOverlap(world.boxBuffer[0], world.boxBuffer[1], world.boxBuffer[0] + world.boxBuffer[2], world.boxBuffer[1] + world.boxBuffer[3], sx, sy, sw, sh))
					{
						int roll = Math.abs(world.random.nextInt()) % 100;
						if (kind == 10) 
						{
							if (roll < 80)
							{
								state = STATE_ATTACK_CLUB;
								frame = 1;
								timer = 0;
								attackMode = 1;
							}
						} else
						{
							if (roll < 40)
							{
								state = STATE_ATTACK_CLUB;
								frame = 1;
								timer = 0;
								attackMode = 1;
							}
						}
					}
				} else if (timer > 6 && timer < 10)
				{
					// turn towards the player while standing
					if (enemyCenter  < playerCenter)
						direction = 1;
					else
						direction = -1;
				}
			}
		} else if (state == STATE_HURT)
		{
			attackEffect = 0;
			if (pending)
			{
				pending = false;
				if (nextState != STATE_GET_UP && nextState != STATE_DYING)
				{
					animStep = 0;
					state = STATE_IDLE;
					frame = 1;
				} else
				{
					state = nextState;
					frame = 1;
				}
				
			} else
			{
				frame = 1;
			}
			
		} else if (state == STATE_KNOCKBACK)
		{
			attackEffect = 0;
			frame++;
			if (frame < 4)
			{
				if (direction == 1)
				{
					if (world.tileAt(posX - getWidth(), posY + 1) != 0)
						moveIfFree(direction, speed);
				} else if (direction == -1)
				{
					if (world.tileAt(posX, posY + 1) != 0)
						moveIfFree(direction, speed);
				}
			} else
			{
				
				// Decides whether to hit back after knockback. Kind 10 counterattacks when roll > 30,
				// others when roll > 40, and only within vertical reach. At difficulty 1 that is 69
				// or 59 of 100 rolls.
				int roll = Math.abs(world.random.nextInt()) % 100 + (world.difficulty - 1) * 5;
				if (roll <= 40 && (roll <= 30 || kind != 10) || Math.abs(posY - world.player.posY) >= verticalReach)
				{
					state = STATE_IDLE;
					frame = 1;
					timer = 0;
				} else
				{
					// attack back after being knocked back
					if (playerCenter < enemyCenter)
						direction = -1;
					else
						direction = 1;
					state = STATE_ATTACK_CLUB;
					frame = 1;
					timer = 0;
				}
				System.out.println("YiTe1 be attack over");
			}

		} else if (state == STATE_KNOCKDOWN)
		{
			attackEffect = 0;
			if (pending)
			{
				if (hp <= 0)
				{
					state = STATE_DYING;
					frame = 0;
					world.onEnemyDefeated(this);
				} else
				{
					state = STATE_GET_UP;
					frame = 0;
				}
				speed = baseSpeed;
				count = attackFrames[0];
				animStep = 0;
				pending = false;
			} else
			{
				speed = 4;
				moveIfFree(direction, speed);
				frame = animStep;
			}
			
		} else if (state == STATE_GET_UP)
		{
			if (frame < 4)
			{
				speed = 4;
				moveIfFree(direction, speed);
			} else if (frame >= 8)
			{
				speed = baseSpeed;
				nextState = 0;
				state = STATE_IDLE;
				frame = 0;
			}
			frame++;
			
		} else if (state == STATE_DYING)
		{
			if (frame < 4)
			{
				speed = 4;
				moveIfFree(direction, speed);
			} else if (frame >= 10)
			{
				speed = baseSpeed;
				nextState = 0;
				posX = 10000;
				posY = 10000;
				if (world.actorStats[kind][13] == 1)
					defeated = true;
				
				// re-activate this enemy's spawn group so it can be triggered again
				if (bindInfo[0] >= 0) 
				{
				    for (int i = 0; i < world.triggers.length; i++) 
					{
				        if (bindInfo[1] == world.triggers[i][3]) 
						{
				            world.triggers[i][0] = 1;
							active = false;
				            break;
				        }
				    }
				}
				
			}
			frame++;
			
		} else if (playerCenter >= dynamicMin && playerCenter <= dynamicMax)
		{
			// Player is inside the patrol zone: chase or attack
			if (state != STATE_KNOCKBACK && state != STATE_KNOCKDOWN)
			{
		    	// Walks only while ground is under the leading edge. Unlike updateKind6And7() it
		    	// never drops to idle at a ledge; it simply stops moving.
		    	if (state != STATE_ATTACK_CLUB && state != STATE_BACK_OFF && enemyCenter  - playerCenter > 60)
				{
		    		direction = -1;
		    		
		        	if (state != STATE_PATROL) 
		    		{
		        		state = STATE_PATROL;
		        		timer = 0;
		        		frame = 1;
		        	}
		        	
			        if (world.tileAt(posX - getWidth(), posY + 1) != 0)
			        {
			            moveHorizontal(direction, speed);
			        }
			        
		            frame++;
		            if (frame > 5)
		                frame = 1;
				}
		    	else if (state != STATE_ATTACK_CLUB && state != STATE_BACK_OFF && playerCenter - enemyCenter > 60)
		    	{
		    		direction = 1;
		    		
		        	if (state != STATE_PATROL) 
		    		{
		        		state = STATE_PATROL;
		        		timer = 0;
		        		frame = 1;
		        	}
		        	
			        if (world.tileAt(posX, posY + 1) != 0)
			        	moveHorizontal(direction, speed);
			        
		            frame++;
		            if (frame > 5)
		                frame = 1;
		    	}
		    	else
		    	{
		    		// Close enough - consider attacking or idling
		    		if (state != STATE_ATTACK_CLUB && state != STATE_IDLE && state != STATE_BACK_OFF)
		    		{
						if (Math.abs(posY - world.player.posY) >= verticalReach)
			            {
			                state = STATE_IDLE;
			                timer = 0;
			                frame = 1;
			            } else
			            {
			                // Random chance to start attacking
			                int roll = Math.abs(world.random.nextInt()) % 100 + 5 * (world.difficulty - 1);
			                // Kind 10 stays idle only with roll <= 30 and the player at least 40 px
			                // to its right, and attacks otherwise. Other kinds stay idle when roll
			                // <= 40.
			                if (roll <= 40 && (roll <= 30 || kind != 10) && (kind != 10 || playerCenter - enemyCenter >= 40))
			                {
			                    state = STATE_IDLE;
			                    timer = 0;
			                    frame = 1;
			                } else
			                {
								state = STATE_ATTACK_CLUB;
								attackMode = 1;
								timer = 0;
								frame = 0;
			                }
			            }
		    		}
			    
					if (state == STATE_ATTACK_CLUB)
					{
						if (timer > attackLength)
						{
							int roll = Math.abs(world.random.nextInt()) % 100;
							// When the player is not in state 6, the enemy swings again unless
							// roll <= 30 (roll <= 10 for kind 10) or the player is out of vertical
							// reach.
							// In state 6, it repeats only on rolls 71..99 within reach.
							if (world.player.state != 6)
							{
								if (roll <= 30 && (roll <= 10 || kind != 10) || Math.abs(posY - world.player.posY) >= verticalReach)
								{
									state = STATE_IDLE;
									frame = 1;
								} else
								{
									frame = 1;
									if (playerCenter < enemyCenter) 
										direction = -1; 
									else
										direction = 1;
								}
							} else if (roll > 70 && Math.abs(posY - world.player.posY) < verticalReach)
							{
				                frame = 1;
								if (playerCenter < enemyCenter) 
									direction = -1; 
								else
									direction = 1;
							} else
							{
								state = STATE_IDLE;
								frame = 1;
							}
							
							timer = 0;
						} else
						{
				            // Only move if not too close to player
				            if (direction == -1 && frame > 2)
				            {
				                if (world.tileAt(posX - getWidth(), posY + 1) != 0 && Math.abs(playerCenter - enemyCenter) > 20)
				                    moveHorizontal(direction, speed);
				            } else if (direction == 1 && frame > 2)
				            {
				                if (world.tileAt(posX, posY + 1) != 0 && Math.abs(playerCenter - enemyCenter) > 20)
				                    moveHorizontal(direction, speed);
				            }
							frame++;
							if (frame == 6) attackEffect = 14;
							if (frame > 7) frame = 1;
						}
					} else if (state == STATE_BACK_OFF)
					{
						if (timer > 10)
						{
							state = STATE_PATROL;
							frame = 1;
							timer = 0;
						} else
						{
							frame++;
							if (frame > 7) frame = 1;
							if (direction == 1)
							{
						        if (world.tileAt(posX - getWidth(), posY + 1) != 0)
						            moveIfFree(direction, speed);
							} else if (direction == -1)
							{
								if (world.tileAt(posX, posY + 1) != 0)
									moveIfFree(direction, speed);
							}
						}
					}
		    	}
			}

		} else if (state == STATE_BACK_OFF) {
			// Patrol Zone
			state = STATE_PATROL;
			timer = 0;
			frame = 1;
		} else if (state == STATE_IDLE)
		{
			if (timer > 20)
			{
				
				int roll = Math.abs(world.random.nextInt()) % 100;
				if (roll < 40)
				{
					frame = 1;
				} else
				{
					state = STATE_PATROL;
					frame = 1;
				}
				timer = 0;
			} else
			{
				if (world.tick % 3 == 0)
					frame++;
				if (frame > 2)
					frame = 1;
			}
		} else if (state == STATE_PATROL)
		{
			if (timer > 20)
			{
				
				int roll = Math.abs(world.random.nextInt()) % 100;
				if (roll < 60)
				{
					state = STATE_IDLE;
					frame = 1;
				} else
				{
					// can also patrol...
					frame = 1;
				}
				timer = 0;
			} else
			{
				frame++;
				if (frame > 5) frame = 1;
				// movement: change position patrol
				if (posX <= dynamicMin)
					direction = 1;
				else if (posX >= dynamicMax)
					direction = -1;
				// Check for edges before moving
				if (world.tileAt(posX, posY + 1) == 0)
				{
					// If right edge, turn left
					direction = -1;
				} else if (world.tileAt(posX - getWidth(), posY + 1) == 0)
				{
					// If left edge, turn right
					direction = 1;
				}
			    moveHorizontal(direction, speed);
			}
		} else if (state == STATE_ATTACK_CLUB)
		{
			if (timer > attackLength)
			{
				int roll = Math.abs(world.random.nextInt()) % 100;
				if (roll < 50)
				{
					state = STATE_IDLE;
					frame = 1;
				} else
				{
					state = STATE_PATROL;
					frame = 1;
				}
				timer = 0;
			} else
			{
	            if (direction == -1 && frame > 2)
	            {
	                if (world.tileAt(posX - getWidth(), posY + 1) != 0)
	                    moveHorizontal(direction, speed);
	            } else if (direction == 1 && frame > 2)
	            {
	                if (world.tileAt(posX, posY + 1) != 0)
	                    moveHorizontal(direction, speed);
	            }
				frame++;
				if (frame == 6) attackEffect = 14;
				if (frame > 7)
					frame = 1;
			}
		}

	}


   public void tickBoss()
   {
      updateFinalBoss();
   }

   /**
    * Advances the AI by one tick. On stage 18 it returns at once while the battle hasn't started
    * (outside mode 3) or once secondPhase is set, so after the hp phase switch this method never
    * runs again there.
    */
   public void updateFinalBoss() 
   {
      if ((!this.world.battleStarted && this.world.playMode != 3) || this.secondPhase)
      {
         if (this.world.level == 18)
         {
            return;
         }
      }
      int playerX = this.world.player.posX - (this.world.player.getWidth() >> 1);
      int selfX = this.posX - (this.getWidth() >> 1);
      // hp at or below this ends the walking phase: the enemy registers as bosses[1] and sets
      // secondPhase.
      int ifhp = 2000;
      int dashLimit = 9;
      // patrol range around the home position
      int left = this.homeX - 15 * world.tileSize;
      int right = this.homeX + 4 * world.tileSize;

      this.timer = ((short)(this.timer + 1));
      if (timer > 30000) timer = 0;
      if (this.state == 0)
      {
         if (this.timer > 10)
         {
            this.state = 1;
            this.timer = 0;
            this.frame = 1;
            if (playerX < selfX) this.direction = -1; else
               this.direction = 1;
         }
         else
         {
            if (world.tick % 3 == 0)
            {
               this.frame = ((short)(this.frame + 1));
            }
            if (frame > 2) this.frame = 1;
         }
      } 
      else if (state == 14)
      {
         this.frame = ((short)(this.frame + 1));
         if (frame > 2)
         {
            this.state = 2;
            this.animStep = 0;
            this.frame = 1;
            this.count = 3;
            this.burstSize = 5;
         }
      } 
      else if (state == 2)
      {
         if (pending)
         {
            this.animStep = ((short)(this.animStep + 1));
            if (animStep == 1)
            {
               this.world.bosses[0].kind = 25;
               this.world.bosses[0].posX = arcHeights[0];
               this.world.bosses[0].posY = arcHeights[1];
               this.world.bosses[0].state = 4;
               this.world.bosses[0].attacking2 = true;
               this.world.activateActor();
            }
            else
            {
               if (this.animStep > 2)
               {
                  this.pending = false;
                  this.animStep = 0;
                  this.state = 0;
                  this.frame = 1;
               }
            }
         }
         else
         {
            if (this.animStep < 3)
            {
               this.frame = 1;
            }
            else
            {
               if (this.animStep >= 3)
               {
                  this.frame = 2;
                  if (this.animStep == 3)
                  {
                     this.arcHeights[0] = ((short)(this.world.player.posX + 8));
                     this.arcHeights[1] = this.world.groundY(this.world.player.posX, this.world.player.posY);
                  }
               }
            }
         }
      }
      else if (this.state == 4)
      {
         if (this.attackMode == 4)
         {
            System.out.println("never show this");
            if (this.timer > 5)
            {
               this.state = 0;
               this.frame = 1;
               this.timer = 0;
               this.attacking2 = false;
            }
            else
            {
               this.frame = ((short)(this.frame + 1));
            }
         }
         else
         {
            if (this.attackMode == 3)
            {
               int hang = 5;
               this.frame = ((short)(this.frame + 1));
               this.attacking2 = true;
               if (this.frame == 10010)
               {
                  this.frame = 4;
               }
               if (this.frame == 4)
               {
                  this.arcHeights[0] = ((short)(this.world.player.posX + 10));
                  // The target y is screen-relative; for example, camOffset[1] = 30 gives 60.
                  this.arcHeights[1] = ((short)(90 - this.world.camOffset[1]));
               }
               if (this.frame >= 7)
               {
                  if (this.frame < 20)
                  {
                     if (this.frame == 12)
                     {
                        this.world.shotParams[0][0] = 1;
                        this.world.shotParams[0][1] = 1;
                        this.world.shotParams[0][2] = ((short)(this.arcHeights[0] - 20));
                        this.world.shotParams[0][3] = this.arcHeights[1];
                        this.world.shotParams[0][4] = 5;
                        this.world.shotParams[0][5] = 10;
                        this.world.shotParams[0][6] = 0;
                        this.world.shotParams[0][7] = 3;
                        this.world.shotParams[0][8] = 2;
                        this.world.fireShot();
                        this.attackFrames[0] = ((byte)(this.attackFrames[0] + 1));
                     }
                     // jump past the repositioning frames until enough shots were fired
                     if ((this.frame == 18) && (this.attackFrames[0] < hang)) frame = 10000;
                  }
                  else
                  {
                     if (this.frame < 23)
                     {
                        if (this.frame == 20)
                        {
                           if (this.world.player.posX + 60 < this.posX)
                           {
                              this.direction = -1;
                              int cycletime = 0;
                              while ((this.world.player.posX + 60 < this.posX) && 
                                 (this.world.tileAt(this.posX - getWidth(), this.posY + 1) != 0))
                              {
                                 moveHorizontal(this.direction, this.speed);
                                 this.world.syncPosition(this);
                                 cycletime++;
                                 if (cycletime > 30)
                                 {
                                    System.out.println("cycletimes > 30 and break");
                                    break;
                                 }
                              }
                              System.out.println("BOSS2 reshow x=" + this.posX + ",y=" + this.posY + ",dir=" + this.direction);
                           }
                           else
                           {
                              if (this.world.player.posX - this.world.player.getWidth() > this.posX + 60)
                              {
                                 this.direction = 1;
                                 int cycletime = 0;
                                 while ((this.world.player.posX - this.world.player.getWidth() > this.posX + 60) && 
                                    (this.world.tileAt(this.posX, this.posY + 1) != 0))
                                 {
                                    moveHorizontal(this.direction, this.speed);
                                    this.world.syncPosition(this);
                                    cycletime++;
                                    if (cycletime > 30)
                                    {
                                       System.out.println("cycletime > 30 and break");
                                       break;
                                    }
                                 }
                                 System.out.println("BOSS2 reshow x=" + this.posX + ",y=" + this.posY + ",dir=" + this.direction);
                              }
                           }
                        }
                     }
                     else
                     {
                        if (this.attackFrames[0] >= hang)
                        {
                           this.frame = 1;
                           this.timer = 0;
                           this.attacking2 = false;
                           int roll = Math.abs(this.world.random.nextInt()) % 100;
                           if (roll < 40)
                           {
                              this.state = 0;
                           } 
                           else if (roll < 80)
                           {
                              this.state = 8;
                           } 
                           else
                           {
                              this.state = 4;
                              this.attackMode = 1;
                           }
                        }
                     }
                  }
               }
            }
            else if (this.attackMode == 2)
            {
               this.frame = ((short)(this.frame + 1));
               if (this.frame > 10)
               {
                  this.frame = 1;
                  this.timer = 0;
                  int roll = Math.abs(this.world.random.nextInt()) % 100;
                  if (roll < 40)
                  {
                     this.state = 0;
                  } 
                  else if (roll < 80)
                  {
                     this.state = 1;
                  } 
                  else
                  {
                     if (playerX < selfX) this.direction = -1; else
                        this.direction = 1;
                     this.state = 4;
                     this.attackMode = 2;
                  }
               }
               else
               {
                  if (this.frame == 7)
                  {
                     if (playerX < selfX) this.direction = -1; else this.direction = 1;
                     if (this.direction == -1)
                     {
                        this.world.spawnParams[0][0] = ((short)(this.posX - getWidth()));
                        this.world.spawnParams[0][1] = ((short)(this.posY - 23));
                        this.world.spawnParams[0][2] = 16;
                        this.world.spawnParams[0][3] = 20;
                        this.world.spawnParams[0][4] = -2;
                        this.world.spawnParams[0][5] = 50;
                        this.world.spawnParams[0][6] = 1;
                        this.world.spawnParams[0][7] = 1;
                        this.world.spawnParams[0][8] = 0;
                        this.world.spawnParams[0][9] = 0;
                        this.world.spawnParams[0][10] = -2;
                        this.world.spawnParams[0][11] = 0;
                        this.world.spawnParams[0][12] = -4;
                        this.world.spawnProjectile();
                     }
                     else
                     {
                        this.world.spawnParams[0][0] = ((short)(this.posX + 19));
                        this.world.spawnParams[0][1] = ((short)(this.posY - 23));
                        this.world.spawnParams[0][2] = 16;
                        this.world.spawnParams[0][3] = 20;
                        this.world.spawnParams[0][4] = 2;
                        this.world.spawnParams[0][5] = 50;
                        this.world.spawnParams[0][6] = 1;
                        this.world.spawnParams[0][7] = 1;
                        this.world.spawnParams[0][8] = 0;
                        this.world.spawnParams[0][9] = 0;
                        this.world.spawnParams[0][10] = 2;
                        this.world.spawnParams[0][11] = 0;
                        this.world.spawnParams[0][12] = -4;
                        this.world.spawnProjectile();
                     }
                     System.out.println("push ChongJiBo");
                  }
               }
            }
            else if (this.attackMode == 1)
            {
               if (this.timer > dashLimit)
               {
                  this.frame = 1;
                  this.timer = 0;
                  this.attacking2 = false;
                  int roll = Math.abs(this.world.random.nextInt()) % 100;
                  if (roll < 40)
                  {
                     this.state = 0;
                  } 
                  else if (roll < 80)
                  {
                     this.state = 8;
                  } 
                  else
                  {
                     if (playerX < selfX) this.direction = -1; else this.direction = 1;
                     this.state = 4;
                     this.attackMode = 1;
                  }
               }
               else
               {
                  this.frame = ((short)(this.frame + 1));
                  if (this.frame > 3) this.frame = 1;
                  this.attackEffect = 15;
                  if (this.direction == 1)
                  {
                     if (this.world.tileAt(this.posX, this.posY + 1) != 0)
                     {
                        moveHorizontal(this.direction, this.speed);
                     }
                  }
                  else if (this.direction == -1)
                  {
                     if (this.world.tileAt(this.posX - this.getWidth(), this.posY + 1) != 0)
                     {
                        moveHorizontal(this.direction, this.speed);
                     }
                  }
               }
            }
            // retreating away from the player: turn round and walk towards them
            if ((this.state == 8) && (((playerX < selfX) && (this.direction == 1)) || ((playerX > selfX) && (this.direction == -1))))
            {
               this.direction = (byte)-this.direction;
               this.state = 1;
               this.frame = 1;
               this.timer = 0;
            }
         }
      }
      else
      {
         if (this.state == 6)
         {
            this.attackEffect = 0;
            this.frame = ((short)(this.frame + 1));
            if (this.frame < 4)
            {
               if (this.direction == 1)
               {
                  if (this.world.tileAt(this.posX - getWidth(), this.posY + 1) != 0)
                  {
                     moveIfFree(this.direction, 4);
                  }
               }
               else
               {
                  if (this.direction == -1)
                  {
                     if (this.world.tileAt(this.posX, this.posY + 1) != 0)
                     {
                        moveIfFree(this.direction, 4);
                     }
                  }
               }
            }
            else
            {
               this.state = 1;
               this.frame = 1;
               // The switch to the second phase is checked when this sequence ends, and again at
               // the end of state 10.
               if (this.hp <= ifhp)
               {
                  this.world.bosses[1] = this;
                  this.secondPhase = true;
                  this.state = 0;
                  this.frame = 1;
                  this.attacking2 = true;
                  System.out.println("this.hp <= ifhp...6... status=" + this.state);
               }
               else
               {
                  // Drawn out of 1000. The nearer hp is to ifhp, the likelier a dash: always below
                  // ifhp + 100, then 80%, 50% and 20% below ifhp + 200, + 400 and + 600.
                  int roll = Math.abs(this.world.random.nextInt()) % 1000;
                  int attack = 0;
                  if (this.hp < ifhp + 100)
                  {
                     attack = 1;
                  }
                  else if (this.hp < ifhp + 200)
                  {
                     if (roll < 800) attack = 1;
                  }
                  else if (this.hp < ifhp + 400)
                  {
                     if (roll < 500) attack = 1;
                  }
                  else if (this.hp < ifhp + 600)
                  {
                     if (roll < 200) attack = 1;
                  }
                  if (attack != 0)
                  {
                     this.state = 4;
                     this.frame = 1;
                     this.timer = 0;
                     this.attackMode = 1;
                     this.attacking2 = true;
                  }
               }
            }
         }
         else if (this.state == 7)
         {
            this.attackEffect = 0;
            if (this.pending)
            {
               // A pending hit moves to state 10, or to state 11 if hp has run out. Speed is
               // restored from baseSpeed.
               this.state = 10;
               if (this.hp <= 0) this.state = 11;
               this.frame = 0;
               this.speed = this.baseSpeed;
               this.count = this.attackFrames[0];
               this.animStep = 0;
               this.timer = 0;
               this.pending = false;
            }
            else
            {
               this.speed = 4;
               moveIfFree(this.direction, this.speed);
               this.frame = this.animStep;
            }
         }
         else if (this.state == 8)
         {
            if (this.timer > 10)
            {
               this.state = 0;
               this.frame = 1;
               this.timer = 0;
            }
            else
            {
               this.frame = ((short)(this.frame + 1));
               if (direction == -1)
               {
                  if (world.tileAt(posX, posY + 1) != 0)
                     moveIfFree(direction, 4);
               }
               else if (world.tileAt(posX - getWidth(), posY + 1) != 0)
                  moveIfFree(direction, 4);
               
               if (this.frame > 4) this.frame = 1;
            }
         }
         else if (this.state == 9)
         {
            this.frame = ((short)(this.frame + 1));
            if (this.frame >= 8)
            {
               this.state = 0;
               this.frame = 1;
               this.attacking2 = false;
               this.timer = 0;
            }
            else
            {
               this.attacking2 = true;
            }
         }
         else if (this.state == 10)
         {
            if (this.frame < 4)
            {
               this.speed = 4;
               moveIfFree(this.direction, this.speed);
            }
            else
            {
               if (this.frame >= 8)
               {
                  this.speed = this.baseSpeed;
                  this.nextState = 0;
                  this.state = 0;
                  this.frame = 0;
                  if (this.hp <= ifhp)
                  {
                     this.world.bosses[1] = this;
                     this.secondPhase = true;
                     this.state = 0;
                     this.frame = 1;
                     this.attacking2 = true;
                     System.out.println("this.hp <= ifhp...10... status=" + this.state);
                  }
               }
            }
            this.frame = ((short)(this.frame + 1));
         }
         else
         {
            if (this.state == 11)
            {
               if (this.frame < 4)
               {
                  this.speed = 4;
                  moveIfFree(this.direction, this.speed);
               }
               else
               {
                  // Moves the enemy to 10000, 10000, away from play. This repeats every tick after
                  // frame 10. defeated is set only when column 13 of this kind's actorStats row is
                  // 1.
                  if (this.frame >= 10)
                  {
                     this.speed = this.baseSpeed;
                     this.nextState = 0;
                     this.posX = 10000;
                     this.posY = 10000;
                     if (world.actorStats[kind][13] == 1)
                     {
                        defeated = true;
                     }
                  }
               }
               this.frame = ((short)(this.frame + 1));
            } 
            else if ((this.world.player.posX + this.getWidth() < left) || (this.world.player.posX - this.world.player.getWidth() > right))
            {
               if (this.state == 1)
               {
                  if (this.timer > 30)
                  {
                     if (Math.abs(this.world.random.nextInt()) % 100 < 50)
                     {
                        this.state = 0;
                        this.frame = 1;
                     }
                     this.timer = 0;
                  }
                  else
                  {
                     if (this.posX <= left)
                     {
                        this.direction = 1;
                     }
                     else if (this.posX >= right)
                     {
                        this.direction = -1;
                     }
                     this.frame = ((short)(this.frame + 1));
                     if (direction == -1)
                     {
                        if (world.tileAt(posX - getWidth(), posY + 1) != 0)
                           moveHorizontal(direction, speed);
                     }
                     else if (world.tileAt(posX, posY + 1) != 0)
                        moveHorizontal(direction, speed);
                     
                     if (this.frame > 4) this.frame = 1;
                  }
               }
            }
            else if ((this.state != 6) && (this.state != 7))
            {
               if (((this.state != 8) && (this.world.player.posX + 40 < this.posX - this.getWidth())) || ((this.state != 8) && (this.world.player.posX - this.world.player.getWidth() > this.posX + 40)))
               {
                  if (playerX < selfX) this.direction = -1; else this.direction = 1;
                  if (this.state != 1)
                  {
                     this.frame = 1;
                     this.timer = 0;
                     int roll = Math.abs(this.world.random.nextInt()) % 100;
                     if (roll < 40)
                     {
                        this.state = 1;
                     } 
                     else if (roll < 70)
                     {
                        this.state = 14;
                        this.frame = 1;
                     } 
                     else if (roll < 95)
                     {
                        this.state = 4;
                        int methodRoll = Math.abs(this.world.random.nextInt()) % 100;
                        if (methodRoll < 70)
                        {
                           this.attackMode = 2;
                        } 
                        else if (methodRoll < 85)
                        {
                           this.attackMode = 1;
                        } 
                        else {
                           this.attackMode = 3;
                           this.attackFrames[0] = 0;
                        }
                     } 
                     else
                     {
                        this.state = 0;
                     }
                  }
                  if (this.state == 1)
                  {
                     if (this.timer < 10)
                     {
                        if (Math.abs(playerX - selfX) < 50)
                        {
                           int changeattack = Math.abs(this.world.random.nextInt()) % 100;
                           if (changeattack < 80)
                           {
                              if (playerX < selfX) direction = -1; else direction = 1;
                              this.frame = 1;
                              this.state = 4;
                              this.attackMode = 1;
                              this.timer = 0;
                           }
                        }
                        else
                        {
                           this.frame = ((short)(this.frame + 1));
                           if (direction == -1)
                           {
                              if (world.tileAt(posX - getWidth(), posY + 1) != 0)
                                 moveHorizontal(direction, speed);
                           }
                           else if (world.tileAt(posX, posY + 1) != 0)
                              moveHorizontal(direction, speed);
                           
                           if (this.frame > 4) 
                              this.frame = 1;
                        }
                     }
                     else
                     {
                        this.timer = 0;
                        if (playerX < selfX) 
                           this.direction = -1; 
                        else
                           this.direction = 1;
                        int roll = Math.abs(this.world.random.nextInt()) % 100;
                        if (roll < 10)
                        {
                           this.state = 0;
                           this.frame = 1;
                        } 
                        else if (roll >= 25)
                        {
                           if (roll < 50)
                           {
                              this.state = 14;
                              this.frame = 1;
                           } 
                           else
                           {
                              this.frame = 1;
                              this.state = 4;
                              int methodRoll = Math.abs(this.world.random.nextInt()) % 100;
                              if ((methodRoll < 30) && (Math.abs(playerX - selfX) < 40))
                              {
                                 this.attackMode = 1;
                              } 
                              else if (methodRoll < 60)
                              {
                                 this.attackMode = 2;
                              } 
                              else
                              {
                                 this.attackMode = 3;
                                 this.attackFrames[0] = 0;
                              }
                           }
                        }
                     }
                  }
                }
                else {
                   int roll = Math.abs(this.world.random.nextInt()) % 100;
                   if (roll < 20)
                   {
                      this.state = 14;
                      this.frame = 1;
                   } 
                   else
                   {
                      this.state = 4;
                      this.timer = 0;
                      this.frame = 1;
                      if (playerX < selfX) direction = -1; else direction = 1;
                      if (roll < 40)
                      {
                         this.attackMode = 1;
                      } 
                      else if (roll < 80)
                      {
                         this.attackMode = 2;
                      } 
                      else
                      {
                         this.attackMode = 3;
                         this.attackFrames[0] = 0;
                      }
                   }
                }
            }
        }
    }
}


    // One AI step: advances the current state and picks the next one from where the player stands.
    public void updateKind12And13() {
        final short state0Duration = 3;
        ++this.timer;
        int yRange = 20;
        int middle = this.posX - (this.getWidth() >> 1);
        int fxMiddle = this.world.player.posX - (this.world.player.getWidth() >> 1);
        int left = middle - 80;
        int right = middle + 80;
        int startPos = this.homeX - 90;
        int endPos = this.homeX + 90;
        if ((fxMiddle < startPos || fxMiddle > endPos) && fxMiddle >= left && fxMiddle <= right) {
            startPos = Math.min(left, startPos);
            endPos = Math.max(right, endPos);
            startPos = Math.max(10, startPos);
            endPos = Math.min(this.world.mapColumns * this.world.tileSize, endPos);
        }

        // While the area is locked and this enemy belongs to it, the area bounds replace the
        // patrol range entirely. The lookup reads freezeIndex + 1, so that entry must exist in the
        // stage row.
        if (this.world.inFreezeArea && this.active && this.bindInfo[0] == this.world.freezeIndex / 3) {
            startPos = this.world.freezeAreas[this.world.level][this.world.freezeIndex];
            endPos = this.world.freezeAreas[this.world.level][this.world.freezeIndex + 1];
        }

        int result;
        if (this.state == 0) {
            if (this.timer > 16) {
                this.state = 1;
                this.timer = 0;
                this.frame = 1;
            } else {
                if (this.world.tick % 3 == 0) {
                    ++this.frame;
                }

                if (this.frame > 2) {
                    this.frame = 1;
                }

                if (this.timer == 2 && Math.abs(this.posY - this.world.player.posY) < yRange) {
                    this.world.fillBounds(this, 0, this.world.boxBuffer);
                    short boxLeft = this.world.boxBuffer[0];
                    short boxTop = this.world.boxBuffer[1];
                    int boxRight = this.world.boxBuffer[0] + this.world.boxBuffer[2];
                    int boxBottom = this.world.boxBuffer[1] + this.world.boxBuffer[3];
                    this.world.fillBounds(this.world.player, 0, this.world.boxBuffer);
                    if (GameWorld.rectsOverlap(this.world.boxBuffer[0], this.world.boxBuffer[1], this.world.boxBuffer[0] + this.world.boxBuffer[2], this.world.boxBuffer[1] + this.world.boxBuffer[3], boxLeft, boxTop, boxRight, boxBottom)) {
                        result = Math.abs(this.world.random.nextInt()) % 100;
                        if (this.kind == 13) {
                            if (result < 80) {
                                this.state = 4;
                                this.frame = 1;
                                this.timer = 0;
                                this.attackMode = 1;
                            }
                        } else if (result < 40) {
                            this.state = 4;
                            this.frame = 1;
                            this.timer = 0;
                            this.attackMode = 1;
                        }
                    }
                } else if (this.timer > 6 && this.timer < 10) {
                    if (this.posX < this.world.player.posX) {
                        this.direction = 1;
                    } else {
                        this.direction = -1;
                    }
                }
            }
        } else if (this.state == 3) {
            this.attackEffect = 0;
            if (this.pending) {
                this.pending = false;
                if (this.nextState == 10 || this.nextState == 11) {
                    this.state = this.nextState;
                    this.frame = 1;
                } else {
                    this.animStep = 0;
                    this.state = 0;
                    this.frame = 1;
                }
            } else {
                this.frame = 1;
            }
        } else if (this.state == 4) {
            if (this.attackMode == 1) {
                if (this.timer >= state0Duration) {
                    result = Math.abs(this.world.random.nextInt()) % 100;
                    if (result < 50) {
                        this.state = 0;
                        this.frame = 1;
                    } else if (result < 70 && Math.abs(this.posY - this.world.player.posY) < yRange) {
                        result = Math.abs(this.world.random.nextInt()) % 100;
                        if (result < 50) {
                            this.attackMode = 1;
                        } else {
                            this.attackMode = 2;
                            this.arcHeights[0] = 0;
                        }

                        this.frame = 1;
                    } else {
                        this.state = 8;
                        this.frame = 1;
                    }

                    this.timer = 0;
                } else {
                    ++this.frame;
                    if (this.frame == 2) {
                        this.attackEffect = 16;
                    }

                    if (this.frame > 3) {
                        this.frame = 1;
                    }
                }
            } else if (this.attackMode == 2) {
                if (this.timer > 9) {
                    if (this.arcHeights[0] < 2) {
                        ++this.arcHeights[0];
                    } else {
                        result = Math.abs(this.world.random.nextInt()) % 100;
                        if (result > 60) {
                            this.state = 0;
                        } else {
                            this.state = 1;
                        }

                        this.arcHeights[0] = 0;
                    }

                    this.frame = 1;
                    this.timer = 0;
                } else {
                    ++this.frame;
                    if (this.frame > 9) {
                        this.frame = 1;
                    }

                    if (middle > fxMiddle) {
                        this.direction = -1;
                    } else {
                        this.direction = 1;
                    }

                    if (this.frame > 5 && this.frame < 8) {
                        if (this.direction == -1) {
                            result = this.world.tileAt(this.posX, this.posY + 1);
                            if (result != 0) {
                                this.moveIfFree(this.direction, 2);
                            }
                        } else {
                            result = this.world.tileAt(this.posX - this.getWidth(), this.posY + 1);
                            if (result != 0) {
                                this.moveIfFree(this.direction, 2);
                            }
                        }
                    }

                    // Spawn the projectile on the fourth frame of the attack.
                    if (this.frame == 4) {
                        if (this.direction == -1) {
                            this.world.spawnParams[0][0] = (short) (this.posX - 52 + 25);
                            this.world.spawnParams[0][1] = (short) (this.posY - 16);
                            this.world.spawnParams[0][2] = 13;
                            this.world.spawnParams[0][3] = 11;
                            this.world.spawnParams[0][4] = -4;
                            this.world.spawnParams[0][5] = 20;
                            this.world.spawnParams[0][6] = 3;
                            this.world.spawnParams[0][7] = 0;
                            this.world.spawnParams[0][8] = 0;
                            this.world.spawnParams[0][9] = 0;
                            this.world.spawnParams[0][10] = -2;
                            this.world.spawnParams[0][11] = 0;
                            this.world.spawnParams[0][12] = -3;
                        } else {
                            this.world.spawnParams[0][0] = (short) (this.posX + 25);
                            this.world.spawnParams[0][1] = (short) (this.posY - 16);
                            this.world.spawnParams[0][2] = 13;
                            this.world.spawnParams[0][3] = 11;
                            this.world.spawnParams[0][4] = 4;
                            this.world.spawnParams[0][5] = 20;
                            this.world.spawnParams[0][6] = 3;
                            this.world.spawnParams[0][7] = 0;
                            this.world.spawnParams[0][8] = 0;
                            this.world.spawnParams[0][9] = 0;
                            this.world.spawnParams[0][10] = 2;
                            this.world.spawnParams[0][11] = 0;
                            this.world.spawnParams[0][12] = -3;
                        }

                        if (this.kind == 13) {
                            this.world.spawnParams[0][6] = -3;
                        }

                        this.world.spawnProjectile();
                    }
                }
            }
        } else {
            if (this.state == 8) {
                if (this.timer > 12) {
                    this.state = 1;
                    this.frame = 1;
                    this.timer = 0;
                } else {
                    ++this.frame;
                    if (this.frame > 4) {
                        this.frame = 1;
                    }

                    if (this.direction == -1) {
                        result = this.world.tileAt(this.posX, this.posY + 1);
                        if (result != 0) {
                            this.moveIfFree(this.direction, this.speed);
                        }
                    } else {
                        result = this.world.tileAt(this.posX - this.getWidth(), this.posY + 1);
                        if (result != 0) {
                            this.moveIfFree(this.direction, this.speed);
                        }
                    }
                }
            } else if (this.state == 6) {
                this.attackEffect = 0;
                ++this.frame;
                if (this.frame < 4) {
                    if (this.direction == 1) {
                        result = this.world.tileAt(this.posX - this.getWidth(), this.posY + 1);
                        if (result != 0) {
                            this.moveIfFree(this.direction, 4);
                        }
                    } else if (this.direction == -1) {
                        result = this.world.tileAt(this.posX, this.posY + 1);
                        if (result != 0) {
                            this.moveIfFree(this.direction, 4);
                        }
                    }
                } else {
                    this.state = 0;
                    this.frame = 1;
                    System.out.println("shooter be attack over");
                }
            } else if (this.state == 9) {
                ++this.frame;
                if (this.frame == 8) {
                    if (Math.abs(this.world.random.nextInt()) % 100 < 40 && Math.abs(this.posY - this.world.player.posY) < yRange) {
                        this.state = 4;
                        this.frame = 1;
                        this.timer = 0;
                        result = Math.abs(this.world.random.nextInt()) % 100;
                        if (result < 50) {
                            this.attackMode = 1;
                        } else {
                            this.attackMode = 2;
                        }
                    } else {
                        this.frame = 1;
                        this.state = 0;
                        this.timer = 0;
                    }
                } else if (this.direction == 1) {
                    result = this.world.tileAt(this.posX - this.getWidth(), this.posY + 1);
                    if (result != 0) {
                        this.moveIfFree(this.direction, 2);
                    }
                } else if (this.direction == -1) {
                    result = this.world.tileAt(this.posX, this.posY + 1);
                    if (result != 0) {
                        this.moveIfFree(this.direction, 2);
                    }
                }
            } else if (this.state == 7) {
                this.attackEffect = 0;
                // When pending is set, hp decides between state 11 (death) and state 10
                // (recovery). Speed returns to baseSpeed and count reloads from attackFrames[0].
                // Until then the enemy slides 4 px per tick.
                if (this.pending) {
                    if (this.hp <= 0) {
                        this.state = 11;
                        this.frame = 0;
                        this.world.onEnemyDefeated(this);
                    } else {
                        this.state = 10;
                        this.frame = 0;
                    }

                    this.speed = this.baseSpeed;
                    this.count = this.attackFrames[0];
                    this.animStep = 0;
                    this.pending = false;
                } else {
                    this.speed = 4;
                    this.moveIfFree(this.direction, this.speed);
                    this.frame = this.animStep;
                }
            } else if (this.state == 10) {
                if (this.frame < 4) {
                    this.speed = 4;
                    this.moveIfFree(this.direction, this.speed);
                } else if (this.frame >= 8) {
                    this.speed = this.baseSpeed;
                    this.nextState = 0;
                    this.state = 0;
                    this.frame = 0;
                }

                ++this.frame;
            } else if (this.state == 11) {
                if (this.frame < 4) {
                    this.speed = 4;
                    this.moveIfFree(this.direction, this.speed);
                    if (this.frame == 1) {
                        this.world.killEvent = true;
                        this.world.killEventCounter = 0;
                    }
                } else if (this.frame >= 10) {
                    this.speed = this.baseSpeed;
                    this.nextState = 0;
                    this.posX = 10000;
                    this.posY = 10000;
                    if (this.world.actorStats[this.kind][13] == 1) {
                        this.defeated = true;
                    }

                    if (this.bindInfo[0] >= 0) {
                        for (int index = 0; index < this.world.triggers.length; ++index) {
                            if (this.bindInfo[1] == this.world.triggers[index][3]) {
                                this.world.triggers[index][0] = 1;
                                this.active = false;
                                break;
                            }
                        }
                    }
                }

                ++this.frame;
            } else if (fxMiddle >= startPos && fxMiddle <= endPos) {
                if (this.state != 6 && this.state != 7) {
                    int distance = Math.abs(fxMiddle - middle);
                    int minRange = this.world.attackRadius / 3;
                    int maxRange = this.world.attackRadius >> 1;
                    if (this.state != 4 && this.state != 8) {
                        if (distance > minRange && distance < maxRange && Math.abs(this.posY - this.world.player.posY) < yRange) {
                            result = Math.abs(this.world.random.nextInt()) % 1000;
                            if (this.kind == 13) {
                                if (result < 200) {
                                    this.state = 4;
                                    this.timer = 0;
                                    this.frame = 1;
                                    this.attackMode = 2;
                                    this.arcHeights[0] = 0;
                                    System.out.println("feng.x > 1/3 and feng.x < 1/2");
                                }
                            } else if (result < 100) {
                                this.state = 4;
                                this.timer = 0;
                                this.frame = 1;
                                this.attackMode = 2;
                                this.arcHeights[0] = 0;
                                System.out.println("feng.x > 1/3 and feng.x < 1/2");
                            }
                        }
                    }

                    if (this.state != 4 && this.state != 8 && this.world.player.posX < this.posX - this.getWidth()) {
                        this.direction = -1;
                        if (this.state != 1) {
                            this.state = 1;
                            this.timer = 0;
                            this.frame = 1;
                        }

                        result = this.world.tileAt(this.posX - this.getWidth(), this.posY + 1);
                        if (result != 0) {
                            this.moveHorizontal(this.direction, this.speed);
                        }

                        ++this.frame;
                        if (this.frame > 4) {
                            this.frame = 1;
                        }
                    } else if (this.state != 4 && this.state != 8 && this.world.player.posX - this.world.player.getWidth() > this.posX) {
                        this.direction = 1;
                        if (this.state != 1) {
                            this.state = 1;
                            this.timer = 0;
                            this.frame = 1;
                        }

                        result = this.world.tileAt(this.posX, this.posY + 1);
                        if (result != 0) {
                            this.moveHorizontal(this.direction, this.speed);
                        }

                        ++this.frame;
                        if (this.frame > 4) {
                            this.frame = 1;
                        }
                    } else if (this.state != 4 && this.state != 0 && this.state != 8) {
                        if (Math.abs(this.posY - this.world.player.posY) < yRange) {
                            result = Math.abs(this.world.random.nextInt()) % 100 + 5 * (this.world.difficulty - 1);
                            if (result < 20) {
                                this.state = 0;
                                this.frame = 1;
                            } else if (result > 40) {
                                this.state = 4;
                                this.attackMode = 1;
                                this.frame = 1;
                            } else {
                                this.state = 8;
                                this.frame = 1;
                            }

                            this.timer = 0;
                        } else {
                            this.state = 0;
                            this.frame = 1;
                            this.timer = 0;
                        }
                    }
                } else {
                    return;
                }
            } else if (this.state == 8) {
                this.state = 1;
                this.timer = 0;
                this.frame = 1;
            } else if (this.state == 0) {
                if (this.timer > 20) {
                    if (Math.abs(this.world.random.nextInt()) % 100 >= 50) {
                        this.state = 1;
                        this.frame = 1;
                    }

                    this.timer = 0;
                } else {
                    if (this.world.tick % 3 == 0) {
                        ++this.frame;
                    }

                    if (this.frame > 2) {
                        this.frame = 1;
                    }
                }
            } else if (this.state == 1) {
                if (this.timer > 20) {
                    if (Math.abs(this.world.random.nextInt()) % 100 < 60) {
                        this.state = 0;
                        this.frame = 1;
                    }

                    this.timer = 0;
                } else {
                    ++this.frame;
                    if (this.frame > 4) {
                        this.frame = 1;
                    }

                    if (this.posX <= startPos) {
                        this.direction = 1;
                    } else if (this.posX >= endPos) {
                        this.direction = -1;
                    }

                    result = this.world.tileAt(this.posX, this.posY + 1);
                    if (result == 0) {
                        this.direction = -1;
                    } else {
                        result = this.world.tileAt(this.posX - this.getWidth(), this.posY + 1);
                        if (result == 0) {
                            this.direction = 1;
                        }
                    }

                    this.moveHorizontal(this.direction, this.speed);
                }
            } else if (this.state == 4) {
                if (this.timer >= state0Duration) {
                    result = Math.abs(this.world.random.nextInt()) % 100;
                    if (result < 50) {
                        this.state = 0;
                        this.frame = 1;
                    } else {
                        this.state = 1;
                        this.frame = 1;
                    }

                    this.timer = 0;
                } else {
                    ++this.frame;
                }
            }
        }
    }

    public void tick() {
        updateKind12And13();
    }

    public void reset() {
        // Do nothing
    }

    // Moves along an arc from prevX/baseY; switches to state 8 once the timer runs past twice count.
    public void moveBy(int distance) {
        int offset;
        if (this.timer > 2 * this.count) {
            this.state = 8;
            this.timer = 0;
            this.frame = 1;
        } else if (this.timer <= this.count) {
            if (this.direction == -1) {
                this.posX -= distance;
                // Height comes from the horizontal distance to the prevX start point, so posY
                // is recomputed from baseY each step rather than accumulated.
                offset = this.arcOffset(Math.abs(this.prevX - this.posX), this.arcHeights[0], this.arcHeights[1]);
                this.posY = (short) (this.baseY + offset);
            } else {
                this.posX += distance;
                offset = this.arcOffset(Math.abs(this.prevX - this.posX), this.arcHeights[0], this.arcHeights[1]);
                this.posY = (short) (this.baseY + offset);
            }

            this.frame = 1;
            if (this.timer > this.count - 2) {
                this.attackEffect = 20;
            }
        } else if (this.timer > this.count) {
            if (this.direction == -1) {
                this.posX -= distance;
                offset = this.arcOffset(Math.abs(this.prevX - this.posX), this.arcHeights[0], this.arcHeights[1]);
                this.posY = (short) (this.baseY + offset);
            } else {
                this.posX += distance;
                offset = this.arcOffset(Math.abs(this.prevX - this.posX), this.arcHeights[0], this.arcHeights[1]);
                this.posY = (short) (this.baseY + offset);
            }

            this.frame = 2;
        }
    }


    public void updateKind15To17() {
        timer++;
        // Patrol bounds around the home position, or the arena bounds while locked in
        int minLeft = homeX - 176, maxRight = this.homeX + 176;
        // The arena bounds apply only to an enemy bound to the current arena: bindInfo[0] must
        // equal freezeIndex / 3, so indices 0 to 2 match 0 and 3 to 5 match 1. Each map row holds
        // the left edge at freezeIndex and the right edge at freezeIndex + 1.
        if (world.inFreezeArea && this.active && this.bindInfo[0] == world.freezeIndex / 3) {
            minLeft = world.freezeAreas[world.level][world.freezeIndex];
            maxRight = world.freezeAreas[world.level][world.freezeIndex + 1];
        }
        if (this.state == 3) {
            this.attackMode = 0;
            this.attackEffect = 0;
            if (this.pending) {
                pending = false;
                if (this.nextState == 10 || this.nextState == 11) {
                    this.state = this.nextState;
                    this.frame = 1;
                } else {
                    this.animStep = 0;
                    this.state = 0;
                    this.frame = 1;
                }
            } else {
                this.frame = 1;
            }
        } else if (state == 5) {
            if (attackMode == 1) {
                moveBy(8);
            } else if (attackMode == 2) {
            }
        } else if (state == 6) {
            if (attackMode == 2) {
                // Fill the attack parameters and spawn the attack
                if (this.direction == 1) {
                    world.spawnParams[0][0] = (short) (this.posX - 52 + 25 + 9);
                } else {
                    world.spawnParams[0][0] = (short) (this.posX - 52 + 37);
                }
                world.spawnParams[0][1] = (short) (this.posY + 10);
                world.spawnParams[0][2] = 13;
                world.spawnParams[0][3] = 13;
                world.spawnParams[0][4] = 0;
                world.spawnParams[0][5] = 0;
                if (this.kind == 16) {
                    world.spawnParams[0][6] = 10;
                } else if (this.kind == 17) {
                    world.spawnParams[0][6] = -10;
                }
                world.spawnParams[0][7] = 0;
                world.spawnParams[0][8] = 0;
                world.spawnParams[0][9] = 0;
                world.spawnParams[0][10] = 0;
                world.spawnParams[0][11] = 1;
                world.spawnParams[0][12] = -2;
                world.spawnProjectile();
            }
            this.attackMode = 0;
            this.attackEffect = 0;
            this.frame++;
            if (frame < 5) {
                posX -= this.direction * 4;
            } else if (this.posY != this.baseY) {
                this.state = 12;
                this.frame = 1;
            } else {
                this.state = 1;
                this.frame = 1;
                if (this.kind != 15) {
                    this.state = 8;
                }
            }
        } else if (this.state == 12) {
            this.attackMode = 0;
            if (world.tick % 2 == 0) {
                this.frame++;
            }
            if (this.frame > 2) {
                this.frame = 1;
            }
            if (this.posY != this.homeY) {
                this.posY -= 4;
                if (this.posY < this.homeY) {
                    this.posY = this.homeY;
                }
            } else {
                this.state = 1;
                if (this.kind != 15) {
                    this.state = 8;
                }
            }
        } else if (this.state == 7) {
            if (this.attackMode == 2) {
                if (this.direction == 1) {
                    world.spawnParams[0][0] = (short) (this.posX - 52 + 25 + 9);
                } else {
                    world.spawnParams[0][0] = (short) (this.posX - 52 + 37);
                }
                world.spawnParams[0][1] = (short) (this.posY + 10);
                world.spawnParams[0][2] = 13;
                world.spawnParams[0][3] = 13;
                world.spawnParams[0][4] = 0;
                world.spawnParams[0][5] = 0;
                if (this.kind == 16) {
                    world.spawnParams[0][6] = 10;
                } else if (this.kind == 17) {
                    world.spawnParams[0][6] = -10;
                }
                world.spawnParams[0][7] = 0;
                world.spawnParams[0][8] = 0;
                world.spawnParams[0][9] = 0;
                world.spawnParams[0][10] = 0;
                world.spawnParams[0][11] = 1;
                world.spawnParams[0][12] = -2;
                world.spawnProjectile();
            }
            this.attackMode = 0;
            this.attackEffect = 0;
            if (this.pending) {
                if (this.hp <= 0) {
                    this.state = 11;
                    this.frame = 1;
                    world.killEvent = true;
                    world.killEventCounter = 0;
                    world.onEnemyKilled(this);
                } else {
                    this.state = 10;
                    this.frame = 1;
                }
                this.speed = this.baseSpeed;
                this.count = this.attackFrames[0];
                this.animStep = 0;
                this.pending = false;
            } else {
                moveIfFree(this.direction, this.speed);
                this.frame = this.animStep;
            }
        } else if (this.state == 8) {
            this.attackMode = 0;
            if (this.timer > 20) {
                this.state = 1;
                this.timer = 0;
            } else {
                if (world.tick % 3 == 0) {
                    this.frame++;
                }
                if (this.frame > 2) {
                    this.frame = 1;
                }
                moveHorizontal(this.direction, this.speed);
            }
        } else if (this.state == 10) {
            this.attackMode = 0;
            if (this.frame < 5) {
                moveIfFree(this.direction, this.speed);
            } else {
                this.speed = this.baseSpeed;
                this.nextState = 0;
                this.state = 12;
                this.frame = 0;
            }
            this.frame++;
        } else if (this.state == 11) {
            this.attackMode = 0;
            // Death sequence. On frames 1 to 4 the body slides at speed 4, and on frames 5 to 9 it
            // holds still. From frame 10 it is moved to 10000,10000, and it is flagged defeated if
            // column 13 of its actorStats row is 1.
            if (this.frame < 5) {
                this.speed = 4;
                moveIfFree(this.direction, this.speed);
            } else if (this.frame >= 10) {
                this.speed = this.baseSpeed;
                this.nextState = 0;
                this.posX = 10000;
                this.posY = 10000;
                if (world.actorStats[this.kind][13] == 1) {
                    this.defeated = true;
                }
                if (bindInfo[0] >= 0) {
                    for (int j = 0; j < world.triggers.length; j++) {
                        if (bindInfo[1] == world.triggers[j][3]) {
                            world.triggers[j][0] = 1;
                            active = false;
                            break;
                        }
                    }
                }
            }
            this.frame++;
        } else if (world.player.posX + getWidth() < minLeft || world.player.posX
                - world.player.getWidth() > maxRight) {
            if (this.state == 0) {
                if (this.timer > 10) {
                    if ((Math.abs(world.random.nextInt())) % 100 < 80) {
                        this.state = 1;
                        this.frame = 1;
                    }
                    this.timer = 0;
                } else {
                    if (world.tick % 3 == 0) {
                        this.frame++;
                    }
                    if (this.frame > 2) {
                        this.frame = 1;
                    }
                }
            } else if (this.state == 1) {
                if (this.timer > 100) {
                    if ((Math.abs(world.random.nextInt())) % 100 < 20) {
                        this.state = 0;
                        this.frame = 1;
                    }
                    this.timer = 0;
                } else {
                    if (this.posX <= minLeft) {
                        this.direction = (byte) 1;
                    } else if (this.posX >= maxRight) {
                        this.direction = (byte) -1;
                    }
                    if (world.tick % 3 == 0) {
                        this.frame++;
                    }
                    if (this.frame > 2) {
                        this.frame = 1;
                    }
                    moveHorizontal(this.direction, this.speed);
                }
            }
        } else {
            if (state == 0 || state == 1) {
                if (attackMode == 0) {
                    if (kind == 16) {
                        attackMode = 2;
                    } else if (kind == 15) {
                        attackMode = 1;
                    } else if (kind == 17) {
                        if ((Math.abs(world.random.nextInt())) % 100 < 80) {
                            attackMode = 2;
                        } else {
                            attackMode = 1;
                        }
                    }
                    System.out.println("status = " + state
                            + ",attackStyle = " + attackMode);
                }
            }
            if (this.state != 5 && this.state != 8
                    && world.player.posX < this.posX - getWidth() - (24 + this.speed)) {
                this.direction = (byte) -1;
                if (this.state != 1) {
                    this.state = 1;
                    this.timer = 0;
                    this.frame = 1;
                }
                if (world.tick % 3 == 0) {
                    this.frame++;
                }
                if (this.frame > 2) {
                    this.frame = 1;
                }
                moveHorizontal(this.direction, this.speed);
            } else if (this.state != 5
                    && this.state != 8
                    && world.player.posX - world.player.getWidth() > this.posX
                    + (24 + this.speed)) {
                this.direction = (byte) 1;
                if (this.state != 1) {
                    this.state = 1;
                    this.timer = 0;
                    this.frame = 1;
                }
                if (world.tick % 3 == 0) {
                    this.frame++;
                }
                if (this.frame > 2) {
                    this.frame = 1;
                }
                moveHorizontal(this.direction, this.speed);
            } else {
                if (this.state != 5 && this.state != 8) {
                    if (this.attackMode == 2) {
                        if (Math.abs(world.player.posX - (world.player.getWidth() >> 1)
                                - (posX - (getWidth() >> 1))) < 6) {
                            if (this.direction == 1) {
                                world.spawnParams[0][0] = (short) (this.posX - 52 + 25 + 9);
                            } else {
                                world.spawnParams[0][0] = (short) (this.posX - 52 + 37);
                            }
                            world.spawnParams[0][1] = (short) (this.posY + 10);
                            world.spawnParams[0][2] = 13;
                            world.spawnParams[0][3] = 13;
                            world.spawnParams[0][4] = 0;
                            world.spawnParams[0][5] = 16;
                            if (this.kind == 16) {
                                world.spawnParams[0][6] = 10;
                            } else if (this.kind == 17) {
                                world.spawnParams[0][6] = -10;
                            }
                            world.spawnParams[0][7] = 0;
                            world.spawnParams[0][8] = 0;
                            world.spawnParams[0][9] = 0;
                            world.spawnParams[0][10] = 0;
                            world.spawnParams[0][11] = 1;
                            world.spawnParams[0][12] = -2;
                            world.spawnProjectile();

                            this.state = 8;
                            this.frame = 1;
                            this.timer = 0;
                        } else {
                            if (world.tick % 3 == 0) {
                                this.frame++;
                            }
                            if (this.frame > 2) {
                                this.frame = 1;
                            }
                            moveHorizontal(this.direction, this.speed);
                        }
                    } else if (this.attackMode == 1
                            && world.player.posX - world.player.getWidth() - this.posX >= 24
                            && this.posY < world.player.posY
                            - world.player.getHeight()) {
                        // Jump towards the player along an arc
                        this.state = 5;
                        this.timer = 0;
                        this.frame = 1;
                        this.direction = (byte) 1;
                        this.count = (byte) ((world.player.posX
                                - (world.player.getWidth() / 2) - (this.posX - (getWidth() / 2))) / 8);
                        this.arcHeights[0] = (short) (this.count * 8);
                        this.arcHeights[1] = (short) Math
                                .abs((this.posY - (world.player.posY - (world.player
                                        .getHeight() / 3))));
                        if (this.arcHeights[1] > world.screenHeight - 40) {
                            this.arcHeights[1] = (short) (world.screenHeight - 40);
                        }
                        // Records the start point of the jump. advanceJump measures the arc from
                        // prevX as x and baseY as y.
                        this.baseY = this.posY;
                        this.prevX = this.posX;
                    } else if (this.attackMode == 1
                            && this.posX - getWidth() - world.player.posX >= 24
                            && this.posY < world.player.posY
                            - world.player.getHeight()) {
                        this.state = 5;
                        this.timer = 0;
                        this.frame = 1;
                        this.direction = (byte) -1;
                        this.count = (byte) ((this.posX
                                - (getWidth() / 2) - (world.player.posX - (world.player
                                .getWidth() / 2))) / 8);
                        this.arcHeights[0] = (short) (this.count * 8);
                        this.arcHeights[1] = (short) Math
                                .abs((this.posY - (world.player.posY - (world.player
                                        .getHeight() / 3))));
                        if (this.arcHeights[1] > world.screenHeight - 40) {
                            this.arcHeights[1] = (short) (world.screenHeight - 40);
                        }
                        this.baseY = this.posY;
                        this.prevX = this.posX;
                    } else {
                        if (world.tick % 3 == 0) {
                            this.frame++;
                        }
                        if (this.frame > 2) {
                            this.frame = 1;
                        }
                        moveHorizontal(this.direction, this.speed);
                    }
                }
            }
        }
    }

    /**
     * This delegates to updateKind15To17.
     */
    public void tickKind15To17() {
        updateKind15To17();
    }
	
	public void advanceJump(int step) {
        int baseOffset = 0;
        int arcOffset = 0;
        if (this.timer <= this.count) {
            if (this.direction == -1) {
                this.posX -= step;
                baseOffset = arcOffset(Math.abs(this.prevX - this.posX),
                        this.arcHeights[0], this.arcHeights[1]);
                this.posY = (short) (this.baseY + baseOffset);
            } else {
                this.posX += step;
                baseOffset = arcOffset(Math.abs(this.prevX - this.posX),
                        this.arcHeights[0], this.arcHeights[1]);
                this.posY = (short) (this.baseY + baseOffset);
            }
            this.frame = 1;
            if (timer == count - 1) {
                frame = 2;
            } else if (timer >= this.count) {
                frame = 3;
                attackEffect = 19;
            }
        } else {
            this.state = 12;
            this.timer = 0;
            this.frame = 1;
            System.out.println("Eye yao ren finish, status change to 12");
        }
	}

    public void updateAiAlt() {
        timer++;
        int minLeft = this.homeX - 176, maxRight = this.homeX + 176;
        if (world.inFreezeArea && this.active && this.bindInfo[0] == world.freezeIndex / 3) {
            minLeft = world.freezeAreas[world.level][world.freezeIndex] - 20;
            maxRight = world.freezeAreas[world.level][world.freezeIndex + 1] + 20;
        }
            if (this.state == 0) {
                if (this.timer > 10) {
                    this.state = 1;
                    this.timer = 0;
                } else {
                    if (world.tick % 2 == 0) {
                        this.frame++;
                    }
                    if (this.frame > 2) {
                        this.frame = 1;
                    }
                }
            } else if (this.state == 3) {
                this.attackEffect = 0;
                if (this.pending) {
                    pending = false;
                    if (this.nextState == 10 || this.nextState == 11) {
                        this.state = this.nextState;
                        this.frame = 1;
                    } else {
                        this.animStep = 0;
                        this.state = 0;
                        this.frame = 1;
                    }
                } else {
                    this.frame = 1;
                }
            } else if (state == 5) {
                if (attackMode == 1) {
                    advanceJump(6);
                } else if (attackMode == 2) {
                    if (timer <= 9) {
                        frame = timer;
                        // The attack is released on the last frame
                        if (frame == 9) {
                            if (direction == -1) {
                                world.spawnParams[0][0] = (short) (posX - 14);
                                world.spawnParams[0][1] = (short) (posY + 11);
                                world.spawnParams[0][2] = 10;
                                world.spawnParams[0][3] = 10;
                                world.spawnParams[0][4] = -8;
                                world.spawnParams[0][5] = 20;
                                world.spawnParams[0][6] = 2;
                                world.spawnParams[0][7] = 0;
                                world.spawnParams[0][8] = 8;
                                world.spawnParams[0][9] = 0;
                                world.spawnParams[0][10] = 0;
                                world.spawnParams[0][11] = 0;
                                world.spawnParams[0][12] = -3;
                            } else {
                                world.spawnParams[0][0] = (short) (posX + 11);
                                world.spawnParams[0][1] = (short) (posY + 11);
                                world.spawnParams[0][2] = 10;
                                world.spawnParams[0][3] = 10;
                                world.spawnParams[0][4] = 8;
                                world.spawnParams[0][5] = 20;
                                world.spawnParams[0][6] = 2;
                                world.spawnParams[0][7] = 0;
                                world.spawnParams[0][8] = 8;
                                world.spawnParams[0][9] = 0;
                                world.spawnParams[0][10] = 0;
                                world.spawnParams[0][11] = 0;
                                world.spawnParams[0][12] = -3;
                            }
                            if (kind == 19) {
                                world.spawnParams[0][6] = -2;
                            }
                            world.spawnProjectile();
                        }
                    } else {
                        timer = 0;
                        frame = 1;
                        state = 8;
                    }
                }
            } else if (state == 6) {
                attackEffect = 0;
                frame++;
                if (frame < 5) {
                    posX -= direction * 4;
                } else if (posY != baseY) {
                    state = 12;
                    frame = 1;
                } else {
                    state = 8;
                    frame = 1;
                    timer = 0;
                }
            } else if (this.state == 8) {
                if (this.timer > 16) {
                    this.state = 1;
                    this.timer = 0;
                } else {
                    if (world.tick % 2 == 0) {
                        this.frame++;
                    }
                    if (this.frame > 2) {
                        this.frame = 1;
                    }
                    moveHorizontal(this.direction, this.speed);
                }
            } else if (state == 12) {
                if (world.tick % 2 == 0) {
                    frame++;
                }
                if (frame > 2) {
                    frame = 1;
                }
                if (posY != homeY) {
                    posY -= 6;
                    if (posY < homeY) {
                        posY = homeY;
                    }
                } else {
                    state = 8;
                    timer = 0;
                }
            } else if (this.state == 7) {
                this.attackEffect = 0;
                if (this.pending) {
                    if (this.hp <= 0) {
                        this.state = 11;
                        this.frame = 1;
                        world.onEnemyDefeated(this);
                    } else {
                        this.state = 10;
                        this.frame = 1;
                    }
                    this.speed = this.baseSpeed;
                    this.count = this.attackFrames[0];
                    this.animStep = 0;
                    this.pending = false;
                } else {
                    moveIfFree(this.direction, this.speed);
                    this.frame = this.animStep;
                }
            } else if (this.state == 10) {
                // While recoiling the enemy is forced to speed 4. baseSpeed restores its speed
                // afterward.
                if (this.frame < 5) {
                    this.speed = 4;
                    moveIfFree(this.direction, this.speed);
                } else {
                    this.speed = this.baseSpeed;
                    this.nextState = 0;
                    this.state = 12;
                    this.frame = 0;
                }
                this.frame++;
            } else if (this.state == 11) {
                if (this.frame < 5) {
                    this.speed = 4;
                    moveIfFree(this.direction, this.speed);
                } else if (this.frame >= 10) {
                    this.speed = this.baseSpeed;
                    this.nextState = 0;
                    this.posX = 10000;
                    this.posY = 10000;
                    if (world.actorStats[this.kind][13] == 1) {
                        this.defeated = true;
                    }
                    if (bindInfo[0] >= 0) {
                        for (int j = 0; j < world.triggers.length; j++) {
                            if (bindInfo[1] == world.triggers[j][3]) {
                                world.triggers[j][0] = 1;
                                active = false;
                                break;
                            }
                        }
                    }
                }
                this.frame++;
            } else if (world.player.posX + getWidth() < minLeft
                    || world.player.posX - world.player.getWidth() > maxRight) {
                if (this.state == 1) {
                    if (this.timer > 10) {
                        if ((Math.abs(world.random.nextInt())) % 100 < 50) {
                            this.state = 0;
                            this.frame = 1;
                        }
                        this.timer = 0;
                    } else {
                        if (this.posX <= minLeft) {
                            this.direction = (byte) 1;
                        } else if (this.posX >= maxRight) {
                            this.direction = (byte) -1;
                        }
                        if (world.tick % 3 == 0) {
                            this.frame++;
                        }
                        if (this.frame > 2) {
                            this.frame = 1;
                        }
                        moveHorizontal(this.direction, this.speed);
                    }
                }
            } else {
                if (world.player.posX < this.posX - getWidth() - 80) {
                    this.direction = (byte) -1;
                    if (this.state != 1) {
                        this.state = 1;
                        this.timer = 0;
                        this.frame = 1;
                    }
                    if (world.tick % 3 == 0) {
                        this.frame++;
                    }
                    if (this.frame > 2) {
                        this.frame = 1;
                    }
                    moveHorizontal(this.direction, this.speed);
                } else if (world.player.posX - world.player.getWidth() > this.posX + 80) {
                    this.direction = (byte) 1;
                    if (this.state != 1) {
                        this.state = 1;
                        this.timer = 0;
                        this.frame = 1;
                    }
                    if (world.tick % 3 == 0) {
                        this.frame++;
                    }
                    if (this.frame > 2) {
                        this.frame = 1;
                    }
                    moveHorizontal(this.direction, this.speed);
                } else if (world.player.posX > this.posX && world.player.posX < this.posX + 60
                        && this.posY < world.player.posY - world.player.getHeight()) {
                    this.count = (byte) ((world.player.posX - (world.player.getWidth() >> 1) - (posX - (getWidth() >> 1))) / 6);
                    if (this.count > 5) {
                        this.state = 5;
                        this.attackMode = 1;
                        this.timer = 0;
                        this.frame = 1;
                        this.direction = (byte) 1;
                        this.arcHeights[0] = (short) (this.count * 6);
                        this.arcHeights[1] = (short) Math
                                .abs((this.posY - (world.player.posY - (world.player
                                        .getHeight() >> 1))));
                        if (this.arcHeights[1] > world.screenHeight - 60) {
                            this.arcHeights[1] = (short) (world.screenHeight - 60);
                        }
                        System.out.println("spriteIndex=" + kind
                                + ",this.jineng[1]=" + this.arcHeights[1]);
                        this.baseY = this.posY;
                        this.prevX = this.posX;
                    } else {
                        this.state = 5;
                        this.attackMode = 2;
                        this.frame = 1;
                        this.timer = 0;
                        this.direction = (byte) 1;
                    }
                } else if (world.player.posX < this.posX && world.player.posX > this.posX - 60
                        && this.posY < world.player.posY - world.player.getHeight()) {
                    this.count = (byte) ((this.posX - (getWidth() >> 1) - (world.player.posX - (world.player
                            .getWidth() >> 1))) / 6);
                    if (this.count > 5) {
                        this.state = 5;
                        this.attackMode = 1;
                        this.timer = 0;
                        this.frame = 1;
                        this.direction = (byte) -1;
                        this.arcHeights[0] = (short) (this.count * 6);
                        this.arcHeights[1] = (short) Math
                                .abs((this.posY - (world.player.posY - (world.player
                                        .getHeight() >> 1))));
                        if (this.arcHeights[1] > world.screenHeight - 60) {
                            this.arcHeights[1] = (short) (world.screenHeight - 60);
                        }
                        System.out.println("spriteIndex=" + kind
                                + ",this.jineng[1]=" + this.arcHeights[1]);
                        this.baseY = this.posY;
                        this.prevX = this.posX;
                    } else {
                        this.state = 5;
                        this.attackMode = 2;
                        this.frame = 1;
                        this.timer = 0;
                        this.direction = (byte) -1;
                    }
                } else if ((Math.abs(world.random.nextInt())) % 100 < 50) {
                    this.state = 5;
                    this.attackMode = 2;
                    if (this.posX > world.player.posX) {
                        this.direction = (byte) -1;
                    } else {
                        this.direction = (byte) 1;
                    }
                    this.frame = 1;
                    this.timer = 0;
                } else {
                    this.state = 12;
                    this.frame = 1;
                    this.timer = 0;
                }
            }
    }

    public void tickAlt() {
        updateAiAlt();
    }


    public void chasePlayer() {
        int radius = 6, range = 80, step = 22;
        int sightLeft = 0, sightRight = 0, xOff;
        int centerX = 0;
        timer++;
        xOff = world.player.posX - (world.player.getWidth() >> 1);
        centerX = posX - (getWidth() >> 1);
        sightLeft = centerX - 60;
        sightRight = centerX + 60;
        if (kind == 21) {
            sightLeft -= 20;
            sightRight += 20;
        }
        int homeLeft = homeX - 60;
        int homeRight = homeX + 60;
        // patrol bounds, widened when the player stands just outside the home range
        int patrolLeft = homeLeft;
        int patrolRight = homeRight;
        if ((xOff < homeLeft || xOff > homeRight) && xOff >= sightLeft && xOff <= sightRight) {
            homeLeft = Math.min(sightLeft, homeLeft);
            homeRight = Math.max(sightRight, homeRight);
            patrolLeft = Math.max(10, homeLeft);
            patrolRight = Math.min(world.mapColumns * world.tileSize, homeRight);
        }
        // While the area is locked, an enemy bound to the current area group (freezeIndex/3) uses
        // that area's edges, with a 20 px margin, instead of the patrol bounds. freezeIndex+1 must
        // still index the stage row.
        if (world.inFreezeArea && active && bindInfo[0] == world.freezeIndex / 3) {
            patrolLeft = world.freezeAreas[world.level][world.freezeIndex] - 20;
            patrolRight = world.freezeAreas[world.level][world.freezeIndex + 1] + 20;
        }
        if (state == 0) {
            attacking2 = false;
            if (timer > 80) {
                state = 8;
                timer = 0;
                frame = 1;
            } else {
                if (world.tick % 2 == 0) {
                    frame++;
                }
                if (frame > 2) {
                    frame = 1;
                }
                if (xOff < centerX) {
                    direction = (byte) -1;
                } else {
                    direction = (byte) 1;
                }
                if ((timer == 21 ||
                                        timer == 61) &&
                    attackMode != 2) {
                    if (Math.abs(posX - world.player.posX) < range && Math.abs(posY -
                            world.player.posY) < step) {
                        attackMode = 2;
                        // The target is captured once, when the attack is chosen, so the shot at
                        // animStep 10 lands where the player stood then, not where the player is when
                        // it fires.
                        arcHeights[0] = world.player.posX;
                        arcHeights[1] = world.groundY(world.player.posX,
                                                 world.player.posY);
                        animStep = 0;
                    }
                }
                if (attackMode == 2) {
                    animStep++;
                    if (animStep == 10) {
                        world.spawnParams[0][0] = (short) (arcHeights[0] - 5);
                        world.spawnParams[0][1] = (short) (arcHeights[1] - 10);
                        world.spawnParams[0][2] = 7;
                        world.spawnParams[0][3] = 21;
                        world.spawnParams[0][12] = -2;
                        world.spawnParams[0][4] = 0;
                        world.spawnParams[0][5] = 20;
                        world.spawnParams[0][7] = 0;
                        world.spawnParams[0][11] = 0;
                        world.spawnParams[0][9] = 0;
                        world.spawnParams[0][10] = 0;
                        world.spawnParams[0][8] = -6;
                        world.spawnParams[0][6] = 5;
                        if (kind == 21) {
                            world.spawnParams[0][6] = -5;
                        }
                        world.spawnProjectile();
                    } else if (animStep > 26) {
                        attackMode = (byte) 0;
                    }
                }
            }
        } else if (state == 4) {
            attacking2 = true;
            if (attackMode == 1) {
                // The melee state lasts 6 ticks of timer. frame is 2 after the first
                // increment, so attackEffect 21 is set from the first tick.
                if (timer > radius) {
                    state = 0;
                    frame = 1;
                    timer = 0;
                    animStep = 0;
                    attackMode = (byte) 0;
                } else {
                    frame++;
                    if (frame > 1) {
                        attackEffect = 21;
                    }
                }
            }
        } else if (state == 6) {
            attackEffect = 0;
            frame++;
            if (frame < 4) {
                if (world.player.attackEffect ==
                    6) {
                    attacking2 = true;
                }
            } else {
                attacking2 = false;
                if (hp > 0) {
                    state = 0;
                    frame = 1;
                    timer = 0;
                    animStep = 0;
                    attackMode = (byte) 0;
                    System.out.println("worm be attack over");
                } else {
                    state = 11;
                    frame = 1;
                    timer = 0;
                    world.points += world.actorStats[kind][10];
                    world.killCount = (byte) Math.min(world.killCount + 1, world.maxKillCount);
                    System.out.println("worm dead");
                }
            }
        } else if (state == 8) {
            attacking2 = true;
            if (timer > radius) {
                state = 1;
                frame = 1;
                timer = 0;
            } else {
                frame++;
            }
        } else if (state == 11) {
            if (frame < 10) {
                if (frame == 8) {
                    world.onEnemyDying(this);
                }
            } else {
                nextState = 0;
                posX = 10000;
                posY = 10000;
                if (world.actorStats[kind][13] == 1) {
                    defeated = true;
                }
                if (bindInfo[0] >= 0) {
                    for (int i = 0; i < world.triggers.length; i++) {
                        if (bindInfo[1] == world.triggers[i][3]) {
                            world.triggers[i][0] = 1;
                            active = false;
                            break;
                        }
                    }
                }
            }
            frame++;
        } else {
            if (world.player.posX + getWidth() >= patrolLeft &&
                world.player.posX - world
                .player.getWidth() <= patrolRight) {
                if (state == 1) {
                    attacking2 = true;
                    if (timer > 15) {
                        state = 4;
                        frame = 1;
                        timer = 0;
                        attackMode = (byte) 1;
                    } else if (Math.abs(posX - (getWidth() >> 1) -
                                            (world.player.posX -
                                             (world.player.getWidth() >> 1))) <
                        20) {
                        state = 4;
                        frame = 1;
                        timer = 0;
                        attackMode = (byte) 1;
                    } else if (direction == -1) {
                        // Each direction tests the ground under the foot point on the side it
                        // moves toward. With tileAt 0 there is no floor, so the enemy stands
                        // still instead of stepping off.
                        if (world.tileAt(posX - getWidth(),
                                                      posY + 1) == 0) {
                        } else {
                            moveHorizontal(direction, speed);
                        }
                    } else {
                        if (world.tileAt(posX,
                                                      posY + 1) == 0) {
                        } else {
                            moveHorizontal(direction, speed);
                        }
                    }
                } else {
                    if (xOff + 12 < centerX) {
                        direction = -1;
                        state = 1;
                        timer = 0;
                        frame = 1;
                    } else if (xOff > centerX + 12) {
                        direction = 1;
                        state = 1;
                        timer = 0;
                        frame = 1;
                    } else {
                        state = 4;
                        timer = 0;
                        frame = 1;
                        attackMode = (byte) 1;
                    }
                }
            } else {
                if (state == 1) {
                    if (timer > 10) {
                        state = 0;
                        frame = 1;
                        timer = 0;
                    } else {
                        if (posX <= patrolLeft) {
                            direction = 1;
                        } else if (posX >= patrolRight) {
                            direction = -1;
                        }
                        // turn back at ledges
                        if (world.tileAt(posX, posY + 1) == 0) {
                            direction = -1;
                        } else if (world.tileAt(posX -
                                                          getWidth(), posY + 1) == 0) {
                            direction = 1;
                        }
                        {
                            moveHorizontal(direction, speed);
                        }
                    }
                }
            }
        }
    }

    public void think() {
        chasePlayer();
    }

    public void updateBoss() {
        // The boss stays idle until the enemy in the last slot of world.actors has reached state
        // 11.
        Enemy lastActor = world.actors[world.actors.length - 1];
        timer++;
        if (state == 0) {
            attacking2 = true;
            // While idle, posY is pinned to homeY-80, with homeY used as the base Y.
            posY = (short) (homeY - 80);
            if (timer > 50 && lastActor.state == 11) {
                state = 4;
                frame = 1;
                timer = 0;
            } else {
                frame++;
                if (frame >= 8) {
                    frame = 1;
                }
            }
        } else if (state == 4) {
            attacking2 = false;
            if (timer > 60) {
                state = 8;
                timer = 0;
                frame = 1;
                posX = homeX;
            } else {
                if (world.player.posX + 30 > world.scrollLimit &&
                    posX - homeX < 30) {
                    posX += 2;
                }
                frame++;
                if (timer == 20 || timer == 40) {
                    System.out.println("feng.x = " + world.player.posX + ", feng.y = " + world.player.posY + ",BOSS1.x = " + posX + ", BOSS1.y = " + posY + ",BOSS1.firstx=" + homeX + ".BOSS1.firsty=" + homeY);
                    if (Math.abs(posY - world.player.posY) > 40) {
                        world.spawnParams[0][0] = (short) (posX - 73);
                        world.spawnParams[0][1] = (short) (posY - 120 + 66 + 80);
                        world.spawnParams[0][2] = 32;
                        world.spawnParams[0][3] = 28;
                        world.spawnParams[0][4] = -2;
                        world.spawnParams[0][5] = 20;
                        world.spawnParams[0][6] = 6;
                        world.spawnParams[0][7] = 0;
                        world.spawnParams[0][8] = 2;
                        world.spawnParams[0][9] = 0;
                        world.spawnParams[0][10] = -1;
                        world.spawnParams[0][11] = 1;
                        world.spawnParams[0][12] = -2;
                        world.spawnProjectile();
                    } else {
                        world.spawnParams[0][0] = (short) (posX - 73 + 30);
                        world.spawnParams[0][1] = (short) (posY - 120 + 66 + 80 - 26);
                        world.spawnParams[0][2] = 36;
                        world.spawnParams[0][3] = 17;
                        world.spawnParams[0][4] = -2;
                        world.spawnParams[0][5] = 20;
                        world.spawnParams[0][6] = 7;
                        world.spawnParams[0][7] = 0;
                        world.spawnParams[0][8] = 0;
                        world.spawnParams[0][9] = 0;
                        world.spawnParams[0][10] = -1;
                        world.spawnParams[0][11] = 0;
                        world.spawnParams[0][12] = -2;
                        world.spawnProjectile();
                    }
                    for (int jj = 0; jj < 3; ++jj) {
                        world.spawnParams[0][0] = (short) (posX - 68 + 16 + jj * 11);
                        world.spawnParams[0][1] = (short) (posY - 120 + 66 + 80 - 12 - jj * 7);
                        world.spawnParams[0][2] = 5;
                        world.spawnParams[0][3] = 7;
                        world.spawnParams[0][4] = 0;
                        world.spawnParams[0][5] = 16;
                        world.spawnParams[0][6] = 11;
                        world.spawnParams[0][7] = 0;
                        world.spawnParams[0][8] = 0;
                        world.spawnParams[0][9] = 0;
                        world.spawnParams[0][10] = 0;
                        world.spawnParams[0][11] = 1;
                        world.spawnParams[0][12] = -3;
                        world.spawnProjectile();
                    }
                    world.spawnParams[0][0] = (short) (posX - 68 + 16 - 13);
                    world.spawnParams[0][1] = (short) (posY - 120 + 66 + 80 - 12 - 33);
                    world.spawnParams[0][2] = 5;
                    world.spawnParams[0][3] = 7;
                    world.spawnParams[0][4] = 0;
                    world.spawnParams[0][5] = 16;
                    world.spawnParams[0][6] = 11;
                    world.spawnParams[0][7] = 0;
                    world.spawnParams[0][8] = 0;
                    world.spawnParams[0][9] = 0;
                    world.spawnParams[0][10] = 0;
                    world.spawnParams[0][11] = 1;
                    world.spawnParams[0][12] = -3;
                    world.spawnProjectile();
                }
            }
        } else if (state == 6) {
            if (timer > 20) {
                if (hp > 0) {
                    state = 8;
                    timer = 0;
                    frame = 1;
                } else {
                    state = 11;
                    timer = 0;
                    frame = 1;
                }
            } else {
                frame++;
            }
        } else if (state == 8) {
            attacking2 = true;
            if (timer > 20) {
                state = 0;
                timer = 0;
                frame = 1;
            } else {
                frame++;
            }
        } else if (state == 11) {
            if (timer > 30) {
                posX = 10000;
                posY = 10000;
                if (world.actorStats[kind][13] == 1) {
                    defeated = true;
                }
            } else {
                frame++;
                if (world.tick % 2 == 0) {
                    posY += 2;
                }
            }
        }
    }

    public void updateHit() {
        timer++;
        if (state == 6) {
            System.out.println("be attack...oldstatus = " + nextState + ",index = " + frame);
            state = nextState;
        } else if (state == 7) {
            if (hp > 0) {
                System.out.println("be attack down");
                state = nextState;
            } else {
                state = 11;
                frame = 1;
            }
        }
        if (state == 0) {
            nextState = state;
            if (timer > 20) {
                state = 4;
                frame = 1;
                timer = 0;
            }
        } else if (state == 4) {
            nextState = state;
            frame++;
            if (frame > 3) {
                if (Math.abs(world.random.nextInt()) % 100 > 500) {
                    timer = 0;
                } else {
                    timer = 0;
                    state = 0;
                }
                frame = 1;
            } else if (frame == 3) {
                attackEffect = 29;
            }
        } else if (state == 11) {
            attacking2 = true;
        }
    }

    public void updateFirePuppet() {
        int appearTime = 2;
        timer++;
        if (state == 0) {
            if (timer > 30) {
                if ((!world.isPlayerOn(this))) {
                    state = 4;
                    timer = 0;
                    frame = 1;
                } else {
                    timer = 0;
                    frame = 1;
                }
            } else {
                if (world.tick % 2 == 0) {
                    frame++;
                }
                if (frame > 2) {
                    frame = 1;
                }
            }
        } else if (state == 4) {
            if (timer > appearTime) {
                state = 0;
                frame = 1;
                timer = 0;
                // one shot to the left, one to the right
                world.spawnParams[0][0] = (short) (posX - 52 + 25);
                world.spawnParams[0][1] = (short) (posY - 24);
                world.spawnParams[0][2] = 23;
                world.spawnParams[0][3] = 9;
                world.spawnParams[0][4] = -4;
                world.spawnParams[0][5] = 18;
                world.spawnParams[0][6] = 8;
                world.spawnParams[0][7] = 0;
                world.spawnParams[0][8] = 2;
                world.spawnParams[0][9] = 0;
                world.spawnParams[0][10] = -1;
                world.spawnParams[0][11] = 1;
                world.spawnParams[0][12] = -2;
                if (kind == 24) {
                    world.spawnParams[0][6] = 9;
                    world.spawnParams[0][5] = 20;
                }
                world.spawnProjectile();
                world.spawnParams[0][0] = (short) (posX - 9 + 36);
                world.spawnParams[0][1] = (short) (posY - 24);
                world.spawnParams[0][2] = 23;
                world.spawnParams[0][3] = 9;
                world.spawnParams[0][4] = 4;
                world.spawnParams[0][5] = 18;
                world.spawnParams[0][6] = 8;
                world.spawnParams[0][7] = 0;
                world.spawnParams[0][8] = 2;
                world.spawnParams[0][9] = 0;
                world.spawnParams[0][10] = 1;
                world.spawnParams[0][11] = 1;
                world.spawnParams[0][12] = -2;
                if (kind == 24) {
                    world.spawnParams[0][6] = 9;
                    world.spawnParams[0][5] = 20;
                }
                world.spawnProjectile();
            } else {
                frame++;
                if (frame > 2) {
                    frame = 1;
                }
            }
        } else if (state == 6) {
            if (hp <= 0) {
                state = 11;
                frame = 1;
                world.points += world.actorStats[kind][10];
                world.killCount = (byte) Math.min(world.killCount + 1, world.maxKillCount);
            } else {
                frame++;
                if (frame < 3) {
                    if (world.player.attackEffect ==
                        6) {
                        attacking2 = true;
                    }
                } else {
                    attacking2 = false;
                    state = 0;
                    frame = 1;
                    System.out.println("FirePuppet be attack over....hp=" + hp);
                }
            }
        } else if (state == 11) {
            if (frame < 6) {
                if (frame == 4) {
                    world.onPuppetDying(this);
                }
            } else {
                nextState = 0;
                posX = 10000;
                posY = 10000;
                if (world.actorStats[kind][13] == 1) {
                    defeated = true;
                }
            }
            frame++;
        }
    }

    public void updateFire() {
        updateFirePuppet();
    }

    public void updateBlast() {
        if (!(kind <= 0)) {
            timer++;
            // The blast lives 7 ticks and sets attackEffect 17 on ticks 5..7. frame mirrors
            // timer.
            if (timer > 7) {
                kind = -1;
            } else if (timer > 4) {
                attackEffect = 17;
            }
            frame = timer;
        }
    }

    public void updateSpark() {
        if (!(kind <= 0)) {
            timer++;
            if (timer > 6) {
                kind = -1;
            } else if (timer > 1 &&
                       timer < 5) {
                attackEffect = 18;
            }
            frame = timer;
        }
    }

    public void updateCharge() {
        attackEffect = 22;
        if (state == 3) {
            // falling with growing speed until arcHeights[1] is reached
            int jj = 1 * animStep;
            boolean atGround = false;
            int i;
            // The fall advances one pixel at a time so it can stop exactly at arcHeights[1]. Each
            // tick falls animStep pixels: 0, 1, 2, 3, 4, ... so after five ticks it has dropped 10
            // px.
            for (i = 1; i <= jj; i++) {
                posY += 1;
                if (posY >= arcHeights[1]) {
                    posY = arcHeights[1];
                    atGround = true;
                    break;
                }
            }
            animStep += 1;
            frame = 1;
            if (atGround) {
                state = 4;
                direction = -1;
                timer = 0;
                animStep = 0;
                frame = 1;
                world.shaking = true;
                world.shakeCount = 0;
            }
        } else if (state == 4) {
            timer++;
            // After landing it waits 6 ticks, then slides left 2 px per tick. It is removed (kind
            // -1) once it is more than screenWidth left of arcHeights[0].
            if (timer >= 6) {
                frame++;
                if (frame > 3) {
                    frame = 1;
                }
                moveHorizontal(-1, 2);
            }
            if (arcHeights[0] - posX > world.screenWidth) {
                kind = -1;
            }
        }
    }

    public void updateWalk() {
        if (patrolData[0] > patrolData[1]) {
            patrolData[1]++;
        } else {
            timer++;
            if (timer > 20) {
                active = false;
            } else {
                if (direction == 1) {
                    posX += speed;
                } else {
                    posX -= speed;
                }
                frame++;
                if (frame > 4) {
                    frame = 1;
                }
            }
        }
    }

    public void updateRecover() {
        timer++;
        hp = 2;
        if (!(state == 0 || state == 1)) {
            if (state == 4) {
                frame = hp;
                if (timer > 20) {
                    timer = 0;
                    state = 11;
                } else {
                    attackEffect = 23;
                }
            } else if (state == 11) {
                frame--;
                if (frame == hp) {
                    attackEffect = 23;
                } else if (!(frame == 3 ||
                             frame == 2) && frame == 1) {
                    attackEffect = 11;
                } else if (frame == 0) {
                    state = 0;
                    timer = 0;
                }
            } else if (state == 12) {
                frame++;
                if (frame == 1) {
                    attackEffect = 11;
                } else if (frame == hp) {
                    state = 4;
                    timer = 0;
                    attackEffect = 23;
                } else if (frame == 2) {
                    attackEffect = 23;
                } else if (frame == 3) {
                    attackEffect = 24;
                }
            }
        } else {
            if (timer > 15) {
                timer = 0;
                state = 12;
            }
            attackEffect = 0;
        }
    }

    public boolean isWalkable(int xOff, int yOff) {
        boolean result = true;
        // world.cell is shared scratch and is converted in place. The tile coordinates index
        // tileMap directly, so the point must lie inside the map.
        world.cell[0] = (short) xOff;
        world.cell[1] = (short) yOff;
        world.toTileCoords(world.cell);
        if (world.tileMap[world.cell[0]][world.cell[1]] == world.wallTile || world.tileMap[world.cell[0]][world.cell[1]] == world.blockTile) {
            result = false;
        }
        return result;
    }

    public boolean isHazard(int x, int y) {
        boolean result = false;
        patrolData[0] = (short) x;
        patrolData[1] = (short) y;
        world.toTileCoords(patrolData);
        short tile = world.tileMap[patrolData[0]][patrolData[1]];
        if (tile == 126 || tile == 125 || tile == 124 ||
            tile == 123 ||
            tile == 122 || tile == 121) {
            result = true;
        }
        return result;
    }

    public void updatePatrol() {
        timer++;
        if (state == 0) {
            if (timer > 50) {
                state = 1;
                speed = 1;
                timer = 0;
            }
        } else if (state == 1) {
            posX += direction * speed;
            if (posX < 0 ||
                posX > world.tileSize * world.mapColumns) {
                direction = (byte) -direction;
            }
            if (timer > 200) {
                timer = 0;
                if ((world.random.nextInt() % 100) < 30) {
                    state = 0;
                }
            }
        }
        frame = 0;
    }

    public void updateSway() {
        timer++;
        speed = 2;
        if (state == 0) {
            if (timer > 50) {
                state = 1;
                timer = 0;
            }
        } else if (state == 1) {
            int off = 0;
            // The enemy bobs 1 px around homeY: 3 ticks up, 3 ticks down.
            if (world.tick % 6 < 3) {
                off = 1;
            }
            posY = (short) (homeY + off);
            if (timer > 60) {
                timer = 0;
                state = 8;
            }
        } else if (state == 8) {
            int swayLeft = homeX - 40;
            int swayRight = homeX + 40;
            posX += direction * speed;
            if (posX < swayLeft ||
                posX > swayRight) {
                direction = (byte) -direction;
            }
            if (timer > 40) {
                timer = 0;
                state = 1;
            }
        }
        frame = 0;
    }

    public void updateSwayState() {
        updateSway();
    }

    public void updateIdle() {
    }

    public void updateStatic() {
    }

    public void updateInert() {
    }

    public void updateFrames() {
        frame = 0;
        speed = 4;
        // timer cycles 1..3 and advances every other tick. A starting value of 0 shows for one
        // step.
        if (world.tick % 2 == 0) {
            timer++;
        }
        if (timer > 3) {
            timer = 1;
        }
    }

    public void updateHeld() {
        frame = 0;
        speed = 4;
        if (world.tick % 2 == 0) {
            timer++;
        }
        if (timer > 3) {
            timer = 1;
        }
    }
}
