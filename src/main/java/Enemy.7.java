/**
 * An enemy run as a frame-by-frame state machine on state and frame. updateAi4 and updateAiAlt are
 * two behaviour sets over the same fields. State 11 is the death sequence and state 12 the return
 * to homeY.
 */
public class Enemy {
    public World world = null;
    public byte kind;
    public short posX;
    public short posY;
    public short animFrame;
    public short baseY;
    public short homeX;
    public short homeY;
    public byte direction;
    public short frame;
    public short hp;
    public byte attackEffect;
    public byte attackMode;
    public short state;
    public short nextState;
    public boolean defeated;
    public boolean extraFlag;
    public byte baseRange;
    public byte speed;
    /**
     * Element 0 reloads count after a hit.
     */
    public byte[] attackFrames = new byte[3];
    public byte count;
    public short animStep;
    public short timer;
    public boolean pending;
    public byte variant;
    /**
     * Element [0] is the horizontal span of a jump in pixels and element [1] its arc height.
     */
    public short[] arcHeights = new short[2];
    public byte tag;
    /**
     * Element [0] is compared with arenaIndex / 3, and a negative value means unbound. Element [1]
     * is matched against column 3 of world.triggers.
     */
    public byte[] bindInfo = new byte[3];
    public boolean active;
    public byte slot;

