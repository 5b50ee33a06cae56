/**
 * Holds one enemy's state. updateWolf, updateBear, updateSpider, updateFlycock and updateSimple
 * each run it as a state machine keyed on state, moving timer and frame forward once per call.
 */
public class Enemy {
    final int ENEMY_IDLE = 0, ENEMY_WALK = 1, ENEMY_ATTACK = 4, ENEMY_JUMP = 5, ENEMY_BE_ATTACK = 6, ENEMY_SKY_DIE = 7, ENEMY_GLANCED = 8, ENEMY_ATTACK2 = 9,
        ENEMY_HP_JUMP = 10, ENEMY_RANGE_DIE = 11, ENEMY_BOSS_ATTACK = 12;

    public GameWorld world = null;

    public boolean attacking2;
    public byte kind, area, direction, attackEffect, attackMode, baseRange, speed, fallRate, count, index;
    public boolean defeated, attacking, pending, visible;
    public short posX, posY, frame, hp, state, timer, animStep, homeX, baseY, animFrame, width;
    public short nextState;
    public short[] arcHeights = new short[2];
    public boolean active;

    public void updateWolf() {
        int distance = 160;
        final int gapDistance = 40;
        boolean skipping = false;

        timer++;
        // Wraps well below the short limit of 32767, so comparisons such as timer > 36 keep
        // working.
        if (timer > 30000) timer = 0;

        //adjust enemy distance to character
        if (state == ENEMY_BE_ATTACK) {

            // This branch does not advance frame. It leaves only once frame is 4 or more.
            if (frame >= 4) {
                state = ENEMY_WALK;
                frame = 1;
                System.out.println("wolf be attack over");
            }

        } else if (state  == ENEMY_SKY_DIE) {
            if (frame  == 6) {
                world.shakeScreen = true;
                world.shakeCount = 0;
            } else if (frame    != 6) {
                if (frame >= 8) {
                    animStep = 0;

                    if (hp > 0) {
                        state = ENEMY_HP_JUMP;
                        frame = 1;
                        System.out.println("wolf get up begin...hp="+hp);
                    } else {
                        state = ENEMY_RANGE_DIE;
                        frame = 1;
                        System.out.println("wolf dead begin");
                    }

                }
            }

            // A state switch above sets frame to 1, and this increment makes the new state begin
            // at frame 2.
            frame++;
        } else if (state == ENEMY_HP_JUMP) {
            if (frame > 5) {
                state = ENEMY_WALK;
                frame = 1;
            }
            frame++;
            // Clamped so frame stays within a short for as long as the state lasts.
            if (frame > 9999) frame = 9999;
        } else if (state == ENEMY_RANGE_DIE) {
            if (frame >= 8) {
                posX = 10000;
                posY = 10000;
                if (world.enemyTable[kind][13] == 1) defeated = true;
            }
            frame++;
            if (frame > 9999) frame = 9999;
        }
        // AI
        else {
            // Patrols around homeX while inactive or while the player is more than distance pixels
            // beyond homeX, counting both widths. Otherwise it chases or attacks. posX is used as
            // one horizontal edge and posX - getWidth() as the other.
            if ((!active) || ((world.player.posX + getWidth() < homeX-distance) || (world.player.posX - world.player.getWidth() > homeX+distance))) {
                if (state == ENEMY_GLANCED) {
                    state = ENEMY_WALK;
                    timer = 0;
                    frame = 1;
                } else if (state == ENEMY_IDLE) {
                    if (timer > 12) {
                        // After 12 idle ticks there is a 90% chance to start walking. The timer
                        // restarts either way.
                        if ((Math.abs(world.random.nextInt())%100) >= 10) {
                            state = ENEMY_WALK;
                            frame = 1;
                        }
                        timer = 0;
                    } else {
                        if (world.frameCount%2 == 0) frame++;
                        if (frame > 2) frame = 1;
                    }
                } else if (state == ENEMY_WALK) {
                    //check distance

                    if (timer > 36) {
                        if ((Math.abs(world.random.nextInt())%100) < 20) {
                            state = ENEMY_IDLE;
                            frame = 1;
                        }
                        timer = 0;
                    } else {
                        frame++;
                        if (frame > 6) frame = 1;

                        // Patrol turns around at homeX - distance and homeX + distance.
                        if (posX <= homeX-distance) direction = 1;
                        else if (posX >= homeX+distance) direction = -1;

                        this.moveHorizontal(direction, speed);
                    }
                }
            } else {
                if ((state == ENEMY_BE_ATTACK) || (state == ENEMY_SKY_DIE)) {

                } else {
                    if (state != ENEMY_GLANCED) {
                        // Chases when the player is more than gapDistance (40) pixels past either
                        // edge. Inside that gap it attacks.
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
                        if ((state != ENEMY_ATTACK) && (state != ENEMY_IDLE) && (state != ENEMY_GLANCED)) {
                            state = ENEMY_ATTACK;
                            timer = 0;
                            frame = 1;
                        }

                        // After more than 8 attack ticks the wolf enters ENEMY_GLANCED. It keeps
                        // moving in its current direction for 18 ticks, then walks again.
                        if (state == ENEMY_ATTACK) {
                            if (timer > 8) {
                                if ((Math.abs(world.random.nextInt())%100) < 200) {
                                    state = ENEMY_GLANCED;
                                    frame = 1;
                                    timer = 0;
                                }
                            }
                        }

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

    public void updateBear() {
        int strongFrames = 13;
        int softFrames = 6;
        int distance = 260;
        boolean skipping = false;

        timer++;
        if (timer > 30000) timer = 0;

        //adjust enemy distance to character
        if (state == ENEMY_GLANCED) {
            if (timer > 30) {
                state = ENEMY_IDLE;
                frame = 1;
                timer = 0;
            } else {
                frame++;
                if (direction == -1) {
                    // Backing off steps 8 pixels once per 5-frame cycle, and only when tileAt one
                    // pixel below the checked edge is nonzero.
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
            // Strong attack timeline: frames 3 to 5 lunge at speed, frame 6 spawns the hit, frames
            // 7 to 9 shake the screen, frame 10 onward clears attacking2, and past frame 13 the
            // bear returns to idle.
            if (attackMode == 2) {

                if (frame > strongFrames) {
                    //attack over
                    state = ENEMY_IDLE;
                    frame = 1;
                    timer = 0;
                } else if (frame == 6) {
                    // Both directions fill the same 13 entries of slot 0. They differ only in the
                    // x offset (-50 or +30 from posX) and in the sign of entries 4 and 10.
                    if (direction == -1) {
                        world.attackSlots[0][0] = (short) (posX - 50);
                        world.attackSlots[0][1] = posY;
                        world.attackSlots[0][2] = 25;
                        world.attackSlots[0][3] = 28;
                        world.attackSlots[0][4] = -2;
                        world.attackSlots[0][5] = 20;
                        world.attackSlots[0][6] = 0;
                        world.attackSlots[0][7] = 0;
                        world.attackSlots[0][8] = 0;
                        world.attackSlots[0][9] = 0;
                        world.attackSlots[0][10] = -2;
                        world.attackSlots[0][11] = 0;
                        world.attackSlots[0][12] = -3;
                        world.addEnemyAttack();
                    } else {
                        world.attackSlots[0][0] = (short) (posX + 30);
                        world.attackSlots[0][1] = posY;
                        world.attackSlots[0][2] = 25;
                        world.attackSlots[0][3] = 28;
                        world.attackSlots[0][4] = 2;
                        world.attackSlots[0][5] = 20;
                        world.attackSlots[0][6] = 0;
                        world.attackSlots[0][7] = 0;
                        world.attackSlots[0][8] = 0;
                        world.attackSlots[0][9] = 0;
                        world.attackSlots[0][10] = 2;
                        world.attackSlots[0][11] = 0;
                        world.attackSlots[0][12] = -3;
                        world.addEnemyAttack();
                    }
                } else if (frame > 2 && frame < 7){
                    this.moveHorizontal(direction, speed);
                } else if ((frame > 6) && (frame < 10)) {
                    world.shakeScreen = true;
                    world.shakeCount = 0;
                } else if (frame >= 10) {
                    attacking2 = false;
                }
            } else {
                // A soft attack only waits out its frames. It spawns nothing in this method.
                if (attackMode == 1){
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
                // normalDelay, so both exits must keep that reset.
                world.clock.delay = 200;
            } else if (frame  == 8) {
                world.shakeScreen = true;
                world.shakeCount = 0;
            } else if (frame > 10) {
                animStep = 0;

                if (hp > 0) {
                    state = ENEMY_HP_JUMP;
                    frame = 1;
                    System.out.println("bear get up begin...hp="+hp);
                } else {
                    state = ENEMY_RANGE_DIE;
                    frame = 1;
                    System.out.println("bear dead begin");
                }

            }
            frame++;
            // Slides the bear against its facing by speed pixels on every tick of the fall.
            posX -= (direction*speed);
        } else if (state == ENEMY_ATTACK2) {
            frame++;

            // At frame 8: 40% go idle, otherwise attack, split evenly between soft (mode 1) and
            // strong (mode 2).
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
        } else if (state == ENEMY_HP_JUMP) {
            // Getting up moves at speed 4 for the first frames, then restores speed from baseRange
            // along with the clock delay. frame is set to 0, so the increment below leaves it at
            // 1.
            if (frame < 4) {
                speed = 4;
                this.moveIfFree(direction, speed);
            } else if (frame >= 8) {
                world.clock.delay = world.clock.normalDelay;
                speed = baseRange;
                nextState = ENEMY_IDLE;
                state = ENEMY_WALK;
                frame = 0;
            }

            frame++;
        } else if (state == ENEMY_RANGE_DIE) {
            if (frame >= 8) {
                posX = 10000;
                posY = 10000;
                if (world.enemyTable[kind][13] == 1) defeated = true;
                else defeated = false;
                world.clock.delay = world.clock.normalDelay;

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
                        if (timer < 20) {
                            frame++;
                            // Walking moves in bursts. Left uses frames 4 and 5 (4 + 8 = 12 pixels
                            // per 6-frame cycle), and right uses frames 2 and 3 (2 + 8 = 10
                            // pixels). Each burst happens only when tileAt below is nonzero.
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
                            // After 20 walking ticks, a roll under 30 goes idle, 30 to 49 keeps
                            // walking, and 50 or more starts a strong attack.
                            int b = (Math.abs(world.random.nextInt())%100);
                            if (b < 30) {
                                state = ENEMY_IDLE;
                                frame = 1;
                            } else if (b >= 50) {
                                //strong attack
                                state = ENEMY_ATTACK;
                                attackMode = 2;
                                frame = 1;
                                System.out.println("BEAR STRONG ATTACK1");
                            }
                        }
                    } else if (state == ENEMY_IDLE) {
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
                            if (world.frameCount%4 == 0) frame++;
                            if (frame > 2) frame = 1;
                        }
                    }
                } else {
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
                            // After 20 idle ticks near the player: 20% stay idle, 30% make a soft
                            // attack, and 50% back off through ENEMY_GLANCED.
                            int b = (Math.abs(world.random.nextInt())%100);
                            if (b < 20) {
                                state = ENEMY_IDLE;
                                frame = 1;
                            } else if (b < 50){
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
                    if (world.frameCount%4 == 0) frame++;
                    if (frame > 2) frame = 1;
                }
            } else if (state == ENEMY_WALK) {
                //check distance
                if (timer  > 30) {
                    if ((Math.abs(world.random.nextInt())%100) < 50) {
                        state = ENEMY_IDLE;
                        frame = 1;
                    }
                    timer = 0;
                } else {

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
            if(frame < 5) {
                posX -= 4*direction;
            } else {
                // A hit in mid-air (posY not at baseY) leads to ENEMY_BOSS_ATTACK, which climbs 4
                // pixels per tick back to baseY.
                if (posY !=baseY) {
                    state = ENEMY_BOSS_ATTACK;
                    frame = 1;
                } else {
                    state = ENEMY_WALK;
                    frame = 1;
                }
            }
        } else  if (state  == ENEMY_BOSS_ATTACK) {
            if (world.frameCount%2 == 0) frame++;
            if (frame == 5) frame = 1;
            if (posY !=baseY) {
                posY -= 4;
                // Clamped so the climb never passes baseY. This relies on posY being greater than
                // baseY.
                if (posY < baseY) posY = baseY;
            } else {
                state = ENEMY_WALK;
                frame = 1;
            }
        }  else if (state  == ENEMY_SKY_DIE) {
            attackEffect = 0;

            // Slides back 4 pixels per tick until isWalkable fails one pixel below either edge.
            if (!this.isWalkable(posX, posY+1) || !this.isWalkable(posX-getWidth(), posY+1)) {
                animStep = 0;
                state = ENEMY_RANGE_DIE;
                frame = 1;
            }

            //bounce off
            posX -= 4*direction;
        } else if (state == ENEMY_RANGE_DIE) {

            // Frames 1 to 6 shake and slide, 7 to 14 hold, and after that the enemy is moved to
            // 10000,10000. frame is clamped, so this last step repeats every tick.
            if (frame <= 6) {
                world.shakeScreen = true;
                world.shakeCount = 0;

                //bounce off
                posX -= 4*direction;
            } else if ((frame > 6) && (frame < 15)) {
                //stay here
            } else {
                // Moves the body to a fixed far position instead of removing it. defeated is set
                // only when enemyTable[kind][13] is 1.
                posX = 10000;
                posY = 10000;
                if (world.enemyTable[kind][13] == 1) defeated = true;
            }

            if (frame < 15) {
                // Fall distance grows each tick as animStep*fallRate. With fallRate 2 the enemy
                // drops up to 0, 2, 4, then 6 pixels on successive ticks. The loop runs while both
                // points 8 pixels inside the edges are walkable one pixel below, or while either
                // point is not walkable at posY.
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
                        if (world.frameCount%2 == 0) frame++;
                        if (frame == 5) frame = 1;
                        this.moveHorizontal(direction, speed);
                    }
                } else if ((state != ENEMY_JUMP) && (state != ENEMY_GLANCED)) {
                    // The stop margin includes speed, so with speed 4 the spider stops 28 pixels
                    // from the player.
                    if (world.player.posX < ((posX-getWidth())-(gapDistance+speed))) {
                        direction = -1;
                        if (state != ENEMY_WALK) {
                            state = ENEMY_WALK;
                            timer = 0;
                            frame = 1;
                        }

                        if (world.frameCount%2 == 0) frame++;
                        if (frame == 5) frame = 1;
                        this.moveHorizontal(direction, speed);
                    } else if ((state != ENEMY_JUMP) && (state != ENEMY_GLANCED) && (world.player.posX - world.player.getWidth() > (posX+(gapDistance+speed)))) {
                        direction = 1;

                        if (state != ENEMY_WALK) {
                            state = ENEMY_WALK;
                            timer = 0;
                            frame = 1;
                        }

                        if (world.frameCount%2 == 0) frame++;
                        if (frame == 5) frame = 1;
                        this.moveHorizontal(direction, speed);
                    } else {
                        if ((state != ENEMY_JUMP) && (state!= ENEMY_GLANCED)) {
                            boolean arcJump = false;
                            boolean forwardDirection = false;

                            // Jumps only when posY is less than the player's posY minus the
                            // player's height and at least 24 pixels separate their edges.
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
                                    // count is the number of arcSpeed steps to the player's
                                    // center. A jump needs at least 24 pixels between edges, so
                                    // with non-negative widths the center distance is also at
                                    // least 24 and count at least 3.
                                    count = (byte)((world.player.posX-world.player.getWidth()/2 - (posX-getWidth()/2))/arcSpeed);
                                } else {
                                    direction = -1;
                                    count = (byte)((posX-getWidth()/2 - (world.player.posX-world.player.getWidth()/2))/arcSpeed);
                                }
                                // arcHeights[0] is half the horizontal length of the jump, and
                                // arcHeights[1] is the height change toward a third of the
                                // player's height. baseY and animFrame keep the start point
                                // because every arc step is computed from it.
                                arcHeights[0] = (short)(count*arcSpeed);
                                arcHeights[1] = (short)Math.abs(posY -  (world.player.posY - (world.player.getHeight()/3)));
                                baseY = posY;
                                animFrame = posX;
                            } else {
                                if (world.frameCount%2 == 0) frame++;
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
                    if (world.frameCount%2 == 0) frame++;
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
                    if (world.frameCount%2 == 0) frame++;
                    if (frame == 5) frame = 1;

                    this.moveHorizontal(direction, speed);
                }
            }
        }
    }

    // moves one step along the jump arc; the second half of the jump shows frame 2
    public void moveAlongArc(int arcSpeed) {
        int v0 = 0, t = 0, y = 0;

        // timer is 1 on the first arc step, so a jump takes 2*count steps of arcSpeed: count up to
        // the apex and count back down. With count 12 and arcSpeed 8 it covers 192 pixels and ends
        // at baseY, then switches to ENEMY_GLANCED.
        if (timer > (2*count)) {
            state = ENEMY_GLANCED;
            timer = 0;
            frame = 1;
        } else {
            if (timer <= count) {
                if (direction == -1) {
                    posX -=arcSpeed;
                    y = arcOffset(Math.abs(animFrame-posX), arcHeights[0], arcHeights[1]);
                    posY = (short)(baseY+y);
                } else {
                    posX += arcSpeed;
                    y = arcOffset(Math.abs(animFrame-posX), arcHeights[0], arcHeights[1]);
                    posY = (short)(baseY+y);
                }
                frame = 1;
            } else if (timer > count) {
                if (direction == -1) {
                    posX -=arcSpeed;
                    y = arcOffset(Math.abs(animFrame-posX), arcHeights[0], arcHeights[1]);
                    posY = (short)(baseY+y);
                } else {
                    posX += arcSpeed;
                    y = arcOffset(Math.abs(animFrame-posX), arcHeights[0], arcHeights[1]);
                    posY = (short)(baseY+y);
                }
                frame = 2;
            }
        }
    }

    // parabola that is 0 at x = 0 and reaches arcHeight at x = arcWidth
    public int arcOffset(int x, int arcWidth, int arcHeight) {
        int y = 0;
        // Fixed-point parabola scaled by 10000: k = 10000*arcHeight/arcWidth², then y = arcHeight
        // - k*(arcWidth-x)²/10000. With arcWidth 40 and arcHeight 30, k is 187, so x 20 gives 23,
        // x 40 gives 30, and x 0 or 80 give 0. arcWidth must not be 0.
        int k = 10000*arcHeight/(arcWidth*arcWidth);

        // Returns exactly 0 at both ends, x 0 and x 2*arcWidth, so an arc ends at the height it
        // started from.
        if (Math.abs(arcWidth-x) != arcWidth) {
            y = arcHeight - (k*(arcWidth-x)*(arcWidth-x))/10000;
        } else {
            y = 0;
        }
        return y;
    }

    public void updateFlycock() {
        int distance = 168;
        int side = 0;

        timer++;
        if (timer > 30000) timer = 0;

        if (state  == ENEMY_HP_JUMP) {

            if (timer > 6) {
                // nextInt() % 2 keeps the sign of nextInt(), so side is -1, 0 or 1. The respawn
                // row therefore shifts one tile either way or not at all.
                side = world.random.nextInt()%2;
                direction = (byte)-direction;
                // Respawns at the x saved in animFrame and the y held in width, turned to fly
                // back, with hp reloaded from enemyTable[kind][8].
                posX = ((short)animFrame);
                posY = ((short)width);
                posY += side*world.tileSize;
                state = ENEMY_WALK;
                hp = world.enemyTable[kind][8];
            }

        }

        // This is not an else-if, so a flycock that respawns this tick also moves this tick.
        if ((state == ENEMY_IDLE) || (state == ENEMY_WALK)) {
            if (world.frameCount%2 == 0) frame++;
            if (frame > 6) frame = 1;
            this.moveHorizontal(direction, speed);

            //Out of screen
            if ((posX < (-50)) || (posX-getWidth()-50 > (world.mapWidth*world.tileSize))) {
                // Saves x and y before parking at 10000,10000 and waiting in ENEMY_HP_JUMP for 6
                // ticks.
                state = ENEMY_HP_JUMP;
                animFrame = posX;
                baseY = posY;

                posX = 10000;
                posY = 10000;
                timer = 0;
            }
        } else if (state == ENEMY_BE_ATTACK) {
                System.out.println("index="+frame);
            frame++;
            // Knocked back 4 pixels per tick for 3 ticks, then turns around.
            if(frame < 4) {
                posX -= 4*direction;
            } else {
                state = ENEMY_WALK;
                frame = 1;
                direction = (byte)-direction;
            }
        } else if (state  == ENEMY_SKY_DIE) {
            if (this.isWalkable(posX, posY+1) && this.isWalkable(posX-getWidth(), posY+1)) {
                //bounce off
                posX -= 4*direction;
            } else {
                animStep = 0;
                state = ENEMY_RANGE_DIE;
                frame = 1;
                System.out.println("flycock dead begin");
            }

            frame++;
            if (frame > 9999) frame = 9999;
        } else if (state == ENEMY_RANGE_DIE) {

            if (frame < 5) {
                world.shakeScreen = true;
                world.shakeCount = 0;

                //bounce off
                posX -= 2*direction;
            } else if ((frame > 4) && (frame < 12)) {
                //stay here
            } else {
                // After dying the flycock is reused. direction -1 is flipped on respawn, so it
                // returns at x 0 with direction 1.
                state = ENEMY_HP_JUMP;
                direction = -1;
                animFrame = 0;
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

    public void updateSimple() {

        if (state == ENEMY_IDLE) {
            // Idle frames 1 and 2 advance on every third tick of world.frameCount.
            if (world.frameCount%3 == 0) frame++;
            if (frame > 2) frame = 1;
        } else if (state  == ENEMY_SKY_DIE) {
            // While pending, a knocked-down enemy stays put until hp is 0 or less, then dies with
            // a screen shake. Otherwise it slides at speed 4 and shows frame animStep.
            if (pending) {
                if (hp <= 0) {
                    state = ENEMY_RANGE_DIE;
                    frame = 0;
                    world.shakeScreen = true;
                    world.shakeCount = 0;
                }
            } else {
                speed = 4;
                this.moveIfFree(direction, speed);
                frame = animStep;
            }

        } else if (state == ENEMY_RANGE_DIE) {
            // frame starts at 0 here, so the enemy slides for frames 0 to 3. From frame 10 it is
            // moved far away and speed is restored from baseRange.
            if (frame < 4) {
                speed = 4;
                this.moveIfFree(direction, speed);
            } else if (frame >= 10) {
                speed = baseRange;
                nextState = ENEMY_IDLE;
                posX = 10000;
                posY = 10000;
            }

            frame++;
        }
    }
}
