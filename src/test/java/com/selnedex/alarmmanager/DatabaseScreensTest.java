/*
 * Robolectric tests that start the real screens over the DBHelper database and read back what
 * their lists would show. rows binds every adapter position into a fresh holder, so rows past the
 * visible area are read too; title reads the title1 header; athkar starts an AthkarActivity with a
 * Number extra. The extras 0, 1 and 2 give the morning, evening and sleeping sets, judged by the
 * titles asserted, and one text may appear in several sets.
 */
package com.selnedex.alarmmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher and the athkar, doaa and hadeeth screens over the bundled script. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseScreensTest {

    /**
     * Opening words of particular texts; rows are matched by prefix because the full texts run
     * longer.
     */
    private static final String AYAT_AL_KURSI = "اللَّهُ لَا إِلَهَ إِلَّا هُوَ الْحَيُّ الْقَيُّومُ";
    private static final String ASBAHNA = "أَصْبَحْنَا وَأَصْبَحَ الْمُلْكُ";
    private static final String AMSAYNA = "أَمْسَيْنَا وَأَمْسَى الْمُلْكُ";
    private static final String BISMILLAH = "بِسْمِ اللَّهِ الَّذِي لَا يَضُرُّ";
    private static final String BISMIKA = "بِاسْمِكَ اللَّهُمَّ أَمُوتُ وَأَحْيَا";

    /** The texts of view id in every row of the adapter, bound as the list binds them. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static List<String> rows(RecyclerView list, int id) {
        // Raw types because the concrete holder type is not known here, hence the suppressed
        // warnings.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder per position avoids recycled state and needs no layout pass; the view
            // id must name a TextView in every item layout, or the cast below fails.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title1)).getText().toString();
    }

    /**
     * Prefix match over all texts; an empty list gives false.
     */
    private static boolean anyStartsWith(List<String> texts, String start) {
        for (String text : texts) {
            if (text.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    private AthkarActivity athkar(int number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AthkarActivity.class).putExtra("Number", number);
        // setup runs create, start and resume, so the list has its adapter before rows reads it.
        return Robolectric.buildActivity(AthkarActivity.class, intent).setup().get();
    }

    @Test
    public void launcherOpensTheMorningAthkarFromTheScript() throws Exception {
        Activity activity = StartApp.open("");

        assertTrue(activity instanceof AthkarActivity);
        assertEquals("أذكـار الصبـاح", title(activity));
        RecyclerView list = activity.findViewById(R.id.dataRecyclerView);
        List<String> texts = rows(list, R.id.athkar);
        // Exactly six morning rows; the repeat column below is checked row by row in the same
        // order.
        assertEquals(6, texts.size());
        assertTrue(texts.get(0).startsWith(AYAT_AL_KURSI));
        assertTrue(anyStartsWith(texts, ASBAHNA));
        assertFalse(anyStartsWith(texts, AMSAYNA));
        assertEquals(Arrays.asList("1", "3", "1", "1", "3", "100"), rows(list, R.id.fetchRepate));
    }

    @Test
    public void eachSetListsItsOwnFlaggedRows() {
        // A row flagged for no set, added through one DBHelper, is in the database the next one opens.
        new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("INSERT INTO Athkar VALUES (?, ?, 0, 0, 0)", new Object[]{"ذكر بلا مجموعة", 7});

        // The row inserted above has all three trailing columns 0, and the loop at the end checks
        // that no set lists it.
        AthkarActivity evening = athkar(1);
        List<String> eveningRows = rows(evening.findViewById(R.id.dataRecyclerView), R.id.athkar);
        assertEquals("أذكـار المسـاء", title(evening));
        // The activity keeps the extra it was started with.
        assertEquals(1, evening.mActivityNumber);
        assertTrue(anyStartsWith(eveningRows, AMSAYNA));
        assertTrue(anyStartsWith(eveningRows, BISMILLAH));
        assertFalse(anyStartsWith(eveningRows, ASBAHNA));

        AthkarActivity sleeping = athkar(2);
        List<String> sleepingRows = rows(sleeping.findViewById(R.id.dataRecyclerView), R.id.athkar);
        assertEquals("أذكار النوم", title(sleeping));
        assertTrue(anyStartsWith(sleepingRows, BISMIKA));
        // The same text is in both the morning and the sleeping set, so a row can belong to more
        // than one.
        assertTrue(anyStartsWith(sleepingRows, AYAT_AL_KURSI));
        assertFalse(anyStartsWith(sleepingRows, BISMILLAH));

        List<String> morningRows = rows(athkar(0).findViewById(R.id.dataRecyclerView), R.id.athkar);
        assertTrue(anyStartsWith(morningRows, BISMILLAH));
        assertFalse(anyStartsWith(morningRows, BISMIKA));
        for (List<String> set : Arrays.asList(morningRows, eveningRows, sleepingRows)) {
            assertFalse(set.contains("ذكر بلا مجموعة"));
        }
    }

    @Test
    public void doaaScreenListsEveryDoaaWithItsText() {
        DoaaActivity activity = Robolectric.buildActivity(DoaaActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.dataRecyclerView);

        assertEquals(Arrays.asList("دعاء الكرب", "دعاء الهم والحزن", "دعاء الاستفتاح", "دعاء السفر"),
                rows(list, R.id.doaa));
        // Index 3 is the fourth name above; its details field holds the full text.
        assertTrue(rows(list, R.id.doaa_details).get(3).startsWith("سُبْحَانَ الَّذِي سَخَّرَ لَنَا هَذَا"));
    }

    @Test
    public void hadeethRowExpandsAndCollapsesOnTaps() {
        HadeethActivity activity = Robolectric.buildActivity(HadeethActivity.class).setup().get();
        // Lets the list lay out, since findViewHolderForAdapterPosition only returns holders of
        // laid-out rows.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.expandableListView);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        TextView title = row.findViewById(R.id.hadeeth_title);
        TextView details = row.findViewById(R.id.hadeeth_details);

        assertEquals("1-  إنما الأعمال بالنيات", title.getText().toString());
        // Titles carry a number, a hyphen, two spaces and the name; the numbers skip (1, 3, 12,
        // 13, 15), so they are not list positions.
        assertEquals(Arrays.asList("1-  إنما الأعمال بالنيات", "3-  بني الإسلام على خمس", "12-  من حسن إسلام المرء",
                "13-  حب الخير للمسلم", "15-  فليقل خيرا أو ليصمت"), rows(list, R.id.hadeeth_title));
        assertEquals(View.GONE, details.getVisibility());
        // Each click on ln flips the details between GONE and VISIBLE on the same holder.
        row.findViewById(R.id.ln).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        assertTrue(details.getText().toString().contains("إنما الأعمال بالنيات، وإنما لكل امرئ ما نوى"));
        row.findViewById(R.id.ln).performClick();
        assertEquals(View.GONE, details.getVisibility());
    }

    @Test
    public void fetchListChildFindsAHadeethByName() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

        List<String> found = db.fetch_list_child("من حسن إسلام المرء");
        assertEquals(1, found.size());
        assertTrue(found.get(0).contains("من حسن إسلام المرء تركه ما لا يعنيه"));
        // An unknown name gives an empty list rather than null.
        assertEquals(Collections.emptyList(), db.fetch_list_child("حديث لا يوجد"));
    }
}
