public class Enemy
{
	public GameWorld world = null;
	
	public byte kind;
	
	/**
	 * posX is the right edge: the body spans posX - getWidth() to posX, as the wall probes in
	 * moveHorizontal and the ground probes in updateAi show.
	 */
	public short posX, posY;//the position of enemy
	public short animFrame;

	public short homeX;//the centre of the patrol range
	public short width;
	public byte facing;
	
	public byte direction;//if it is -1 movement to left,otherwise it is +1
	public short frame;//right now process of the action
	
	public short attackRadius;
	public short hp;
	public byte attackEffect;
	public short state;//the action enemy took right away
	
	public short nextState;//after enemy's action over,the action will be the next action
	public boolean attacking2;
	public boolean defeated;
	public boolean attacking;
	public boolean active2;
	
	public byte baseRange;
	public byte speed;
	
	public byte[] attackFrames = new byte[3];
	public byte count;
	public short animStep;
	public short timer;
	
	public boolean pending;

	public short[] arcHeights = new short[2];
	
	public boolean active;
	public byte area;
	public byte phaseCounter;

	/**
	 * Width and height are columns 1 and 2 of this kind's enemyStats row.
	 */
	public int getWidth()
	{
		return world.enemyStats[kind][1];
	}
	public int getHeight()
	{
		return world.enemyStats[kind][2];
	}

	// moves by dist unless the tile ahead is a wall or block
	public void moveHorizontal(int dir, int dist)
	{
		if(dir == -1)
		{
			// When enemyStats column 14 is 1, walls and blocks are ignored, except in states 6 and
			// 7.
			if ((world.enemyStats[this.kind][14] == 1) && (this.state != 6) && (this.state != 7))
			{
				this.animFrame = this.posX;
				this.posX = (short)(this.posX - dist);
			}
			else
			{
				// The left probe is one step past the left edge; the right probe below is one step
				// past posX. Both use the row at posY - 2. animFrame keeps the x from before the
				// move.
				world.tilePos[0] = (short)(this.posX - getWidth() - dist);
				world.tilePos[1] = (short)(this.posY - 2);
				world.toTileIndex(world.tilePos);
				if((world.tileMap[world.tilePos[0]][world.tilePos[1]] != world.wallTile) && (world.tileMap[world.tilePos[0]][world.tilePos[1]] != world.blockTile)){
					this.animFrame = this.posX;
					this.posX = (short)(this.posX - dist);
				}
			}
		}
		else if(dir == 1){
			if ((world.enemyStats[this.kind][14] == 1) && (this.state != 6) && (this.state != 7)) {
				this.animFrame = this.posX;
				this.posX = (short)(this.posX + dist);
			}
			else {
				world.tilePos[0] = (short)(this.posX + dist);
				world.tilePos[1] = (short)(this.posY - 2);
				world.toTileIndex(world.tilePos);
				if((world.tileMap[world.tilePos[0]][world.tilePos[1]] != world.wallTile) && (world.tileMap[world.tilePos[0]][world.tilePos[1]] != world.blockTile)){
					this.animFrame = this.posX;
					this.posX = (short)(this.posX + dist);
				}
			}
			
		}
	}

	// pushes back against dir while staying inside the map
	public void moveIfFree(int dir, int dist)
	{
		// Knockback: the enemy moves opposite to dir, but only while its left edge is right of 0
		// or posX is inside mapColumns * tileSize. Any dir other than 1 or -1 does nothing.
		if(dir == 1){
			if(this.posX - getWidth() > 0)
				moveHorizontal(-dir, dist);
		}
		else if((dir == -1) && (this.posX < world.mapColumns * world.tileSize))
			moveHorizontal(-dir, dist);
	}

	public void updateWander()
	{
		this.timer = (short)(this.timer + 1);
		if(this.state == 0)
		{
			if(this.timer > 20)
			{
				int i = Math.abs(world.random.nextInt()) % 100;
				// The else binds to the inner if, so a roll below 20 changes nothing but the
				// timer. 20..59 walks and 60..99 switches to state 4.
				if(i >= 20)
					if(i < 60)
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
				int i = Math.abs(world.random.nextInt()) % 100;
				if(i < 20)
				{
					this.state = 0;
					this.frame = 1;
				}
				else if(i >= 60)
				{
					this.state = 4;
					this.frame = 1;
				}
				this.timer = 0;
			}
			else
			{
				if(this.posX - getWidth() <= this.homeX - 128)
					this.direction = 1;
				else if(this.posX >= this.homeX + 128)
					this.direction = -1;
				moveHorizontal(this.direction, this.speed);
			}
		}
		else if((this.state == 4) && (this.timer > 5))
		{
			int i = Math.abs(world.random.nextInt()) % 100;
			if(i < 20)
			{
				this.state = 0;
				this.frame = 1;
			}
			else if(i < 60)
			{
				this.state = 1;
				this.frame = 1;
			}
			this.timer = 0;
		}
	}

