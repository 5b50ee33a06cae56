public class Enemy {
    public GameWorld world = null;
    public byte kind;
    public short posX;
    public short posY;
    public short width;
    public short homeX;
    public short height;
    public byte direction;
    public short frame;
    public short attackRadius;
    public short hp;
    public byte attackEffect;
    public byte attackMode;
    public short state;
    public short nextState;
    public boolean attacking2;
    public boolean defeated;
    public boolean animDone;
    public byte speed;
    public byte frameCount;
    public short timer;
    public short animIndex;
    public short[] patrolData = new short[2];
    public boolean flag;
    public short[] targetPos = new short[2];
    public byte[] bindInfo = new byte[3];
    public boolean active;
    public byte area;
    public byte index;

    public void chasePlayer() {
        int radius = 6, range = 80, step = 22;
        int _startX = 0, _endX = 0, xOff;
        int centerX = 0;
        animIndex++;
        xOff = world.player.posX - (world.player.getWidth() >> 1);
        centerX = posX - (getWidth() >> 1);
        _startX = centerX - 60;
        _endX = centerX + 60;
        // Kind 21 sees 20 px farther on each side: ±80 instead of ±60.
        if (kind == 21) {
            _startX -= 20;
            _endX += 20;
        }
        int startX1 = homeX - 60;
        int endX1 = homeX + 60;
        // patrol bounds, widened when the player stands just outside the home range
        int pendingEndX1 = startX1;
        int pendingEndY1 = endX1;
        if ((xOff < startX1 || xOff > endX1) && xOff >= _startX && xOff <= _endX) {
            // The bounds grow to cover the sight range, then are clamped to the map. Example: home
            // 200 and centre 150 give a home range of 140..260 and a sight range of 90..210. A
            // player at 120 widens the bounds to 90..260, with the left edge kept at 10 or more
            // and the right edge at mapColumns*tileSize or less.
            startX1 = Math.min(_startX, startX1);
            endX1 = Math.max(_endX, endX1);
            pendingEndX1 = Math.max(10, startX1);
            pendingEndY1 = Math.min(world.mapColumns * world.tileSize, endX1);
        }
        // While the area is locked, an enemy bound to the current area group (areaIndex/3) uses
        // that area's edges, with a 20 px margin, instead of the patrol bounds. areaIndex+1 must
        // still index the stage row.
        if (world.areaLocked && active && bindInfo[0] == world.areaIndex / 3) {
            pendingEndX1 = world.areaBounds[world.stageIndex][world.areaIndex] - 20;
            pendingEndY1 = world.areaBounds[world.stageIndex][world.areaIndex + 1] + 20;
        }
        if (state == 0) {
            attacking2 = false;
            if (animIndex > 80) {
                state = 8;
                animIndex = 0;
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
                // The ranged attack is rolled only on idle ticks 21 and 61, and only when the
                // player is less than 80 px away horizontally and less than 22 px vertically.
                if ((animIndex == 21 ||
                                        animIndex == 61) &&
                    attackMode != 2) {
                    if (Math.abs(posX - world.player.posX) < range && Math.abs(posY -
                            world.player.posY) < step) {
                        attackMode = 2;
                        // The target is captured once, when the attack is chosen, so the shot at
                        // timer 10 lands where the player stood then, not where the player is when
                        // it fires.
                        targetPos[0] = world.player.posX;
                        targetPos[1] = world.groundY(world.player.posX,
                                                 world.player.posY);
                        timer = 0;
                    }
                }
                if (attackMode == 2) {
                    timer++;
                    if (timer == 10) {
                        // Row 0 of spawnParams is shared by every spawn in this class. Each caller
                        // writes all thirteen fields before spawnProjectile, so nothing carries
                        // over from an earlier spawn.
                        world.spawnParams[0][0] = (short) (targetPos[0] - 5);
                        world.spawnParams[0][1] = (short) (targetPos[1] - 10);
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
                        // This override has to follow the default written just above, or the
                        // default would replace it.
                        if (kind == 21) {
                            world.spawnParams[0][6] = -5;
                        }
                        world.spawnProjectile();
                    } else if (timer > 26) {
                        attackMode = (byte) 0;
                    }
                }
            }
        } else if (state == 4) {
            attacking2 = true;
            if (attackMode == 1) {
                // The melee state lasts 6 ticks of animIndex. frame is 2 after the first
                // increment, so attackEffect 21 is set from the first tick.
                if (animIndex > radius) {
                    state = 0;
                    frame = 1;
                    animIndex = 0;
                    timer = 0;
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
                    animIndex = 0;
                    timer = 0;
                    attackMode = (byte) 0;
                    System.out.println("worm be attack over");
                } else {
                    state = 11;
                    frame = 1;
                    animIndex = 0;
                    // Points and the kill count are awarded only on this transition, so a dying
                    // enemy is counted once. killCount is capped at maxKillCount.
                    world.points += world.enemyDefs[kind][10];
                    world.killCount = (byte) Math.min((int) world.killCount + 1, (int) world.maxKillCount);
                    System.out.println("worm dead");
                }
            }
        } else if (state == 8) {
            attacking2 = true;
            if (animIndex > radius) {
                state = 1;
                frame = 1;
                animIndex = 0;
            } else {
                frame++;
            }
        } else if (state == 11) {
            if (frame < 10) {
                if (frame == 8) {
                    // onEnemyDying runs only once, on the tick frame reaches 8, because frame
                    // grows by one every tick in this state.
                    world.onEnemyDying(this);
                }
            } else {
                // From frame 10 on, this block runs again on every later tick. It parks the enemy
                // at 10000,10000, sets defeated when column 13 of its definition is 1, and frees
                // its spawn row.
                nextState = 0;
                posX = 10000;
                posY = 10000;
                if (world.enemyDefs[kind][13] == 1) {
                    defeated = true;
                }
                // Only enemies with a non-negative bindInfo[0] are tied to a spawn row. The first
                // row whose column 3 equals bindInfo[1] is marked with 1 in column 0.
                if (bindInfo[0] >= 0) {
                    for (int i = 0; i < world.spawnTable.length; i++) {
                        if (bindInfo[1] == world.spawnTable[i][3]) {
                            world.spawnTable[i][0] = 1;
                            active = false;
                            break;
                        }
                    }
                }
            }
            frame++;
        } else {
            if (world.player.posX + getWidth() >= pendingEndX1 &&
                world.player.posX - world
                .player.getWidth() <= pendingEndY1) {
                if (state == 1) {
                    attacking2 = true;
                    if (animIndex > 15) {
                        state = 4;
                        frame = 1;
                        animIndex = 0;
                        attackMode = (byte) 1;
                    } else if (Math.abs(posX - (getWidth() >> 1) -
                                            (world.player.posX -
                                             (world.player.getWidth() >> 1))) <
                        20) {
                        state = 4;
                        frame = 1;
                        animIndex = 0;
                        attackMode = (byte) 1;
                    } else if (direction == -1) {
                        // Each direction tests the ground under the foot point on the side it
                        // moves toward. With groundAt 0 there is no floor, so the enemy stands
                        // still instead of stepping off.
                        if (world.groundAt(posX - getWidth(),
                                                      posY + 1) == 0) {
                        } else {
                            moveHorizontal(direction, speed);
                        }
                    } else {
                        if (world.groundAt(posX,
                                                      posY + 1) == 0) {
                        } else {
                            moveHorizontal(direction, speed);
                        }
                    }
                } else {
                    // A 12 px dead zone around the centre leads to a melee attack instead of
                    // turning and walking.
                    if (xOff + 12 < centerX) {
                        direction = -1;
                        state = 1;
                        animIndex = 0;
                        frame = 1;
                    } else if (xOff > centerX + 12) {
                        direction = 1;
                        state = 1;
                        animIndex = 0;
                        frame = 1;
                    } else {
                        state = 4;
                        animIndex = 0;
                        frame = 1;
                        attackMode = (byte) 1;
                    }
                }
            } else {
                if (state == 1) {
                    if (animIndex > 10) {
                        state = 0;
                        frame = 1;
                        animIndex = 0;
                    } else {
                        // Bounds are checked before ledges, so a missing floor overrides the
                        // bounds and the enemy never walks off a ledge to reach them.
                        if (posX <= pendingEndX1) {
                            direction = 1;
                        } else if (posX >= pendingEndY1) {
                            direction = -1;
                        }
                        // turn back at ledges
                        if (world.groundAt(posX, posY + 1) == 0) {
                            direction = -1;
                        } else if (world.groundAt(posX -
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
        // The boss stays idle until the enemy in the last slot of world.enemies has reached state
        // 11.
        Enemy pingA = world.enemies[world.enemies.length - 1];
        animIndex++;
        if (state == 0) {
            attacking2 = true;
            // While idle, posY is pinned to height-80, with height used as the base Y.
            posY = (short) (height - 80);
            if (animIndex > 50 && pingA.state == 11) {
                state = 4;
                frame = 1;
                animIndex = 0;
            } else {
                frame++;
                if (frame >= 8) {
                    frame = 1;
                }
            }
        } else if (state == 4) {
            attacking2 = false;
            if (animIndex > 60) {
                state = 8;
                animIndex = 0;
                frame = 1;
                posX = homeX;
            } else {
                // The boss creeps 2 px per tick toward the player near scrollLimit, but no more
                // than 30 px past homeX. posX snaps back to homeX when the state ends.
                if (world.player.posX + 30 > world.scrollLimit &&
                    posX - homeX < 30) {
                    posX += 2;
                }
                frame++;
                if (animIndex == 20 || animIndex == 40) {
                    System.out.println("feng.x = " + world.player.posX + ", feng.y = " + world.player.posY + ",BOSS1.x = " + posX + ", BOSS1.y = " + posY + ",BOSS1.firstx=" + homeX + ".BOSS1.firsty=" + height);
                    // A volley fires on ticks 20 and 40. The main shot depends on whether the
                    // player is more than 40 px off vertically. Example: -120+66+80 puts it at
                    // posY+26.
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
                        // Three small shots step 11 px right and 7 px up, at offsets (-52,+14),
                        // (-41,+7) and (-30,0) from posX,posY. A fourth follows at (-65,-19).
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
            if (animIndex > 20) {
                if (hp > 0) {
                    state = 8;
                    animIndex = 0;
                    frame = 1;
                } else {
                    state = 11;
                    animIndex = 0;
                    frame = 1;
                }
            } else {
                frame++;
            }
        } else if (state == 8) {
            attacking2 = true;
            if (animIndex > 20) {
                state = 0;
                animIndex = 0;
                frame = 1;
            } else {
                frame++;
            }
        } else if (state == 11) {
            // The boss sinks 2 px every other tick for 30 ticks, then is parked off-map on every
            // later tick.
            if (animIndex > 30) {
                posX = 10000;
                posY = 10000;
                if (world.enemyDefs[kind][13] == 1) {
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
        animIndex++;
        if (state == 6) {
            System.out.println("be attack...oldstatus = " + nextState + ",index = " + frame);
            // States 6 and 7 return straight to the state saved in nextState. State 7 does so only
            // while hp is positive.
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
            if (animIndex > 20) {
                state = 4;
                frame = 1;
                animIndex = 0;
            }
        } else if (state == 4) {
            nextState = state;
            frame++;
            if (frame > 3) {
                if (Math.abs(world.random.nextInt()) % 100 > 500) {
                    animIndex = 0;
                } else {
                    animIndex = 0;
                    state = 0;
                }
                frame = 1;
            } else if (frame == 3) {
                // attackEffect 29 is set on frame 3 of the 1..3 cycle.
                attackEffect = 29;
            }
        } else if (state == 11) {
            attacking2 = true;
        }
    }

    public void updateFirePuppet() {
        int appearTime = 2;
        animIndex++;
        if (state == 0) {
            if (animIndex > 30) {
                // The puppet fires only when the player is not on it. Otherwise the 30-tick wait
                // starts over.
                if ((!world.isPlayerOn(this))) {
                    state = 4;
                    animIndex = 0;
                    frame = 1;
                } else {
                    animIndex = 0;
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
            if (animIndex > appearTime) {
                state = 0;
                frame = 1;
                animIndex = 0;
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
                // Kind 24 overrides fields 6 and 5 after the defaults. The same applies to the
                // second shot.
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
            // The hit state decides death at once, and awards points and the kill only on this
            // transition.
            if (hp <= 0) {
                state = 11;
                frame = 1;
                world.points += world.enemyDefs[kind][10];
                world.killCount = (byte) Math.min((int) world.killCount + 1, (int) world.maxKillCount);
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
                    // onPuppetDying runs once, when frame reaches 4. The puppet is parked from
                    // frame 6 on.
                    world.onPuppetDying(this);
                }
            } else {
                nextState = 0;
                posX = 10000;
                posY = 10000;
                if (world.enemyDefs[kind][13] == 1) {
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
        // A kind of 0 or less means the effect is inactive. Setting kind to -1 ends it.
        if (!(kind <= 0)) {
            animIndex++;
            // The blast lives 7 ticks and sets attackEffect 17 on ticks 5..7. frame mirrors
            // animIndex.
            if (animIndex > 7) {
                kind = -1;
            } else if (animIndex > 4) {
                attackEffect = 17;
            }
            frame = animIndex;
        }
    }

    public void updateSpark() {
        if (!(kind <= 0)) {
            animIndex++;
            // The spark lives 6 ticks and sets attackEffect 18 only on ticks 2..4.
            if (animIndex > 6) {
                kind = -1;
            } else if (animIndex > 1 &&
                       animIndex < 5) {
                attackEffect = 18;
            }
            frame = animIndex;
        }
    }

    public void updateCharge() {
        attackEffect = 22;
        if (state == 3) {
            // falling with growing speed until targetPos[1] is reached
            int jj = 1 * timer;
            boolean atGround = false;
            int i;
            // The fall advances one pixel at a time so it can stop exactly at targetPos[1]. Each
            // tick falls timer pixels: 0, 1, 2, 3, 4, ... so after five ticks it has dropped 10
            // px.
            for (i = 1; i <= jj; i++) {
                posY += 1;
                if (posY >= targetPos[1]) {
                    posY = targetPos[1];
                    atGround = true;
                    break;
                }
            }
            timer += 1;
            frame = 1;
            if (atGround) {
                state = 4;
                direction = -1;
                animIndex = 0;
                timer = 0;
                frame = 1;
                // Landing starts the screen shake from tick 0.
                world.shaking = true;
                world.shakeTicks = 0;
            }
        } else if (state == 4) {
            animIndex++;
            // After landing it waits 6 ticks, then slides left 2 px per tick. It is removed (kind
            // -1) once it is more than screenWidth left of targetPos[0].
            if (animIndex >= 6) {
                frame++;
                if (frame > 3) {
                    frame = 1;
                }
                moveHorizontal(-1, 2);
            }
            if (targetPos[0] - posX > world.screenWidth) {
                kind = -1;
            }
        }
    }

    public void updateWalk() {
        // Before walking, patrolData[1] counts up to patrolData[0] as a delay. After that it walks
        // for 20 ticks and then goes inactive.
        if (patrolData[0] > patrolData[1]) {
            patrolData[1]++;
        } else {
            animIndex++;
            if (animIndex > 20) {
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
        animIndex++;
        // hp is forced to 2 on every tick, so comparing frame with hp means comparing it with 2.
        hp = 2;
        if (!(state == 0 || state == 1)) {
            if (state == 4) {
                frame = hp;
                if (animIndex > 20) {
                    animIndex = 0;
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
                    animIndex = 0;
                }
            } else if (state == 12) {
                frame++;
                if (frame == 1) {
                    attackEffect = 11;
                } else if (frame == hp) {
                    state = 4;
                    animIndex = 0;
                    attackEffect = 23;
                } else if (frame == 2) {
                    attackEffect = 23;
                } else if (frame == 3) {
                    attackEffect = 24;
                }
            }
        } else {
            // After 15 idle ticks it rises (state 12), holds for 20 ticks (state 4), then falls
            // back (state 11) to idle.
            if (animIndex > 15) {
                animIndex = 0;
                state = 12;
            }
            attackEffect = 0;
        }
    }

    public boolean isWalkable(int xOff, int yOff) {
        boolean result = true;
        // world.tileBuffer is shared scratch and is converted in place. The tile coordinates index
        // tileMap directly, so the point must lie inside the map.
        world.tileBuffer[0] = (short) xOff;
        world.tileBuffer[1] = (short) yOff;
        world.toTileCoords(world.tileBuffer);
        // Wall and block tiles are the only ones that are not walkable.
        if (world.tileMap[world.tileBuffer[0]][world.tileBuffer[1]] == world.wallTile || world.tileMap[world.tileBuffer[0]][world.tileBuffer[1]] == world.blockTile) {
            result = false;
        }
        return result;
    }

    public boolean isHazard(int x, int y) {
        boolean result = false;
        // patrolData serves as the buffer for toTileCoords here, so its previous contents are
        // overwritten.
        patrolData[0] = (short) x;
        patrolData[1] = (short) y;
        world.toTileCoords(patrolData);
        short type1 = (short) (world.tileMap[patrolData[0]][patrolData[1]]);
        // Tile ids 121..126 count as hazards.
        if (type1 == 126 || type1 == 125 || type1 == 124 ||
            type1 == 123 ||
            type1 == 122 || type1 == 121) {
            result = true;
        }
        return result;
    }

    public void updatePatrol() {
        animIndex++;
        if (state == 0) {
            if (animIndex > 50) {
                state = 1;
                speed = 1;
                animIndex = 0;
            }
        } else if (state == 1) {
            // Direction flips once posX leaves 0..map width. posX is not clamped, so it may stay
            // one step outside.
            posX += direction * speed;
            if (posX < 0 ||
                posX > world.tileSize * world.mapColumns) {
                direction = (byte) -direction;
            }
            if (animIndex > 200) {
                animIndex = 0;
                // nextInt() % 100 ranges from -99 to 99, so every negative result also passes this
                // check.
                if ((world.random.nextInt() % 100) < 30) {
                    state = 0;
                }
            }
        }
        frame = 0;
    }

    public void updateSway() {
        animIndex++;
        speed = 2;
        if (state == 0) {
            if (animIndex > 50) {
                state = 1;
                animIndex = 0;
            }
        } else if (state == 1) {
            int off = 0;
            // The enemy bobs 1 px around height: 3 ticks up, 3 ticks down.
            if (world.tick % 6 < 3) {
                off = 1;
            }
            posY = (short) (height + off);
            if (animIndex > 60) {
                animIndex = 0;
                state = 8;
            }
        } else if (state == 8) {
            // It sways within ±40 px of homeX.
            int firstX1 = homeX - 40;
            int firstX2 = homeX + 40;
            posX += direction * speed;
            if (posX < firstX1 ||
                posX > firstX2) {
                direction = (byte) -direction;
            }
            if (animIndex > 40) {
                animIndex = 0;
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
        // animIndex cycles 1..3 and advances every other tick. A starting value of 0 shows for one
        // step.
        if (world.tick % 2 == 0) {
            animIndex++;
        }
        if (animIndex > 3) {
            animIndex = 1;
        }
    }

    public void updateHeld() {
        frame = 0;
        speed = 4;
        if (world.tick % 2 == 0) {
            animIndex++;
        }
        if (animIndex > 3) {
            animIndex = 1;
        }
    }
}
