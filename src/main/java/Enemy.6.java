/**
 * Enemy state machine driven by update2 through tick. posX marks the right edge and posX -
 * getWidth() the left edge, which is why the ledge checks probe both points.
 */
public class Enemy {
    public GameWorld world = null;

    public byte kind;
    public short posX, posY;
    public short animFrame;
    public short baseY;
    public short homeX;
    public short width;
    public byte direction;
    public short frame;
    public short attackRadius;
    public short hp;
    public byte attackEffect;
    public byte attackMode;
    public short state;
    public short nextState;
    public boolean defeated;
    public boolean active2;
    public byte baseRange;
    public byte speed;
    public byte[] attackFrames = new byte[3];
    public byte count;
    public short animStep;
    public short timer;
    public boolean pending;
    public short[] arcHeights = new short[2];

    public byte[] bindInfo = new byte[3];
    public boolean active;
    public byte area;

    // One AI step: advances the current state and picks the next one from where the player stands.
    public void update2() {
        final short state0Duration = 3;
        ++this.timer;
        int yRange = 20;
        // Horizontal centre of this enemy, for example posX 200 and width 40 give 180. The
        // player's centre is found the same way so the two compare fairly.
        int middle = this.posX - (this.getWidth() >> 1);
        int fxMiddle = this.world.player.posX - (this.world.player.getWidth() >> 1);
        int left = middle - 80;
        int right = middle + 80;
        int startPos = this.homeX - 90;
        int endPos = this.homeX + 90;
        // The patrol range is normally homeX ± 90. If the player is outside it but within 80 of
        // this enemy, the range widens to cover both, so the enemy can follow a little past home.
        if ((fxMiddle < startPos || fxMiddle > endPos) && fxMiddle >= left && fxMiddle <= right) {
            startPos = Math.min(left, startPos);
            endPos = Math.max(right, endPos);
            // The widened range is clamped to at least x 10 and at most the map width in pixels,
            // so the patrol never leaves the map.
            startPos = Math.max(10, startPos);
            endPos = Math.min(this.world.mapColumns * this.world.tileWidth, endPos);
        }

        // While the area is locked and this enemy belongs to it, the area bounds replace the
        // patrol range entirely. The lookup reads areaIndex + 1, so that entry must exist in the
        // stage row.
        if (this.world.areaLocked && this.active && this.bindInfo[0] == this.world.areaIndex / 3) {
            startPos = this.world.areaBounds[this.world.stageIndex][this.world.areaIndex];
            endPos = this.world.areaBounds[this.world.stageIndex][this.world.areaIndex + 1];
        }

        int result;
        // Idle state. It lasts 16 ticks, alternating frames 1 and 2 every third world tick, then
        // switches to walking.
        if (this.state == 0) {
            if (this.timer > 16) {
                this.state = 1;
                this.timer = 0;
                this.frame = 1;
            } else {
                if (this.world.tickCount % 3 == 0) {
                    ++this.frame;
                }

                if (this.frame > 2) {
                    this.frame = 1;
                }

                // The contact check happens only at timer 2, once per idle spell. boxBuffer is
                // shared, so the enemy's box is copied into locals before the player's box
                // overwrites it.
                if (this.timer == 2 && Math.abs(this.posY - this.world.player.posY) < yRange) {
                    this.world.getCollisionBox(this, 0, this.world.boxBuffer);
                    short boxLeft = this.world.boxBuffer[0];
                    short boxTop = this.world.boxBuffer[1];
                    int boxRight = this.world.boxBuffer[0] + this.world.boxBuffer[2];
                    int boxBottom = this.world.boxBuffer[1] + this.world.boxBuffer[3];
                    this.world.getCollisionBox(this.world.player, 0, this.world.boxBuffer);
                    if (GameWorld.rectsOverlap(this.world.boxBuffer[0], this.world.boxBuffer[1], this.world.boxBuffer[0] + this.world.boxBuffer[2], this.world.boxBuffer[1] + this.world.boxBuffer[3], boxLeft, boxTop, boxRight, boxBottom)) {
                        // Kind 13 answers contact with a melee attack on a roll under 80. All
                        // other kinds need a roll under 40.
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
            // Hit-reaction state. pending is consumed exactly once. nextState 10 or 11 carries on
            // into the knock-back or death sequence, and anything else returns to idle with
            // animStep cleared.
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
                // Melee lasts state0Duration ticks, with the hit effect set on frame 2. After
                // that, 50% go idle. Rolls 50 to 69 pick a new attack mode, but only when on the
                // player's row. Everything else, including an off-row player, leads to the dash
                // state 8.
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
                // A ranged volley lasts 10 ticks, and arcHeights[0] counts volleys 0, 1 and 2.
                // After the third volley, a roll over 60 goes idle and the rest go to walking.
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
                    // Frame and timer both advance by one per tick from 1 and 0, so frame 4 comes
                    // up exactly once per volley and fires one projectile.
                    ++this.frame;
                    if (this.frame > 9) {
                        this.frame = 1;
                    }

                    if (middle > fxMiddle) {
                        this.direction = -1;
                    } else {
                        this.direction = 1;
                    }

                    // On frames 6 and 7 the enemy steps 2 px toward the player, and only while the
                    // probed tile below is non-zero.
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
                            // The two spawn records mirror each other. x is posX - 27 facing left
                            // and posX + 25 facing right, and entries 4 and 10 flip sign with
                            // direction.
                            this.world.projectileSpawn[0][0] = (short) (this.posX - 52 + 25);
                            this.world.projectileSpawn[0][1] = (short) (this.posY - 16);
                            this.world.projectileSpawn[0][2] = 13;
                            this.world.projectileSpawn[0][3] = 11;
                            this.world.projectileSpawn[0][4] = -4;
                            this.world.projectileSpawn[0][5] = 20;
                            this.world.projectileSpawn[0][6] = 3;
                            this.world.projectileSpawn[0][7] = 0;
                            this.world.projectileSpawn[0][8] = 0;
                            this.world.projectileSpawn[0][9] = 0;
                            this.world.projectileSpawn[0][10] = -2;
                            this.world.projectileSpawn[0][11] = 0;
                            this.world.projectileSpawn[0][12] = -3;
                        } else {
                            this.world.projectileSpawn[0][0] = (short) (this.posX + 25);
                            this.world.projectileSpawn[0][1] = (short) (this.posY - 16);
                            this.world.projectileSpawn[0][2] = 13;
                            this.world.projectileSpawn[0][3] = 11;
                            this.world.projectileSpawn[0][4] = 4;
                            this.world.projectileSpawn[0][5] = 20;
                            this.world.projectileSpawn[0][6] = 3;
                            this.world.projectileSpawn[0][7] = 0;
                            this.world.projectileSpawn[0][8] = 0;
                            this.world.projectileSpawn[0][9] = 0;
                            this.world.projectileSpawn[0][10] = 2;
                            this.world.projectileSpawn[0][11] = 0;
                            this.world.projectileSpawn[0][12] = -3;
                        }

                        // Kind 13 overrides entry 6 to -3, and this must happen before
                        // spawnProjectile reads the record.
                        if (this.kind == 13) {
                            this.world.projectileSpawn[0][6] = -3;
                        }

                        this.world.spawnProjectile();
                    }
                }
            }
        } else {
            if (this.state == 8) {
                // Dash for 12 ticks at the enemy's own speed, then go back to walking.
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
                // Knock-back moves 4 px on each of frames 1 to 3, then the enemy returns to idle.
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
                // Moves 2 px per frame until frame 8. Then, if on the player's row, 40% start an
                // attack with either mode at even odds, and the rest go idle.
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
                // (recovery). Speed returns to baseRange and count reloads from attackFrames[0].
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

                    this.speed = this.baseRange;
                    this.count = this.attackFrames[0];
                    this.animStep = 0;
                    this.pending = false;
                } else {
                    this.speed = 4;
                    this.moveIfFree(this.direction, this.speed);
                    this.frame = this.animStep;
                }
            } else if (this.state == 10) {
                // Recovery slides on frames 0 to 3, holds until frame 8, then restores speed and
                // returns to idle.
                if (this.frame < 4) {
                    this.speed = 4;
                    this.moveIfFree(this.direction, this.speed);
                } else if (this.frame >= 8) {
                    this.speed = this.baseRange;
                    this.nextState = 0;
                    this.state = 0;
                    this.frame = 0;
                }

                ++this.frame;
            } else if (this.state == 11) {
                // The death slide on frame 1 starts the world death effect with its timer at zero.
                if (this.frame < 4) {
                    this.speed = 4;
                    this.moveIfFree(this.direction, this.speed);
                    if (this.frame == 1) {
                        this.world.deathEffectActive = true;
                        this.world.deathEffectTimer = 0;
                    }
                } else if (this.frame >= 10) {
                    this.speed = this.baseRange;
                    this.nextState = 0;
                    this.posX = 10000;
                    this.posY = 10000;
                    if (this.world.enemyData[this.kind][13] == 1) {
                        this.defeated = true;
                    }

                    // A negative bindInfo[0] means no spawn point is bound. Otherwise the first
                    // spawn point whose entry 3 matches bindInfo[1] gets entry 0 set to 1, and
                    // this enemy is deactivated.
                    if (this.bindInfo[0] >= 0) {
                        for (int index = 0; index < this.world.spawnPoints.length; ++index) {
                            if (this.bindInfo[1] == this.world.spawnPoints[index][3]) {
                                this.world.spawnPoints[index][0] = 1;
                                this.active = false;
                                break;
                            }
                        }
                    }
                }

                ++this.frame;
            } else if (fxMiddle >= startPos && fxMiddle <= endPos) {
                if (this.state != 6 && this.state != 7) {
                    // Ranged attacks start only between a third and a half of the world
                    // attackRadius. For example, a radius 120 gives 40 < distance < 60. On the
                    // player's row the chance per tick is 20% for kind 13 and 10% for other kinds.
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

                    // If the player is past the left edge, walk left. The tile under the leading
                    // left edge must be non-zero before moving.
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
                    if (this.world.tickCount % 3 == 0) {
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

                    // The ledge check runs after the bound check and overrides it. A missing tile
                    // under the right edge turns the enemy left, and a missing tile under the left
                    // edge turns it right.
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
        update2();
    }

    public void reset() {
        // Do nothing
    }

    // Moves along an arc from animFrame/baseY; switches to state 8 once the timer runs past twice count.
    public void moveBy(int distance) {
        int offset;
        // The timer is not advanced here. With count 5, timer 1..5 is the rising half on frame 1,
        // with attackEffect 20 at timer 4 and 5. Timer 6..10 is frame 2, and 11 switches to the
        // dash state.
        if (this.timer > 2 * this.count) {
            this.state = 8;
            this.timer = 0;
            this.frame = 1;
        } else if (this.timer <= this.count) {
            if (this.direction == -1) {
                this.posX -= distance;
                // Height comes from the horizontal distance to the animFrame start point, so posY
                // is recomputed from baseY each step rather than accumulated.
                offset = this.arcOffset(Math.abs(this.animFrame - this.posX), this.arcHeights[0], this.arcHeights[1]);
                this.posY = (short) (this.baseY + offset);
            } else {
                this.posX += distance;
                offset = this.arcOffset(Math.abs(this.animFrame - this.posX), this.arcHeights[0], this.arcHeights[1]);
                this.posY = (short) (this.baseY + offset);
            }

            this.frame = 1;
            if (this.timer > this.count - 2) {
                this.attackEffect = 20;
            }
        } else if (this.timer > this.count) {
            if (this.direction == -1) {
                this.posX -= distance;
                offset = this.arcOffset(Math.abs(this.animFrame - this.posX), this.arcHeights[0], this.arcHeights[1]);
                this.posY = (short) (this.baseY + offset);
            } else {
                this.posX += distance;
                offset = this.arcOffset(Math.abs(this.animFrame - this.posX), this.arcHeights[0], this.arcHeights[1]);
                this.posY = (short) (this.baseY + offset);
            }

            this.frame = 2;
        }
    }

}
