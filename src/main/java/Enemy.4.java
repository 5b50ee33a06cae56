	/**
	 * One enemy's position, health and state-machine data. Each tick runs one of two AI routines;
	 * both share the state numbers listed in updateAi0(). The x position appears to be the right
	 * edge, because the left edge is read as posX - getWidth().
	 */
	public class Enemy
{
	public GameWorld world = null;
	public byte kind;
	public short posX;
	public short posY;
	public short homeX;
	public short homeY;
	/**
	 * Holds -1 for left and 1 for right; the movement and edge checks only test these two values.
	 */
	public byte direction;
	public short frame;
	public short maxHp;
	public short hp;
	public byte attackEffect;
	public byte attackFrame;
	public short state;
	public short nextState;
	public boolean defeated;
	public byte baseSpeed;
	public byte speed;
	public byte [] attacks = new byte [3];
	public byte attack;
	public short animStep;
	/**
	 * Counts ticks in the current state. It is incremented before any branch runs, so a state that
	 * resets it to 0 sees 1 on its first full tick.
	 */
	public short timer;
	public boolean pending;
	/**
	 * Index 0 is compared with lockIndex / 3 for area locks and must be non-negative for
	 * spawn-group reactivation. Index 1 is matched against spawnGroups[i][3].
	 */
	public byte [] bindInfo = new byte [3];
	public boolean active;
	public byte area;
	

	/**
	 * Runs one AI tick. The hurt, knockback, hit, recovery and dying states are checked before the
	 * patrol-zone test, so they advance wherever the player is. The remaining states act one way
	 * when the player's center is inside [dynamicMin, dynamicMax] and another way when it is
	 * outside.
	 */
	public void updateAi0()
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
		int aMod = 7; // base length of an attack
		timer++;
		// PATROL ZONE COMPUTATION:
		// -----------------------
		// Jika player berada di luar zona patroli (homeX ± 40) namun masih dalam jangkauan deteksi,
		// kita memperluas zona patroli musuh dinamis agar musuh tetap mengejar.

		int playerCenter = world.player.posX - (world.player.getWidth() >> 1);
		// Computes the center as right edge minus half width. For example, posX 100 and width 20
		// give a center of 90.
		int enemyCenter = posX - (getWidth() >> 1);

		int chaseRange = 30; // horizontal distance from which the enemy walks towards the player
		int verticalRange = 20; // max vertical difference to consider attack
		int detYellow = 80; // detection radius (aggro)
		// Perluasan batas deteksi dan zona patroli
		int yellowLeft = enemyCenter - detYellow;
		int yellowRight = enemyCenter + detYellow;
		
		int baseRange = 40;
		int baseMin = homeX - baseRange;
		int baseMax = homeX + baseRange;
		if (kind == 7) 
		{
			int specialRange = 60;
			baseMin = homeX - specialRange;
			baseMax = homeX + specialRange;
		}
		
		int dynamicMin = baseMin;
		int dynamicMax = baseMax;

		// Widens the zone only when the player is outside the home range but within 80 px of this
		// enemy. For example, with homeX 200, center 190 and the player at 260, the zone grows
		// from 160..240 to 110..270, clamped to 10..map width.
		if ((playerCenter < baseMin || playerCenter > baseMax) && playerCenter >= yellowLeft && playerCenter <= yellowRight)
		{
			dynamicMin = Math.min(yellowLeft, baseMin);
			dynamicMax = Math.max(yellowRight, baseMax);
			dynamicMin = Math.max(10, dynamicMin);
			dynamicMax = Math.min(world.mapColumns * world.tileSize, dynamicMax);		
		}
		// If global trigger is active and this enemy is part of it, enforce a patrol range
		if (world.areaLocked && active && bindInfo[0] == world.lockIndex / 3) 
		{
				dynamicMin = world.lockBounds[world.stageIndex][world.lockIndex];
				dynamicMax = world.lockBounds[world.stageIndex][world.lockIndex + 1];
		}
		
		// STATE MACROS for easier logic maintenance
		final int STATE_IDLE = 0;        // standing/idle
		final int STATE_PATROL = 1;      // walking
		final int STATE_HURT = 3;        // hit reaction
		final int STATE_ATTACK_CLUB = 4; // attack
		final int STATE_RECOVERY = 6;    // knocked back
		final int STATE_NINJA_ATTACK = 8; // short move after an attack
		final int STATE_DEATH = 7;       // hit
		final int STATE_DEAD_FALL = 10;  // hit recovery
		final int STATE_GONE = 11;       // dying
		
