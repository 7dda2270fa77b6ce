/*
 * Feeds an AdapterView with one TextView per entry of the names array. A view is built and styled
 * only when none is offered for reuse; a reused view only gets its text swapped. The count comes
 * straight from the array length, while getItem and getItemId carry no data, so a position is the
 * only link back to a string.
 */
package com.selnedex.alarmmanager;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Grid adapter that shows each string of names as a centered TextView. The array order is the
 * grid order.
 */
public class Asmaa_Allah_Adapter extends BaseAdapter {
    /**
     * Used only to construct new TextViews in getView.
     */
    private Context mContext;

    // Constructor
    public Asmaa_Allah_Adapter(Context c) {
        mContext = c;
    }

    @Override
    public int getCount() {
        // Because the count follows the array length, adding or removing entries in names needs no
        // other change here.
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers must index names by position to get an
        // item.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell rows apart and click handlers have to
        // rely on the position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A null convertView means no recycled view is available. Styling is applied only in that
        // case, since a recycled view already keeps the gravity, size, colour and background from
        // when it was first built.
        if (convertView == null) {
            textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(16);
            textView.setTextColor(Color.BLACK);
            textView.setBackgroundResource(R.drawable.nml);
        } else {
            // The cast holds because this getView only ever returns TextViews, so any view handed
            // back for reuse is one of them.
            textView = (TextView) convertView;
        }
        // Text is set outside the branch because a recycled view still shows the string of the
        // position it last displayed.
        textView.setText(names[position]);
        return textView;
    }


    /**
     * The order of this array is the display order. It is a public instance field that getCount
     * and getView read on every call, so any change to it shows up the next time the adapter is
     * asked.
     */
    public String[] names = {
            "الرَّحْمَنُ",
            "الرَّحِيمُ",
            "المَلِكُ ",
            "القُدُّوسُ",
            "السَّلَامُ",
            "المُؤْمِنُ",
            "المُهَيْمِنُ",
            "العَزِيزُ",
            "الجَبَّارُ",
            "المُتَكَبِّرُ",
            "الخَالِقُ",
            "البَارِىءُ",
            "المُصَوِّرُ",
            "الغَفَّارُ",
            "القَهَّارُ",
            "الوَهَّابُ",
            "الرَّزَّاقُ",
            "الفَتَّاحُ",
            "العَلِيمُ",
            "القَابِضُ",
            "البَاسِطُ",
            "الخَافِضُ",
            "الرَّافِعُ",
            "المُعِزُّ",
            "المُذِلُّ",
            "السَّمِيعُ",
            "البَصِيرُ",
            "الحَكَمُ", "العَدْلُ",
            "اللَّطِيفُ",
            "الخَبِيرُ",
            "الحَلِيمُ",
            "العَظِيمُ",
            "الغَفُورُ",
            "الشَّكُورُ",
            "العَلِيُّ",
            "الكَبِيرُ",
            "الحَفِيظُ",
            "المُقِيتُ",
            "الحَسِيبُ",
            "الجَلِيلُ",
            "الكَرِيمُ",
            "الرَّقِيبُ",
            "المُجِيبُ",
            "الوَاسِعُ",
            "الحَكِيمُ",
            "الوَدُودُ",
            "المَجِيدُ",
            "البَاعِثُ",
            "الشَّهِيدُ",
            "الحَقُّ", "الوَكِيلُ",
            "القَوِيُّ",
            "المَتِينُ",
            "الوَلِيُّ",
            "الحَمِيدُ",
            "المُحْصِي",
            "المُبْدِىءُ",
            "المُعِيدُ",
            "المُحْيِي",
            "المُمِيتُ", "الحَيُّ",
            "القَيُّومُ",
            "الوَاجِدُ",
            "المَاجِدُ",
            "الوَاحِدُ",
            "الصَّمَدُ",
            "القَادِرُ",
            "المُقْتَدِرُ",
            "المُقَدِّمُ",
            "المُؤَخِّرُ",
            "الأَوَّلُ", "الآخِرُ",
            "الظَّاهِرُ",
            "البَاطِنُ",
            "الوَالِي",
            "المُتَعَالِ",
            "البَرُّ",
            "التَّوَّابُ",
            "المُنْتَقِمُ",
            "العَفُوُّ",
            "الرَّءُوفُ",
            " مَالِكُ المُلْكِ",
            "ذُو الجَلَالِ وَالإِكْرَام",
            "المُقْسِطُ",
            "الجَامِعُ",
            "الغَنِيُّ",
            "المُغْنِيُّ",
            "المَانِعُ",
            "الضَّارُ",
            "النَّافِعُ",
            "النُّورُ",
            "الهَادِي",
            "البَدِيعُ",
            "البَاقِي",
            "الوَارِثُ",
            "الرَّشِيدُ",
            "الصَّبُورُ"
    };
}
