// Stand-in for the Pix image picker (com.fxn769:pix, package com.fxn.pix; no registry serves it).
// start() opens this screen for a result; it offers no gallery of its own and answers at once:
// RESULT_OK with the paths a caller or test handed in through handImages(), else RESULT_CANCELED.
package com.fxn.pix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Pix extends Activity {

    /** Extra of the result Intent holding the chosen file paths (ArrayList<String>). */
    public static final String IMAGE_RESULTS = "image_results";
    static final String SELECTION_COUNT = "selection_count";

    private static final ArrayList<String> handed = new ArrayList<>();

    /** Opens the picker for up to selectionCount images; the answer arrives in onActivityResult. */
    public static void start(Activity context, int requestCode, int selectionCount) {
        Intent intent = new Intent(context, Pix.class);
        intent.putExtra(SELECTION_COUNT, selectionCount);
        context.startActivityForResult(intent, requestCode);
    }

    /** Paths the next picker answers with (the stand-in has no gallery to choose from). */
    public static void handImages(List<String> paths) {
        synchronized (handed) {
            handed.clear();
            handed.addAll(paths);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int count = getIntent().getIntExtra(SELECTION_COUNT, 1);
        ArrayList<String> chosen = new ArrayList<>();
        synchronized (handed) {
            for (String path : handed) {
                if (chosen.size() < count) chosen.add(path);
            }
            handed.clear();
        }
        if (chosen.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(IMAGE_RESULTS, chosen));
        }
        finish();
    }
}
