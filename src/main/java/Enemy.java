import javax.microedition.lcdui.Graphics;

/**
 * One object type for the player and all enemies. world.player is drawn here, and the other kinds
 * are drawn by methods on the shared GameWorld.
 */
public class Enemy {
	public GameWorld world = null;
	public byte kind;
	public short posX;
	public short posY;
	public short targetX;
	public short targetY;
	/**
	 * In draw these serve only as the anchor for the state-2 overlay. reset2 does not reset them.
	 */
	public short homeX;
	public short homeY;
	public byte facing;
	/**
	 * In draw, 1 selects the flag-0 cells and every other value the flag-1 cells. reset2 sets -1.
	 */
	public byte direction;
	/**
	 * In draw, frame counts from 1. Frame 0 matches a cell only in branches that test frame <= 1
	 * or frame < 3.
	 */
	public short frame;
	public short timer;
	public short health;
	public byte attackEffect;
	public byte attackMode;
	public short state;
	public short nextState;
	public boolean active3;
	public boolean active4;
	public boolean attacking2;
	public boolean active;
	public boolean attacking3;
	public boolean attacking;
	public boolean active2;
	public byte aiStep;
	public byte speed;
	public byte delayTicks;
	/**
	 * reset2 fills this with 5, 6 and 3 and starts walkFrameIdx from entry 0.
	 */
	public byte[] attackFrames = new byte[3];
	public byte walkFrameIdx;
	public short animFrame;
	public short attackSubframe;
	public short[] jumpRange = new short[2];
	public boolean pending;
	public byte attackMode2;
	/**
	 * Read only in state 4, mode 2. Index 0 is a horizontal shift (added in one direction,
	 * subtracted in the other), and index 1 a vertical shift.
	 */
	public short[] areaRect = new short[2];
	public byte jumpPower;
	public byte[] statusEffect = new byte[3];
	public boolean active7;
	public byte phaseCounter;
	public byte index;
	public byte area;

	/**
	 * world has to be assigned before reset2 runs, because reset2 reads world.gameSpeed. A null
	 * world fails at that read with a NullPointerException.
	 */
	Enemy(GameWorld world) {
		this.world = world;
		reset2();
	}

	/**
	 * Restores the defaults draw and the rest of the class start from. homeX, homeY, timer,
	 * nextState, active2, speed, aiStep, jumpRange, areaRect, phaseCounter and area are not
	 * written here. On a reset they keep whatever values they already had.
	 */
	public void reset2() {
		// With kind 1, an Enemy that is not world.player matches none of the kind branches at the
		// end of draw, so nothing is painted until kind is changed.
		kind = 1;
		posX = 0;
		posY = 0;
		targetX = 0;
		targetY = 0;
		facing = 1;
		direction = -1;
		frame = 1;
		state = 0;
		health = 100;
		// This copies world.gameSpeed at reset time. A later change to gameSpeed does not reach
		// this enemy until reset2 runs again.
		delayTicks = world.gameSpeed;
		attackFrames[0] = 5;
		attackFrames[1] = 6;
		attackFrames[2] = 3;
		// This must come after the three attackFrames writes. It takes the first entry, so
		// walkFrameIdx starts at 5.
		walkFrameIdx = attackFrames[0];
		animFrame = 0;
		attackSubframe = 0;
		attackEffect = 0;
		active4 = false;
		attacking2 = false;
		attacking3 = false;
		attackMode = 1;
		active3 = false;
		active = false;
		attacking = false;
		pending = false;
		attackMode2 = 1;
		jumpPower = 8;
		statusEffect[2] = statusEffect[1] = statusEffect[0] = -1;
		active7 = true;
		index = 1;
	}

