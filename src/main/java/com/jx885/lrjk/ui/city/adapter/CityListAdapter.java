/*
 * Backs a city list view that is grouped under first-letter headers. setData works out each city's
 * letter with FirstLetterUtil, writes it into the CityDto, and records the index where each letter
 * group starts. getLetterPosition uses those indexes to jump to a group. getView works out the
 * letter again to decide whether a row shows a header, and passes taps on the city name to the
 * registered OnCityClickListener. letterIndexes is null until setData runs, so setData must come
 * before getLetterPosition.
 */
package com.jx885.lrjk.ui.city.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.CityDto;
import com.jx885.lrjk.cg.utils.FirstLetterUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityListAdapter extends BaseAdapter {
    private static final int VIEW_TYPE_COUNT = 1;
    private Context mContext;
    private List<CityDto> mCities;
    private LayoutInflater inflater;

    private HashMap<String, Integer> letterIndexes;

    /**
     * Keeps the caller's list reference, even when it is null; the empty list below only lets the
     * loop run. For cities A1, A2, B1 the loop builds {A:0, B:2}.
     */
    public void setData(List<CityDto> list) {
        mCities = list;
        // The inflater is created here, so rows can only be built after setData; getCount is 0
        // until then.
        inflater = LayoutInflater.from(mContext);

        if (list == null) {
            list = new ArrayList<>();
        }

        int count = list.size();
        String letter;
        String lastLetter;
        letterIndexes = new HashMap<>();

        for (int i = 0; i < count; i++) {
            letter = FirstLetterUtil.getSpells(list.get(i).getCityName());
            lastLetter = i >= 1 ? list.get(i - 1).getFirstLetter() : "";

            if (letter.equals("-")) {
                letter = lastLetter;
            }
            list.get(i).setFirstLetter(letter);


            // Only the first row of each group is recorded. If a letter appears again after a
            // different letter, put overwrites its earlier index with the later one.
            if (!TextUtils.equals(letter, lastLetter)) {
                letterIndexes.put(letter, i);
            }
        }
        notifyDataSetChanged();
    }

    public List<CityDto> getList() {
        if (mCities != null) {
            return mCities;
        } else {
            return new ArrayList<>();
        }
    }


    public CityListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns -1 for a letter with no group.
     */
    public int getLetterPosition(String letter) {
        Integer pos = letterIndexes.get(letter);
        return pos == null ? -1 : pos;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public CityDto getItem(int position) {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_listview, parent, false);
            holder = new CityViewHolder();
            holder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        String lastLetter;
        if (position >= 0) {
            String city = mCities.get(position).getCityName();

            holder.name.setText(city);

            // Uses the same rule as setData and compares with the previous row's stored letter, so
            // the header appears only on the first row of each group, matching letterIndexes.
            String firstLetter = FirstLetterUtil.getSpells(mCities.get(position).getCityName());
            lastLetter = position >= 1 ? mCities.get(position - 1).getFirstLetter() : "";
            if (firstLetter.equals("-")) {
                firstLetter = lastLetter;
            }
            if (!TextUtils.equals(firstLetter, lastLetter)) {
                holder.letter.setVisibility(View.VISIBLE);
                holder.letter.setText(firstLetter);
            } else {
                holder.letter.setVisibility(View.GONE);
            }

            // The listener field is read at click time, so a listener set after binding still
            // receives clicks; position is the final value captured for this bind.
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    if (onCityClickListener != null) {
                        onCityClickListener.onCityClick(mCities.get(position));
                    }

                }
            });

        }
        return convertView;
    }


    public static class CityViewHolder {
        TextView letter;
        TextView name;
    }

    public interface OnCityClickListener {
        void onCityClick(CityDto city);

        /**
         * No-op default, so implementers only need onCityClick.
         */
        default void onLocateClick() {
        }
    }

    private OnCityClickListener onCityClickListener;

    public void setOnCityClickListener(OnCityClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }
}
