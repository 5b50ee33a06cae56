/*
 * Static MIDI playback through one shared Player, holding one loaded track at a time. Each play
 * method records the requested track index. If sound is enabled, it either replays the loaded
 * player or stops it, loads the new track, and starts that. Volume is kept on a 0–10 style scale
 * and multiplied by 10 for VolumeControl, so 6 becomes level 60. Load and stop failures are
 * printed, not thrown.
 */
import java.io.InputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class Sound {
  static int volume = 6;
  static boolean soundEnabled = true;
  
  static Player player = null;
  
  //Track control
  static int currentTrack = -1;
  static int requestedTrack = -1;
  static Object resourceAnchor = new Object();
  /**
   * Parallel to trackMimeTypes. Indices 0, 1 and 2 are the tracks used by playBackground,
   * playKeyPress and playOver.
   */
  static String[] trackFiles = {"/gameBack.mid", "/keyPress.mid", "/over.mid"};
  static String[] trackMimeTypes = {"audio/midi", "audio/midi", "audio/midi"}; 
  
  boolean enabled = true;
	
  public static void loadTrack(int track) {
    // Set before the load attempt, so it stays set even if loading fails.
    currentTrack = track;
    try {
      InputStream in;

      // The player of the track before is released for good.
      if(player != null) player.close();
      in = resourceAnchor.getClass().getResourceAsStream(trackFiles[track]);
      // realize and prefetch below acquire resources up front, so the first start has less to do.
      player = Manager.createPlayer(in, trackMimeTypes[track]);
      player.realize();
      player.prefetch();
      VolumeControl vc = (VolumeControl) ((Controllable) player).getControl("VolumeControl");
      if(vc != null) vc.setLevel(10 * volume);
      
  	} catch (Exception e) {
      e.printStackTrace();
  	}
	}
	
	public static void play(int c) {
    VolumeControl vc = (VolumeControl) ((Controllable) player).getControl("VolumeControl");
    if(vc != null) vc.setLevel(10 * volume);
    try {
      // A count of -1 loops forever; 1 plays once. Any exception here is silently dropped.
      player.setLoopCount(c);
      player.start();
    } catch (Exception e) {}
	}
	
	public static void playBackground() {
		requestedTrack = 0;
		if(soundEnabled) {
  		// The same track reuses the existing player instead of reloading from the jar.
  		if(currentTrack == requestedTrack) {
    		play(-1); // loop indefinitely
    	} else {
			  stopPlayer();
			  loadTrack(0);
  			play(-1);
  	  }
	  }
	}
	
	public static void playKeyPress() {
		requestedTrack = 1;
		if(soundEnabled) {
  		if(currentTrack == requestedTrack) {
    		play(1);
    	} else {
			  stopPlayer();
			  loadTrack(1);
  			play(1);
  	  }
	  }
	}
	
	public static void playOver() {
		requestedTrack = 2;
		if(soundEnabled) {
  		if(currentTrack == requestedTrack) {
    		play(1);
    	} else {
			  stopPlayer();
			  loadTrack(2);
  			play(1);
  	  }
	  }
	}

	
	public static void stopPlayer() {
	  if(player != null) {
        try {
            //Stop the player if it is still playing
            player.stop();
             //Deallocate the player's resources
             player.deallocate();
        } catch (Exception e) {
            e.printStackTrace();
        }
   }
	}
	
	public static void setSoundEnabled(boolean soundEnabled) {
	  Sound.soundEnabled = soundEnabled;
	}
	
	public static boolean isSoundEnabled() {
	  return soundEnabled;
	}
	
	public static void setVolume(int volume) {
	  Sound.volume = volume;
	}
	
	public static int getVolume() {
	  return volume;
	}
	
	
	
}
