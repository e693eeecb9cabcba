/*
 * Single-instance enum that turns setting text into integer codes by comparing it with string
 * resources. Both methods use the Context only to read those resources, so the results follow the
 * strings of the current resource configuration.
 */
package com.sollalia.wxb.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sollalia.wxb.R;

public enum Settings {

    INSTANCE;

    public int getDifficulty(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the key spelled "comlexity". Easy, normal, hard and hell map to 1 to 4, and any
        // other text gives -1. The default "Normal" gives 2 only if R.string.normal reads exactly
        // that.
        String difficulty = settings.getString("comlexity", "Normal");
        return context.getString(R.string.easy).equals(difficulty) ? 1 : context.getString(R.string.normal)
                .equals(difficulty) ? 2 : context.getString(R.string.hard).equals(difficulty) ? 3 : context
                .getString(R.string.hell).equals(difficulty) ? 4 : -1;
    }

    public int[] getSequencesInt(Context context) {
        // The sequence is fixed here rather than read from preferences; tokens are split on runs
        // of whitespace.
        String sequences = "BLINK MOUTH NOD";
        String[] sequencessString = sequences.split("\\s+");
        int[] sequencesInt = new int[sequencessString.length];
        // A token that matches none of the four resources keeps the array default 0, the same code
        // as blink.
        for (int i = 0;i < sequencessString.length;i++) {
            if (context.getString(R.string.blink).equals(sequencessString[i])) {
                sequencesInt[i] = 0;
            } else if (context.getString(R.string.mouth).equals(sequencessString[i])) {
                sequencesInt[i] = 1;
            } else if (context.getString(R.string.yaw).equals(sequencessString[i])) {
                sequencesInt[i] = 2;
            } else if (context.getString(R.string.nod).equals(sequencessString[i])) {
                sequencesInt[i] = 3;
            }
        }
        return sequencesInt;
    }

}