		if (state == STATE_IDLE)
		{
			if (playerCenter < enemyCenter)
				direction = -1;
			else
				direction = 1;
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
				// Tests for an attack only on the tick where timer is 5, so each idle spell makes
				// at most one check.
				if (timer == 5 && Math.abs(posY - world.player.posY) < verticalRange)
				{
					// fillBounds overwrites boxBuffer, so the enemy's box is copied into locals
					// and turned into right and bottom edges before the player's box is read.
					world.fillBounds(this, 0, world.boxBuffer); // check serang musuh dengan player
					short sx = world.boxBuffer[0];
					short sy = world.boxBuffer[1];
					int sw = world.boxBuffer[0] + world.boxBuffer[2];
					int sh = world.boxBuffer[1] + world.boxBuffer[3];
					world.fillBounds(world.player, 0, world.boxBuffer); // cari posisi player
					if (GameWorld.rectsOverlap(world.boxBuffer[0], world.boxBuffer[1], world.boxBuffer[0] + world.boxBuffer[2], world.boxBuffer[1] + world.boxBuffer[3], sx, sy, sw, sh))
					{
						// The result is in 0..99, except -48 when nextInt() returns
						// Integer.MIN_VALUE, because Math.abs leaves that value negative. Kind 7
						// attacks on 80 of 100 rolls, other kinds on 50.
						int attactChance = Math.abs(world.random.nextInt()) % 100;
						if (kind == 7) 
						{
							if (attactChance < 80)
							{
								state = STATE_ATTACK_CLUB;
								frame = 1;
								timer = 0;
								attackFrame = 1;
							}
						} else
						{
							if (attactChance < 50)
							{
								state = STATE_ATTACK_CLUB;
								frame = 1;
								timer = 0;
								attackFrame = 1;
							}
						}
					}
				}
			}
		} else if (state == STATE_HURT)
		{
			attackEffect = 0;
			// Stays on frame 1 until pending is set. It then goes to nextState only when that is
			// 10 or 11, and to idle otherwise.
			if (pending)
			{
				pending = false;
				if (nextState != STATE_DEAD_FALL && nextState != STATE_GONE)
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
			
		} else if (state == STATE_RECOVERY)
		{
			attackEffect = 0;
			// Incremented before the test, so a knockback entered at frame 1 slides 4 px on frames
			// 2 and 3 and returns to idle at frame 4.
			frame++;
			if (frame < 4)
			{
				int w = 4;
				if (direction == 1)
				{
					if (world.solidAt(posX - getWidth(), posY + 1) != 0)
						moveIfFree(direction, w);
				} else if (direction == -1)
				{
					if (world.solidAt(posX, posY + 1) != 0)
						moveIfFree(direction, w);
				}
			} else
			{
				state = STATE_IDLE;
				frame = 1;
				System.out.println("npc6 be attack over");
			}
			
		} else if (state == STATE_DEATH)
		{
			attackEffect = 0;
			// Until pending is set, the enemy is pushed 4 px per tick and the frame follows
			// animStep. Once it is set, speed and attack are restored whatever the outcome.
			if (pending)
			{
				if (hp <= 0)
				{
					state = STATE_GONE;
					frame = 0;
					world.killEvent = true;
					world.killEventCounter = 0;
					world.onEnemyKilled(this);
				} else
				{
					state = STATE_DEAD_FALL;
					frame = 0;
				}
				speed = baseSpeed;
				attack = attacks[0];
				animStep = 0;
				pending = false;
			} else
			{
				speed = 4;
				moveIfFree(direction, speed);
				frame = animStep;
			}
			
		} else if (state == STATE_DEAD_FALL)
		{
			// Slides on frames 0-3, stands on frames 4-7 and goes idle at frame 8. The increment
			// below turns the 0 into frame 1.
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
			
		} else if (state == STATE_GONE)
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
				if (world.enemyData[kind][13] == 1)
					defeated = true;
				
				// re-activate this enemy's spawn group so it can be triggered again
				if (bindInfo[0] >= 0) 
				{
				    for (int i = 0; i < world.spawnGroups.length; i++) 
					{
				        if (bindInfo[1] == world.spawnGroups[i][3]) 
						{
				            world.spawnGroups[i][0] = 1;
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
			if (state != STATE_RECOVERY && state != STATE_DEATH)
			{
				// kind 7 may start a throw attack when the player is far enough away horizontally
				if (state != STATE_ATTACK_CLUB && state != STATE_NINJA_ATTACK && kind == 7 && Math.abs(posY - world.player.posY) < verticalRange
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
					attackFrame = 2;
				}
				if (state != STATE_ATTACK_CLUB && state != STATE_NINJA_ATTACK && enemyCenter - playerCenter > chaseRange)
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
					if (world.solidAt(posX - getWidth(), posY + 1) != 0)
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
				else if (state != STATE_ATTACK_CLUB && state != STATE_NINJA_ATTACK && playerCenter - enemyCenter > chaseRange)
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
					if (world.solidAt(posX, posY + 1) != 0)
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
					if (state != STATE_ATTACK_CLUB && state != STATE_IDLE && state != STATE_NINJA_ATTACK)
					{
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
								attackFrame = 1;
								timer = 0;
								frame = 0;
								
								int ac2 = Math.abs(world.random.nextInt()) % 100;
								// Chooses the attack length multiplier. Kind 6 gets 3, 2 or 1 on
								// 20, 30 or 50 of 100 rolls; kind 7 gets 1, 3 or 2 on 25, 25 or
								// 50. Other kinds keep their previous area.
								if (kind == 6)
								{
									if (ac2 < 20)
										area = 3;
									else if (ac2 < 50)
										area = 2;
									else
										area = 1;
								} else if (kind == 7) 
								{
									if (ac2 < 25)
										area = 1;
									else if (ac2 < 50)
										area = 3;
									else
										area = 2;
	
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
						if (attackFrame == 1)
						{
							// Sets the attack length to aMod * area ticks, so area 2 lasts 14
							// ticks. An area of 0 ends after one tick.
							if (timer > aMod * area)
							{
								int ac = Math.abs(world.random.nextInt()) % 100;
								if (ac < 50)
								{
									state = STATE_IDLE;
									frame = 1;
								} else if (ac < 70)
								{
									if (playerCenter < enemyCenter)
										direction = -1;
									else
										direction = 1;
									int b = Math.abs(world.random.nextInt()) % 100;
									if (b < 50)
										attackFrame = 1;
									else
										attackFrame = 2;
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
									// Faces the player before the short move; enemyCenter >
									// playerCenter means the player is to the left.
									if (enemyCenter > playerCenter)
										direction = -1;
									else
										direction = 1;
									state = STATE_NINJA_ATTACK;
									frame = 1;
								}
								timer = 0;
							} else
							{
								frame++;
								if (frame == 5) attackEffect = 12;
								// Since frame starts at 0 or 1, the first value with frame % 7 ==
								// 1 is 8, which loops the swing back to 1 after frame 7.
								if (frame % aMod == 1)
									frame = 1;
							}
						} else if (attackFrame == 2)
						{
							// The ranged variant lasts 8 ticks. It steps forward while ground is
							// under the leading edge and sets its effect on frame 8.
							if (timer > 8)
							{
								int ac = Math.abs(world.random.nextInt()) % 100;
								if (ac < 60)
								{
									state = STATE_IDLE;
									frame = 1;
								} else if (ac < -70)
								{
									attackFrame = 1;
									frame = 1;
								} else
								{
									state = STATE_NINJA_ATTACK;
									frame = 1;
								}
								timer = 0;
							} else
							{
								if (direction == 1)
								{
									if (world.solidAt(posX, posY + 1) != 0)
										moveHorizontal(direction, speed);
								} else if (direction == -1)
								{
									if (world.solidAt(posX - getWidth(), posY + 1) != 0)
										moveHorizontal(direction, speed);
								}
								frame++;
								if (frame == 8) attackEffect = 13;
								if (frame > 8) frame = 1;
							}
						}
					} else if (state == STATE_NINJA_ATTACK)
					{
						// The short move lasts 12 ticks before the enemy walks again.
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
								if (world.solidAt(posX - getWidth(), posY + 1) != 0)
									moveIfFree(direction, speed);
							} else if (direction == -1)
							{
								if (world.solidAt(posX, posY + 1) != 0)
									moveIfFree(direction, speed);
							}
						}
					}
				}
			}
		} else if (state == STATE_NINJA_ATTACK) {
			// Patrol Zone
			state = STATE_PATROL;
			timer = 0;
			frame = 1;
		} else if (state == STATE_IDLE)
		{
			if (timer > 20)
			{
				
				int ac = Math.abs(world.random.nextInt()) % 100;
				if (ac >= 20)
				{
					if (ac < 800)
					{
						state = STATE_PATROL;
						frame = 1;
					} else
					{
						state = STATE_ATTACK_CLUB;
						frame = 1;
						attackFrame = 1;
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
				
				int ac = Math.abs(world.random.nextInt()) % 100;
				if (ac < 60)
				{
					state = STATE_IDLE;
					frame = 1;
				} else if (ac >= 800)
				{
					state = STATE_ATTACK_CLUB;
					frame = 1;
					attackFrame = 1;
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
				if (world.solidAt(posX, posY + 1) == 0)
				{
					// If right edge, turn left
					direction = -1;
				} else if (world.solidAt(posX - getWidth(), posY + 1) == 0)
				{
					// If left edge, turn right
					direction = 1;
				}
				moveHorizontal(direction, speed);
			}
		} else if (state == STATE_ATTACK_CLUB)
		{
			// Outside the zone, an attack lasts aMod (7) ticks. The enemy then goes idle on 50 of
			// 100 rolls, patrols on 30, and swings again on the rest.
			if (timer > aMod)
			{
				
				int ac = Math.abs(world.random.nextInt()) % 100;
				if (ac < 50)
				{
					state = STATE_IDLE;
					frame = 1;
				} else if (ac < 80)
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
	 * Only updateAi0() is driven from here.
	 */
	public void update() 
	{
	    updateAi0();
	}

	/**
	 * Same states as updateAi0(), with a home range of 30, an attack length of 5, a chase distance
	 * of 60 and no kind-7 ranged attack.
	 */
	public void updateAlt()
	{
		// Update AI logic for the enemy, same states as updateAi0().
		int aMod = 5; // length of an attack
		timer++;
		int verticalReach = 20;
		int playerCenter = world.player.posX - (world.player.getWidth() >> 1);
		int enemyCenter = posX - (getWidth() >> 1);

		int detYellow = 80; // jangkauan deteksi ke kiri/kanan (agro radius)
		int yellowLeft = enemyCenter - detYellow;
		int yellowRight = enemyCenter + detYellow;
		
		int baseRange = 30;
		int baseMin = homeX - baseRange;
		int baseMax = homeX + baseRange;

		// DYNAMIC DETECTION RANGE:
		// -----------------------
		// dynamicMin/dynamicMax mulai sebagai base patrol. Jika player masih berada di dalam
		// zona agro kuning tetapi berada di luar patroli normal, kita perluas zona patroli
		// sementara hingga player keluar dari yellow range.
		int dynamicMin = baseMin;
		int dynamicMax = baseMax;
		
		
		if ((playerCenter < baseMin || playerCenter > baseMax) && playerCenter >= yellowLeft && playerCenter <= yellowRight)
		{
			dynamicMin = Math.min(yellowLeft, baseMin);
			dynamicMax = Math.max(yellowRight, baseMax);
			dynamicMin = Math.max(10, dynamicMin);
			dynamicMax = Math.min(world.mapColumns * world.tileSize, dynamicMax);		
		}
		
		// If global trigger is active and this enemy is part of it, enforce a patrol range
	    if (world.areaLocked && active && bindInfo[0] == (world.lockIndex / 3)) {
	        dynamicMin = world.lockBounds[world.stageIndex][world.lockIndex];
	        dynamicMax = world.lockBounds[world.stageIndex][world.lockIndex + 1];
	    }
		
		// STATE MACROS for easier logic maintenance
		final int STATE_IDLE = 0;        // standing/idle
		final int STATE_PATROL = 1;      // walking
		final int STATE_HURT = 3;        // hit reaction
		final int STATE_ATTACK_CLUB = 4; // attack
		final int STATE_RECOVERY = 6;    // knocked back
		final int STATE_NINJA_ATTACK = 8; // short move after an attack
		final int STATE_DEATH = 7;       // hit
		final int STATE_DEAD_FALL = 10;  // hit recovery
		final int STATE_GONE = 11;       // dying
		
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
				// Checks for contact only on the tick where timer is 2. Kind 10 attacks on 80 of
				// 100 rolls, others on 40. On ticks 7-9 the enemy re-faces the player.
				if (timer == 2 && Math.abs(posY - world.player.posY) < verticalReach)
				{
					world.fillBounds(this, 0, world.boxBuffer); // check serang musuh dengan player
					short sx = world.boxBuffer[0];
					short sy = world.boxBuffer[1];
					int sw = world.boxBuffer[0] + world.boxBuffer[2];
					int sh = world.boxBuffer[1] + world.boxBuffer[3];
					world.fillBounds(world.player, 0, world.boxBuffer); // cari posisi player
					if (GameWorld.rectsOverlap(world.boxBuffer[0], world.boxBuffer[1], world.boxBuffer[0] + world.boxBuffer[2], world.boxBuffer[1] + world.boxBuffer[3], sx, sy, sw, sh))
					{
						int attactChance = Math.abs(world.random.nextInt()) % 100;
						if (kind == 10) 
						{
							if (attactChance < 80)
							{
								state = STATE_ATTACK_CLUB;
								frame = 1;
								timer = 0;
								attackFrame = 1;
							}
						} else
						{
							if (attactChance < 40)
							{
								state = STATE_ATTACK_CLUB;
								frame = 1;
								timer = 0;
								attackFrame = 1;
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
				if (nextState != STATE_DEAD_FALL && nextState != STATE_GONE)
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
			
		} else if (state == STATE_RECOVERY)
		{
			attackEffect = 0;
			frame++;
			if (frame < 4)
			{
				if (direction == 1)
				{
					if (world.solidAt(posX - getWidth(), posY + 1) != 0)
						moveIfFree(direction, speed);
				} else if (direction == -1)
				{
					if (world.solidAt(posX, posY + 1) != 0)
						moveIfFree(direction, speed);
				}
			} else
			{
				
				// Decides whether to hit back after knockback. Kind 10 counterattacks when i2 >
				// 30, others when i2 > 40, and only within vertical reach. At difficulty 1 that is
				// 69 or 59 of 100 rolls.
				int i2 = Math.abs(world.random.nextInt()) % 100 + (world.difficulty - 1) * 5;
				if (i2 <= 40 && (i2 <= 30 || kind != 10) || Math.abs(posY - world.player.posY) >= verticalReach)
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

		} else if (state == STATE_DEATH)
		{
			attackEffect = 0;
			if (pending)
			{
				if (hp <= 0)
				{
					state = STATE_GONE;
					frame = 0;
					world.onEnemyDefeated(this);
				} else
				{
					state = STATE_DEAD_FALL;
					frame = 0;
				}
				speed = baseSpeed;
				attack = attacks[0];
				animStep = 0;
				pending = false;
			} else
			{
				speed = 4;
				moveIfFree(direction, speed);
				frame = animStep;
			}
			
		} else if (state == STATE_DEAD_FALL)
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
			
		} else if (state == STATE_GONE)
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
				if (world.enemyData[kind][13] == 1)
					defeated = true;
				
				// re-activate this enemy's spawn group so it can be triggered again
				if (bindInfo[0] >= 0) 
				{
				    for (int i = 0; i < world.spawnGroups.length; i++) 
					{
				        if (bindInfo[1] == world.spawnGroups[i][3]) 
						{
				            world.spawnGroups[i][0] = 1;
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
			if (state != STATE_RECOVERY && state != STATE_DEATH)
			{
		    	// Walks only while ground is under the leading edge. Unlike updateAi0() it never
		    	// drops to idle at a ledge; it simply stops moving.
		    	if (state != STATE_ATTACK_CLUB && state != STATE_NINJA_ATTACK && enemyCenter  - playerCenter > 60)
				{
		    		direction = -1;
		    		
		        	if (state != STATE_PATROL) 
		    		{
		        		state = STATE_PATROL;
		        		timer = 0;
		        		frame = 1;
		        	}
		        	
			        if (world.solidAt(posX - getWidth(), posY + 1) != 0)
			        {
			            moveHorizontal(direction, speed);
			        }
			        
		            frame++;
		            if (frame > 5)
		                frame = 1;
				}
		    	else if (state != STATE_ATTACK_CLUB && state != STATE_NINJA_ATTACK && playerCenter - enemyCenter > 60)
		    	{
		    		direction = 1;
		    		
		        	if (state != STATE_PATROL) 
		    		{
		        		state = STATE_PATROL;
		        		timer = 0;
		        		frame = 1;
		        	}
		        	
			        if (world.solidAt(posX, posY + 1) != 0)
			        	moveHorizontal(direction, speed);
			        
		            frame++;
		            if (frame > 5)
		                frame = 1;
		    	}
		    	else
		    	{
		    		// Close enough - consider attacking or idling
		    		if (state != STATE_ATTACK_CLUB && state != STATE_IDLE && state != STATE_NINJA_ATTACK)
		    		{
						if (Math.abs(posY - world.player.posY) >= verticalReach)
			            {
			                state = STATE_IDLE;
			                timer = 0;
			                frame = 1;
			            } else
			            {
			                // Random chance to start attacking
			                int ac = Math.abs(world.random.nextInt()) % 100 + 5 * (world.difficulty - 1);
			                // Kind 10 stays idle only with ac <= 30 and the player at least 40 px
			                // to its right, and attacks otherwise. Other kinds stay idle when ac
			                // <= 40.
			                if (ac <= 40 && (ac <= 30 || kind != 10) && (kind != 10 || playerCenter - enemyCenter >= 40))
			                {
			                    state = STATE_IDLE;
			                    timer = 0;
			                    frame = 1;
			                } else
			                {
								state = STATE_ATTACK_CLUB;
								attackFrame = 1;
								timer = 0;
								frame = 0;
			                }
			            }
		    		}
			    
					if (state == STATE_ATTACK_CLUB)
					{
						if (timer > aMod)
						{
							int ac = Math.abs(world.random.nextInt()) % 100;
							// When the player is not in state 6, the enemy swings again unless ac
							// <= 30 (ac <= 10 for kind 10) or the player is out of vertical reach.
							// In state 6, it repeats only on rolls 71..99 within reach.
							if (world.player.state != 6)
							{
								if (ac <= 30 && (ac <= 10 || kind != 10) || Math.abs(posY - world.player.posY) >= verticalReach)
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
							} else if (ac > 70 && Math.abs(posY - world.player.posY) < verticalReach)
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
				                if (world.solidAt(posX - getWidth(), posY + 1) != 0 && Math.abs(playerCenter - enemyCenter) > 20)
				                    moveHorizontal(direction, speed);
				            } else if (direction == 1 && frame > 2)
				            {
				                if (world.solidAt(posX, posY + 1) != 0 && Math.abs(playerCenter - enemyCenter) > 20)
				                    moveHorizontal(direction, speed);
				            }
							frame++;
							if (frame == 6) attackEffect = 14;
							if (frame > 7) frame = 1;
						}
					} else if (state == STATE_NINJA_ATTACK)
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
						        if (world.solidAt(posX - getWidth(), posY + 1) != 0)
						            moveIfFree(direction, speed);
							} else if (direction == -1)
							{
								if (world.solidAt(posX, posY + 1) != 0)
									moveIfFree(direction, speed);
							}
						}
					}
		    	}
			}

		} else if (state == STATE_NINJA_ATTACK) {
			// Patrol Zone
			state = STATE_PATROL;
			timer = 0;
			frame = 1;
		} else if (state == STATE_IDLE)
		{
			// Outside the zone, after 20 idle ticks the enemy keeps standing on 40 of 100 rolls
			// and patrols on the rest.
			if (timer > 20)
			{
				
				int ac = Math.abs(world.random.nextInt()) % 100;
				if (ac < 40)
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
				
				int ac = Math.abs(world.random.nextInt()) % 100;
				if (ac < 60)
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
				if (world.solidAt(posX, posY + 1) == 0)
				{
					// If right edge, turn left
					direction = -1;
				} else if (world.solidAt(posX - getWidth(), posY + 1) == 0)
				{
					// If left edge, turn right
					direction = 1;
				}
			    moveHorizontal(direction, speed);
			}
		} else if (state == STATE_ATTACK_CLUB)
		{
			if (timer > aMod)
			{
				int ac = Math.abs(world.random.nextInt()) % 100;
				if (ac < 50)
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
	                if (world.solidAt(posX - getWidth(), posY + 1) != 0)
	                    moveHorizontal(direction, speed);
	            } else if (direction == 1 && frame > 2)
	            {
	                if (world.solidAt(posX, posY + 1) != 0)
	                    moveHorizontal(direction, speed);
	            }
				frame++;
				if (frame == 6) attackEffect = 14;
				if (frame > 7)
					frame = 1;
			}
		}

	}
}