	public void updateState()
	{
		if (this.state == 0) {
			// A defeated enemy replays act 3 of state 4. Once frame passes act 3's length it
			// clears defeated and counterActive and returns to idle.
			if (this.defeated) {
				this.state = 4;
				world.actIndex = 3;
				this.frame = 1;
			} else {
				// Idle animates every third tick over frames 1..2.
				if (world.tick % 3 == 0) {
					this.frame = (short)(this.frame + 1);
				}
				if (this.frame > 2) {
					this.frame = 1;
				}
				this.active2 = false;
				this.pending = false;
				this.attacking = false;
			}
		}
		else if (this.state == 1) {
			this.frame = (short)(this.frame + 1);
			if (this.frame > 4) {
				this.frame = 1;
			}
			this.active2 = false;
			this.pending = false;
			this.attacking = false;
		}
		else if (this.state == 2) {
			if (this.pending) {
				this.animStep = 0;
				this.state = 0;
				this.frame = 1;
				this.pending = false;
				this.attacking = false;
				this.active2 = false;
			}
			else {
				if (this.active2) {
					if (this.direction == 1) {
						if (!world.pushStopped)
							world.camera.scrollRight(this.speed);
					}
					else if (!world.pushStopped) {
						world.camera.scrollLeft(this.speed);
					}

					if (world.pushStopped) {
						this.frame = 1;
						world.pushStopped = false;
					} else {
						this.frame = 2;
					}
				}
				else if (this.attacking) {
					if (this.direction == 1) {
						world.camera.scrollRight(this.speed);
					} else {
						world.camera.scrollLeft(this.speed);
					}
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
					if (this.animStep < 4)
						this.frame = 1;
					else if (this.animStep <= 5) {
						this.frame = 2;
						// specialAttack 1 during steps 4..5 of the first attack diverts to state 5
						// with nextState 2000.
						if (world.specialAttack == 1) {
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
			this.attacking2 = false;
			if (this.pending)
			{
				this.pending = false;
				this.attacking = false;
				this.active2 = false;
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
			this.frame = (short)(this.frame + 1);
			if (this.defeated) {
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
			else if ((world.specialAttack == 2) || (world.specialAttack == 3)) {
				if (this.frame > 1 && this.frame < 6) {
					if (this.direction == -1) {
						// The camera only shifts while the tile under the leading edge is
						// non-zero. Facing left probes the left edge; facing right probes a
						// quarter of the width in from the left edge.
						if (world.tileAt(this.posX - getWidth(), this.posY + 1) != 0)
							world.camera.scrollLeft(4);
					}
					else if (world.tileAt(this.posX - (getWidth() >> 2), this.posY + 1) != 0) {
						world.camera.scrollRight(4);
					}
				} else {
					// Outside frames 2..5, arcHeights[0] climbs by 16 per update.
					this.arcHeights[0] = (short)(this.arcHeights[0] + 16);
					if (world.tick % 2 == 0) {
						this.attackEffect = 8;
					}
				}
				// The special attack ends after frame 17. It clears world.specialAttack and
				// actIndex and restores speed from enemyStats column 11.
				if (this.frame > 17) {
					this.state = 0;
					this.frame = 1;
					this.attacking2 = false;
					world.specialAttack = 0;
					world.actIndex = 0;
					this.speed = (byte)world.enemyStats[this.kind][11];
					this.attacking = false;
					this.active2 = false;
				}
			}
			else {
				// chain into the next act of the combo when it is unlocked
				if ((world.actIndex >= 4) && (world.actIndex < world.actUnlocked.length) && (this.frame == world.actTable[(world.actIndex - 1)][2] - 2)) {
					if (world.actUnlocked[world.actIndex] > 0) {
						world.actIndex++;
						this.frame = 1;
					}
				} else if (world.actTable[(world.actIndex - 1)][2] < this.frame) {
					if ((world.actIndex < world.actUnlocked.length) && (world.actUnlocked[world.actIndex] > 0)) {
						world.actIndex++;
						this.frame = 1;
					} else {
						System.out.println("no next act(" + (world.actIndex + 1) + ")" + ",,," + "index=" + this.frame);
						this.state = 0;
						this.frame = 1;
						world.actIndex = 0;
						this.speed = (byte)world.enemyStats[this.kind][11];
						this.attacking = false;
						this.active2 = false;
					}
				}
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
				if ((world.actIndex == 2) && (this.frame > 1)) {
					if (this.direction == -1) {
						if(world.tileAt(this.posX - getWidth(), this.posY + 1) != 0) {
							world.camera.scrollLeft(4);
						}
					} else if (world.tileAt(this.posX - (getWidth() >> 2), this.posY + 1) != 0) {
						world.camera.scrollRight(4);
					}
				} else if ((world.actIndex == 3) && (this.frame < 3)) {
					if (this.direction == -1) {
						if(world.tileAt(this.posX - getWidth(), this.posY + 1) != 0) {
							world.camera.scrollLeft(4);
						}
					} else if (world.tileAt(this.posX - (getWidth() >> 2), this.posY + 1) != 0) {
						world.camera.scrollRight(4);
					}
				} else if ((world.actIndex == 4) && (this.frame > 1)) {
					int strength = 2;
					if (this.frame >= 7) {
						strength = 4;
					}
					if (this.direction == -1) {
						if (world.tileAt(this.posX - getWidth(), this.posY + 1) != 0) {
							world.camera.scrollLeft(strength);
						}
					} else if (world.tileAt(this.posX - (getWidth() >> 2), this.posY + 1) != 0) {
						world.camera.scrollRight(strength);
					}
				} else if (world.actIndex > 4) {
					int strength = 2;
					if (this.frame >= 6) {
						strength = 4;
					}
					if (this.direction == -1) {
						if (world.tileAt(this.posX - getWidth(), this.posY + 1) != 0) {
							world.camera.scrollLeft(strength);
						}
					} else if (world.tileAt(this.posX - (getWidth() >> 2), this.posY + 1) != 0) {
						world.camera.scrollRight(strength);
					}
				}
			}
		}
		else if (this.state == 5) {
			if (this.nextState == 1978) {
				if (this.pending) {
					this.animStep = 0;
					this.state = 0;
					this.frame = 1;
					this.pending = false;
					this.attacking = false;
					this.active2 = false;
				} else {
					this.frame = (short)(this.frame + 1);
					if (this.frame > 1) {
						this.attackEffect = 5;
						// For nextState 1978 the frame loops 2..5: reaching 6 snaps it back to 2.
						if (this.frame == 6) {
							this.frame = 2;
						}
					}
					if (this.direction == 1) {
						world.camera.scrollRight(this.speed);
					} else {
						world.camera.scrollLeft(this.speed);
					}
				}
			}
			else if (this.nextState == 2000) {
				if (this.pending) {
					this.animStep = (short)(this.animStep + 1);
					this.phaseCounter = (byte)(this.phaseCounter + 1);
					if (world.specialAttack == 1) {
						// phaseCounter only counts up in this method. With specialAttack 1 the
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
							this.attacking = false;
							this.active2 = false;
							this.attacking2 = false;
							world.specialAttack = 0;
							world.actIndex = 0;
						}
						
					} else {
						this.attackEffect = 6;
						if (this.phaseCounter > 2) {
							this.animStep = 0;
							this.state = 0;
							this.frame = 1;
							this.pending = false;
							this.attacking = false;
							this.active2 = false;
							world.specialAttack = 0;
						}
					}
				} else {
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
				this.attacking = false;
				this.active2 = false;
			} else {
				this.frame = (short)(this.frame + 1);
				if ((this.frame >= 2) && (this.frame <= 5)) {
					this.attackEffect = 4;
				} else if (this.frame > 5) {
				}
			}
		} else {
			if (this.state == 6) {
				world.hitPending = false;
				this.attackEffect = 0;
				if (this.frame >= 3) {
					// States 2, 3 and 5 resume at frame attackRadius. Anything else stores 6 in
					// nextState and idles at frame 0, which the increment below turns into 1.
					if ((this.nextState == 2) || (this.nextState == 3) || (this.nextState == 5)) {
						this.state = this.nextState;
						this.frame = this.attackRadius;
					} else {
						this.nextState = this.state;
						this.state = 0;
						this.frame = 0;
					}
					this.speed = (byte)world.enemyStats[this.kind][11];
					world.attackLock = false;
					System.out.println("I am attack over");
				}
				// The hit recoil pushes the camera 2 per update against the facing.
				if (this.direction == 1) {
					world.camera.scrollLeft(2);
				} else {
					world.camera.scrollRight(2);
				}
				this.frame = (short)(this.frame + 1);
			} else if (this.state == 7) {
				world.hitPending = false;
				this.attackEffect = 0;
				if (this.pending) {
					if (this.hp <= 0) {
						this.state = 11;
						this.frame = 0;
						// On stage 10 once stage10Boss is down, or on stage 18 once stage18Boss is
						// at 2000 hp or less, a fatal hit is softened to 1 hp and the get-up state
						// 10 replaces death.
						if (((world.stage == 10) && (world.stage10Boss.hp <= 0)) || ((world.stage == 18) && (world.stage18Boss.hp <= 2000))) {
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
					this.attacking = false;
					this.active2 = false;
					this.speed = (byte)world.enemyStats[this.kind][11];
					world.attackLock = false;
				} else {
					if (this.direction == -1) {
						world.camera.scrollRight(4);
					} else {
						world.camera.scrollLeft(4);
					}
					this.frame = this.animStep;
				}
			}
			else if (this.state == 8) {
				if (world.heroMode == 3) {
					this.state = 0;
					this.frame = 1;
					this.attacking2 = false;
				}
				else {
					// In state 8, attacking2 stays set for frames 1..3. heroMode 3 cancels it at
					// once.
					if (this.frame < 4) {
						this.attacking2 = true;
					} else {
						this.state = 0;
						this.frame = 1;
						this.attacking2 = false;
					}
					if (this.direction == 1) {
						world.camera.scrollLeft(this.speed);
					} else {
						world.camera.scrollRight(this.speed);
					}
					this.frame = (short)(this.frame + 1);
				}
			} else if (this.state == 9) {
				if (world.heroMode == 3) {
					world.hero.state = 0;
					world.hero.frame = 1;
				}
			} else {
				if (this.state == 10) {
					// Get-up: frames 0..3 recoil by 4, 4..5 hold, and 6 returns to idle.
					if (this.frame < 4) {
						if (this.direction == -1) {
							world.camera.scrollRight(4);
						} else {
							world.camera.scrollLeft(4);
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
					if (this.frame < 4) {
						if (this.direction == -1) {
							world.camera.scrollRight(4);
						} else {
							world.camera.scrollLeft(4);
						}
					} else if (this.frame >= 10) {
						this.nextState = 0;
						// State 11 is kept and frame keeps rising, so handleDeath runs on every
						// later update.
						world.handleDeath();
					}
					this.frame = (short)(this.frame + 1);
				} else if (this.state == 13) {
					// The frame advances before the test, so the lunge covers frames 1..3 with
					// effect 5, and frame 4 idles.
					this.frame = (short)(this.frame + 1);
					if (this.frame < 4) {
						if (this.direction == 1) {
							world.camera.scrollRight(this.speed);
						} else {
							world.camera.scrollLeft(this.speed);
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

	public void updateAi()
	{
		// i is how long state 4 lasts before a new roll; j is the half-width of both the chase
		// zone and the patrol zone around homeX.
		int i = 9;
		int j = 200;

		this.timer = (short)(this.timer + 1);
		// timer is a short. Wrapping at 30000 keeps it below 32767.
		if (this.timer > 30000) {
			this.timer = 0;
		}
		if (this.state == 3) {
			this.attackEffect = 0;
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
				// Knockback runs at speed 4; leaving it restores baseRange as the speed.
				this.speed = this.baseRange;
				this.count = this.attackFrames[0];
				this.animStep = 0;
				this.pending = false;
			} else {
				this.speed = 4;
				moveIfFree(this.direction, this.speed);
				this.frame = this.animStep;
			}
		} else if (this.state == 10) {
			// Frames 0..3 slide back at speed 4; frame 8 returns to idle with baseRange speed
			// restored.
			if (this.frame < 4)
			{
				this.speed = 4;
				moveIfFree(this.direction, this.speed);
			} else if (this.frame >= 8) {
				this.speed = this.baseRange;
				this.nextState = 0;
				this.state = 0;
				this.frame = 0;
			}
			this.frame = (short)(this.frame + 1);
		} else if (this.state == 11) {
			if (this.frame < 4) {
				this.speed = 4;
				moveIfFree(this.direction, this.speed);
			} else if (this.frame >= 10) {
				this.speed = this.baseRange;
				this.nextState = 0;
				// Parks the enemy at 10000,10000. Frame is held at 9999 below, so this block runs
				// on every later update.
				this.posX = 10000;
				this.posY = 10000;
				if (world.enemyStats[this.kind][13] == 1) {
					this.defeated = true;
				}
			}
			this.frame = (short)(this.frame + 1);
			// Clamps frame so the short cannot wrap negative and restart the knockback frames.
			if (this.frame > 9999) {
				this.frame = 9999;
			}
		}
		// the hero is within the patrol range
		else if ((world.hero.posX + getWidth() >= this.homeX - j) && (world.hero.posX - world.hero.getWidth() <= this.homeX + j)) {
			if ((this.state != 6) && (this.state != 7)) {
				if ((this.state != 4) && (this.state != 8) && (world.hero.posX < this.posX - getWidth())) {
					this.direction = -1;
					if (this.state != 1) {
						this.state = 1;
						this.timer = 0;
						this.frame = 1;
					}
					// Steps only while there is ground under the leading edge, so a chase stops at
					// a ledge.
					if ((world.tileAt(this.posX - getWidth(), this.posY + 1) != 0)) {
						moveHorizontal(this.direction, this.speed);
					}
					this.frame = (short)(this.frame + 1);
					if (this.frame > 6) {
						this.frame = 1;
					}
				} else if ((this.state != 4) && (this.state != 8) && (world.hero.posX - world.hero.getWidth() > this.posX)) {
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
					if ((this.state != 4) && (this.state != 0) && (this.state != 8)) {
						this.state = 4;
						this.timer = 0;
						this.frame = 1;
					}
					if (this.state == 4) {
						if (this.timer > i) {
							int k = Math.abs(world.random.nextInt()) % 100;
							// A roll of 0..57 idles and 58..99 backs off in state 8. The k < 58
							// branch after it never runs.
							if (k < 58) {
								this.state = 0;
								this.timer = 0;
								this.frame = 1;
							} else if (k < 58) {
								this.timer = 0;
								this.frame = 1;
							} else {
								this.state = 8;
								this.timer = 0;
								this.frame = 1;
							}
						} else {
							this.frame = (short)(this.frame + 1);
							// Frames 7..9 carry effect 7 unless the hero has attacking2 set.
							if ((this.frame > 6) && (this.frame < 10)) {
								if (!world.hero.attacking2) {
									this.attackEffect = 7;
								}
							} else if (this.frame > 9) {
								this.frame = 1;
							}
						}
					} else if (this.state == 0) {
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
						if (this.timer > 12) {
							this.state = 1;
							this.frame = 1;
							this.timer = 0;
						} else {
							this.frame = (short)(this.frame + 1);
							if (this.frame > 6) {
								this.frame = 1;
							}
							// State 8 backs away: moveIfFree moves against direction, so the
							// ground check is made under the trailing edge.
							if (this.direction == 1) {
								world.tilePos[0] = (short)(this.posX - getWidth());
								world.tilePos[1] = (short)(this.posY + 1);
								world.toTileIndex(world.tilePos);
							} else {
								world.tilePos[0] = this.posX;
								world.tilePos[1] = (short)(this.posY + 1);
								world.toTileIndex(world.tilePos);
							}
							if (world.tileMap[world.tilePos[0]][world.tilePos[1]] != 0)
								moveIfFree(this.direction, this.speed);
						}
					}
				}
			}
		} else if (this.state == 8) {
			this.state = 1;
			this.timer = 0;
			this.frame = 1;
		} else if (this.state == 0) {
			if (this.timer > 20) {
				// 0..19 stays idle, 20..79 walks and 80..99 switches to state 4. The timer is
				// reset either way.
				int m = Math.abs(world.random.nextInt()) % 100;
				if (m >= 20)
					if (m < 80) {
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
				int m = Math.abs(world.random.nextInt()) % 100;
				if (m < 20) {
					this.state = 0;
					this.frame = 1;
				} else if (m >= 80) {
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
				// Out of the chase zone the patrol turns at homeX ± 200, tested on posX.
				// updateWander tests the left edge against ± 128.
				if (this.posX <= this.homeX - j) {
					this.direction = 1;
				} else if (this.posX >= this.homeX + j) {
					this.direction = -1;
				}
				// A missing floor under either edge turns the enemy away from the drop. This
				// overrides the patrol bounds just set.
				if(world.tileAt(this.posX, this.posY + 1) == 0) {
					this.direction = -1;
				}
				else if(world.tileAt(this.posX - getWidth(), this.posY + 1) == 0) {
					this.direction = 1;
				}
				
				moveHorizontal(this.direction, this.speed);
			}
		} else if (this.state == 4) {
			if (this.timer > i) {
				// 0..19 idles, 20..79 walks and 80..99 stays in state 4 for another 9 ticks.
				int j1 = Math.abs(world.random.nextInt()) % 100;
				if (j1 < 20) {
					this.state = 0;
					this.frame = 1;
				} else if (j1 < 80) {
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
}
