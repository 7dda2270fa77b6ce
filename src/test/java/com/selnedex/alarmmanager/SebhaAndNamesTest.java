/*
 * Builds the names-grid activity and the tasbeeh counter activity under Robolectric and checks
 * them through their views alone. The grid test compares every cell with the adapter's own name
 * array. The counter tests drive the progress ring, the replay button and the spinner, then read
 * back the ring's max and progress and the count text.
 */
package com.selnedex.alarmmanager;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The names of Allah grid and the tasbeeh counter. */
@RunWith(RobolectricTestRunner.class)
public class SebhaAndNamesTest {

    @Test
    public void gridShowsEveryNameInOrderOnCentredCells() {
        Allah_names_Activity activity = Robolectric.buildActivity(Allah_names_Activity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridview);
        // The expected names come from a fresh adapter's array, so the check follows whatever that
        // array holds rather than a copied list.
        String[] names = new Asmaa_Allah_Adapter(activity).names;

        assertEquals(names.length, grid.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            // Passing null as the recycled view makes getView build a new cell for each position,
            // so every cell's text and gravity are checked on their own.
            TextView cell = (TextView) grid.getAdapter().getView(i, null, grid);
            assertEquals(names[i], cell.getText().toString());
            assertEquals(Gravity.CENTER, cell.getGravity());
        }
        Drawable background = ((TextView) grid.getAdapter().getView(0, null, grid)).getBackground();
        // Only the first cell's background is checked; the shadow gives back the drawable resource
        // it was created from.
        assertEquals(R.drawable.nml, shadowOf(background).getCreatedFromResId());
    }

    @Test
    public void countsTapsUpToTheMaximumAndReplayResets() {
        SebhaActivity activity = Robolectric.buildActivity(SebhaActivity.class).setup().get();
        ProgressBar ring = activity.findViewById(R.id.circularProgressbar);
        TextView count = activity.findViewById(R.id.tv);

        assertEquals(33, ring.getMax());
        // Two clicks more than the maximum of 33, so the asserts below show the count stops at 33
        // instead of going past it or wrapping.
        for (int i = 0; i < 35; i++) {
            ring.performClick();
        }
        assertEquals(33, ring.getProgress());
        assertEquals("33", count.getText().toString());

        // Replay must zero the progress and the text but keep the max at 33 and the spinner on its
        // first entry.
        activity.findViewById(R.id.replay).performClick();
        assertEquals(0, ring.getProgress());
        assertEquals("0", count.getText().toString());
        assertEquals(33, ring.getMax());
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spinner)).getSelectedItemPosition());
        // After the reset, counting starts again from 1.
        ring.performClick();
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void choosingAnotherDhikrResetsTheCountAndChangesItsTexts() {
        SebhaActivity activity = Robolectric.buildActivity(SebhaActivity.class).setup().get();
        ProgressBar ring = activity.findViewById(R.id.circularProgressbar);
        // Two counts first, so that the reset to 0 after a new selection can be seen.
        ring.performClick();
        ring.performClick();

        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(3);
        // The spinner's selection callback is posted to the main looper; without idling, the
        // asserts would still see the old state.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(100, ring.getMax());
        assertEquals(0, ring.getProgress());
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv)).getText().toString());
        assertEquals("عدد المرات : 100", ((TextView) activity.findViewById(R.id.rep)).getText().toString());
        // The text shown is read from the same array index as the spinner position, 3.
        assertEquals(activity.getResources().getStringArray(R.array.hadeeth)[3],
                ((TextView) activity.findViewById(R.id.text_hadeeth)).getText().toString());
    }
}
