package com.albeto.app.screens;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/**
 * Every layout the code inflates inflates, and holds each id its classes look up, with the type they cast it to
 * (layouts.tsv: layout, id, class; a layout with no looked-up view stands alone on its line).
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void everyLayoutHoldsTheViewsItsClassesLookUp() throws Exception {
        // the QR views open the camera, and a map fragment needs a fragment host
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        List<String> faults = new ArrayList<>();
        String inflated = "";
        View root = null;
        try (BufferedReader rows = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/layouts.tsv")))) {
            for (String line; (line = rows.readLine()) != null; ) {
                String[] row = line.split("\t");
                try {
                    if (!row[0].equals(inflated)) {
                        inflated = row[0];
                        root = LayoutInflater.from(activity).inflate(R.layout.class.getField(row[0]).getInt(null), new FrameLayout(activity), false);
                    }
                    if (row.length > 1) {
                        View view = root.findViewById(R.id.class.getField(row[1]).getInt(null));
                        if (!Class.forName(row[2]).isInstance(view)) {
                            faults.add(line + " is " + view);
                        }
                    }
                } catch (Exception | Error e) {
                    faults.add(line + ": " + e);
                }
            }
        }
        assertEquals(new ArrayList<String>(), faults);
    }
}
