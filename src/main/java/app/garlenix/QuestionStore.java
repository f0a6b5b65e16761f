/*
 * Saves and loads five-string records in the app's private SharedPreferences file named after the
 * package, each record addressed by unit and atom under keys QData[unit][atom][0] to [4].
 */
package app.garlenix;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class QuestionStore {

    public final Context context;

    public QuestionStore(Context context) {
        this.context = context;
    }

    /**
     * Returns an empty list when slot 0 is missing or empty, otherwise all five slots, with
     * missing ones read as empty strings; an exception while reading yields an empty or partial
     * list.
     */
    public List<String> loadEntry(int unit, int atom) {
        List<String> question = new ArrayList<String>();
        try {
            SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);

            String qText = preferences.getString("QData[" + unit + "][" + atom + "][0]", "");

            if (!qText.equals("")) {
                question.add(qText);
                question.add(preferences.getString("QData[" + unit + "][" + atom + "][1]", ""));
                question.add(preferences.getString("QData[" + unit + "][" + atom + "][2]", ""));
                question.add(preferences.getString("QData[" + unit + "][" + atom + "][3]", ""));
                question.add(preferences.getString("QData[" + unit + "][" + atom + "][4]", ""));
            }
        } catch (Exception ignored) {
        }
        return question;
    }

    /**
     * Needs at least five items; a shorter list throws inside the try before apply and returns
     * false. apply() writes in the background, so true means the edit was queued, not that it
     * reached storage. Saving an empty first item makes loadEntry treat the record as absent.
     */
    public boolean saveEntry(int unit, int atom, List<String> question) {
        boolean result = true;
        try {
            SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("QData[" + unit + "][" + atom + "][0]", question.get(0));
            editor.putString("QData[" + unit + "][" + atom + "][1]", question.get(1));
            editor.putString("QData[" + unit + "][" + atom + "][2]", question.get(2));
            editor.putString("QData[" + unit + "][" + atom + "][3]", question.get(3));
            editor.putString("QData[" + unit + "][" + atom + "][4]", question.get(4));
            editor.apply();
        } catch (Exception ignored) {
            result = false;
        }
        return result;
    }

}
