/**
 * One enemy's position, animation and AI state. updateAi3 is a state machine keyed by state, and
 * attackMode picks the attack while state is 4. posX acts as the right edge: ground checks use
 * posX when facing right and posX - width when facing left.
 */
public class Enemy {
   public byte  kind;
   public short posX;
   public short posY;
   public short baseY;
   public short homeX;
   public short width;
   public byte  direction;
   public short frame;
   public short hp;
   public byte  attackEffect;
   public byte  attackMode;
   public short state;
   public short nextState;
   public byte  baseRange;
   public byte  speed;
   public byte  burstSize;
    /**
     * attackFrames[0] counts the shots fired in attackMode 3, and state 7 copies it into count.
     */
    public byte[] attackFrames = new byte[3];
    public byte count;
    public short animStep;
    public short timer;
    /**
     * Target point (x, y) recorded by state 2 and attackMode 3, then used when the attack lands.
     */
    public short[] arcHeights = new short[2];
    public byte area;
   /**
    * Must be assigned before updateAi3 runs, because every step dereferences it.
    */
   public GameWorld world = null;
    public boolean attacking2;
    public boolean defeated;
    public boolean active3;
    public boolean active4;
    public boolean pending;

   public void tick()
   {
      update();
   }

   /**
    * Advances the AI by one tick. On stage 18 it returns at once while the battle hasn't started
    * (outside mode 3) or once active4 is set, so after the hp phase switch this method never runs
    * again there.
    */
   public void updateAi3() 
   {
      if ((!this.world.battleStarted && this.world.gameMode != 3) || this.active4)
      {
         if (this.world.stageId == 18)
         {
            return;
         }
      }
      // Both x values are shifted left by half a width, so facing decisions compare the two
      // sprites consistently.
      int playerX = this.world.player.posX - (this.world.player.getWidth() >> 1);
      int selfX = this.posX - (this.getWidth() >> 1);
      // hp at or below this ends the walking phase: the enemy registers as actors[1] and sets
      // active4.
      int ifhp = 2000;
      // The timer is incremented before the check, so a dash lasts 10 ticks.
      int dashLimit = 9;
      // patrol range around the home position
      int left = this.homeX - 15 * world.tileSize;
      int right = this.homeX + 4 * world.tileSize;

      // Wraps to 0 past 30000 so the short never reaches its 32767 limit.
      this.timer = ((short)(this.timer + 1));
      if (timer > 30000) timer = 0;
      if (this.state == 0)
      {
         // The timer restarts at 0 on entry, so idling lasts 11 ticks before walking toward the
         // player.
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
            // The idle animation alternates frames 1 and 2, advancing every third world tick.
            if (world.tickCount % 3 == 0)
            {
               this.frame = ((short)(this.frame + 1));
            }
            if (frame > 2) this.frame = 1;
         }
      } 
      else if (state == 14)
      {
         // Two ticks of wind-up, then state 2 with count 3 and burstSize 5.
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
               // Overwrites actor slot 0 with a kind 25 actor at the stored target, then activates
               // it.
               this.world.actors[0].kind = 25;
               this.world.actors[0].posX = arcHeights[0];
               this.world.actors[0].posY = arcHeights[1];
               this.world.actors[0].state = 4;
               this.world.actors[0].attacking2 = true;
               this.world.activateActor();
            }
            else
            {
               // Two ticks after the spawn the enemy returns to idle.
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
                  // The target is captured once, at animStep 3: the player x + 8 and the ground
                  // height below the player.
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
               // Frames 10000..10009 are a wait between shots. On reaching 10010 the cycle
               // restarts at frame 4, which also re-aims.
               if (this.frame == 10010)
               {
                  this.frame = 4;
               }
               if (this.frame == 4)
               {
                  this.arcHeights[0] = ((short)(this.world.player.posX + 10));
                  // The target y is screen-relative; for example, viewOffset[1] = 30 gives 60.
                  this.arcHeights[1] = ((short)(90 - this.world.viewOffset[1]));
               }
               if (this.frame >= 7)
               {
                  if (this.frame < 20)
                  {
                     if (this.frame == 12)
                     {
                        // Fires at frame 12 of each cycle, 20 px left of the target x (player x -
                        // 10), and counts the shot.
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
                           // Repositioning happens in a single tick: up to 31 steps while the
                           // player is more than 60 px away and ground lies under the leading
                           // edge.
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
                        // After frame 22 the burst ends with 40% idle, 40% state 8 and 20% a dash.
                        if (this.attackFrames[0] >= hang)
                        {
                           this.frame = 1;
                           this.timer = 0;
                           this.attacking2 = false;
                           // Math.abs(Integer.MIN_VALUE) stays negative, so that one draw gives a
                           // negative remainder and lands in the first branch. The same holds for
                           // every draw below.
                           int changestate2 = Math.abs(this.world.random.nextInt()) % 100;
                           if (changestate2 < 40)
                           {
                              this.state = 0;
                           } 
                           else if (changestate2 < 80)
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
               // The wave cycle runs frames 1..10 and fires on frame 7. It then picks 40% idle,
               // 40% walk, or 20% another wave.
               if (this.frame > 10)
               {
                  this.frame = 1;
                  this.timer = 0;
                  int changestate = Math.abs(this.world.random.nextInt()) % 100;
                  if (changestate < 40)
                  {
                     this.state = 0;
                  } 
                  else if (changestate < 80)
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
                        // The spawn point mirrors with facing: posX - width on the left, posX + 19
                        // on the right. The horizontal values flip sign with it (±2).
                        this.world.waveParams[0][0] = ((short)(this.posX - getWidth()));
                        this.world.waveParams[0][1] = ((short)(this.posY - 23));
                        this.world.waveParams[0][2] = 16;
                        this.world.waveParams[0][3] = 20;
                        this.world.waveParams[0][4] = -2;
                        this.world.waveParams[0][5] = 50;
                        this.world.waveParams[0][6] = 1;
                        this.world.waveParams[0][7] = 1;
                        this.world.waveParams[0][8] = 0;
                        this.world.waveParams[0][9] = 0;
                        this.world.waveParams[0][10] = -2;
                        this.world.waveParams[0][11] = 0;
                        this.world.waveParams[0][12] = -4;
                        this.world.fireWave();
                     }
                     else
                     {
                        this.world.waveParams[0][0] = ((short)(this.posX + 19));
                        this.world.waveParams[0][1] = ((short)(this.posY - 23));
                        this.world.waveParams[0][2] = 16;
                        this.world.waveParams[0][3] = 20;
                        this.world.waveParams[0][4] = 2;
                        this.world.waveParams[0][5] = 50;
                        this.world.waveParams[0][6] = 1;
                        this.world.waveParams[0][7] = 1;
                        this.world.waveParams[0][8] = 0;
                        this.world.waveParams[0][9] = 0;
                        this.world.waveParams[0][10] = 2;
                        this.world.waveParams[0][11] = 0;
                        this.world.waveParams[0][12] = -4;
                        this.world.fireWave();
                     }
                     System.out.println("push ChongJiBo");
                  }
               }
            }
            else if (this.attackMode == 1)
            {
               // Each dash ends with 40% idle, 40% state 8, or 20% another dash facing the player.
               if (this.timer > dashLimit)
               {
                  this.frame = 1;
                  this.timer = 0;
                  this.attacking2 = false;
                  int changestate = Math.abs(this.world.random.nextInt()) % 100;
                  if (changestate < 40)
                  {
                     this.state = 0;
                  } 
                  else if (changestate < 80)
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
                  // Each step is taken only if a tile lies under the leading edge, so the dash
                  // stops at a ledge instead of walking off it.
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
         // States 6, 7, 10 and 11 move with moveIfFree at speed 4. The walking states use
         // moveHorizontal at the enemy's own speed.
         if (this.state == 6)
         {
            this.attackEffect = 0;
            this.frame = ((short)(this.frame + 1));
            if (this.frame < 4)
            {
               if (this.direction == 1)
               {
                  // These ground tests use the edge behind the facing direction, not the one a
                  // normal walk tests.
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
               // The phase switch to active4 is checked when this sequence ends, and again at the
               // end of state 10.
               if (this.hp <= ifhp)
               {
                  this.world.actors[1] = this;
                  this.active4 = true;
                  this.state = 0;
                  this.frame = 1;
                  this.attacking2 = true;
                  System.out.println("this.hp <= ifhp...6... status=" + this.state);
               }
               else
               {
                  // Drawn out of 1000. With hp from 2001 to 2599, a draw below 200 (20%) turns
                  // this into a dash.
                  int changestate = Math.abs(this.world.random.nextInt()) % 1000;
                  int attack = 0;
                  if (this.hp < ifhp + 600)
                  {
                     if (changestate < 200) attack = 1;
                  }
                  else if (this.hp < ifhp + 400)
                  {
                     if (changestate < 500) attack = 1;
                  }
                  else if (this.hp < ifhp + 200)
                  {
                     if (changestate < 800) attack = 1;
                  }
                  else if (this.hp < ifhp + 100)
                  {
                     attack = 1;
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
               // restored from baseRange.
               this.state = 10;
               if (this.hp <= 0) this.state = 11;
               this.frame = 0;
               this.speed = this.baseRange;
               this.count = this.attackFrames[0];
               this.animStep = 0;
               this.timer = 0;
               this.pending = false;
            }
            else
            {
               // Until pending is set, the enemy slides at speed 4 and shows the frame given by
               // animStep.
               this.speed = 4;
               moveIfFree(this.direction, this.speed);
               this.frame = this.animStep;
            }
         }
         else if (this.state == 8)
         {
            // The timer restarts on entry, so this state lasts 11 ticks before idling.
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
            // Moves during frames 0..3 and recovers from frame 8. Setting frame to 0 before the
            // increment makes the next state start on frame 1.
            if (this.frame < 4)
            {
               this.speed = 4;
               moveIfFree(this.direction, this.speed);
            }
            else
            {
               if (this.frame >= 8)
               {
                  this.speed = this.baseRange;
                  this.nextState = 0;
                  this.state = 0;
                  this.frame = 0;
                  if (this.hp <= ifhp)
                  {
                     this.world.actors[1] = this;
                     this.active4 = true;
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
                  // frame 10. defeated is set only when column 13 of this kind's enemyData row is
                  // 1.
                  if (this.frame >= 10)
                  {
                     this.speed = this.baseRange;
                     this.nextState = 0;
                     this.posX = 10000;
                     this.posY = 10000;
                     if (world.enemyData[kind][13] == 1)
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
               // The player is more than 40 px beyond either edge.
               if (((this.state != 8) && (this.world.player.posX + 40 < this.posX - this.getWidth())) || ((this.state != 8) && (this.world.player.posX - this.world.player.getWidth() > this.posX + 40)))
               {
                  if (playerX < selfX) this.direction = -1; else this.direction = 1;
                  // A non-walking enemy picks: 40% walk, 30% state 14, 25% attack (waves 70%, dash
                  // 15%, burst 15%), 5% idle.
                  if (this.state != 1)
                  {
                     this.frame = 1;
                     this.timer = 0;
                     int changestate = Math.abs(this.world.random.nextInt()) % 100;
                     if (changestate < 40)
                     {
                        this.state = 1;
                     } 
                     else if (changestate < 70)
                     {
                        this.state = 14;
                        this.frame = 1;
                     } 
                     else if (changestate < 95)
                     {
                        this.state = 4;
                        int changemethod = Math.abs(this.world.random.nextInt()) % 100;
                        if (changemethod < 70)
                        {
                           this.attackMode = 2;
                        } 
                        else if (changemethod < 85)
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
                     // For the first 10 walking ticks, a player within 50 px triggers a dash 80%
                     // of the time. Otherwise the enemy keeps walking.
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
                        // After 10 ticks: 10% idle, 15% keep walking, 25% state 14, 50% attack. A
                        // dash is chosen only if the player is also within 40 px.
                        int changestate = Math.abs(this.world.random.nextInt()) % 100;
                        if (changestate < 10)
                        {
                           this.state = 0;
                           this.frame = 1;
                        } 
                        else if (changestate >= 25)
                        {
                           if (changestate < 50)
                           {
                              this.state = 14;
                              this.frame = 1;
                           } 
                           else
                           {
                              this.frame = 1;
                              this.state = 4;
                              int changemethod = Math.abs(this.world.random.nextInt()) % 100;
                              if ((changemethod < 30) && (Math.abs(playerX - selfX) < 40))
                              {
                                 this.attackMode = 1;
                              } 
                              else if (changemethod < 60)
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
                   // The player is close. One draw decides: 20% state 14, 20% dash, 40% waves, 20%
                   // burst, always facing the player.
                   int changestate = Math.abs(this.world.random.nextInt()) % 100;
                   if (changestate < 20)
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
                      if (changestate < 40)
                      {
                         this.attackMode = 1;
                      } 
                      else if (changestate < 80)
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
}
