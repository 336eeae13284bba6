/*
 * Plays two voice clips back to back from the app's raw resources: first the target's, then the
 * question's, each named by its speaking field. The second clip is started from the first player's
 * completion callback. Each player is released in its own completion callback, and the md field
 * always holds the most recently created player.
 */
package com.raltevo.korean.beta;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

public class Shin {
  private static String TAG = "Shin";

  // Place
  public int PLACE_BUS_STOP;
  public int PLACE_CHINESE_RESTAURANT;
  public int PLACE_CONVENIENCE_STORE;
  public int PLACE_FAST_FOOD_SHOP;
  public int PLACE_HOSPITAL;
  public int PLACE_PHARMACY;
  public int PLACE_POST_OFFICE;
  public int PLACE_SUBWAY_STATION;
  public int PLACE_TOILET;

  // Postposition Particles
  public int POSTPOSITION_PARTICLE_EUN;
  public int POSTPOSITION_PARTICLE_NEUN;

  // Question
  public int QUESTION_CAN_I_GET;
  public int QUESTION_HOW_CAN_I_GET;
  public int QUESTION_HOW_MUCH_IS;
  public int QUESTION_WHERE_CAN_I_GET;
  public int QUESTION_WHERE_IS_PLACE;
  public int QUESTION_WHERE_IS_STUFF;

  // Stuff
  public int STUFF_BIBIMBAP;
  public int STUFF_JJAJANGMYEON;
  public int STUFF_PREPAID_SIM_CARD;
  public int STUFF_T_MONEY;
  public int STUFF_WATER;

  private MediaPlayer md;
  private Context context;

  public Shin(Context c){
    context = c;
  }

  /* Plays the target's voice, then the question's voice */
  public void speakShin( Target t, Question q) {
    Log.d(TAG, t.eng+"");

    String uri = "android.resource://" + context.getPackageName() + "/raw/"+t.speaking;
    Log.d(TAG, uri);
    Uri myUri = Uri.parse(uri);
    // MediaPlayer.create returns null when the resource cannot be opened; the following calls
    // would then throw.
    md = MediaPlayer.create(context, myUri);
    md.setVolume(1.0f,1.0f);
    md.start();
    md.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

      @Override
      public void onCompletion(MediaPlayer md2) {
        // The first player is released before the second is created, so only one player is held
        // open at a time.
        md2.release();

        String uri = "android.resource://" + context.getPackageName() + "/raw/"+q.speaking;
        Log.d(TAG, uri);
        Uri myUri = Uri.parse(uri);
        md = MediaPlayer.create(context, myUri);
        md.setVolume(1.0f,1.0f);
        md.start();
        md.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

          @Override
          public void onCompletion(MediaPlayer md3) {
            md3.release();
          }
        });
      }
    });
  }
}