	/**
	 * Paints this object for one tick. The player is drawn inline from state, frame, direction and
	 * its flags. Everyone else goes to a world drawKind method. Most cells are placed with their
	 * bottom-right corner near screen (camOffset[0] + posX, camOffset[1] + posY), plus per-cell
	 * corrections.
	 */
	public void draw(Graphics g) {
		int i = 0;
		// Later branches change this colour: the hitbox outlines and the light beam do. The colour
		// left in g when draw returns depends on the path taken.
		g.setColor(14103476);
		if (world.flicker && !world.invisible) {
			if (world.tickCount % 2 == 0) {
				int blink = 1;
			} else {
				int blink = 0;
			}
		}
		int yOffset = 0;
		// The player test runs before any kind test, so the player's own kind value plays no part
		// in how it is drawn.
		if (this == world.player) {
			boolean visible = true;
			// blink every third tick while active
			if (active && world.tickCount % 3 == 0) {
				visible = false;
			}
			// On hidden ticks the whole player is skipped: body, overlays and hitbox outline
			// alike. For example, ticks 0, 3 and 6 draw nothing.
			if (visible) {
				// The player's state picks the pose family. States 0 to 7 and 13 each have a
				// branch, 8 and 9 share the last branch, and 10 and 11 share a bob. State 12, and
				// anything above 13 or below 0, draws nothing.
				if (state == 0) {
					if (visible) {
						// direction 1 draws with a last drawSprite argument of 0. Any other value,
						// including the -1 that reset2 sets, uses 1 and different x corrections
						// (+6 here instead of +4).
						if (direction == 1) {
							if (frame == 1) {
								int w = 26;
								int h = 31;
								// Worked example: camOffset[0] = -40, posX = 120, w = 26 gives x =
								// -40 + 120 - 26 + 4 = 58. camOffset[1] = 10, posY = 150, h = 31
								// gives y = 129.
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
						// State 1 has two frame sets. When speed differs from world.lastSpeed,
						// frames 1 and 3 share one cell and there are no overlays. When they
						// match, each of frames 1 to 4 has its own cell and an effect overlay.
						if (speed != world.lastSpeed) {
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
								// This set leaves yOffset out. yOffset is 0 throughout draw, so
								// the result matches the branches that add it.
								world.drawSprite(g, world.spriteSheet, x, y, 65, 0, w, h, 0);
								if (world.effectsOn) {
									int ew = 8;
									int eh = 8;
									// With direction 1 the overlay sits just left of the cell (x -
									// ew), and its bottom lines up with the cell's bottom (y + h -
									// eh). Example: a 25-wide cell at x = 50 puts the 8-wide
									// overlay at x = 42.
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
									// The extra -7 lifts this overlay above the cell's bottom
									// edge. Frame 4 uses -11 the same way.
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
								// With the other direction the overlay moves to the right edge (x
								// + w) instead of x - ew, keeping the same bottom alignment.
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
					// State 2 chooses one of three pose sets: active2, attacking, or neither. In
					// all three, pending outranks frame and draws its own cell whatever frame
					// holds.
					if (active2) {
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
						// follow the player's current position. It shows only for animFrame 1 to
						// 3, and hideHud suppresses it.
						if (world.effectsOn && animFrame > 0 && animFrame < 4 && !world.hideHud) {
							world.drawSprite(g, world.effectSheet, world.camOffset[0] + homeX - 21 + 2, world.camOffset[1] + homeY - 16, 0, 30,
									12, 14, 0);
						}
					} else if (attacking) {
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
						if (world.effectsOn && animFrame > 0 && animFrame < 4 && !world.hideHud) {
							world.drawSprite(g, world.effectSheet, world.camOffset[0] + homeX - 21, world.camOffset[1] + homeY - 16, 0, 48, 16,
									14, 0);
						}
					} else {
						// With neither flag set only frames 1 to 3 have cells. Any other frame
						// draws nothing unless pending is set.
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
						if (world.effectsOn && animFrame > 0 && animFrame < 4 && !world.hideHud) {
							world.drawSprite(g, world.effectSheet, world.camOffset[0] + homeX - 21, world.camOffset[1] + homeY - 16, 0, 48, 16,
									14, 0);
						}
					}
				} else if (state == 3) {
					if (direction == 1) {
						// nextState 10 or 11 replaces the whole state-3 sequence with the 32x19
						// cell, whatever frame and pending hold. States 7, 10 and 11 use the same
						// cell.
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
					// trail is set only when pieceIndex equals the last index of world.frames. For
					// example, a frames array of length 4 needs pieceIndex 3.
					if (world.pieceIndex == world.frames.length - 1) {
						trail = 1;
					}
					// State 4 draws by world.mode: 1, 2, 3, 4, or 5 and above. A mode of 0 or
					// below draws nothing at all.
					if (direction == 1) {
						if (world.mode == 1) {
							if (frame != 1 && frame != 4) {
								if (frame == 2 || frame == 3) {
									int w = 33;
									int h = 30;
									int x = world.camOffset[0] + posX - w + 15;
									int y = world.camOffset[1] + posY - h;
									world.drawSprite(g, world.spriteSheet, x, y, 173, 36, w, h, 0);
									if (world.showHitbox) {
										g.setColor(11215930);
										// computeHitbox fills the shared world.hitbox array. The
										// next line reads it as x, y, width and height for
										// drawRect, so nothing may call computeHitbox in between.
										// In MIDP, drawRect covers width + 1 by height + 1 pixels.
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
						} else if (world.mode == 2) {
							if (frame == 1) {
								// The trail cell is the previous frame's cell at that frame's own
								// offset. It is drawn first so the current frame covers it.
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
								world.drawSprite(g, world.spriteSheet, x, y, w, 32, w, h, 0);
							} else if (frame == 3) {
								if (trail != 0) {
									int w = 21;
									int h = 31;
									int x = world.camOffset[0] + posX - w;
									int y = world.camOffset[1] + posY - h - 8;
									world.drawSprite(g, world.spriteSheet, x, y, w, 32, w, h, 0);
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
											// areaRect moves only the large cell. The body cell
											// drawn next keeps its fixed offset from posX/posY and
											// lands on top.
											int x = world.camOffset[0] + posX - w + areaRect[0];
											int y = world.camOffset[1] + posY - h + areaRect[1];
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
										int x = world.camOffset[0] + posX - w + areaRect[0];
										int y = world.camOffset[1] + posY - h + areaRect[1];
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
									int x = world.camOffset[0] + posX - w + areaRect[0];
									int y = world.camOffset[1] + posY - h + areaRect[1];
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
								int x = world.camOffset[0] + posX - w + areaRect[0];
								int y = world.camOffset[1] + posY - h + areaRect[1];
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
						} else if (world.mode == 3) {
							// In mode 3, frames 1 and 3 share the body cell at 142,40 and differ
							// only in trail and overlay. Frames 2 and 4 have their own cells, and
							// frame 5 and above draws nothing.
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
						} else if (world.mode == 4) {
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
						} else if (world.mode >= 5) {
							// Mode 5 and above shows the same cells as mode 4 frames 2 to 7, one
							// frame earlier. Only its last stage draws a trail.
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
					} else if (world.mode == 1) {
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
					} else if (world.mode == 2) {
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
										// and areaRect[0] is subtracted instead of added.
										// areaRect[0] = 6 moves the cell 6 px left rather than 6
										// px right.
										int x = world.camOffset[0] + posX - 30 - areaRect[0];
										int y = world.camOffset[1] + posY - h + areaRect[1];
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
									int x = world.camOffset[0] + posX - 30 - areaRect[0];
									int y = world.camOffset[1] + posY - h + areaRect[1];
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
								int x = world.camOffset[0] + posX - 30 - areaRect[0];
								int y = world.camOffset[1] + posY - h + areaRect[1];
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
							int x = world.camOffset[0] + posX - 30 - areaRect[0];
							int y = world.camOffset[1] + posY - h + areaRect[1];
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
					} else if (world.mode == 3) {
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
									// This reflects the overlay's span about cx and then nudges
									// it. Example: cx = 100, x = 80 after the +5, ew = 34 gives 80
									// - 100 + 34 = 14, so ex = 100 - 14 - 15 = 71.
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
					} else if (world.mode == 4) {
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
					} else if (world.mode >= 5) {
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
					// State 5 has two special sequences, for nextState 1978 and 2000. Every other
					// nextState value uses this common one, where frame 5 and above holds the
					// 20x42 cell.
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
								// Flag-1 overlays need their own x corrections (+20 here, +5 and
								// -12 for frames 3 and 4). Reusing the flag-0 offsets puts them on
								// the wrong side.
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
							// In the other direction, body cells in this sequence shift +12 and
							// their overlays shift -28 from the direction-1 positions.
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
						if (direction == 1) {
							if (pending) {
								// With pending in sequence 2000, animFrame 0 and 1 draw a crouch.
								// Its first overlay is painted before the body so it sits behind;
								// the second is painted after, in front. animFrame 2 and later
								// runs the beam phase.
								if (animFrame < 2) {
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
									// The beam and paired overlays need world.screenFx == 1. With
									// any other value they are skipped, but the overlay and hitbox
									// after this block still draw.
									if (world.screenFx == 1) {
										// light beam that narrows after animFrame 5
										int bandH = 160;
										// The band is 60 wide and 160 tall, with its right edge at
										// posX + 20 and its bottom at posY. A 5-px strip in the
										// second colour runs down each side.
										int bandW = 60;
										if (animFrame < 6) {
											g.setColor(16777215);
											g.fillRect(world.camOffset[0] + posX + 20 - bandW, world.camOffset[1] + posY - bandH, bandW, bandH);
											g.setColor(49139);
											int lx = world.camOffset[0] + posX + 20 - bandW - 5;
											int ly = world.camOffset[1] + posY - bandH;
											g.fillRect(lx, ly, 5, bandH);
											g.fillRect(world.camOffset[0] + posX + 20, ly, 5, bandH);
										} else {
											// Worked example: animFrame 6 gives shrink 10, a
											// 40-wide band from posX - 30 to posX + 10. animFrame
											// 8 gives 30 and width 0, with the two strips touching
											// at posX - 10. Past that the width is negative, and
											// fillRect paints nothing.
											int shrink = (animFrame - 5) * 10;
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
										// the first. The stages are animFrame 2 to 3, 4 to 5, and
										// 6 to 7; from 8 on no pair is drawn.
										if (animFrame < 4) {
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
										} else if (animFrame < 6) {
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
										} else if (animFrame < 8) {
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
									if (world.effectsOn) {
										world.drawSprite(g, world.effectSheet, x - 12, y, 16, 34, 68, 26, 0);
									}
									// Unlike the other hitbox outlines, this one also needs
									// attackEffect > 0.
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
							if (animFrame < 2) {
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
								if (world.screenFx == 1) {
									int bandH = 160;
									int bandW = 60;
									if (animFrame < 6) {
										g.setColor(16777215);
										g.fillRect(world.camOffset[0] + posX + 20 - bandW, world.camOffset[1] + posY - bandH, bandW, bandH);
										g.setColor(49139);
										int lx = world.camOffset[0] + posX + 20 - bandW - 5;
										int ly = world.camOffset[1] + posY - bandH;
										g.fillRect(lx, ly, 5, bandH);
										g.fillRect(world.camOffset[0] + posX + 20, ly, 5, bandH);
									} else {
										int shrink = (animFrame - 5) * 10;
										g.setColor(16777215);
										g.fillRect(world.camOffset[0] + posX + 20 - bandW + shrink, world.camOffset[1] + posY - bandH,
												bandW - shrink - shrink, bandH);
										g.setColor(49139);
										int lx = world.camOffset[0] + posX + 20 - bandW - 5 + shrink;
										int ly = world.camOffset[1] + posY - bandH;
										g.fillRect(lx, ly, 5, bandH);
										g.fillRect(world.camOffset[0] + posX + 20 - shrink, ly, 5, bandH);
									}
									if (animFrame < 4) {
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
									} else if (animFrame < 6) {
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
									} else if (animFrame < 8) {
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
					// nextState 2 or 3 draws no sprite in state 6. Otherwise frames 1 and 2 share
					// a cell, frame 3 has another, and frame 4 and above draws nothing.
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
					if (direction == 1) {
						// State 7 shows its cells in pairs: frames up to 2, 3 and 4, 5 and 6.
						// Frame 7 and above holds the 32x19 cell.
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
					if (state == 10) {
						int w = 32;
						int h = 19;
						int x = world.camOffset[0] + posX - w;
						int y = world.camOffset[1] + posY - h;
						// Frames 1 to 3 lift the cell by 2, 3 and 2 px, and frame 4 sets it back
						// down. Example: posY 150 with camOffset[1] 0 at frame 2 gives y = 150 -
						// 19 - 3 = 128.
						if (frame == 1) {
							y -= 2;
						} else if (frame == 2) {
							y -= 3;
						} else if (frame == 3) {
							y -= 2;
						} else if (frame == 4) {
						}
						if (direction == 1) {
							// Frame 5 and above switches to the 26x28 cell with its own anchor, so
							// the lift above does not apply to it.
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
			int j = world.frameIndexFor(kind);
			world.drawKind6And7(g, this, j);
		} else if (kind == 8) {
			int j = world.frameIndexFor(kind);
			world.drawKind8(g, this, j);
		} else if (kind == 9 || kind == 10) {
			int j = world.frameIndexFor(kind);
			world.drawKind9And10(g, this, j);
		} else if (kind == 11) {
			int j = world.frameIndexFor(kind);
			world.drawKind11(g, this, j);
		} else if (kind == 12 || kind == 13) {
			int j = world.frameIndexFor(kind);
			world.drawKind12And13(g, this, j);
		} else if (kind == 14) {
			int j = world.frameIndexFor(kind);
			world.drawKind14(g, this, j);
		} else if (kind >= 15 && kind <= 17) {
			int j = world.frameIndexFor(kind);
			world.drawKind15To17(g, this, j);
		} else if (kind == 18 || kind == 19) {
			int j = world.frameIndexFor(kind);
			world.drawKind18And19(g, this, j);
		} else if (kind == 20 || kind == 21) {
			int j = world.frameIndexFor(kind);
			world.drawKind20And21(g, this, j);
		} else if (kind == 22) {
			int j = world.frameIndexFor(kind);
			world.drawKind22(g, this, j);
		} else if (kind == 29) {
			// drawn only while the kind-22 enemy is still present
			Enemy linked = null;
			// The scan starts at slot 1, so slot 0 is never checked, and the first kind-22 enemy
			// found wins. Every slot read before that one must be non-null, or the kind test
			// throws a NullPointerException.
			for (int j = 1; j < world.enemies.length; j++) {
				if (world.enemies[j].kind == 22) {
					linked = world.enemies[j];
					break;
				}
			}
			// Kind 29 is skipped when no kind-22 enemy was found. It is also skipped when that
			// enemy has state 11 and posX 10000 together. State 11 at any other posX still lets it
			// draw.
			if (linked != null && (linked.state != 11 || linked.posX != 10000)) {
				// The frame index comes from kind 22, not from this enemy's own kind 29.
				int j = world.frameIndexFor(22);
				world.drawKind29(g, this, j);
			}
			return;
		} else if (kind == 23) {
			int j = world.frameIndexFor(kind);
			world.drawKind23(g, this, j);
		} else if (kind == 24) {
			int j = world.frameIndexFor(kind);
			world.drawKind24(g, this, j);
		} else if (kind == 25) {
			// Kinds 25 and 26 both take the index that frameIndexFor returns for kind 11.
			int j = world.frameIndexFor(11);
			world.drawKind25(g, this, j);
		} else if (kind == 26) {
			int j = world.frameIndexFor(11);
			world.drawKind26(g, this, j);
		} else if (kind == 27) {
			// Kind 27 is the only kind drawn without a frame index.
			world.drawKind27(g, this);
		}
	}
}