    public void updateAi4() {
        timer++;
        // Patrol bounds around the home position, or the arena bounds while locked in
        int minLeft = homeX - 176, maxRight = this.homeX + 176;
        // The arena bounds apply only to an enemy bound to the current arena: bindInfo[0] must
        // equal arenaIndex / 3, so indices 0 to 2 match 0 and 3 to 5 match 1. Each map row holds
        // the left edge at arenaIndex and the right edge at arenaIndex + 1.
        if (world.arenaLocked && this.active && this.bindInfo[0] == world.arenaIndex / 3) {
            minLeft = world.arenaBounds[world.mapIndex][world.arenaIndex];
            maxRight = world.arenaBounds[world.mapIndex][world.arenaIndex + 1];
        }
        // The state 3 wait ends only once pending is set. A queued state 10 or 11 is taken over,
        // and anything else drops back to idle with animStep cleared.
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
                    // The spawn x is offset by the facing. For posX 100 it is 82 when facing 1 and
                    // 85 otherwise.
                    world.attackParams[0][0] = (short) (this.posX - 52 + 25 + 9);
                } else {
                    world.attackParams[0][0] = (short) (this.posX - 52 + 37);
                }
                world.attackParams[0][1] = (short) (this.posY + 10);
                world.attackParams[0][2] = 13;
                world.attackParams[0][3] = 13;
                world.attackParams[0][4] = 0;
                world.attackParams[0][5] = 0;
                // Kind 16 writes 10 to index 6 and kind 17 writes -10. Any other kind leaves index
                // 6 as it was.
                if (this.kind == 16) {
                    world.attackParams[0][6] = 10;
                } else if (this.kind == 17) {
                    world.attackParams[0][6] = -10;
                }
                world.attackParams[0][7] = 0;
                world.attackParams[0][8] = 0;
                world.attackParams[0][9] = 0;
                world.attackParams[0][10] = 0;
                world.attackParams[0][11] = 1;
                world.attackParams[0][12] = -2;
                world.spawnAttack();
            }
            this.attackMode = 0;
            this.attackEffect = 0;
            // frame is raised before the test, so from frame 1 the enemy is pushed 4 px against
            // its facing on frames 2 to 4, 12 px in all. After that it returns to homeY if it left
            // baseY. Otherwise kind 15 resumes state 1 and every other kind first cools down in
            // state 8.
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
            // frame alternates between 1 and 2, advancing every other tick.
            if (world.tick % 2 == 0) {
                this.frame++;
            }
            if (this.frame > 2) {
                this.frame = 1;
            }
            // The enemy steps 4 px toward homeY and clamps there. If posY starts below homeY, the
            // clamp snaps it to homeY on the first step.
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
                    world.attackParams[0][0] = (short) (this.posX - 52 + 25 + 9);
                } else {
                    world.attackParams[0][0] = (short) (this.posX - 52 + 37);
                }
                world.attackParams[0][1] = (short) (this.posY + 10);
                world.attackParams[0][2] = 13;
                world.attackParams[0][3] = 13;
                world.attackParams[0][4] = 0;
                world.attackParams[0][5] = 0;
                if (this.kind == 16) {
                    world.attackParams[0][6] = 10;
                } else if (this.kind == 17) {
                    world.attackParams[0][6] = -10;
                }
                world.attackParams[0][7] = 0;
                world.attackParams[0][8] = 0;
                world.attackParams[0][9] = 0;
                world.attackParams[0][10] = 0;
                world.attackParams[0][11] = 1;
                world.attackParams[0][12] = -2;
                world.spawnAttack();
            }
            this.attackMode = 0;
            this.attackEffect = 0;
            // pending marks that the hit has been resolved. At hp 0 or below the enemy dies and
            // the world is told. Otherwise it enters the recoil state 10. Both paths restore speed
            // and reload count from attackFrames[0].
            if (this.pending) {
                if (this.hp <= 0) {
                    this.state = 11;
                    this.frame = 1;
                    world.enemyDied = true;
                    world.enemyDiedTimer = 0;
                    world.onEnemyKilled(this);
                } else {
                    this.state = 10;
                    this.frame = 1;
                }
                this.speed = this.baseRange;
                this.count = this.attackFrames[0];
                this.animStep = 0;
                this.pending = false;
            } else {
                moveIfFree(this.direction, this.speed);
                this.frame = this.animStep;
            }
        } else if (this.state == 8) {
            this.attackMode = 0;
            // timer is raised at the top of every update, so this cooldown walks for about 21
            // ticks before returning to state 1.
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
                this.speed = this.baseRange;
                this.nextState = 0;
                this.state = 12;
                // frame is set to 0 because the frame++ below runs on this same tick, so state 12
                // starts on frame 1.
                this.frame = 0;
            }
            this.frame++;
        } else if (this.state == 11) {
            this.attackMode = 0;
            // Death sequence. On frames 1 to 4 the body slides at speed 4, and on frames 5 to 9 it
            // holds still. From frame 10 it is moved to 10000,10000, and it is flagged defeated if
            // column 13 of its enemyData row is 1.
            if (this.frame < 5) {
                this.speed = 4;
                moveIfFree(this.direction, this.speed);
            } else if (this.frame >= 10) {
                this.speed = this.baseRange;
                this.nextState = 0;
                this.posX = 10000;
                this.posY = 10000;
                if (world.enemyData[this.kind][13] == 1) {
                    this.defeated = true;
                }
                // A negative bindInfo[0] means no trigger is bound. Otherwise only the first
                // trigger whose column 3 equals bindInfo[1] is set, and the enemy leaves the arena
                // binding.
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
                    // After more than 10 ticks idle, 80% of rolls start a patrol. The timer resets
                    // either way, so the roll repeats about every 11 ticks.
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
                // After more than 100 ticks of patrol, 20% of rolls return to idle.
                if (this.timer > 100) {
                    if ((Math.abs(world.random.nextInt())) % 100 < 20) {
                        this.state = 0;
                        this.frame = 1;
                    }
                    this.timer = 0;
                } else {
                    // The enemy turns at either bound, so patrol stays within minLeft..maxRight
                    // give or take one speed step.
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
            // The attack mode is chosen once and kept until a state resets it to 0. Kind 16 always
            // uses mode 2, kind 15 always uses mode 1, and kind 17 picks mode 2 on 80% of rolls.
            // Other kinds keep 0.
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
            // The enemy chases only when the gap is more than 24 + speed, so at speed 3 that is 27
            // px. States 5 and 8 are left out so that a jump or a cooldown is not cut short.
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
                        // Attack mode 2 fires only when the two centres are less than 6 px apart
                        // horizontally, and then it starts the state 8 cooldown. Unlike the copies
                        // in states 6 and 7, index 5 is 16 here.
                        if (Math.abs(world.player.posX - (world.player.getWidth() >> 1)
                                - (posX - (getWidth() >> 1))) < 6) {
                            if (this.direction == 1) {
                                world.attackParams[0][0] = (short) (this.posX - 52 + 25 + 9);
                            } else {
                                world.attackParams[0][0] = (short) (this.posX - 52 + 37);
                            }
                            world.attackParams[0][1] = (short) (this.posY + 10);
                            world.attackParams[0][2] = 13;
                            world.attackParams[0][3] = 13;
                            world.attackParams[0][4] = 0;
                            world.attackParams[0][5] = 16;
                            if (this.kind == 16) {
                                world.attackParams[0][6] = 10;
                            } else if (this.kind == 17) {
                                world.attackParams[0][6] = -10;
                            }
                            world.attackParams[0][7] = 0;
                            world.attackParams[0][8] = 0;
                            world.attackParams[0][9] = 0;
                            world.attackParams[0][10] = 0;
                            world.attackParams[0][11] = 1;
                            world.attackParams[0][12] = -2;
                            world.spawnAttack();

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
                        // The jump length is counted in 8 px steps between centres. For example,
                        // 100 px gives count 12 and arcHeights[0] 96. count is a byte, so the
                        // distance must stay under 1024 px or the value wraps.
                        this.count = (byte) ((world.player.posX
                                - (world.player.getWidth() / 2) - (this.posX - (getWidth() / 2))) / 8);
                        this.arcHeights[0] = (short) (this.count * 8);
                        // The arc height is the vertical gap to a third of the way up the player.
                        // It is capped at screenHeight - 40, so with a height of 320 the most is
                        // 280.
                        this.arcHeights[1] = (short) Math
                                .abs((this.posY - (world.player.posY - (world.player
                                        .getHeight() / 3))));
                        if (this.arcHeights[1] > world.screenHeight - 40) {
                            this.arcHeights[1] = (short) (world.screenHeight - 40);
                        }
                        // Records the start point of the jump. advanceJump measures the arc from
                        // animFrame as x and baseY as y.
                        this.baseY = this.posY;
                        this.animFrame = this.posX;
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
                        this.animFrame = this.posX;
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
     * This delegates to updateAi4, the same as tick2.
     */
    public void update3() {
        updateAi4();
    }

	public void tick2() {
	    updateAi4();
	}
	
	/**
	 * Moves one step of a jump started in state 5. posX moves by step and posY is set from
	 * arcOffset of the horizontal distance from the start. The timer is reset to 0 when the jump
	 * starts and is raised before this call, so it makes exactly count steps. For example, count
	 * 10 and step 6 travel 60 px, which matches arcHeights[0] in updateAiAlt. The timer's last two
	 * values switch to frames 2 and 3, and frame 3 also sets attackEffect 19. After that the enemy
	 * moves on to state 12.
	 */
	public void advanceJump(int step) {
        int baseOffset = 0;
        int arcOffset = 0;
        if (this.timer <= this.count) {
            if (this.direction == -1) {
                this.posX -= step;
                baseOffset = arcOffset(Math.abs(this.animFrame - this.posX),
                        this.arcHeights[0], this.arcHeights[1]);
                this.posY = (short) (this.baseY + baseOffset);
            } else {
                this.posX += step;
                baseOffset = arcOffset(Math.abs(this.animFrame - this.posX),
                        this.arcHeights[0], this.arcHeights[1]);
                this.posY = (short) (this.baseY + baseOffset);
            }
            this.frame = 1;
            if (timer == count - 2) {
                frame = 2;
            } else if (timer >= this.count - 1) {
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
        // This is the same arena test, but the bounds are widened by 20 px on each side.
        if (world.arenaLocked && this.active && this.bindInfo[0] == world.arenaIndex / 3) {
            minLeft = world.arenaBounds[world.mapIndex][world.arenaIndex] - 20;
            maxRight = world.arenaBounds[world.mapIndex][world.arenaIndex + 1] + 20;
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
                    // frame follows the timer from 1 to 9. The timer is then past 9, so the enemy
                    // goes into the state 8 cooldown.
                    if (timer <= 9) {
                        frame = timer;
                        // The attack is released on the last frame
                        if (frame == 9) {
                            // The spawn point and index 4 mirror with the facing: posX - 14 with
                            // -8, or posX + 11 with +8.
                            if (direction == -1) {
                                world.attackParams[0][0] = (short) (posX - 14);
                                world.attackParams[0][1] = (short) (posY + 11);
                                world.attackParams[0][2] = 10;
                                world.attackParams[0][3] = 10;
                                world.attackParams[0][4] = -8;
                                world.attackParams[0][5] = 20;
                                world.attackParams[0][6] = 2;
                                world.attackParams[0][7] = 0;
                                world.attackParams[0][8] = 8;
                                world.attackParams[0][9] = 0;
                                world.attackParams[0][10] = 0;
                                world.attackParams[0][11] = 0;
                                world.attackParams[0][12] = -3;
                            } else {
                                world.attackParams[0][0] = (short) (posX + 11);
                                world.attackParams[0][1] = (short) (posY + 11);
                                world.attackParams[0][2] = 10;
                                world.attackParams[0][3] = 10;
                                world.attackParams[0][4] = 8;
                                world.attackParams[0][5] = 20;
                                world.attackParams[0][6] = 2;
                                world.attackParams[0][7] = 0;
                                world.attackParams[0][8] = 8;
                                world.attackParams[0][9] = 0;
                                world.attackParams[0][10] = 0;
                                world.attackParams[0][11] = 0;
                                world.attackParams[0][12] = -3;
                            }
                            // Kind 19 overrides index 6 after both facings have set it to 2.
                            if (kind == 19) {
                                world.attackParams[0][6] = -2;
                            }
                            world.spawnAttack();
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
                // This cooldown lasts about 17 ticks.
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
                    // The enemy rises 6 px per tick and clamps at homeY. It then cools down in
                    // state 8 with a fresh timer.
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
                    this.speed = this.baseRange;
                    this.count = this.attackFrames[0];
                    this.animStep = 0;
                    this.pending = false;
                } else {
                    moveIfFree(this.direction, this.speed);
                    this.frame = this.animStep;
                }
            } else if (this.state == 10) {
                // While recoiling the enemy is forced to speed 4. baseRange restores its speed
                // afterward.
                if (this.frame < 5) {
                    this.speed = 4;
                    moveIfFree(this.direction, this.speed);
                } else {
                    this.speed = this.baseRange;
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
                    this.speed = this.baseRange;
                    this.nextState = 0;
                    this.posX = 10000;
                    this.posY = 10000;
                    if (world.enemyData[this.kind][13] == 1) {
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
                        // Here the roll happens after only 10 ticks, with a 50% chance of going
                        // idle.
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
                // The enemy chases only when the player is more than 80 px away. Closer than that
                // it attacks or retreats.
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
                    // count is the horizontal distance between centres divided by 6, so one
                    // advanceJump(6) step covers 6 px. For example, 48 px gives count 8 and a span
                    // of 48. Up to 35 px gives count 5 or less, and the enemy attacks in place
                    // with mode 2 instead of jumping.
                    this.count = (byte) ((world.player.posX - (world.player.getWidth() >> 1) - (posX - (getWidth() >> 1))) / 6);
                    if (this.count > 5) {
                        this.state = 5;
                        this.attackMode = 1;
                        this.timer = 0;
                        this.frame = 1;
                        this.direction = (byte) 1;
                        this.arcHeights[0] = (short) (this.count * 6);
                        // Here the arc aims at the player's mid-height and is capped at
                        // screenHeight - 60.
                        this.arcHeights[1] = (short) Math
                                .abs((this.posY - (world.player.posY - (world.player
                                        .getHeight() >> 1))));
                        if (this.arcHeights[1] > world.screenHeight - 60) {
                            this.arcHeights[1] = (short) (world.screenHeight - 60);
                        }
                        System.out.println("spriteIndex=" + kind
                                + ",this.jineng[1]=" + this.arcHeights[1]);
                        this.baseY = this.posY;
                        this.animFrame = this.posX;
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
                        this.animFrame = this.posX;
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

    /**
     * This runs the alternative behaviour set.
     */
    public void tickAlt() {
        updateAiAlt();
    }

}
